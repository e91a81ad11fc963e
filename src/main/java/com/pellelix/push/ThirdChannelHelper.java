/*
 * Registers the app with up to five vendor push channels by reflection, so no vendor class is
 * referenced at compile time. Each channel method reads its credentials from string resources
 * named push_channel_<vendor>_…, returns early when a required one is empty, and otherwise passes
 * a class name and the credentials to thirdChannelRegister. That method picks a register overload
 * by how many credentials are non-empty, and it catches and logs every Throwable. A channel whose
 * class is not on the classpath therefore only logs "cannot init", and the next channel is still
 * tried.
 */
package com.pellelix.push;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

public class ThirdChannelHelper {

    private static String TAG = "UMThirdPush";

    /**
     * Channels are tried in a fixed order. A Throwable escaping one channel skips all the channels
     * after it.
     */
    public static void register(Application app) {
        try {
            // 华为
            channelHuawei(app);
            // 小米
            channelXiaomi(app);
            // oppo
            channelOppo(app);
            // vivo
            channelVivo(app);
            // 魅族
            channelMeizu(app);
        } catch (Throwable e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Only an app id is checked, yet null is passed for both credentials. thirdChannelRegister
     * therefore takes its no-credential branch, trying register(Context) and then
     * register(Application).
     */
    private static void channelHuawei(Application app) {
        String mPushAPPID = getStringResourceByName(app, "push_channel_huawei_appid");
        if (TextUtils.isEmpty(mPushAPPID)) {
            return;
        }
        String className = "org.android.agoo.huawei.HuaWeiRegister";
        String methodName = "register";
        thirdChannelRegister(className, methodName, app, null, null);
    }

    private static void channelXiaomi(Application app) {
        String mPushAPPID = getStringResourceByName(app, "push_channel_xiaomi_appid");
        String mPushAPPKey = getStringResourceByName(app, "push_channel_xiaomi_appkey");
        if (TextUtils.isEmpty(mPushAPPID) || TextUtils.isEmpty(mPushAPPKey)) {
            return;
        }

        String className = "org.android.agoo.xiaomi.MiPushRegistar";
        String methodName = "register";
        thirdChannelRegister(className, methodName, app, mPushAPPID, mPushAPPKey);
    }

    private static void channelOppo(Application app) {
        // This channel reads its appkey and appsecret resources as the two credentials, where the
        // others use appid and appkey.
        String mPushAPPID = getStringResourceByName(app, "push_channel_oppo_appkey");
        String mPushAPPKey = getStringResourceByName(app, "push_channel_oppo_appsecret");
        if (TextUtils.isEmpty(mPushAPPID) || TextUtils.isEmpty(mPushAPPKey)) {
            return;
        }

        String className = "org.android.agoo.oppo.OppoRegister";
        String methodName = "register";
        thirdChannelRegister(className, methodName, app, mPushAPPID, mPushAPPKey);
    }

    private static void channelVivo(Application app) {
        String mPushAPPID = getStringResourceByName(app, "push_channel_vivo_appid");
        String mPushAPPKey = getStringResourceByName(app, "push_channel_vivo_appkey");
        if (TextUtils.isEmpty(mPushAPPID) || TextUtils.isEmpty(mPushAPPKey)) {
            return;
        }

        String className = "org.android.vivo.VivoRegister";
        String methodName = "register";
        thirdChannelRegister(className, methodName, app, mPushAPPID, mPushAPPKey);
    }

    private static void channelMeizu(Application app) {
        String mPushAPPID = getStringResourceByName(app, "push_channel_meizu_appid");
        String mPushAPPKey = getStringResourceByName(app, "push_channel_meizu_appkey");
        if (TextUtils.isEmpty(mPushAPPID) || TextUtils.isEmpty(mPushAPPKey)) {
            return;
        }

        String className = "org.android.meizu.MeizuRegister";
        String methodName = "register";
        thirdChannelRegister(className, methodName, app, mPushAPPID, mPushAPPKey);
    }

    /**
     * The resource is looked up by name in the app package. A missing name gives id 0, which
     * reads as empty, so that vendor is skipped and the later ones still register.
     */
    private static String getStringResourceByName(Application app, String resourceName) {
        String packageName = app.getPackageName();
        int resId = app.getResources().getIdentifier(resourceName, "string", packageName);
        return resId == 0 ? "" : app.getResources().getString(resId);
    }

    /**
     * Worked cases: id and key both set look up register(Context,String,String) and invoke it with
     * (app,id,key). An id alone uses (Context,String). Neither set tries (Context), then falls
     * back to (Application). The lookup and the invoke test the same conditions, so the argument
     * count always matches the overload found.
     */
    private static void thirdChannelRegister(String className, String method, Application app, String appid, String appkey) {
        try {
            Class clsRegister = Class.forName(className);
            Method registerMethod = null;
            if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appkey)) {
                // getMethod finds only public methods, including inherited ones; a missing
                // overload throws NoSuchMethodException into the outer catch.
                registerMethod = clsRegister.getMethod(method, Context.class, String.class, String.class);
            } else if (!TextUtils.isEmpty(appid)) {
                registerMethod = clsRegister.getMethod(method, Context.class, String.class);
            } else {
                try { // 尝试Context.class
                    registerMethod = clsRegister.getMethod(method, Context.class);
                } catch (Throwable e) {
                    Log.d(TAG, String.format("%s %s %s", className, method, "not found"));
                    registerMethod = null;
                }
                if (registerMethod == null) { // 尝试Application.class
                    // If the Application overload is also missing, getMethod throws here and the
                    // outer catch logs "cannot init".
                    registerMethod = clsRegister.getMethod(method, Application.class);
                }
            }
            if (registerMethod == null) {
                return;
            }
            registerMethod.setAccessible(true);
            if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appkey)) {
                // A null receiver works only for a static register method. An instance method
                // would throw, and that is caught and logged below.
                registerMethod.invoke(null, app, appid, appkey);
            } else if (!TextUtils.isEmpty(appid)) {
                registerMethod.invoke(null, app, appid);
            } else {
                registerMethod.invoke(null, app);
            }
        } catch (Throwable e) {
            Log.d("UMThirdPushChannel", String.format("%s %s", className, " cannot init"));
            e.printStackTrace();
        }

    }

}
