package com.dorsario.social.base;

import com.dorsario.social.base.model.ITerminusSocialModel;

/**
 * Answer of a channel call: a model on success, or a SocialErrorCode with the error.
 */
public interface ITerminusSocialCallback {
    void onCompile(ITerminusSocialModel model);

    void onError(String code, Exception error);
}
