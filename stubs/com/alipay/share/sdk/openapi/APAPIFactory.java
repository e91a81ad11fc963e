/* Stand-in for Alipay's share SDK (share through the Alipay app, another program): only the members this project calls. */
package com.alipay.share.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class APAPIFactory {
    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    /** Extras of the intent that carries Alipay's share answer. */
    public static final String EXTRA_ERR_CODE = "_alipay_resp_errcode";
    public static final String EXTRA_ERR_STR = "_alipay_resp_errstr";

    public static IAPApi createZFBApi(final Context context, final String appId, boolean checkSignature) {
        return new IAPApi() {
            @Override
            public boolean isZFBAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isZFBSupportAPI() {
                return isZFBAppInstalled();
            }

            /** Hands the request to the Alipay app; false when it is not installed or the request is not valid. */
            @Override
            public boolean sendReq(BaseReq req) {
                if (req == null || !isZFBAppInstalled() || !req.checkArgs()) {
                    return false;
                }
                Bundle bundle = new Bundle();
                req.toBundle(bundle);
                bundle.putString("_alipay_appid", appId);
                try {
                    context.startActivity(new Intent("com.alipay.share.action.REQ").setPackage(ALIPAY_PACKAGE)
                            .putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return true;
                } catch (RuntimeException e) {
                    return false;
                }
            }

            /** Reads Alipay's answer from the intent's extras and hands it to the handler. */
            @Override
            public boolean handleIntent(Intent intent, IAPAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                SendMessageToZFB.Resp resp = new SendMessageToZFB.Resp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
