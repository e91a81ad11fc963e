/* Stand-in for the Umeng push SDK (the push server's client, not served): only the members this project calls. */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The push client: registration gives a device token kept for the install; aliases (per type)
 * and tags are kept for this device as the server keeps them.
 */
public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private final Map<String, Set<String>> aliases = new HashMap<>();
    private TagManager tagManager = new TagManager(false);
    private String registrationId = "";
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private String notificationChannelName = "Default";

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        final boolean configured = UMConfigure.isInit();
        if (configured && registrationId.isEmpty()) {
            SharedPreferences pref = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
            String token = pref.getString("device_token", null);
            if (token == null) {
                // The real SDK gets the device token from the push server; this stub makes a
                // random 32-hex-character token locally and keeps it in shared preferences for
                // later registrations.
                token = UUID.randomUUID().toString().replace("-", "");
                pref.edit().putString("device_token", token).commit();
            }
            registrationId = token;
            tagManager = new TagManager(true);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (configured) {
                    callback.onSuccess(registrationId);
                } else {
                    callback.onFailure("-1", "appkey not set, UMConfigure.init first");
                }
            }
        });
    }

    public String getRegistrationId() {
        return registrationId;
    }

    /**
     * Empty here, unlike the real SDK, which reports the app start.
     */
    public void onAppStart() {
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        if (registrationId.isEmpty()) {
            callBack.onMessage(false, "device not registered");
            return;
        }
        // Aliases live only in this in-memory map, so they are lost when the process ends; the
        // real SDK keeps them on the push server.
        aliasesOf(type).add(alias);
        callBack.onMessage(true, "");
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callBack) {
        if (registrationId.isEmpty()) {
            callBack.onMessage(false, "device not registered");
            return;
        }
        aliasesOf(type).clear();
        aliasesOf(type).add(alias);
        callBack.onMessage(true, "");
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        if (aliasesOf(type).remove(alias)) {
            callBack.onMessage(true, "");
        } else {
            callBack.onMessage(false, "alias " + alias + " of type " + type + " is not set");
        }
    }

    private Set<String> aliasesOf(String type) {
        Set<String> set = aliases.get(type);
        if (set == null) {
            set = new LinkedHashSet<>();
            aliases.put(type, set);
        }
        return set;
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }

    /**
     * The number is ignored here; the real SDK uses it as the cap on notifications shown at once.
     */
    public void setDisplayNotificationNumber(int number) {
    }

    public String getNotificationChannelName() {
        return notificationChannelName;
    }
}
