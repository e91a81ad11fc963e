/* Stand-in for the WeChat OpenSDK (sign-in, share and pay through the WeChat app, another program): only the members this project calls. */
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_SENDMESSAGE_TO_WX = 2;
    int COMMAND_PAY_BY_WX = 5;

    /** Extras of the intent that carries WeChat's answer. */
    String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
    String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
    String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
    String EXTRA_AUTH_CODE = "_wxapi_sendauth_resp_token";
    String WECHAT_PACKAGE = "com.tencent.mm";
}
