/* Stand-in for the Umeng common SDK (not served): only the members this project calls. */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;
    private static String pushSecret;
    private static boolean initialized;
    private static boolean logEnabled;

    public static void preInit(Context context, String appkey, String channel) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        preInit(context, appkey, channel);
        UMConfigure.pushSecret = pushSecret;
        // Unlike the real SDK, init here only records its arguments, sets the flag just when
        // appkey is non-empty, and contacts no server.
        initialized = appkey != null && !appkey.isEmpty();
        if (logEnabled) {
            Log.i("UMConfigure", "init " + appkey + " " + channel);
        }
    }

    public static boolean isInit() {
        return initialized;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
