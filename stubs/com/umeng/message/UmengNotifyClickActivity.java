/* Stand-in for the Umeng push SDK (the push server's client, not served): only the members this project calls. */
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Opened by a vendor push channel's notification; hands its intent to onMessage. */
public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onMessage(intent);
    }

    public void onMessage(Intent intent) {
    }
}
