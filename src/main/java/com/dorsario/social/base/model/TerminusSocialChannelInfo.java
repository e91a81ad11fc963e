/*
 * Holds one social channel's description, filled in through setters, and turns it into a React
 * Native map for JavaScript. Each field becomes a key of the same name, and subChannel becomes a
 * string array.
 */
package com.dorsario.social.base.model;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.List;

/**
 * What a channel tells of itself; flags are false until the channel sets them.
 */
public class TerminusSocialChannelInfo implements ITerminusSocialModel {
    private String channelName;
    private boolean channelAppInstall;
    private boolean channelSupport;
    private boolean supportLogin;
    private boolean supportShare;
    /**
     * Starts as an empty list so that formatForRCT can loop over it even when setSubChannel is
     * never called.
     */
    private List<String> subChannel = new ArrayList<>();

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelAppInstall(boolean channelAppInstall) {
        this.channelAppInstall = channelAppInstall;
    }

    public void setChannelSupport(boolean channelSupport) {
        this.channelSupport = channelSupport;
    }

    public void setSupportLogin(boolean supportLogin) {
        this.supportLogin = supportLogin;
    }

    public void setSupportShare(boolean supportShare) {
        this.supportShare = supportShare;
    }

    /**
     * Stores the given list itself, not a copy, so changes the caller makes later show up in
     * formatForRCT; a null list makes that method's loop throw.
     */
    public void setSubChannel(List<String> subChannel) {
        this.subChannel = subChannel;
    }

    @Override
    public WritableMap formatForRCT() {
        // Builds a new map on each call; for example, subChannel [a, b] gives subChannel: ["a",
        // "b"], and an empty list gives an empty array.
        WritableMap map = Arguments.createMap();
        map.putString("channelName", channelName);
        map.putBoolean("channelAppInstall", channelAppInstall);
        map.putBoolean("channelSupport", channelSupport);
        map.putBoolean("supportLogin", supportLogin);
        map.putBoolean("supportShare", supportShare);
        WritableArray subChannels = Arguments.createArray();
        for (String name : subChannel) {
            subChannels.pushString(name);
        }
        map.putArray("subChannel", subChannels);
        return map;
    }
}
