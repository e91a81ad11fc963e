package com.dorsario.social.base.model;

import com.facebook.react.bridge.WritableMap;

/**
 * A channel's answer, as the map that JavaScript receives.
 */
public interface ITerminusSocialModel {
    WritableMap formatForRCT();
}
