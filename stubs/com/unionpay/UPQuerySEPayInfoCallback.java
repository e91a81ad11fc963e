/* Stand-in for the UnionPay SDK (billing, not rebuilt): its pay screen answers unpaid; only a test's own call makes it answer paid. */
package com.unionpay;

import android.os.Bundle;

public interface UPQuerySEPayInfoCallback {
    void onResult(String seName, String seType, int cardNumbers, Bundle reserved);

    void onError(String seName, String seType, String errorCode, String errorDesc);
}
