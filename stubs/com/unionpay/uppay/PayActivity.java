/* Stand-in for the UnionPay SDK (billing, not rebuilt): its pay screen answers unpaid; only a test's own call makes it answer paid. */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/** The pay screen: answers pay_result "fail" for an empty order and "cancel" otherwise. */
public class PayActivity extends Activity {
    private static String paidAnswerForTest;

    /** Only a test calls this: the next pay screen answers this pay_result once. */
    public static void answerNextForTest(String payResult) {
        paidAnswerForTest = payResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String answer = TextUtils.isEmpty(getIntent().getStringExtra("tn")) ? "fail" : "cancel";
        if (paidAnswerForTest != null) {
            answer = paidAnswerForTest;
            paidAnswerForTest = null;
        }
        setResult(RESULT_OK, new Intent().putExtra("pay_result", answer));
        finish();
    }
}
