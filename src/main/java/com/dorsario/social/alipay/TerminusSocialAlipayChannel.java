/*
 * Adapts the Alipay SDK to the shared channel interface, covering OAuth login and sharing.
 * `channelInit` must run first, because it stores the app id and state and creates the `IAPApi`
 * that `getChannelInfo`, `share` and `handleActivityResult` use. A share stores the caller's
 * callback in `_callback` and hands a request to the Alipay app. `ShareEntryActivity` later passes
 * the reply intent to `TerminusSocialManager` with codes 50505/60606. `handleActivityResult`
 * matches those codes and feeds the intent to `onResp`, which reports to the stored callback.
 * Login skips this path and reports from the OAuth task's own callback.
 */
package com.dorsario.social.alipay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.sdk.app.OpenAuthTask;
import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.BaseReq;
import com.alipay.share.sdk.openapi.BaseResp;
import com.alipay.share.sdk.openapi.IAPAPIEventHandler;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.dorsario.social.alipay.results.LoginResult;
import com.dorsario.social.alipay.results.ShareResult;
import com.dorsario.social.alipay.share.ShareBundles;
import com.dorsario.social.alipay.utils.CurrentActivity;
import com.dorsario.social.base.ITerminusSocialCallback;
import com.dorsario.social.base.ITerminusSocialChannel;
import com.dorsario.social.base.TerminusSocialConstants;
import com.dorsario.social.base.TerminusSocialConstants.SocialErrorCode;
import com.dorsario.social.base.model.TerminusSocialChannelInfo;
import com.dorsario.social.base.model.TerminusSocialShareModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TerminusSocialAlipayChannel implements ITerminusSocialChannel, IAPAPIEventHandler {

    IAPApi api;
    /**
     * `appKey` is the app id used both for the API object and in the login URL, and `state` is
     * echoed as the OAuth state parameter.
     */
    String appKey, state;
    Context mContext;
    private ITerminusSocialCallback _callback;

    @Override
    public void channelInit(Context context) {
        // Delegates through the three-argument overload to the four-argument one, with app id and
        // state both null.
        channelInit(context, null, null);
    }

    @Override
    public void channelInit(Context context, String appId, String appSecret) {
        // The third argument lands in the four-argument overload's state slot, so whatever is
        // passed as `appSecret` becomes the OAuth state that `login` sends.
        channelInit(context, appId, appSecret, null);
    }

    @Override
    public void channelInit(Context context, String appId, String state, String extra) {
        mContext = context;
        this.appKey = appId;
        this.state = state;
        // The API object receives the application context, while `mContext` keeps the caller's
        // context for finding the current activity during login.
        api = APAPIFactory.createZFBApi(context.getApplicationContext(), appId, false);
    }

    @Override
    public TerminusSocialChannelInfo getChannelInfo() {
        TerminusSocialChannelInfo channelInfo = new TerminusSocialChannelInfo();
        channelInfo.setChannelName(TerminusSocialConstants.CHANNEL_ALIPAY);
        // Before `channelInit`, only the name and the empty sub-channel list are set, and the
        // flags keep the model's defaults.
        if (api != null) {
            channelInfo.setChannelAppInstall(api.isZFBAppInstalled());
            channelInfo.setChannelSupport(api.isZFBSupportAPI());
            // Login and share support follow installation alone, while channel support comes from
            // `isZFBSupportAPI`.
            channelInfo.setSupportLogin(api.isZFBAppInstalled());
            channelInfo.setSupportShare(api.isZFBAppInstalled());
        }
        channelInfo.setSubChannel(Arrays.asList(new String[0]));
        return channelInfo;
    }

    @Override
    public void share(TerminusSocialShareModel shareModel, ITerminusSocialCallback callback) {
        // With no callback or no model there is nowhere to report to, so the call returns
        // silently.
        if (callback == null || shareModel == null) {
            return;
        }
        // `onResp` reports through this field once the Alipay app replies, and each new share
        // replaces the previous callback.
        _callback = callback;
        if (!channelCheck(callback)) {
            return;
        }

        // A share type other than webpage, image or text yields a request whose message was never
        // set.
        SendMessageToZFB.Req req = ShareBundles.createReqByShareType(shareModel, callback);
        api.sendReq(req);
    }

    /**
     * The null check must come first so that `isZFBSupportAPI` is never called before init. Either
     * failure is reported to the callback and returns false.
     */
    private boolean channelCheck(ITerminusSocialCallback callback) {
        if (api == null) {
            callback.onError(SocialErrorCode.SocialChannelNotInit, new Exception("alipay channel not init"));
            return false;
        }

        if (!api.isZFBSupportAPI()) {
            callback.onError(SocialErrorCode.SocialChannelNotSupport, new Exception("alipay channel not support"));
            return false;
        }
        return true;
    }

    @Override
    public void login(final ITerminusSocialCallback callback) {
        // Login sends a single `url` entry. For example, appKey "A" and state "S" give
        // `…auth?auth_type=PURE_OAUTH_SDK&app_id=A&scope=auth_user&state=S`.
        Map<String, String> params = new HashMap<>();
        StringBuilder sb = new StringBuilder("https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=");
        sb.append(appKey);
        sb.append("&scope=auth_user");
        sb.append("&state=");
        sb.append(state);
        params.put("url", sb.toString());

        // The task runs on the activity React Native currently shows, as found through `mContext`.
        new OpenAuthTask(CurrentActivity.getCurrentActivity(mContext)).execute(
                "jinbiApp", OpenAuthTask.BizType.AccountAuth,
                params,
                new OpenAuthTask.Callback() {
                    @Override
                    public void onResult(int resultCode, String memo, Bundle bundle) {
                        // Only OpenAuthTask.OK (9000) counts as success. Every other code,
                        // including a cancel, maps to SocialOAuthError with an empty exception.
                        if (resultCode == OpenAuthTask.OK) {
                            // The raw result bundle is kept, and its fields are read only when
                            // `LoginResult.formatForRCT` runs.
                            LoginResult loginResult = new LoginResult(bundle);
                            callback.onCompile(loginResult);
                        } else {
                            callback.onError(SocialErrorCode.SocialOAuthError, new Exception());
                        }
                    }
                }, true);
    }

    @Override
    public void logout(final ITerminusSocialCallback callback) {

    }

    /**
     * Returns true only for the two share-reply codes with a non-null intent, so any other result
     * is left to other handlers.
     */
    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // codes sent by ShareEntryActivity
        if (requestCode == 50505 && resultCode == 60606) {
            if (data != null) {
                api.handleIntent(data, this);
                return true;
            }
        }
        return false;
    }


    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A response that arrives without a stored callback has no one to notify and is dropped.
        if (_callback == null) {
            return;
        }

        // Error code 0 counts as success and -2 as user cancel. Any other code fails with the
        // SDK's own error string as the message.
        if (resp.errCode == 0) {
            _callback.onCompile(new ShareResult());
        } else if (resp.errCode == -2) {
            _callback.onError(SocialErrorCode.SocialUserCancel, new Exception("user cancer"));
        } else {
            _callback.onError(SocialErrorCode.SocialFailed, new Exception(resp.errStr));
        }
    }
}
