package com.galbeto.pay.extinterface;

import android.content.Intent;

/**
 * UnionPay's own part: the mode, and the pay screen's answer.
 */
public interface IUnionPay {
    void initPayment(String unionMode);

    void unionPayResultCallBack(int requestCode, int resultCode, Intent data);
}
