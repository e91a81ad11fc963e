/*
 * Gives the install a device UUID that is generated on first use and kept in private
 * SharedPreferences. It also gives a device id that prefers the system ANDROID_ID and falls back
 * to that UUID.
 */
package io.terminus.monitor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The install's device UUID, made once and kept, and the device id (ANDROID_ID, or that UUID).
 */
public class DeviceIDUtil {

    private static final String PREFERENCES = "terminus_monitor_device";
    private static final String KEY_UUID = "uuid";

    private final Context context;

    public DeviceIDUtil(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that two first calls on one instance cannot each generate and store a
     * different UUID.
     */
    public synchronized UUID getDeviceUUId() {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String uuid = preferences.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // commit writes synchronously, so the UUID is stored before it is returned and later
            // calls read back the same value.
            preferences.edit().putString(KEY_UUID, uuid).commit();
        }
        return UUID.fromString(uuid);
    }

    public String getDeviceId() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID means the stored UUID's text is returned instead.
        return TextUtils.isEmpty(androidId) ? getDeviceUUId().toString() : androidId;
    }
}
