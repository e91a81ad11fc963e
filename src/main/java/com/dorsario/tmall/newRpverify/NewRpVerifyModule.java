/*
 * A React Native module that exposes a face-verification SDK (ZIMFacade) to JavaScript under the
 * name IOSRPVerifyModule. initSDK installs the SDK on the application context, and getMetaInfo
 * returns the SDK's device meta info string. Each of the three start methods follows the same
 * steps: it needs a foreground activity, asks for any missing camera, phone or storage
 * permissions, then passes the token to ZIMFacadeBuilder.verify. The JS promise is resolved from
 * the SDK callback with the response code and reason. Exceptions raised while setting up reject
 * the promise with code 1001 or 1002.
 */
package com.dorsario.tmall.newRpverify;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.alipay.face.api.ZIMCallback;
import com.alipay.face.api.ZIMFacade;
import com.alipay.face.api.ZIMFacadeBuilder;
import com.alipay.face.api.ZIMResponse;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.List;

public class NewRpVerifyModule extends ReactContextBaseJavaModule {

    private static String LOG_TAG = "AliyunIdentity";
    private static class Result {
        public int retCode;
        public String mode;
        public String message;

        public Result(String mode, int retCode, String message) {
            this.retCode = retCode;
            this.mode = mode;
            this.message = message;
        }
    }

    private String mMode;
    private Promise mRetPromise;


    public static final String REACTCLASSNAME = "IOSRPVerifyModule";
    /**
     * Request code attached to the permission dialog that handlePermissions opens.
     */
    private static final int IDENTITY_PERMISSION_REQUEST_CODE = 1024;
    /**
     * Static field, so all instances share it, and the most recently constructed module's context
     * is the one used.
     */
    private static ReactApplicationContext reactContext;
    private Context mRnContext;
    /**
     * Checked in this order before every verification on API 23 and above.
     */
    private static String[] identityPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public NewRpVerifyModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mRnContext = reactContext;
        // Through the instance, this writes the static field, not a per-instance copy.
        this.reactContext = reactContext;
    }
    
    @ReactMethod
    public void initSDK(final Promise promise) {
        try {
            // On success the promise resolves with a fixed string. Any exception from install
            // rejects it with code 1001, the same code used when no activity is available.
            ZIMFacade.install(this.reactContext);
            promise.resolve("SDK initialized");
        } catch (Exception e) {
            promise.reject("1001", "SDK init failed", e);
        }
    }

    @ReactMethod
    public void checkUpdate() {
        try {
            // The Xiaomi update SDK is looked up by reflection, as it may be absent.
            Class<?> clazz = Class.forName("com.xiaomi.market.sdk.XiaomiUpdateAgent");
            java.lang.reflect.Method m = clazz.getMethod("getSDKVersion");
            // getSDKVersion is static, so it is invoked with a null receiver. A non-Integer return
            // value would throw a ClassCastException, which the Throwable catch below also
            // absorbs.
            Integer result = (Integer) m.invoke(null);
            if (result != null) {
                Log.i("version", result.toString());
            } else {
                Log.i("version", "");
            }
        } catch (Throwable t) {
            // If class or method not present, just log and ignore (no-op)
            Log.w("NewRpVerifyModule", "XiaomiUpdateAgent.getSDKVersion failed", t);
        }
    }

    @ReactMethod
    public void getMetaInfo(String initParams, final Promise promise) {
        try {
            // The result comes only from the SDK and the application context.
            String metaInfo = ZIMFacade.getMetaInfos(this.reactContext);
            Log.i("metaInfo", metaInfo);
            promise.resolve(metaInfo);
        } catch (Exception e) {
            promise.reject("1002", "Get metaInfo failed", e);
        }
    }

    @ReactMethod
    public void startWithVerifyToken(String token, final Promise promise) {
        try {
            // The permission check and request both go through this activity, so without one the
            // call rejects before any SDK work starts.
            Activity activity = getCurrentActivity();
            if (activity == null) {
                promise.reject("1001", "Can't get activity");
                return;
            }
            // requestPermissions is asynchronous on Android, so verification begins right away and
            // does not wait for the user's answer to the dialog.
            handlePermissions();
            Log.d("IOSRPVerifyModule", "certifyId::::" + token);
            // The promise always resolves, never rejects, with a map such as {errorCode: code,
            // reason: text}, so JS must inspect errorCode to tell success from failure.
            ZIMFacadeBuilder.create(this.reactContext).verify(token, true, null, new ZIMCallback() {
                @Override
                public boolean response(ZIMResponse response) {
                    WritableMap map = Arguments.createMap();
                    map.putInt("errorCode", response.code);
                    map.putString("reason", response.reason);
                    promise.resolve(map);
                    return true;
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while setting up land here. The SDK's later callback result
            // always goes through resolve.
            promise.reject("1002", "Verify failed", e);
        }
    }

    @ReactMethod
    public void startFaceDetect(String token, final Promise promise) {
        try {
            Activity activity = getCurrentActivity();
            if (activity == null) {
                promise.reject("1001", "Can't get activity");
                return;
            }
            handlePermissions();
            Log.d("IOSRPVerifyModule", "certifyId::::" + token);
            // Same flow as startWithVerifyToken. Only the rejection message differs.
            ZIMFacadeBuilder.create(this.reactContext).verify(token, true, null, new ZIMCallback() {
                @Override
                public boolean response(ZIMResponse response) {
                    WritableMap map = Arguments.createMap();
                    map.putInt("errorCode", response.code);
                    map.putString("reason", response.reason);
                    promise.resolve(map);
                    return true;
                }
            });
        } catch (Exception e) {
            promise.reject("1002", "Face detect failed", e);
        }
    }

    @ReactMethod
    public void startFaceTest(String token, final Promise promise) {
        try {
            Activity activity = getCurrentActivity();
            if (activity == null) {
                promise.reject("1001", "Can't get activity");
                return;
            }
            handlePermissions();
            Log.d("IOSRPVerifyModule", "certifyId::::" + token);
            // Same flow again, with its own rejection message.
            ZIMFacadeBuilder.create(this.reactContext).verify(token, true, null, new ZIMCallback() {
                @Override
                public boolean response(ZIMResponse response) {
                    WritableMap map = Arguments.createMap();
                    map.putInt("errorCode", response.code);
                    map.putString("reason", response.reason);
                    promise.resolve(map);
                    return true;
                }
            });
        } catch (Exception e) {
            promise.reject("1002", "Face test failed", e);
        }
    }

    private void handlePermissions() {
        // Runtime permissions exist only from API 23 (M); on older versions the grants made at
        // install time apply and nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> unGrantedPermissions = this.genUnGrantedToygerPermissions();
            // For example, if only the two storage permissions are missing, a two-entry array is
            // requested under code 1024.
            if (unGrantedPermissions.size() > 0) {
                Log.i("dsl", "权限问题");
                this.getCurrentActivity().requestPermissions(unGrantedPermissions.toArray(new String[0]), IDENTITY_PERMISSION_REQUEST_CODE);
            }
        }
    }

    private List<String> genUnGrantedToygerPermissions() {
        ArrayList<String> unGrantedPermissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : identityPermissions) {
                Log.i("dsl", "权限问题2");
                // Activity.checkSelfPermission requires API 23, which is why this loop sits behind
                // the same version check.
                if (this.getCurrentActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    unGrantedPermissions.add(permission);
                }
            }
        }
        // Empty below API 23, and also empty when all four permissions are already granted.
        return unGrantedPermissions;
    }

    @Override
    public String getName() {
        // JS reaches this module as NativeModules.IOSRPVerifyModule.
        return REACTCLASSNAME;
    }
}
