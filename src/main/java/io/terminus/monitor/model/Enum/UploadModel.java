package io.terminus.monitor.model.Enum;

/**
 * Upload policies: always, on reaching the batch limit, on Wi-Fi, or on Wi-Fi at the limit.
 */
public enum UploadModel {
    REAL_TIME,
    REAL_TIME_LIMIT,
    REAL_TIME_WIFI,
    WIFI_LIMIT
}
