/*
 * The calls a pay bridge module offers JavaScript: setting up with a key, paying, checking whether
 * a channel is installed, and listing pay channels.
 */
package com.galbeto.pay;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

/**
 * The JavaScript methods of a pay bridge module.
 */
public interface IReactNativeModule {
    void init(String payKey, ReadableMap params);

    void Pay(ReadableMap params, Callback callback);

    void isInstall(int payChannel, Callback callback);

    void getPayChannels(Promise promise);
}
