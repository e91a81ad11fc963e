/*
 * Adapts the WeChat OpenSDK to the shared channel interface. `channelInit` creates and registers
 * the `IWXAPI` that every other method checks for. `share` first builds a media message through
 * `ShareTools` callbacks and then sends it, while `login` sends an auth request directly. Replies
 * return through `handleActivityResult` under code 10001/10001 into `onResp`. There the callback
 * stored in `_callback` hears the outcome, with auth and share replies told apart by response
 * class.
 */
package com.dorsario.social.wechat;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorsario.social.base.ITerminusSocialCallback;
import com.dorsario.social.base.ITerminusSocialChannel;
import com.dorsario.social.base.TerminusSocialConstants;
import com.dorsario.social.base.TerminusSocialConstants.SocialErrorCode;
import com.dorsario.social.base.model.TerminusSocialChannelInfo;
import com.dorsario.social.base.model.TerminusSocialShareModel;
import com.dorsario.social.wechat.response.LoginResult;
import com.dorsario.social.alipay.results.ShareResult;
import com.dorsario.social.wechat.share.ShareTools;

import java.util.Arrays;

public class TerminusSocialWechatChannel implements ITerminusSocialChannel, IWXAPIEventHandler {

    private IWXAPI wxApi;

    private ITerminusSocialCallback _callback;

    /**
     * A WeChat reply is handled only when both of these values reach `handleActivityResult`.
     */
    public static final int REQUEST_CODE = 10001;
    public static final int RESULT_CODE = 10001;

    @Override
    public void channelInit(Context context) {
        // Delegates down to the four-argument overload, with app id and secret null.
        channelInit(context, null, null);
    }

    @Override
    public void channelInit(Context context, String appId, String appSecret) {
        channelInit(context, appId, appSecret, null);
    }

    @Override
    public void channelInit(Context context, String appId, String appSecret, String extra) {
        // The same app id is used to create the API and to register the app.
        wxApi = WXAPIFactory.createWXAPI(context, appId, true);
        wxApi.registerApp(appId);
    }

    @Override
    public TerminusSocialChannelInfo getChannelInfo() {
        TerminusSocialChannelInfo channelInfo = new TerminusSocialChannelInfo();
        channelInfo.setChannelName(TerminusSocialConstants.CHANNEL_WECHAT);
        // All four flags follow `isWXAppInstalled` alone.
        if (wxApi != null) {
            channelInfo.setChannelAppInstall(wxApi.isWXAppInstalled());
            channelInfo.setChannelSupport(wxApi.isWXAppInstalled());
            channelInfo.setSupportLogin(wxApi.isWXAppInstalled());
            channelInfo.setSupportShare(wxApi.isWXAppInstalled());
        }
        // The one sub-channel is wechat_circle. When sharing, the model's channel goes to
        // `ShareTools.getSceneType` to pick the WeChat scene.
        channelInfo.setSubChannel(Arrays.asList(TerminusSocialConstants.CHANNEL_WECHAT_CIRCLE));

        return channelInfo;
    }

    @Override
    public void share(final TerminusSocialShareModel shareModel, final ITerminusSocialCallback callback) {
        // A failed check reports through the given callback before `_callback` is replaced.
        if (!channelCheck(callback)) {
            return;
        }
        _callback = callback;

        // The message is built through callbacks. On success it is sent to the scene derived from
        // the model's channel, and on failure `ShareTools`'s error code passes through unchanged.
        ShareTools.createWXShareMediaObject(shareModel, new ShareTools.WXMediaObjectCreateCallback() {
            @Override
            public void onSuccess(WXMediaMessage mediaMessage) {
                sendShareReq(mediaMessage, ShareTools.getSceneType(shareModel.channel));
            }

            @Override
            public void onFailed(String errorCode, String errorMessage, Exception error) {
                if (_callback != null) {
                    _callback.onError(errorCode, error);
                }
            }
        });
    }

    @Override
    public void login(final ITerminusSocialCallback callback) {
        if (!channelCheck(callback)) {
            return;
        }
        _callback = callback;

        SendAuth.Req req = new SendAuth.Req();
        // Asks for the user-info scope with a fixed state string. The auth code later arrives in
        // `onResp` as a `SendAuth.Resp`.
        req.scope = "snsapi_userinfo";
        req.state = "Social_Wechat_Login";
        wxApi.sendReq(req);
    }

    @Override
    public void logout(final ITerminusSocialCallback callback) {
        if (!channelCheck(callback)) {
            return;
        }
        // Logout gets past the checks only to report not-supported, so without the app installed
        // the caller sees the not-installed code instead.
        callback.onError(SocialErrorCode.SocialChannelNotSupport, new Exception("not support logout"));
    }

    /**
     * The null check must come first so that `isWXAppInstalled` never runs on an uninitialised
     * API.
     */
    private boolean channelCheck(ITerminusSocialCallback callback) {
        if (wxApi == null) {
            callback.onError(SocialErrorCode.SocialChannelNotInit, new Exception("wechat channel not init"));
            return false;
        }

        if (!wxApi.isWXAppInstalled()) {
            callback.onError(SocialErrorCode.SocialChannelNotInstall, new Exception("wechat app not install"));
            return false;
        }
        return true;
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true whenever the codes match and the API exists, no matter what `handleIntent`
        // makes of the intent.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            if (wxApi != null) {
                wxApi.handleIntent(data, this);
                return true;
            }
        }

        return false;
    }

    private void sendShareReq(WXMediaMessage mediaMessage, int shareTo) {
        SendMessageToWX.Req sendReq = new SendMessageToWX.Req();
        sendReq.message = mediaMessage;
        sendReq.scene = shareTo;

        // Only mini-program media sets the transaction tag, to the "miniProgram" constant. Other
        // media leave it unset.
        if (mediaMessage != null && mediaMessage.mediaObject != null && mediaMessage.mediaObject instanceof WXMiniProgramObject) {
            sendReq.transaction = TerminusSocialConstants.SHARE_TYPE_MINI_PROGRAM;
        }
        // A false result means the SDK refused the request and is reported at once. A true result
        // means only that it was sent, and the outcome comes later through `onResp`.
        boolean result = wxApi.sendReq(sendReq);
        if (!result && _callback != null) {
            _callback.onError(SocialErrorCode.SocialArgumentError, new Exception("argument limit"));
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (_callback == null) {
            return;
        }

        // With `ERR_OK`, auth replies yield a `LoginResult` with the code and share replies a
        // `ShareResult`, while other response types get no callback. Every other error code,
        // including a cancel, becomes `SocialUnknownError`, and a null response carries "login
        // failed".
        if (baseResp != null && baseResp.errCode == SendAuth.Resp.ErrCode.ERR_OK) {
            if (baseResp instanceof SendAuth.Resp) {
                SendAuth.Resp response = (SendAuth.Resp) baseResp;
                _callback.onCompile(new LoginResult(response.code));
            } else if (baseResp instanceof SendMessageToWX.Resp) {
                _callback.onCompile(new ShareResult());
            }
        } else {
            Exception error = baseResp != null ? new Exception(baseResp.errStr) : new Exception("login failed");
            _callback.onError(SocialErrorCode.SocialUnknownError, error);
        }
    }
}
