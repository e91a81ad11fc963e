package com.dorsario.social.base;

import android.content.Context;
import android.content.Intent;

import com.dorsario.social.base.model.TerminusSocialChannelInfo;
import com.dorsario.social.base.model.TerminusSocialShareModel;

/**
 * A social platform: init, info, share, login, logout, and the platform's answers.
 */
public interface ITerminusSocialChannel {
    void channelInit(Context context);

    void channelInit(Context context, String appId, String appSecret);

    void channelInit(Context context, String appId, String appSecret, String extra);

    TerminusSocialChannelInfo getChannelInfo();

    void share(TerminusSocialShareModel shareModel, ITerminusSocialCallback callback);

    void login(ITerminusSocialCallback callback);

    void logout(ITerminusSocialCallback callback);

    /**
     * Returns true when this channel took the answer.
     */
    boolean handleActivityResult(int requestCode, int resultCode, Intent data);
}
