/*
 * Static share settings. The init methods pass each platform's keys to the Umeng share SDK's
 * PlatformConfig, the channel list is stored for the share board, and isInstall checks for
 * installed apps using the context saved by init.
 */
package com.share;

import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * The share platforms' keys, the channels shown on the share board, and which apps are installed.
 */
public class ShareConfig {

    private static Context sContext;
    private static List<SHARE_MEDIA> sShareChannels = new ArrayList<>();

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so the static field never
        // holds an activity.
        sContext = context.getApplicationContext();
    }

    public static void initAliPay(String appId) {
        PlatformConfig.setAlipay(appId);
    }

    public static void initWechat(String appId, String appSecret) {
        PlatformConfig.setWeixin(appId, appSecret);
    }

    public static void initQQ(String appId, String appSecret) {
        PlatformConfig.setQQZone(appId, appSecret);
    }

    public static void initSina(String appKey, String appSecret, String redirectUrl) {
        PlatformConfig.setSinaWeibo(appKey, appSecret, redirectUrl);
    }

    public static void setShareChannels(List<SHARE_MEDIA> channels) {
        // Stores the caller's list itself, so later changes to it show up in getShareChannels.
        sShareChannels = channels;
    }

    public static List<SHARE_MEDIA> getShareChannels() {
        return sShareChannels;
    }

    public static boolean isInstall(String packageName) {
        if (packageName == null || sContext == null) {
            return false;
        }
        // getPackageInfo throws NameNotFoundException for an app that is not installed, which
        // turns into false.
        try {
            sContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
