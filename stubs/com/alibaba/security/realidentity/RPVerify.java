/* Stand-in for the real-person verification SDK (camera plus the provider's server, not rebuilt): on its own it answers not verified; a pass only through a test's own call. */
package com.alibaba.security.realidentity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RPVerify {
    private static RPResult answerForTest;

    /** Only a test calls this: the next verification answers this result once. */
    public static void answerNextForTest(RPResult result) {
        answerForTest = result;
    }

    /** A device without a camera can't verify a person. */
    public static void checkEnvironment(Context context) throws RPVerifyCheckEnvException {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            throw new RPVerifyCheckEnvException("no camera on this device");
        }
    }

    public static void start(Activity activity, String token, RPEventListener listener) {
        answer(activity, token, listener);
    }

    public static void startByNative(Activity activity, String token, RPEventListener listener) {
        answer(activity, token, listener);
    }

    private static void answer(Activity activity, String token, final RPEventListener listener) {
        RPResult result = answerForTest != null ? answerForTest
                : activity == null || TextUtils.isEmpty(token) ? RPResult.AUDIT_EXCEPTION : RPResult.AUDIT_NOT;
        answerForTest = null;
        final RPResult answer = result;
        final String code = answer == RPResult.AUDIT_PASS ? "0" : answer == RPResult.AUDIT_EXCEPTION ? "-10" : "-1";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(answer, code, answer.message);
            }
        });
    }
}
