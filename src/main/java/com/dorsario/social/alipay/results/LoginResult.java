/*
 * Holds the bundle from a successful Alipay OAuth and turns it into a React Native map for the
 * JavaScript side.
 */
package com.dorsario.social.alipay.results;

import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.dorsario.social.base.model.ITerminusSocialModel;

public class LoginResult implements ITerminusSocialModel {

    private Bundle result;

    public LoginResult(Bundle bundle) {
        this.result = bundle;
    }

    @Override
    public WritableMap formatForRCT() {
        WritableMap loginResult = Arguments.createMap();
        // With no bundle, the caller gets an empty map rather than null.
        if (result == null) {
            return loginResult;
        }

        // Each of the four keys falls back to an empty string when absent. If a throwable
        // interrupts the copy, it is logged, and the keys already written stay in the map.
        try {
            loginResult.putString("auth_code", result.getString("auth_code", ""));
            loginResult.putString("result_code", result.getString("result_code", ""));
            loginResult.putString("scope", result.getString("scope", ""));
            loginResult.putString("state", result.getString("state", ""));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return loginResult;
    }
}
