package com.galbeto.pay;

import android.content.Context;

import java.util.Map;

/**
 * A pay provider: pays with the parameters the app's server signed, and tells what it supports.
 */
public interface IPayService {
    void init(Context context, Object... obj);

    void pay(Context context, Map<String, Object> payMap, IPayResultHandler handler);

    void pay(Context context, Map<String, Object> payMap, IPayResultHandler handler, String showType);

    boolean checkSupport(Context context);

    void getPayChannels(Context context, IPayChannelHandler iPayChannelHandler);
}
