/*
 * Answers JavaScript calls by looking up the named channel in the TerminusSocialManager singleton,
 * which creates each channel once and keeps it. Every call wraps its promise in a callback; when
 * the channel is missing, the manager has already rejected through that callback, so the method
 * just returns. init and getChannelInfo resolve at once with the channel's info, while login,
 * logout and share leave settling to the channel, which answers through the callback later.
 */
package com.dorsario.social.base;

import com.dorsario.social.base.model.ITerminusSocialModel;
import com.dorsario.social.base.model.TerminusSocialShareModel;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

/**
 * Exposed to JS as "TerminusSocial": each method names a channel of TerminusSocialConstants.
 */
public class TerminusSocialModule extends ReactContextBaseJavaModule {

    public TerminusSocialModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TerminusSocial";
    }

    @ReactMethod
    public void init(String channelName, ReadableMap params, Promise promise) {
        // A null channel means the promise is already rejected with SocialChannelNotFound.
        ITerminusSocialChannel channel = TerminusSocialManager.getInstance().getChannel(channelName, callback(promise));
        if (channel != null) {
            // Any key absent from params is passed as null.
            channel.channelInit(getReactApplicationContext(), string(params, "appId"), string(params, "appSecret"),
                    string(params, "extra"));
            // channelInit runs to its end before the channel's info is resolved.
            promise.resolve(channel.getChannelInfo().formatForRCT());
        }
    }

    @ReactMethod
    public void getChannelInfo(String channelName, Promise promise) {
        ITerminusSocialChannel channel = TerminusSocialManager.getInstance().getChannel(channelName, callback(promise));
        if (channel != null) {
            promise.resolve(channel.getChannelInfo().formatForRCT());
        }
    }

    @ReactMethod
    public void login(String channelName, Promise promise) {
        ITerminusSocialCallback callback = callback(promise);
        ITerminusSocialChannel channel = TerminusSocialManager.getInstance().getChannel(channelName, callback);
        if (channel != null) {
            // The channel settles the promise through callback whenever its answer arrives,
            // possibly after an activity result.
            channel.login(callback);
        }
    }

    @ReactMethod
    public void logout(String channelName, Promise promise) {
        ITerminusSocialCallback callback = callback(promise);
        ITerminusSocialChannel channel = TerminusSocialManager.getInstance().getChannel(channelName, callback);
        if (channel != null) {
            channel.logout(callback);
        }
    }

    /**
     * params: shareType, title, summary, content, url, image, userName, path, and channel (the
     * WeChat scene; the channel name when absent).
     */
    @ReactMethod
    public void share(String channelName, ReadableMap params, Promise promise) {
        ITerminusSocialCallback callback = callback(promise);
        ITerminusSocialChannel channel = TerminusSocialManager.getInstance().getChannel(channelName, callback);
        if (channel == null) {
            return;
        }
        TerminusSocialShareModel shareModel = new TerminusSocialShareModel();
        shareModel.shareType = string(params, "shareType");
        // Without a "channel" key, the channel name is used, e.g. share("x", {}) sets
        // shareModel.channel to "x".
        shareModel.channel = params.hasKey("channel") ? params.getString("channel") : channelName;
        shareModel.title = string(params, "title");
        shareModel.summary = string(params, "summary");
        shareModel.content = string(params, "content");
        shareModel.url = string(params, "url");
        shareModel.image = string(params, "image");
        shareModel.userName = string(params, "userName");
        shareModel.path = string(params, "path");
        channel.share(shareModel, callback);
    }

    private static String string(ReadableMap params, String key) {
        // A null params map gives null for every key.
        return params != null && params.hasKey(key) ? params.getString(key) : null;
    }

    private static ITerminusSocialCallback callback(final Promise promise) {
        return new ITerminusSocialCallback() {
            @Override
            public void onCompile(ITerminusSocialModel model) {
                // Resolves with the model's map as JavaScript receives it.
                promise.resolve(model.formatForRCT());
            }

            @Override
            public void onError(String code, Exception error) {
                // Rejects with the channel's error code, the exception's message and the exception
                // itself.
                promise.reject(code, error.getMessage(), error);
            }
        };
    }
}
