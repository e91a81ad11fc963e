/*
 * Bridges React Native JavaScript to the RPVerify identity-verification SDK. start records the
 * call's mode and promise, checks the device environment, then passes the token to RPVerify.start
 * or RPVerify.startByNative depending on mode. The SDK reports back through an RPEventListener,
 * whose onFinish resolves the promise with mode, retCode and the SDK's code string. An
 * environment-check failure rejects the promise instead.
 */
package com.dorsario.tmall.rpverify;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.alibaba.security.realidentity.RPVerifyCheckEnvException;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

public class RpVerifyModule extends ReactContextBaseJavaModule {

  public static final String REACTCLASSNAME = "RpVerifyModule";

  private Context mRnContext;
  /**
   * Overwritten on every start call; only the catch block reads it, when it still holds the
   * current call's promise.
   */
  private Promise mRetPromise;
  private String mMode;

  public RpVerifyModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.mRnContext = reactContext;
  }

  @ReactMethod
  public void start(String mode, String token, Promise promise) {
    // Read from the React context at call time; the SDK flow is launched from this activity.
    Activity activity = getCurrentActivity();

    try {
      mMode = mode;
      Log.d(REACTCLASSNAME, "mode::::" + mode);
      // The verification token is sensitive; only record whether one was passed.
      Log.d(REACTCLASSNAME, "token::::" + (token == null ? "null" : "<redacted>"));
      // Stored before the environment check because the catch block rejects through this field.
      // Each callback answers its own call's promise and mode, so a second start before the first
      // finishes settles neither the wrong promise nor with the wrong mode.
      mRetPromise = promise;

      // Throws RPVerifyCheckEnvException when the environment is unsuitable, which skips both SDK
      // branches and goes straight to the rejection below.
      RPVerify.checkEnvironment(mRnContext);

      if (mode.equals("start")) {
        RPVerify.start(activity, token, new RPEventListener() {
          @Override
          public void onFinish(final RPResult result, String code, String msg) {
            Log.d(REACTCLASSNAME, "start mode");
            Log.d(REACTCLASSNAME, "message:" + result.message + "  code:" + result.code);
            Log.d(REACTCLASSNAME, "s:" + code);
            Log.d(REACTCLASSNAME, "s1:" + msg);
            WritableMap params = Arguments.createMap();
            // Echoing mode tells JavaScript which entry point produced the result; retCode comes
            // from the RPResult and s from the listener's code argument, while msg is only logged.
            params.putString("mode", mode);
            params.putInt("retCode", result.code);
            params.putString("s", code);
            promise.resolve(params);
          }
        });
      } else if (mode.equals("startByNative")) {
        RPVerify.startByNative(activity, token, new RPEventListener() {
          @Override
          public void onFinish(final RPResult result, String code, String msg) {
            Log.d(REACTCLASSNAME, "startByNative mode");
            Log.d(REACTCLASSNAME, "message:" + result.message + "  code:" + result.code);
            Log.d(REACTCLASSNAME, "s:" + code);
            Log.d(REACTCLASSNAME, "s1:" + msg);
            WritableMap params = Arguments.createMap();
            params.putString("mode", mode);
            params.putInt("retCode", result.code);
            params.putString("s", code);
            promise.resolve(params);
          }
        });
      }
    } catch (RPVerifyCheckEnvException e) {
      e.printStackTrace();
      // JavaScript sees E_RP_VERIFY as the error code, with the exception as the cause.
      mRetPromise.reject("E_RP_VERIFY", e);
    }
  }

  @Override
  public String getName() {
    return REACTCLASSNAME;
  }

  /**
   * Holds the same three values, mode, retCode and s, that the listeners put in the result map.
   */
  private static class Result {
    public int retCode;
    public String mode;
    public String s;

    public Result(String mode, int retCode, String s) {
      this.retCode = retCode;
      this.mode = mode;
      this.s = s;
    }
  }

}
