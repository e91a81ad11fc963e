/*
 * Gives the React Native host the app's one package. At process start it sets up push with keys
 * read from the application's manifest meta-data.
 */
package com.dorsario.tmall;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.pellelix.push.PushManager;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(new MainPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Starts as an empty bundle so the getString calls below return null rather than throw
        // when there is no meta-data or the package lookup fails.
        Bundle metaData = new Bundle();
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                metaData = appInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String appKey = metaData.getString("UMENG_APPKEY");
        String channel = metaData.getString("UMENG_CHANNEL");
        // preInit and init get the same key and channel, but in swapped argument order; init also
        // gets the message secret.
        PushManager.preInit(this, appKey, channel);
        PushManager.init(this, channel, appKey, metaData.getString("UMENG_MESSAGE_SECRET"));
    }
}
