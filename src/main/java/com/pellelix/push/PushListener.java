package com.pellelix.push;

import com.facebook.react.bridge.WritableMap;

/**
 * The single listener that PushManager reports to: the device token, a tapped message's payload
 * and errors.
 */
public interface PushListener {
    void onDeviceTokenResult(String deviceToken);

    void onPushResult(WritableMap writableMap);

    void onHandeError(String error);
}
