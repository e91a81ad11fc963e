/*
 * Bridges two JavaScript scan calls to TaskManager, handing over the image path, the format names
 * and the promise.
 */
package com.dorsario.scan;

import com.dorsario.scan.util.TaskManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;

/**
 * Exposed to JS as "RNScanModule": reads a barcode from a local image file.
 */
public class RNScanModule extends ReactContextBaseJavaModule {

    public RNScanModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNScanModule";
    }

    @ReactMethod
    public void scan(String path, ReadableArray types, Promise promise) {
        // The promise is passed on unsettled; TaskManager resolves or rejects it, and this module
        // never does.
        TaskManager.scan(path, types, promise);
    }

    @ReactMethod
    public void scanWithoutType(String path, Promise promise) {
        TaskManager.scanWithoutType(path, promise);
    }
}
