/*
 * Converts a pay result into a React Native map with success, code and message keys; code and
 * message are passed on even when they are null.
 */
package com.galbeto.pay;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.galbeto.pay.model.PayResult;

/**
 * Turns pay answers into the maps that JavaScript receives.
 */
public class BaseApplication {

    public static WritableMap toWritableMap(PayResult payResult) {
        WritableMap map = Arguments.createMap();
        map.putBoolean("success", payResult.success);
        map.putString("code", payResult.code);
        map.putString("message", payResult.message);
        return map;
    }
}
