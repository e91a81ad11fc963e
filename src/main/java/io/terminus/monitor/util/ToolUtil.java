/*
 * Turns BaseModel objects into upload formats by reflection: a JSON string or an OkHttp form body,
 * both built from one field list. It also gives a form body as text and the current time. fields
 * gathers instance fields from BaseModel down to the concrete class, so both encoders emit parent
 * fields before child fields and skip null values.
 */
package io.terminus.monitor.util;

import io.terminus.monitor.model.BaseModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.FormBody;

import org.json.JSONObject;

public class ToolUtil {

    public static long getNowTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String getNowTime() {
        // A new SimpleDateFormat is made on each call because the class is not thread-safe. The
        // time is shown on a 24-hour clock in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(getNowTimeMillis()));
    }

    /**
     * The model's set fields as JSON text.
     */
    public static String enumerateModel(BaseModel model) {
        JSONObject json = new JSONObject();
        try {
            for (Field field : fields(model)) {
                Object value = field.get(model);
                // Null fields are left out, so an unset field is absent from the JSON rather than
                // present as null.
                if (value != null) {
                    json.put(field.getName(), value);
                }
            }
        } catch (Exception e) {
            // Reflection and JSON failures both become an unchecked exception, so no partial JSON
            // is returned.
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /**
     * The model's set fields as form parameters.
     */
    public static FormBody toRequestParams(BaseModel model) {
        FormBody.Builder builder = new FormBody.Builder();
        try {
            for (Field field : fields(model)) {
                Object value = field.get(model);
                if (value != null) {
                    // Each value is sent as its String.valueOf text, so an Integer 3 becomes "3".
                    builder.add(field.getName(), String.valueOf(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return builder.build();
    }

    /**
     * The form's parameters as name=value pairs joined by &, encoded as a form body encodes them.
     */
    public static String formBodyToString(FormBody body) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < body.size(); i++) {
            if (i > 0) {
                text.append('&');
            }
            // encodedName and encodedValue give the already percent-encoded forms, so reserved
            // characters appear exactly as they would in the request body.
            text.append(body.encodedName(i)).append('=').append(body.encodedValue(i));
        }
        return text.toString();
    }

    /**
     * The model's own fields, from BaseModel's down to its class's.
     */
    private static List<Field> fields(BaseModel model) {
        List<Field> fields = new ArrayList<>();
        // The walk starts at the runtime class and climbs superclasses while they are still
        // BaseModel or a subclass of it, stopping before BaseModel's own parent.
        for (Class<?> type = model.getClass(); BaseModel.class.isAssignableFrom(type); type = type.getSuperclass()) {
            List<Field> declared = new ArrayList<>();
            for (Field field : type.getDeclaredFields()) {
                // Static and synthetic fields are skipped, so only per-instance state is encoded.
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    // setAccessible lets the encoders read private fields.
                    field.setAccessible(true);
                    declared.add(field);
                }
            }
            // Inserting each level at index 0 puts superclass fields first: a subclass with field
            // b under a BaseModel with field a yields [a, b].
            fields.addAll(0, declared);
        }
        return fields;
    }
}
