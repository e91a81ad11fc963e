/*
 * Finds the activity React Native is currently showing by walking from the context's application
 * through its `ReactNativeHost` and instance manager to the current React context.
 */
package com.dorsario.social.alipay.utils;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;

public class CurrentActivity {

    public static Activity getCurrentActivity(Context context) {
        Context app = context.getApplicationContext();

        // Returns null when the application is not a `ReactApplication` or any step of the chain
        // is missing, so callers get null rather than an exception.
        if (app instanceof ReactApplication) {
            ReactApplication application = (ReactApplication) app;
            if (application != null
                    && application.getReactNativeHost() != null
                    && application.getReactNativeHost().getReactInstanceManager() != null) {
                ReactContext reactContext = application.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
                if (reactContext != null) {
                    return reactContext.getCurrentActivity();
                }
            }
        }

        return null;
    }
}
