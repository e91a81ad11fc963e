package com.dorsario.social.wechat.response;

import com.dorsario.social.base.model.ITerminusSocialModel;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

/**
 * WeChat's login answer: the auth code, for the app's server to exchange.
 */
public class LoginResult implements ITerminusSocialModel {

    private final String code;

    public LoginResult(String code) {
        this.code = code;
    }

    @Override
    public WritableMap formatForRCT() {
        WritableMap loginResult = Arguments.createMap();
        loginResult.putString("code", code == null ? "" : code);
        return loginResult;
    }
}
