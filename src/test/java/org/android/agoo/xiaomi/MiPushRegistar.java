package org.android.agoo.xiaomi;

import android.content.Context;

/** Stands in for Xiaomi's push channel, which ThirdChannelHelper registers by reflection. */
public class MiPushRegistar {
    public static String registered;

    public static void register(Context context, String appId, String appKey) {
        registered = appId + " " + appKey;
    }
}
