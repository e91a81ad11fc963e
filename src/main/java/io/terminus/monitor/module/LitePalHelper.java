/*
 * Keeps one shared helper that remembers which BaseModel subclasses hold rows, and saves, reads
 * back and deletes those rows through LitePal. Classes are registered first; getLimitData then
 * pages across them in registration order, and deleteData removes rows it was handed one by one.
 */
package io.terminus.monitor.module;

import io.terminus.monitor.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * Stores the monitor's rows with LitePal, across the registered model classes.
 */
public class LitePalHelper {

    private static final LitePalHelper instance = new LitePalHelper();

    private final List<Class<? extends BaseModel>> models = new ArrayList<>();

    public static LitePalHelper getInstance() {
        return instance;
    }

    /**
     * Registering the same class twice keeps a single entry, so getLimitData never reads one class
     * twice.
     */
    public synchronized void LogModelRegister(Class<? extends BaseModel> model) {
        if (!models.contains(model)) {
            models.add(model);
        }
    }

    public void save(BaseModel model) {
        model.save();
    }

    /**
     * Up to limit stored rows, taken class by class in registration order.
     */
    public synchronized List<BaseModel> getLimitData(int limit) {
        List<BaseModel> rows = new ArrayList<>();
        for (Class<? extends BaseModel> model : models) {
            if (rows.size() >= limit) {
                break;
            }
            // Each class is asked only for the rows still missing: with limit 10 and 4 rows from
            // the first class, the second is queried with limit 6. A limit of zero or below
            // returns an empty list.
            rows.addAll(LitePal.limit(limit - rows.size()).find(model));
        }
        return rows;
    }

    public void deleteData(List<BaseModel> rows) {
        for (BaseModel row : rows) {
            row.delete();
        }
    }
}
