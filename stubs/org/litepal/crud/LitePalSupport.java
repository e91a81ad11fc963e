/* Stand-in for LitePal (not served): really stores and reads rows in SQLite, a table per model class, values as parameters. Only the members this project calls. */
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    private transient long baseObjId;

    public void setBaseObjId(long id) {
        baseObjId = id;
    }

    public boolean save() {
        baseObjId = LitePal.insert(this);
        return baseObjId > 0;
    }

    public int delete() {
        return baseObjId > 0 ? LitePal.delete(getClass(), baseObjId) : 0;
    }
}
