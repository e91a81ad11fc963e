/*
 * Receives the Alipay share reply, hands its launch intent to `TerminusSocialManager` under codes
 * 50505/60606 (which the Alipay channel checks for), then closes at once.
 */
package com.dorsario.social.alipay.apshare;

import android.app.Activity;
import android.os.Bundle;

import com.dorsario.social.base.TerminusSocialManager;

/**
 * 支付宝分享回调
 */
public class ShareEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TerminusSocialManager.getInstance().handleActivityResult(50505, 60606, getIntent());
        finish();
    }
}
