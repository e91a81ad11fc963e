package io.terminus.monitor.model.Enum;

/**
 * The network kinds, with the status text that rows carry.
 */
public enum NetInfoEnum {
    WIFI("wifi"),
    MOBILE("mobile"),
    NONE("none");

    private final String status;

    NetInfoEnum(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
