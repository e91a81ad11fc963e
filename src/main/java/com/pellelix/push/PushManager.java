/*
 * Sets up the push SDK and relays its events to one static listener. preInit runs SDK
 * pre-initialisation and, once init has succeeded on some earlier run (persisted "alreadyInit"
 * flag), calls init straight away. init installs a custom notification for builder_id 1, registers
 * for a device token, sets a click handler, and schedules a flush of cached click payloads. Static
 * state (mlistener, mDeviceToken, msgCaches) holds a token and payloads that arrive before a
 * listener exists, so addListener can replay them.
 */
package com.pellelix.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.NotificationCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.pellelix.R;
import com.pellelix.push.badge.impl.XiaomiImpl;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PushManager {

    private static final String LOCAL_STORAGE = "UM_PUSH_STATUS";


    public static PushListener mlistener = null;

    /**
     * On the first launch the flag is false and only pre-initialisation runs, so the app must call
     * init itself once. After that, the stored flag makes every call of this overload run init as
     * well.
     */
    public static void preInit(Application application, String appKey, String channel, String pushSecret) {
        UMConfigure.preInit(application, appKey, channel);
        if (getConfig(application, "alreadyInit", false)) {
            init(application, channel, appKey, pushSecret);
        }
    }

    /**
     * This overload never calls init, whatever the stored flag says.
     */
    public static void preInit(Application application, String appKey, String channel) {
        UMConfigure.preInit(application, appKey, channel);
    }

    public static void init(Context context, String channel, String appKey, String pushSecret) {
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, pushSecret);

        // The flag is written before any handler is installed. A failure later in init still
        // leaves the next preInit calling init again.
        saveConfig(context, "alreadyInit", true);

        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                super.dealWithNotificationMessage(context, uMessage);
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Only builder_id 1 gets the custom notification; every other id falls through to
                // the SDK's default.
                switch (msg.builder_id) {
                    case 1:
                        NotificationCompat.Builder builder;
                        //适配android8.0通知栏消息
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // On API 26 and above a notification must name a channel, so
                            // "upush_default" is created before building. Creating a channel that
                            // already exists does not reset its importance.
                            int importance = NotificationManager.IMPORTANCE_DEFAULT;
                            String defaultChannelId = "upush_default";
                            String defaultChannelName = PushAgent.getInstance(context).getNotificationChannelName();
                            NotificationChannel defaultChannel = new NotificationChannel(defaultChannelId, defaultChannelName, importance);
                            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            if (manager != null) {
                                manager.createNotificationChannel(defaultChannel);
                            }
                            builder = new NotificationCompat.Builder(context, defaultChannelId);
                        } else {
                            builder = new NotificationCompat.Builder(context);
                        }
                        builder.setContentTitle(msg.title)
                                .setContentText(msg.text)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setAutoCancel(true);

                        NotificationCompat.BigTextStyle bigtext = new NotificationCompat.BigTextStyle();
                        bigtext.setBigContentTitle(msg.title)
                                .setSummaryText(msg.title)
                                .bigText(msg.text);

                        builder.setStyle(bigtext);

                        // The finished builder goes through XiaomiImpl.badgeHook, and its result
                        // is returned as the notification.
                        return XiaomiImpl.badgeHook(builder);
                }

                return super.getNotification(context, msg);
            }
        };
        PushAgent.getInstance(context).setMessageHandler(messageHandler);

        PushAgent.getInstance(context).setDisplayNotificationNumber(0);
        register(context);
        PushAgent.getInstance(context).onAppStart();

        PushAgent.getInstance(context).setNotificationClickHandler(new UmengNotificationClickHandler() {

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                super.dealWithCustomAction(context, msg);
                sendAction(msg);
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
                sendAction(msg);
            }

            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                sendAction(msg);
            }

            @Override
            public void openUrl(Context context, UMessage msg) {
                super.openUrl(context, msg);
                sendAction(msg);
            }

            // The payload map holds "extra" as msg.extra re-serialised as a JSON object string,
            // and is left empty when msg.extra is null. A JSON error goes to onHandeError instead.
            // With no listener set, the click is dropped rather than cached.
            public void sendAction(UMessage msg) {
                WritableMap writableMap = Arguments.createMap();
                try {
                    if (msg.extra != null) {
                        String extra = new JSONObject(msg.extra).toString();
                        if (extra != null) {
                            writableMap.putString("extra", extra);
                        }
                    }

                    if (mlistener != null) {
                        mlistener.onPushResult(writableMap);
                    }
                } catch (Exception e) {
                    if (mlistener != null) {
                        mlistener.onHandeError(e.getMessage());
                    }
                }
            }
        });

        // Delivers payloads that MfrMessageActivity cached before a listener existed, 1000 ms
        // after init.
        cacheMessageRefresh(context);
    }

    public static void register(Context context) {
        try {
            // 注册推送服务 每次调用register都会回调该接口
            PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
                @Override
                public void onSuccess(String deviceToken) {
                    // The token is stored before notifying, so a listener added later still
                    // receives it from addListener.
                    mDeviceToken = deviceToken;
                    if (mlistener != null) {
                        mlistener.onDeviceTokenResult(mDeviceToken);
                    }
                }

                @Override
                public void onFailure(String errCode, String errDesc) {
                    if (mlistener != null) {
                        mlistener.onHandeError(errDesc);
                    }
                }
            });

            // The cast needs an Application. Any other Context throws ClassCastException, which
            // the catch below swallows, after the SDK registration above has already started.
            ThirdChannelHelper.register((Application) context);
        } catch (Exception e) {

        }
    }

    public static void onAppStart(Context context) {
        PushAgent.getInstance(context).onAppStart();
    }

    public void enablePush(Context context, Promise promise) {
    }

    public void disablePush(Context context, Promise promise) {
    }


    public static String getDeviceToken(Context context) {
        return PushAgent.getInstance(context).getRegistrationId();
    }

    /**
     * Holds the last token from a successful register, and stays null until the first one.
     */
    static public String mDeviceToken = null;

    /**
     * Only one listener exists; a new one replaces the old one and immediately gets the last
     * token, if any, and the cached click payloads.
     */
    public static void addListener(PushListener pushListener) {
        mlistener = pushListener;
        // 如果有缓存，立马返回
        if (mDeviceToken != null) {
            mlistener.onDeviceTokenResult(mDeviceToken);
        }
        // Flushes cached click payloads to the new listener straight after the token replay.
        refreshMsgCache();
    }

    private static void cacheMessageRefresh(final Context context) {
        // Runs on the main looper, and any Throwable from the flush is swallowed.
        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    PushManager.refreshMsgCache();
                } catch (Throwable e) {

                }
            }
        }, 1000);
    }

    private static void refreshMsgCache() {

        // Without a listener the cache is left intact for a later flush.
        if (mlistener == null) {
            return;
        }

        // Payloads go out in arrival order before the list is cleared. For example, two clicks
        // cached before addListener produce two onPushResult calls, oldest first.
        for (String extra : msgCaches) {
            if (mlistener != null) {
                final WritableMap writableMap = Arguments.createMap();
                writableMap.putString("extra", extra);
                mlistener.onPushResult(writableMap);
            }
        }

        msgCaches.clear();
    }

    /**
     * Holds extra JSON strings from notification clicks; entries are removed only by a flush that
     * finds a listener.
     */
    private static List<String> msgCaches = new ArrayList<>();

    /**
     * Sent at once when a listener is set; otherwise kept until init's flush or addListener.
     */
    public static void addCacheMsg(String msg) {
        msgCaches.add(msg);
        refreshMsgCache();
    }

    private static void saveConfig(Context context, String key, boolean val) {
        SharedPreferences pref = context
                .getSharedPreferences(
                        LOCAL_STORAGE,
                        Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putBoolean(key, val);
        // commit writes synchronously; its boolean result is not checked.
        editor.commit();
    }

    private static boolean getConfig(Context context, String key, boolean defaultVal) {
        SharedPreferences pref = context.getSharedPreferences(LOCAL_STORAGE, Context.MODE_PRIVATE);
        return pref.getBoolean(key, defaultVal);
    }
}
