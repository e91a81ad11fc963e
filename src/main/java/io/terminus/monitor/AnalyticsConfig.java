/*
 * Static holder of the monitor's settings: collector URL, app key and id, device and user ids,
 * upload policy and batch limit. Defaults are empty user id and name, real-time upload and a limit
 * of 50; the base URL, app key, id and device id stay null until set. Only the registration time
 * needs a Context.
 */
package io.terminus.monitor;

import android.content.Context;

import io.terminus.monitor.model.Enum.UploadModel;

/**
 * The monitor's settings. The registration time is kept in SharedPreferences; the rest lives for
 * the process and is set by RNMobClickAgent.
 */
public class AnalyticsConfig {

    private static final String PREFERENCES = "terminus_monitor";
    private static final String KEY_REGISTRATION_TIME = "registrationTime";
    private static final String UPLOAD_PATH = "/collect";

    /**
     * setBase_url must run before getDomain, which calls endsWith on this value.
     */
    private static String baseUrl;
    private static String appKey;
    private static String ai;
    private static String deviceId;
    private static String userId = "";
    private static String userName = "";
    private static UploadModel uploadModel = UploadModel.REAL_TIME;
    /**
     * Batch size that the limit-based upload policies wait for.
     */
    private static int uploadDataSizeLimit = 50;

    public static void setBase_url(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The collector's upload address: the base URL without a trailing slash, then /collect.
     */
    public static String getDomain() {
        // Removes one trailing slash only: host/api/ and host/api both give host/api/collect,
        // while host/api// gives host/api//collect.
        String base = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        return base + UPLOAD_PATH;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setAi(String appId) {
        ai = appId;
    }

    public static String getAi() {
        return ai;
    }

    public static void setDeviceId(String id) {
        deviceId = id;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setUserId(String uid) {
        userId = uid;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserName(String un) {
        userName = un;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUploadModel(UploadModel model) {
        uploadModel = model;
    }

    public static UploadModel getUploadModel() {
        return uploadModel;
    }

    public static void setUploadDataSizeLimit(int limit) {
        uploadDataSizeLimit = limit;
    }

    public static int getUploadDataSizeLimit() {
        return uploadDataSizeLimit;
    }

    public static void setRegistrationTime(String time, Context context) {
        // apply writes to disk in the background, but the new value is visible at once to
        // getRegistrationTime through the same preferences.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(KEY_REGISTRATION_TIME, time).apply();
    }

    public static String getRegistrationTime(Context context) {
        // Returns an empty string until a time has been stored.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_REGISTRATION_TIME, "");
    }
}
