/*
 * Registers the native modules that the app's JavaScript can call, each built on the same React
 * context.
 */
package com.dorsario.tmall;

import com.dorsario.scan.RNScanModule;
import com.dorsario.social.base.TerminusSocialModule;
import com.dorsario.tmall.newRpverify.NewRpVerifyModule;
import com.dorsario.tmall.rpverify.RpVerifyModule;
import com.dorsario.tmall.startact.StartActModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.galbeto.pay.uppayasset.rnmodule.RNUnionPayBridgeModule;
import com.pellelix.ReactBadgeModule;
import com.pellelix.ReactPushModule;
import com.share.ReactShareModule;
import com.share.ShareConfig;

import java.util.Arrays;
import java.util.List;

/**
 * Creates every native module that the app's JavaScript calls.
 */
public class MainPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Runs before the modules are built so that ShareConfig has a context for its package
        // checks; without it, ShareConfig.isInstall always returns false.
        ShareConfig.init(reactContext);
        // Each call builds new module instances tied to the context it is given.
        return Arrays.<NativeModule>asList(
                new StartActModule(reactContext),
                new ReactBadgeModule(reactContext),
                new ReactPushModule(reactContext),
                new ReactShareModule(reactContext),
                new TerminusSocialModule(reactContext),
                new RpVerifyModule(reactContext),
                new NewRpVerifyModule(reactContext),
                new RNUnionPayBridgeModule(reactContext),
                new RNScanModule(reactContext));
    }
}
