/*
 * Base of the monitor's row types. LitePalSupport lets subclasses such as ErrorModel be saved to
 * and read from the local database, carrying these common fields along with their own. Fields can
 * only be set here, since there are no getters, and each one stays null until its setter runs.
 */
package io.terminus.monitor.model;

import org.litepal.crud.LitePalSupport;

/**
 * A row the monitor stores and uploads: type and name, then what applyBaseParam stamps on it
 * (date, network, app version, user, app key and id, device ids, host, brand, OS, model, GPS,
 * user agent, registration time).
 */
public class BaseModel extends LitePalSupport {
    /**
     * These two are set by whoever creates the row; CrashHandler, for example, sets "error" and
     * "mobile_error".
     */
    private String t;
    private String n;
    private String date;
    private String ns;
    private String av;
    private String uid;
    private String un;
    private String ak;
    private String ai;
    private String vid;
    private String cid;
    private String dh;
    private String br;
    private String osv;
    private String md;
    private String osn;
    private String gps;
    private String ua;
    private String registrationTime;

    public void setT(String t) {
        this.t = t;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setNs(String ns) {
        this.ns = ns;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUn(String un) {
        this.un = un;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public void setAi(String ai) {
        this.ai = ai;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setDh(String dh) {
        this.dh = dh;
    }

    public void setBr(String br) {
        this.br = br;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public void setMd(String md) {
        this.md = md;
    }

    public void setOsn(String osn) {
        this.osn = osn;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setRegistrationTime(String registrationTime) {
        this.registrationTime = registrationTime;
    }
}
