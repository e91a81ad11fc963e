/*
 * Unchangeable description of one pay channel, plus a helper that turns a list of channels into a
 * React Native array of maps for JavaScript.
 */
package com.galbeto.pay.model;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.List;

/**
 * A pay channel: its code, its name, whether its app is installed and whether it is supported.
 */
public class PayChannel {
    public final String payChannel;
    public final String name;
    public final boolean isInstall;
    public final boolean isSupport;

    public PayChannel(String payChannel, String name, boolean isInstall, boolean isSupport) {
        this.payChannel = payChannel;
        this.name = name;
        this.isInstall = isInstall;
        this.isSupport = isSupport;
    }

    /**
     * Keeps the list's order and uses the field names as keys; an empty list gives an empty array.
     * WechatIPay's channel, for example, becomes {payChannel: "1", name: "Wechat pay", isInstall,
     * isSupport: true}.
     */
    public static WritableArray toArrayParams(List<PayChannel> payChannels) {
        WritableArray array = Arguments.createArray();
        for (PayChannel channel : payChannels) {
            WritableMap map = Arguments.createMap();
            map.putString("payChannel", channel.payChannel);
            map.putString("name", channel.name);
            map.putBoolean("isInstall", channel.isInstall);
            map.putBoolean("isSupport", channel.isSupport);
            array.pushMap(map);
        }
        return array;
    }
}
