/*
 * Checks the count requested from JavaScript and hands it, with the caller's promise, to
 * BadgeManager for setting or clearing. A map without "count" sets the badge to 0.
 */
package com.pellelix;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.pellelix.push.badge.BadgeManager;

public class ReactBadgeModule extends ReactContextBaseJavaModule {

    private static final String REACT_NAME = "RNBadgeManager";

    public ReactBadgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void setBadge(ReadableMap map, Promise promise) {
        int count = 0;
        if (map.hasKey("count")) {
            count = map.getInt("count");
            // The bound is inclusive: 0 and 100 pass, while 101 or -1 rejects and never reaches
            // BadgeManager.
            if (count < 0 || count > 100) {
                promise.reject(new Throwable("count number error"));
                return;
            }
        }
        BadgeManager.setBadge(count, getReactApplicationContext(), promise);
    }

    @ReactMethod
    public void clearBadge(Promise promise) {

        BadgeManager.clearBadge(getReactApplicationContext(), promise);
    }

    @Override
    public String getName() {
        return REACT_NAME;
    }
}
