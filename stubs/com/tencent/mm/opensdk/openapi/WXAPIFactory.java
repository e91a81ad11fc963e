/* Stand-in for the WeChat OpenSDK (sign-in, share and pay through the WeChat app, another program): only the members this project calls. */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored here, while in the WeChat SDK it decides whether the WeChat app's
     * signature is verified.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredAppId = appId;

            // Only stores the id and checks that WeChat is installed, while the WeChat SDK also
            // registers the app with WeChat.
            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(ConstantsAPI.WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            /** Hands the request to the WeChat app; false when it is not installed or the request is not valid. */
            @Override
            public boolean sendReq(BaseReq req) {
                if (req == null || !isWXAppInstalled() || !req.checkArgs()) {
                    return false;
                }
                Bundle bundle = new Bundle();
                req.toBundle(bundle);
                bundle.putString("_wxapi_appid", registeredAppId);
                bundle.putString("_wxapi_package", context.getPackageName());
                try {
                    context.startActivity(new Intent("com.tencent.mm.opensdk.action.REQ").setPackage(ConstantsAPI.WECHAT_PACKAGE)
                            .putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return true;
                } catch (RuntimeException e) {
                    return false;
                }
            }

            /** Reads WeChat's answer from the intent's extras and hands it to the handler. */
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(ConstantsAPI.EXTRA_COMMAND_TYPE)) {
                    return false;
                }
                BaseResp resp;
                switch (intent.getIntExtra(ConstantsAPI.EXTRA_COMMAND_TYPE, 0)) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        SendAuth.Resp authResp = new SendAuth.Resp();
                        // Only the code is copied, while the WeChat SDK also fills state and other
                        // SendAuth.Resp fields from the intent.
                        authResp.code = intent.getStringExtra(ConstantsAPI.EXTRA_AUTH_CODE);
                        resp = authResp;
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        resp = new SendMessageToWX.Resp();
                        break;
                    case ConstantsAPI.COMMAND_PAY_BY_WX:
                        resp = new PayResp();
                        break;
                    default:
                        return false;
                }
                resp.errCode = intent.getIntExtra(ConstantsAPI.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                resp.errStr = intent.getStringExtra(ConstantsAPI.EXTRA_ERR_STR);
                resp.transaction = intent.getStringExtra(ConstantsAPI.EXTRA_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
