/* Stand-in for the face verification SDK (camera plus the provider's server, not rebuilt): on its own it answers not verified; a pass only through a test's own call. */
package com.alipay.face.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class ZIMFacade {
    private static boolean installed;
    private static ZIMResponse answerForTest;

    private final Context context;

    ZIMFacade(Context context) {
        this.context = context;
    }

    /** Only a test calls this: the next verification answers this response once. */
    public static void answerNextForTest(ZIMResponse response) {
        answerForTest = response;
    }

    public static void install(Context context) {
        installed = context != null;
    }

    /** The device's meta information that the provider's server needs to start a verification. */
    public static String getMetaInfos(Context context) {
        JSONObject meta = new JSONObject();
        try {
            meta.put("appName", context.getPackageName());
            String version = "";
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = info.versionName == null ? "" : info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                version = "";
            }
            meta.put("appVersion", version);
            meta.put("deviceType", "android");
            meta.put("deviceModel", Build.MODEL);
            meta.put("osVersion", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return meta.toString();
    }

    public void verify(String certifyId, boolean useMsgBox, Map<String, String> extParams, final ZIMCallback callback) {
        ZIMResponse response;
        if (TextUtils.isEmpty(certifyId) || !installed) {
            response = new ZIMResponse(ZIMResponse.PARAM_ERROR, installed ? "certifyId is empty" : "SDK not installed");
        } else if (answerForTest != null) {
            response = answerForTest;
            answerForTest = null;
        } else {
            response = new ZIMResponse(ZIMResponse.NOT_VERIFIED, "not verified");
        }
        final ZIMResponse answer = response;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.response(answer);
            }
        });
    }
}
