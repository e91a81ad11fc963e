package org.android.agoo.huawei;

import android.content.Context;

/** Stands in for Huawei's push channel, which ThirdChannelHelper registers by reflection. */
public class HuaWeiRegister {
    public static Context registered;

    public static void register(Context context) {
        registered = context;
    }
}
