/* Stand-in for Alipay's auth SDK (a sign-in service, not rebuilt): on its own it answers a cancelled sign-in, never success. */
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class OpenAuthTask {
    public static final int OK = 9000;
    public static final int SYS_ERR = 4000;
    public static final int CANCELLED = 6001;

    public enum BizType {
        AccountAuth
    }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    private final Activity activity;

    public OpenAuthTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Scheme, params and isShowLoading are ignored here, unlike Alipay's SDK, which uses them to
     * open its authorization flow.
     */
    public void execute(String scheme, BizType bizType, Map<String, String> params, final Callback callback, boolean isShowLoading) {
        final int code = activity == null ? SYS_ERR : CANCELLED;
        final String memo = activity == null ? "no activity" : "sign-in cancelled";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(code, memo, new Bundle());
            }
        });
    }
}
