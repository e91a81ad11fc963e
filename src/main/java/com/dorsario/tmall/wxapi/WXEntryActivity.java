/*
 * Takes WeChat's callback intent and passes it to the social manager as an activity result under
 * the WeChat channel's codes. When a ReactShare share is waiting, it also decodes the intent with
 * the WeChat SDK for ShareManager. It then closes without showing anything.
 */
package com.dorsario.tmall.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dorsario.social.base.TerminusSocialManager;
import com.dorsario.social.wechat.TerminusSocialWechatChannel;
import com.share.share.ShareManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this activity, by this name, with its login and share answers.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fixed request and result codes let the manager route this intent to the WeChat
        // channel, just as an onActivityResult call would.
        TerminusSocialManager.getInstance().handleActivityResult(TerminusSocialWechatChannel.REQUEST_CODE,
                TerminusSocialWechatChannel.RESULT_CODE, getIntent());
        // A ReactShare share to WeChat waits on ShareManager's listener for the same answer, once.
        if (ShareManager.mlistener != null) {
            WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), new IWXAPIEventHandler() {
                @Override
                public void onReq(BaseReq baseReq) {
                }

                @Override
                public void onResp(BaseResp baseResp) {
                    ShareManager.WXShareCallBack(baseResp);
                    // Only a share answer clears the listener, so a login answer arriving here
                    // leaves a waiting share listener in place.
                    if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        ShareManager.mlistener = null;
                    }
                }
            });
        }
        // Finishes at once, so the user is back on the screen that started the WeChat call.
        finish();
    }
}
