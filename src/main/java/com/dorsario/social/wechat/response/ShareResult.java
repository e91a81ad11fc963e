package com.dorsario.social.wechat.response;

import com.dorsario.social.base.model.ITerminusSocialModel;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

/**
 * Share payload for React. It always carries success=true and no other fields.
 */
public class ShareResult implements ITerminusSocialModel {

    @Override
    public WritableMap formatForRCT() {
        WritableMap shareResult = Arguments.createMap();
        shareResult.putBoolean("success", true);
        return shareResult;
    }
}
