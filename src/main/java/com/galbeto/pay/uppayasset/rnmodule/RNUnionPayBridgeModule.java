/*
 * React Native module that exposes the UnionPay singleton to JavaScript. init sets the mode, Pay
 * converts the JS map and starts a payment, and the module listens for activity results so the one
 * carrying "pay_result" reaches the singleton, which then invokes the Pay callback. getPayChannels
 * resolves a promise with the channel list.
 */
package com.galbeto.pay.uppayasset.rnmodule;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.galbeto.pay.BaseApplication;
import com.galbeto.pay.IPayChannelHandler;
import com.galbeto.pay.IPayResultHandler;
import com.galbeto.pay.IReactNativeModule;
import com.galbeto.pay.model.PayChannel;
import com.galbeto.pay.model.PayResult;
import com.galbeto.pay.uppayasset.UnionPay;

import java.util.List;

public class RNUnionPayBridgeModule extends ReactContextBaseJavaModule implements IReactNativeModule ,ActivityEventListener {


	/**
	 * Key read from the init params to choose the payment mode.
	 */
	private static  String unionModeName="mode";

	public RNUnionPayBridgeModule(ReactApplicationContext reactContext) {
		super(reactContext);
		// Registering in the constructor lets payment results come back to UnionPay through
		// onActivityResult.
		getReactApplicationContext().addActivityEventListener(this);
	}

	@Override public void onActivityResult(Activity activity, final int requestCode, final int resultCode, final Intent data) {
		// Only results carrying the pay_result extra are forwarded; results from other activities
		// are ignored.
		if( data!=null&& data.hasExtra("pay_result")) {
			UnionPay.getSingleInstance().unionPayResultCallBack(requestCode, resultCode, data);
		}
	}

	@Override public void onNewIntent(Intent intent) {

	}

	/**
	 *
	 * @param payKey
	 * @param params  unionModeName
	 */
	@Override
	@ReactMethod
	public void init(String payKey, ReadableMap params) {
		// A missing key gives "00"; a key holding null passes null, which initPayment also turns
		// into "00".
		String key=(params.hasKey(unionModeName))?params.getString(unionModeName):"00";
		UnionPay.getSingleInstance().initPayment(key);
	}

	/**
	 *
	 * @param params  sign:签名信息
	 * @param callback
	 */
	@Override
	@ReactMethod
	public void Pay(ReadableMap params, final Callback callback) {
		// toHashMap supplies the sign, payMode and SEName keys that UnionPay.pay reads; the
		// callback is invoked with exactly one result per payment.
		UnionPay.getSingleInstance().pay(getCurrentActivity(), params.toHashMap(), new IPayResultHandler() {
			@Override
			public void onResult(PayResult payResult) {
				callback.invoke(BaseApplication.toWritableMap(payResult));
			}
		});
	}

	@Override
	@ReactMethod
	public void isInstall(int payChannel, Callback callback) {
		// payChannel is not read; checkSupport always returns true.
		boolean flag= UnionPay.getSingleInstance().checkSupport(getReactApplicationContext());
		callback.invoke(flag);
	}



	@Override
	@ReactMethod
	public void getPayChannels(final Promise promise) {
        /*
        payChannel 3银联
         */
		UnionPay.getSingleInstance().getPayChannels(getReactApplicationContext(), new IPayChannelHandler() {
			@Override
			public void onResult(List<PayChannel> payChannels) {


				// Converts the channel list into a form the JS promise can carry.
				promise.resolve(PayChannel.toArrayParams(payChannels));
			}
		});

	}

	@Override
	public String getName() {
		// Name under which JavaScript looks up this module.
		return "RNUnionPayBridgeModule";
	}
}
