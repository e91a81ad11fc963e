/*
 * Bridges the push SDK to JavaScript. The constructor registers a PushManager listener that turns
 * token, click and error callbacks into device events named by the constants below. The
 * @ReactMethod calls check their arguments, run a PushAgent alias or tag operation, and settle the
 * JS promise inside the SDK callback. Token delivery is shared between the delayed listener path
 * and initPush through the static needSendDeviceTokenToJS flag: once initPush has sent a token,
 * the flag stays false and neither path sends again.
 */
package com.pellelix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.pellelix.push.PushListener;
import com.pellelix.push.PushManager;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

/**
 * Bridge module exposed to JS as "PelleLixManager". Its constructor installs the single PushManager
 * listener, replacing whichever listener was set before and replaying any token already received.
 */
public class ReactPushModule extends ReactContextBaseJavaModule {
    private static final String REACT_NAME = "PelleLixManager";

    public ReactPushModule(ReactApplicationContext reactContext) {
        super(reactContext);
        initPushListener();
    }

    private void initPushListener() {
        PushManager.addListener(new PushListener() {

            @Override
            public void onDeviceTokenResult(final String deviceToken) {
                // The flag is read when the 15000 ms delay ends, not when the token arrives. If
                // initPush sends the token within those 15 seconds, it clears the flag and this
                // delayed send is dropped.
                new Handler(getOwnContext().getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (needSendDeviceTokenToJS) {
                            WritableMap writableMap = Arguments.createMap();
                            writableMap.putString(DEVICETOKEN_KEY, deviceToken);
                            sendMessage(NOTIFICATION_DEVICETOKEN_KEY, writableMap);
                        }
                    }
                }, 15000);

            }

            @Override
            public void onPushResult(WritableMap writableMap) {
                // Click payloads pass through unchanged as the "notificationAction" event, whether
                // they come live from the click handler or replayed from PushManager's cache.
                sendMessage(NOTIFICATION_PUSHMESSAGE_KEY, writableMap);
            }

            @Override
            public void onHandeError(String error) {

                WritableMap writableMap = Arguments.createMap();
                writableMap.putString(ERROR_KEY, error);
                sendMessage(NOTIFICATION_HANDLER_ERROR_KEY, writableMap);

            }
        });
    }

    /**
     * If the context or the emitter module is missing, the event is dropped without error and
     * nothing queues it for later.
     */
    public void sendMessage(String eventName, WritableMap params) {
        if (getOwnContext() == null) {
            return;
        }
        if (getOwnContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class) == null) {
            return;
        }
        getOwnContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    @Override
    public String getName() {
        return REACT_NAME;
    }


    // 给RN调用的
    public static final String DEVICETOKEN_KEY = "deviceToken";
    public static final String ERROR_KEY = "error";
    public static final String NOTIFICATION_DEVICETOKEN_KEY = "pushRegist";
    public static final String NOTIFICATION_PUSHMESSAGE_KEY = "notificationAction";
    public static final String NOTIFICATION_HANDLER_ERROR_KEY = "handleError";

    /**
     * Success results for the alias calls have the shape {result:{aliasName, aliasType}}, with
     * null turned into "". For example, addAlias("u1","uid") resolves
     * {result:{aliasName:"u1",aliasType:"uid"}}.
     */
    private WritableMap getAliasCallbackMap(String aliasName, String aliasType) {
        WritableMap writableMap = Arguments.createMap();

        WritableMap resultMap = Arguments.createMap();
        if (aliasName == null) {
            aliasName = "";
        }
        if (aliasType == null) {
            aliasType = "";
        }

        resultMap.putString("aliasName", aliasName);
        resultMap.putString("aliasType", aliasType);
        writableMap.putMap("result", resultMap);

        return writableMap;
    }

    /**
     * No null guard is needed for tag, because both callers reject an empty tag before reaching
     * this.
     */
    private WritableMap getTagsCallbackMap(String tag) {

        WritableMap writableMap = Arguments.createMap();

        WritableMap resultMap = Arguments.createMap();

        resultMap.putString("tag", tag);

        writableMap.putMap("result", resultMap);

        return writableMap;
    }

    /**
     * The field is static, so it is shared by every instance of this module and is not reset when
     * a new module is constructed.
     */
    static public boolean needSendDeviceTokenToJS = true;

    // JS请求Token
    @ReactMethod
    public void initPush() {
        // After one successful send from here, later calls return at once.
        if (!needSendDeviceTokenToJS) {
            return;
        }
        String device_token = PushAgent.getInstance(getOwnContext()).getRegistrationId();
        // An empty registration id leaves the flag true, so the delayed listener send or a later
        // call can still deliver the token.
        if (!TextUtils.isEmpty(device_token)) {
            WritableMap writableMap = Arguments.createMap();

            if (device_token == null) {
                device_token = "";
            }
            writableMap.putString(DEVICETOKEN_KEY, device_token);
            sendMessage(NOTIFICATION_DEVICETOKEN_KEY, writableMap);
            needSendDeviceTokenToJS = false;
        }


    }

    @ReactMethod
    public void getDeviceInfo(Callback callback) {
        // Unlike initPush, this ignores the flag and always answers, giving an empty string when
        // there is no registration id yet.
        String deviceToken = PushAgent.getInstance(getOwnContext()).getRegistrationId();
        WritableMap writableMap = Arguments.createMap();
        if (deviceToken == null) {
            deviceToken = "";
        }
        writableMap.putString(DEVICETOKEN_KEY, deviceToken);
        callback.invoke(writableMap);
    }

    // 绑定
    @ReactMethod
    public void addAlias(String aliasName, String aliasType, final Promise promise) {
        // Both alias arguments must be non-empty. Each rejection uses ERROR_KEY as the error code
        // and names the missing argument.
        if (TextUtils.isEmpty(aliasName)) {
            promise.reject(ERROR_KEY, "aliasName is nil");
            return;
        }

        if (TextUtils.isEmpty(aliasType)) {
            promise.reject(ERROR_KEY, "aliasType is nil");
            return;
        }

        PushAgent pushAgent = PushAgent.getInstance(getOwnContext());

        // The promise settles only in the SDK callback, which captures the requested alias. On
        // success the alias is echoed back, and on failure the SDK's message becomes the rejection
        // text.
        pushAgent.addAlias(aliasName, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                if (isSuccess) {
                    WritableMap callbackMap = getAliasCallbackMap(aliasName, aliasType);
                    promise.resolve(callbackMap);
                } else {
                    promise.reject(ERROR_KEY, message);
                }
            }
        });

    }

    // 强绑定别名
    @ReactMethod
    public void forceSetAlias(String aliasName, String aliasType, final Promise promise) {
        if (TextUtils.isEmpty(aliasName)) {
            promise.reject(ERROR_KEY, "aliasName is nil");
            return;
        }

        if (TextUtils.isEmpty(aliasType)) {
            promise.reject(ERROR_KEY, "aliasType is nil");
            return;
        }

        PushAgent pushAgent = PushAgent.getInstance(getOwnContext());

        // Validation and result shape are the same as addAlias; only the PushAgent method called
        // differs.
        pushAgent.setAlias(aliasName, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                if (isSuccess) {
                    WritableMap callbackMap = getAliasCallbackMap(aliasName, aliasType);
                    promise.resolve(callbackMap);
                } else {
                    promise.reject(ERROR_KEY, message);
                }

            }
        });

    }

    // 解绑
    @ReactMethod
    public void deleteAlias(String aliasName, String aliasType, final Promise promise) {
        if (TextUtils.isEmpty(aliasName)) {
            promise.reject(ERROR_KEY, "aliasName is nil");
            return;
        }

        if (TextUtils.isEmpty(aliasType)) {
            promise.reject(ERROR_KEY, "aliasType is nil");
            return;
        }

        PushAgent pushAgent = PushAgent.getInstance(getOwnContext());

        // On success the requested alias is echoed back. The SDK callback supplies no other
        // details of what was removed.
        pushAgent.deleteAlias(aliasName, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                if (isSuccess) {
                    WritableMap callbackMap = getAliasCallbackMap(aliasName, aliasType);
                    promise.resolve(callbackMap);
                } else {
                    promise.reject(ERROR_KEY, message);
                }

            }
        });

    }

    // 清空别名
    @ReactMethod
    public void deleteAllAlias(final Promise promise) {

        // Rejects on every call and has no other effect.
        promise.reject(ERROR_KEY, "alicloudpush cannot support reset function !");

    }

    // 添加标签
    @ReactMethod
    public void addTag(final String tag, final Promise promise) {
        if (TextUtils.isEmpty(tag)) {
            promise.reject(ERROR_KEY, "tag is nil");
            return;
        }

        PushAgent pushAgent = PushAgent.getInstance(getOwnContext());
        // The callback comes before the tag because addTags takes the tags as trailing varargs.
        // The SDK Result object is ignored, and failure rejects with a fixed message.
        pushAgent.getTagManager().addTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                if (isSuccess) {
                    WritableMap callbackMap = getTagsCallbackMap(tag);
                    promise.resolve(callbackMap);
                } else {
                    promise.reject(ERROR_KEY, "添加Tag失败");
                }
            }
        }, tag);

    }

    // 删除标签
    @ReactMethod
    public void deleteTag(final String tag, final Promise promise) {

        if (TextUtils.isEmpty(tag)) {
            promise.reject(ERROR_KEY, "tag is nil");
            return;
        }

        PushAgent pushAgent = PushAgent.getInstance(getOwnContext());

        // As in addTag, the Result object is not inspected, and every failure gives the same fixed
        // message.
        pushAgent.getTagManager().deleteTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                if (isSuccess) {
                    WritableMap callbackMap = getTagsCallbackMap(tag);
                    promise.resolve(callbackMap);
                } else {
                    promise.reject(ERROR_KEY, "删除Tag失败");
                }

            }
        }, tag);

    }


    @ReactMethod
    public void checkNotificationEnabled(Callback callback) {
        boolean enabled = false;
        // Any Throwable leaves enabled at false, so the callback is always invoked.
        try {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getOwnContext());
            enabled = notificationManagerCompat.areNotificationsEnabled();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        WritableMap map = Arguments.createMap();
        map.putBoolean("notificationEnabled", enabled);
        callback.invoke(map);
    }


    @ReactMethod
    public void checkPushEnabled(final Promise promise) {
        // Reads key "pushEnable" from a preferences file of the same name, defaulting to true when
        // absent. enablePush and disablePush here do not write it.
        SharedPreferences pref = getReactApplicationContext().getApplicationContext().getSharedPreferences(
                "pushEnable", Context.MODE_PRIVATE);
        boolean pushEnabled = pref.getBoolean("pushEnable", true);
        WritableMap map = Arguments.createMap();
        map.putBoolean("pushEnabled", pushEnabled);
        promise.resolve(map);
    }

    @ReactMethod
    public void enablePush(final Promise promise) {
        // Resolves false without changing any push state.
        promise.resolve(false);
    }

    @ReactMethod
    public void disablePush(final Promise promise) {
        promise.resolve(false);
    }

    private ReactContext getOwnContext() {
        return getReactApplicationContext();
    }
}
