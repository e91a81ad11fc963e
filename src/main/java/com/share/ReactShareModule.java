/*
 * Exposes sharing setup and sharing actions to React Native JavaScript under the module name
 * ReactShare. init reads a map of per-platform settings and passes them to ShareConfig, and it can
 * start the Umeng SDK from manifest meta-data. setShareChannels stores the channel list that the
 * share board shows. share and shareByChannelName turn a JS map into a ShareContent and hand it to
 * ShareManager on the UI thread, then report the outcome through a callback map holding success
 * and message. isInstall and getAvailableChannel ask ShareConfig whether the app behind a channel
 * is installed.
 */
package com.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.share.share.ShareContent;
import com.share.share.ShareListener;
import com.share.share.ShareManager;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class ReactShareModule extends ReactContextBaseJavaModule {

    private static final String REACT_NAME = "ReactShare";
    /**
     * Top-level keys of the map passed to init. For UMengKey only the key's presence matters,
     * while the Alipay entry holds a nested map.
     */
    public static String KUMengKey = "UMengKey";
    public static String KAliPayKey = "AliPay";

    /**
     * Keys read inside each platform's nested map; redirect is only read for Sina.
     */
    private static String KAppKey = "appKey";
    private static String KAppSecret = "appSecret";
    private static String KRedirect = "redirect";
    // 第三方平台配置名称
    private static String KSinaKey = "Sina";
    private static String KWechatKey = "Wechat";
    private static String KQQKey = "QQ";

    // 用于检查是否安装的包名
    private static String sinaName = "com.sina.weibo";
    private static String wechatName = "com.tencent.mm";
    private static String qqName = "com.tencent.mobileqq";
    private static String aliName = "com.eg.android.AlipayGphone";

    /**
     * Names of manifest meta-data entries read by UMengInit; the channel falls back to
     * DEFAULT_UMENG_CHANNEL when its entry is absent.
     */
    private static final String UMENG_APPKEY_MANIFEST = "UMENG_APPKEY";
    private static final String UMENG_CHANNEL_MANIFEST = "UMENG_CHANNEL";
    private static final String DEFAULT_UMENG_CHANNEL = "terminus";

    private ReactApplicationContext mReactContext;

    public ReactShareModule(ReactApplicationContext reactContext) {
        super(reactContext);

        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return REACT_NAME;
    }

    /**
     * Configures each platform whose key is present and skips the rest. Inside a platform map, a
     * missing appKey, appSecret or redirect is passed on as an empty string. For example, {Wechat:
     * {appKey: "id"}} calls ShareConfig.initWechat with "id" and "" and touches no other platform.
     * The value under UMengKey is never read, only its presence.
     */
    @ReactMethod
    public void init(ReadableMap dicInfo) {
        if (dicInfo.hasKey(KUMengKey)) {
            UMengInit();
        }
        if (dicInfo.hasKey(KAliPayKey)) {
            ReadableMap aliPayDic = dicInfo.getMap(KAliPayKey);

            String alipayAppID = "";
            if (aliPayDic.hasKey(KAppKey)) {
                alipayAppID = aliPayDic.getString(KAppKey);
            }
            ShareConfig.initAliPay(alipayAppID);
        }

        if (dicInfo.hasKey(KWechatKey)) {
            ReadableMap wechatDic = dicInfo.getMap(KWechatKey);

            String wechatAppID = "";
            String wechatAppSecret = "";
            if (wechatDic.hasKey(KAppKey)) {
                wechatAppID = wechatDic.getString(KAppKey);
            }
            if (wechatDic.hasKey(KAppSecret)) {
                wechatAppSecret = wechatDic.getString(KAppSecret);
            }

            ShareConfig.initWechat(wechatAppID, wechatAppSecret);
        }

        if (dicInfo.hasKey(KQQKey)) {
            ReadableMap qqDic = dicInfo.getMap(KQQKey);
            String qqAppID = "";
            String qqAppSecret = "";
            if (qqDic.hasKey(KAppKey)) {
                qqAppID = qqDic.getString(KAppKey);
            }
            if (qqDic.hasKey(KAppSecret)) {
                qqAppSecret = qqDic.getString(KAppSecret);
            }

            ShareConfig.initQQ(qqAppID, qqAppSecret);

        }

        if (dicInfo.hasKey(KSinaKey)) {
            ReadableMap sinaDic = dicInfo.getMap(KSinaKey);
            String sinaAppID = "";
            String sinaAppSecret = "";
            String sinaRedirct = "";
            if (sinaDic.hasKey(KAppKey)) {
                sinaAppID = sinaDic.getString(KAppKey);
            }
            if (sinaDic.hasKey(KAppSecret)) {
                sinaAppSecret = sinaDic.getString(KAppSecret);
            }
            if (sinaDic.hasKey(KRedirect)) {
                sinaRedirct = sinaDic.getString(KRedirect);
            }

            ShareConfig.initSina(sinaAppID, sinaAppSecret, sinaRedirct);
        }
    }

    /**
     * Builds the list handed to ShareConfig.setShareChannels from numeric JS codes 1 to 7. Codes
     * outside that range are dropped and duplicates are kept in order, so [3, 4, 9, 3] yields
     * WEIXIN, WEIXIN_CIRCLE, WEIXIN.
     */
    @ReactMethod
    public void setShareChannels(ReadableArray array) {
        ArrayList<Object> channelArray = array.toArrayList();
        List<SHARE_MEDIA> shareMediaList = new ArrayList<>();
        for (Object object : channelArray) {
            // JS numbers arrive through toArrayList as Double, so each element is cast and
            // truncated to an int; a non-numeric element throws a ClassCastException.
            int channel = ((Double) object).intValue();
            switch (channel) {
                case 1:
                    shareMediaList.add(SHARE_MEDIA.QQ);
                    break;
                case 2:
                    shareMediaList.add(SHARE_MEDIA.QZONE);
                    break;
                case 3:
                    shareMediaList.add(SHARE_MEDIA.WEIXIN);
                    break;
                case 4:
                    shareMediaList.add(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case 5:
                    shareMediaList.add(SHARE_MEDIA.WEIXIN_FAVORITE);
                    break;
                case 6:
                    shareMediaList.add(SHARE_MEDIA.ALIPAY);
                    break;
                case 7:
                    shareMediaList.add(SHARE_MEDIA.SINA);
                    break;
            }
        }

        ShareConfig.setShareChannels(shareMediaList);
    }

    /**
     * Shares straight to the channel named in content.channel without showing the board. With null
     * content or no current activity, the callback gets success false at once and no share is
     * attempted. Otherwise the listener fills the single resultMap created here with success and
     * message.
     */
    @ReactMethod
    public void shareByChannelName(final ReadableMap content, final Callback callback) {

        final WritableMap resultMap = Arguments.createMap();
        final Activity activity = getCurrentActivity();

        if (content == null || activity == null) {
            resultMap.putBoolean("success", false);
            callback.invoke(resultMap);
            return;
        }
        // The share works with the activity's UI, so the call is posted to the main thread, and
        // this method returns before the share finishes.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ShareManager.shareByChannel(activity, getShareContent(content), new ShareListener() {
                    @Override
                    public void onResult(boolean success, String msg, Throwable error) {

                        if (callback == null) {
                            return;
                        }

                        resultMap.putBoolean("success", success);
                        resultMap.putString("message", msg);
                        callback.invoke(resultMap);
                    }
                });
            }
        });
    }

    /**
     * Opens the share board listing the configured channels and shares to whichever one the user
     * taps. Null content only shows a toast and returns without calling back. With no current
     * activity, neither the share nor the callback runs.
     */
    @ReactMethod
    public void share(final ReadableMap content, final Callback callback) {

        final Activity activity = getCurrentActivity();

        if (content == null) {
            Toast.makeText(activity, "分享参数异常", Toast.LENGTH_SHORT).show();
            return;
        }

        if (activity != null) {
            // Posted to the activity's UI thread. Each listener call builds a fresh result map,
            // unlike shareByChannelName, which reuses one.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ShareManager.share(activity, getShareContent(content), new ShareListener() {
                            @Override
                            public void onResult(boolean success, String msg, Throwable error) {

                                if (callback == null) {
                                    return;
                                }

                                WritableMap resultMap = Arguments.createMap();
                                resultMap.putBoolean("success", success);
                                resultMap.putString("message", msg);
                                callback.invoke(resultMap);
                            }
                        });
                    } catch (Exception e) {
                        // Failures while building or opening the share are logged and reach JS as
                        // a failed share.
                        Log.e(REACT_NAME, "share failed", e);
                        if (callback != null) {
                            WritableMap resultMap = Arguments.createMap();
                            resultMap.putBoolean("success", false);
                            resultMap.putString("message", e.getMessage());
                            callback.invoke(resultMap);
                        }
                    }
                }
            });
        }
    }

    /**
     * Maps a code to the package name of a platform app and asks ShareConfig whether that app is
     * installed: 0 is Sina, 1 WeChat, 4 QQ and 7 Alipay. Any other code leaves packageName null,
     * and that null is still passed to ShareConfig.isInstall. For example, 7 checks Alipay here,
     * while 7 in setShareChannels means Sina.
     */
    @ReactMethod
    public void isInstall(int channel, Callback callback) {
        // 这里的渠道编号与setShareChannels中的不同
        String packageName = null;
        switch (channel) {
            case 0:
                packageName = sinaName;
                break;
            case 1:
                packageName = wechatName;
                break;
            case 4:
                packageName = qqName;
                break;
            case 7:
                packageName = aliName;
                break;
        }
        boolean isInstall = ShareConfig.isInstall(packageName);
        // The callback receives a bare boolean, not a map.
        callback.invoke(isInstall);
    }

    /**
     * Resolves with one map per configured channel, in ShareConfig's order, holding isInstall and
     * the channel's toString value. An empty channel list resolves to an empty array, and this
     * method has no reject path.
     */
    @ReactMethod
    public void getAvailableChannel(Promise promise) {
        List<SHARE_MEDIA> availableChannels = ShareConfig.getShareChannels();
        WritableArray writableArray = Arguments.createArray();
        for (int i = 0; i < availableChannels.size(); i++) {
            boolean isInstall = ShareConfig.isInstall(getPackageByChannel(availableChannels.get(i)));
            WritableMap writableMap = Arguments.createMap();
            writableMap.putBoolean("isInstall", isInstall);
            writableMap.putString("channel", availableChannels.get(i).toString());
            writableArray.pushMap(writableMap);
        }
        promise.resolve(writableArray);
    }

    /**
     * WeChat and Moments share one package, as do QQ and Qzone; WEIXIN_FAVORITE and any other
     * unlisted channel give null.
     */
    private String getPackageByChannel(SHARE_MEDIA channel) {
        String name = null;
        if (channel == SHARE_MEDIA.WEIXIN || channel == SHARE_MEDIA.WEIXIN_CIRCLE) {
            name = wechatName;
        } else if (channel == SHARE_MEDIA.QQ || channel == SHARE_MEDIA.QZONE) {
            name = qqName;
        } else if (channel == SHARE_MEDIA.SINA) {
            name = sinaName;
        } else if (channel == SHARE_MEDIA.ALIPAY) {
            name = aliName;
        }
        return name;
    }

    /**
     * Copies only the keys present in the JS map, so absent keys keep ShareContent's defaults of
     * empty strings and false.
     */
    private ShareContent getShareContent(ReadableMap content) {
        ShareContent shareContent = new ShareContent();
        if (content.hasKey("title"))
            shareContent.title = content.getString("title");

        if (content.hasKey("url"))
            shareContent.url = content.getString("url");

        if (content.hasKey("content"))
            shareContent.content = content.getString("content");

        if (content.hasKey("image"))
            shareContent.image = content.getString("image");

        if (content.hasKey("useContentTitle"))
            shareContent.useContentTitle = content.getBoolean("useContentTitle");

        if (content.hasKey("channel"))
            shareContent.channel = content.getString("channel");

        if (content.hasKey("shareType"))
            shareContent.shareType = content.getString("shareType");

        return shareContent;

    }

    /**
     * Starts the Umeng SDK with the app key and channel taken from the app's manifest meta-data. A
     * failed lookup is printed and treated as having no meta-data. A missing or empty app key
     * skips initialization, and a missing channel becomes "terminus".
     */
    private void UMengInit() {
        Context context = mReactContext;
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (appInfo != null && appInfo.metaData != null) {

            String umengAppKey = appInfo.metaData.getString(UMENG_APPKEY_MANIFEST, null);
            String umengChannel = appInfo.metaData.getString(UMENG_CHANNEL_MANIFEST, DEFAULT_UMENG_CHANNEL);
            if (TextUtils.isEmpty(umengAppKey)) {
                //需要友盟appkey才进行初始化
                return;
            }
            UMConfigure.init(context, umengAppKey, umengChannel, UMConfigure.DEVICE_TYPE_PHONE, "");
            // Turns on Umeng's log output after every init that gets this far.
            UMConfigure.setLogEnabled(true);
        }
    }
}
