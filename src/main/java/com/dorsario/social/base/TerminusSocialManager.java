package com.dorsario.social.base;

import android.content.Intent;

import com.dorsario.social.base.TerminusSocialConstants.SocialErrorCode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creates each channel once, by the class name that TerminusSocialConstants.CHANNELS gives, and
 * keeps it, so that the platform's answer reaches the instance that holds the callback.
 */
public class TerminusSocialManager {

    private static final TerminusSocialManager instance = new TerminusSocialManager();

    private final Map<String, ITerminusSocialChannel> channels = new LinkedHashMap<>();

    public static TerminusSocialManager getInstance() {
        return instance;
    }

    /**
     * Returns null, after answering SocialChannelNotFound, when the build has no class for the name.
     */
    public synchronized ITerminusSocialChannel getChannel(String channelName, ITerminusSocialCallback callback) {
        ITerminusSocialChannel channel = channels.get(channelName);
        if (channel != null) {
            return channel;
        }
        try {
            String className = TerminusSocialConstants.CHANNELS.get(channelName);
            channel = (ITerminusSocialChannel) Class.forName(String.valueOf(className)).getDeclaredConstructor().newInstance();
            channels.put(channelName, channel);
        } catch (Exception e) {
            callback.onError(SocialErrorCode.SocialChannelNotFound, new Exception("channel " + channelName + " not found"));
        }
        return channel;
    }

    public synchronized boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        for (ITerminusSocialChannel channel : channels.values()) {
            if (channel.handleActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }
}
