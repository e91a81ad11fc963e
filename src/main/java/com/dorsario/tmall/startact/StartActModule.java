/*
 * Lets JavaScript open an Activity by its fully qualified class name and get a string back when
 * that activity returns. startActivityByClassname launches the activity with
 * startActivityForResult and stores the promise in mRetPromise. The listener registered in the
 * constructor later resolves that promise from the "result" extra and then clears it. Only one
 * promise is held at a time.
 */
package com.dorsario.tmall.startact;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Android端打开另外页面的模块
 * 用法：
 * import { NativeModules } from 'react-native';
 * NativeModules.StartActModule.startActivityByClassname('com.android.act.AcitityHome')
 *   .then((res) => console.log(res));
 * 思路，拿到包路径，promise
 */
public class StartActModule extends ReactContextBaseJavaModule {
    public static final String REACTCLASSNAME = "StartActModule";
    private static final int REQUST_CODE = 20;
    /**
     * The launched activity must call setResult with this code and include a "result" extra in the
     * returned intent.
     */
    private static final int RESULT_CODE = 200;
    private Promise mRetPromise;

    /**
     * Fires for every activity result because requestCode is not compared. Only resultCode 200
     * settles the pending promise; other codes leave it waiting, and with none pending nothing
     * happens.
     */
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            if(resultCode == RESULT_CODE && mRetPromise != null) {
                // With code 200, the returned intent and its extras are expected to be present.
                String result = data.getExtras().getString("result");
                // If the extra is missing, the promise is still cleared below without being
                // resolved, so the JS side gets no value.
                if(result != null) {
                    mRetPromise.resolve(result);
                }
                // Clearing it stops any later result from resolving the same promise twice.
                mRetPromise = null;
            }

        }
    };

    public StartActModule(ReactApplicationContext reactContext) {
        super(reactContext);

        // Without this registration, onActivityResult would never reach this module.
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        return REACTCLASSNAME;
    }

    @ReactMethod
    public void startActivityByClassname(String name, Promise promise) {
        try {
            Activity currentActivity = getCurrentActivity();
            // With no current activity, the method returns without launching anything and without
            // storing the promise.
            if(null != currentActivity) {
                // An unknown name such as "com.example.Missing" throws ClassNotFoundException,
                // which is handled in the catch below.
                Class toActivity = Class.forName(name);
                currentActivity.startActivityForResult(new Intent(currentActivity, toActivity), REQUST_CODE);
                // Stored only after a successful launch. A second call before the first activity
                // returns replaces the earlier promise.
                mRetPromise = promise;
            }

        }catch(Exception e) {
            // The failure is thrown back to the bridge rather than passed through promise.reject.
            throw new JSApplicationIllegalArgumentException("无法打开activity页面: " + e.getMessage());
        }
    }
}
