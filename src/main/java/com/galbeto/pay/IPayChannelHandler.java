package com.galbeto.pay;

import com.galbeto.pay.model.PayChannel;

import java.util.List;

/**
 * Receives the pay channels that the device offers.
 */
public interface IPayChannelHandler {
    void onResult(List<PayChannel> payChannels);
}
