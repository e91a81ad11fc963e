package io.terminus.monitor.model;

/**
 * A page view: page (dt), where it came from (dr), start in ms (st), time spent in seconds (tp),
 * and the app's active time in ms when it goes to the background.
 */
public class PageModel extends BaseModel {
    private String dt;
    private String dr;
    private long st;
    private String tp;
    private String activeTime;

    public void setDt(String dt) {
        this.dt = dt;
    }

    public void setDr(String dr) {
        this.dr = dr;
    }

    public void setSt(long st) {
        this.st = st;
    }

    public long getSt() {
        return st;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }
}
