package com.galbeto.pay;

import com.galbeto.pay.model.PayResult;

/**
 * Receives the answer of one pay call.
 */
public interface IPayResultHandler {
    void onResult(PayResult payResult);
}
