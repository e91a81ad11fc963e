/*
 * Receives WeChat's answer to a payment through the WeChat open SDK, reports it to the shared
 * WechatIPay instance and closes itself. onCreate and onNewIntent each pass the arriving intent to
 * an IWXAPI built with WechatIPay.wechatAppId, and that API calls back into onResp. onResp turns
 * the error code into a success flag or an error key and message before finishing the activity.
 */
package com.galbeto.pay.weixinpay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galbeto.pay.weixinpay.WechatIPay;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class BaseWXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WechatIPay.wechatAppId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see the newest intent rather than the one that
        // first launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any other code falls through to the generic "pay.error".
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WechatIPay.getSingleInstance().payResultCallBack(true, null, null);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            WechatIPay.getSingleInstance().payResultCallBack(false, "pay.cancel", "支付取消");
        } else if (resp.errCode == BaseResp.ErrCode.ERR_UNSUPPORT) {
            WechatIPay.getSingleInstance().payResultCallBack(false, "pay.unsupport", "微信不支持");
        } else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
            WechatIPay.getSingleInstance().payResultCallBack(false, "pay.authdeny", "授权失败");
        } else {
            WechatIPay.getSingleInstance().payResultCallBack(false, "pay.error", "支付失败");
        }
        // Closes the activity after every response, whatever the result, so it does not stay on
        // screen once the result is passed on.
        finish();
    }
}
