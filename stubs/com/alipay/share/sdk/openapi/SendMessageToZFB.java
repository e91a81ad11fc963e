/* Stand-in for Alipay's share SDK (share through the Alipay app, another program): only the members this project calls. */
package com.alipay.share.sdk.openapi;

import android.os.Bundle;

public class SendMessageToZFB {
    public static class Req extends BaseReq {
        public APMediaMessage message;

        @Override
        public boolean checkArgs() {
            return message != null && message.mediaObject != null && message.mediaObject.checkArgs();
        }

        @Override
        public void toBundle(Bundle bundle) {
            bundle.putString("_alipay_req_transaction", transaction);
            bundle.putString("_alipay_object_title", message.title);
            bundle.putString("_alipay_object_description", message.description);
            bundle.putString("_alipay_object_type", message.mediaObject.getClass().getSimpleName());
        }
    }

    public static class Resp extends BaseResp {
    }
}
