package com.pellelix.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * Target of notification clicks. It launches the app's launcher activity and hands the message
 * extra to PushManager's cache, which sends it to JS once a listener is set.
 */
public class MfrMessageActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getApplicationInfo().packageName);
        startActivity(launchIntent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        Bundle bundle = intent.getExtras();
        // bundle内含有友盟消息内容;

        Log.d("PushActivity", "bundle: " + bundle);
        String extra = null;
        String body = intent.getStringExtra("body");
        try {
            // The "body" extra is parsed as a UMessage JSON. Any parse failure is swallowed, and
            // the activity still finishes.
            UMessage msg = new UMessage(new JSONObject(body));
            extra = new JSONObject(msg.extra).toString();
            if (!TextUtils.isEmpty(extra)) {
                // Delivered at once when JS listens; otherwise when PushManager.init flushes the
                // cache after its 1000 ms delay, or when the listener is added.
                PushManager.addCacheMsg(extra);
            }
        } catch (Throwable e) {

        }
        finish();
    }
}
