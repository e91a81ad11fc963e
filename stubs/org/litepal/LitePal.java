/* Stand-in for LitePal (not served): really stores and reads rows in SQLite, a table per model class, values as parameters. Only the members this project calls. */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.crud.LitePalSupport;

public class LitePal {
    private static SQLiteDatabase database;
    private static final Set<Class<?>> tables = new HashSet<>();

    public static synchronized void initialize(Context context) {
        if (database == null) {
            // The file name is fixed here; real LitePal takes the database name and its model list
            // from litepal.xml.
            database = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("litepal.db").getPath(), null);
        }
    }

    public static FluentQuery limit(int count) {
        return new FluentQuery(count);
    }

    public static class FluentQuery {
        private final int limit;

        FluentQuery(int limit) {
            this.limit = limit;
        }

        public <T extends LitePalSupport> List<T> find(Class<T> model) {
            return LitePal.find(model, limit);
        }
    }

    static synchronized <T extends LitePalSupport> List<T> find(Class<T> model, int limit) {
        List<T> rows = new ArrayList<>();
        table(model);
        try (Cursor cursor = database.query(tableName(model), null, null, null, null, null, "id",
                String.valueOf(Math.max(limit, 0)))) {
            while (cursor.moveToNext()) {
                T row = model.getDeclaredConstructor().newInstance();
                row.setBaseObjId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                for (Field field : columns(model)) {
                    int index = cursor.getColumnIndexOrThrow(field.getName());
                    if (cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(row, cursor.getString(index));
                    } else if (type == long.class || type == Long.class) {
                        field.set(row, cursor.getLong(index));
                    } else if (type == int.class || type == Integer.class) {
                        field.set(row, cursor.getInt(index));
                    } else if (type == boolean.class || type == Boolean.class) {
                        field.set(row, cursor.getInt(index) != 0);
                    } else if (type == double.class || type == Double.class) {
                        field.set(row, cursor.getDouble(index));
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    public static synchronized long insert(LitePalSupport row) {
        table(row.getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(row.getClass())) {
                Object value = field.get(row);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(field.getName(), ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), String.valueOf(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return database.insert(tableName(row.getClass()), null, values);
    }

    public static synchronized int delete(Class<?> model, long id) {
        table(model);
        return database.delete(tableName(model), "id = ?", new String[]{String.valueOf(id)});
    }

    private static String tableName(Class<?> model) {
        return model.getSimpleName().toLowerCase();
    }

    private static void table(Class<?> model) {
        if (database == null) {
            throw new IllegalStateException("LitePal.initialize was not called");
        }
        // Unlike real LitePal, which upgrades tables when the version in litepal.xml rises, this
        // stub creates each table once on first use and never alters it, so a field added to a
        // model later has no column and its reads and writes fail.
        if (tables.add(model)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(model))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(model)) {
                Class<?> type = field.getType();
                // Float fields get an INTEGER column and, like char and any other type not listed
                // in find, are never read back into the object, whereas real LitePal stores and
                // restores them.
                String column = type == String.class ? "TEXT" : type == double.class || type == Double.class ? "REAL" : "INTEGER";
                sql.append(", ").append(field.getName()).append(' ').append(column);
            }
            database.execSQL(sql.append(')').toString());
        }
    }

    /** The stored fields: every instance field from the model class up to LitePalSupport. */
    private static List<Field> columns(Class<?> model) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> type = model; type != LitePalSupport.class && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
