/*
 * Drives the push, badge and vendor-channel code through the console and through direct calls.
 * Badge tests switch the phone brand and read back either the broadcast that was sent or what a
 * launcher content provider received. Push tests check when the device token, notification taps
 * and vendor-channel opens reach JavaScript as events. Alias, tag and switch tests check the
 * resolve and reject texts, and the last test swaps in Resources to control which vendor-channel
 * ids an app appears to define.
 */
package com.dorsario.tmall;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.pellelix.ReactPushModule;
import com.pellelix.push.PushManager;
import com.pellelix.push.ThirdChannelHelper;
import com.umeng.message.PushAgent;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {

    @Test
    public void badgeCountGoesByPhoneBrand() {
        // For this brand the count goes out as a broadcast, which is read back as the latest
        // broadcast intent.
        assertHas(run("manufacturer vivo", "RNBadgeManager.setBadge [{\"count\":5}]"), "resolve RNBadgeManager.setBadge true");
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent vivo = broadcasts.get(broadcasts.size() - 1);
        assertEquals(MainActivity.class.getName(), vivo.getStringExtra("className"));
        assertEquals(5, vivo.getIntExtra("notificationNum", -1));
        assertHas(run("manufacturer Xiaomi", "RNBadgeManager.setBadge [{\"count\":5}]"), "resolve RNBadgeManager.setBadge true");
        // A count of 101 is rejected, while 5 was accepted.
        assertHas(run("RNBadgeManager.setBadge [{\"count\":101}]"), "reject RNBadgeManager.setBadge count number error");
        // A brand with no badge route rejects clearBadge.
        assertHas(run("manufacturer nokia", "RNBadgeManager.clearBadge []"),
                "reject RNBadgeManager.clearBadge phone brand doesn't support");
    }

    @Test
    public void huaweiAndOppoLaunchersGetTheCount() {
        // Registering Launcher at these two authorities lets the test read what each brand's badge
        // call sent.
        Launcher huawei = Robolectric.setupContentProvider(Launcher.class, "com.huawei.android.launcher.settings");
        Launcher oppo = Robolectric.setupContentProvider(Launcher.class, "com.android.badge");
        // The HONOR brand is routed to the provider at the first authority.
        assertHas(run("manufacturer HONOR", "RNBadgeManager.setBadge [{\"count\":7}]"), "resolve RNBadgeManager.setBadge true");
        assertEquals("change_badge", huawei.method);
        assertEquals(7, huawei.extras.getInt("badgenumber"));
        assertEquals(MainActivity.class.getName(), huawei.extras.getString("class"));
        assertHas(run("manufacturer OPPO", "RNBadgeManager.clearBadge []"), "resolve RNBadgeManager.clearBadge true");
        assertEquals("setAppBadgeCount", oppo.method);
        // Clearing sends a count of 0, and the -1 default makes a missing key fail the check.
        assertEquals(0, oppo.extras.getInt("app_badge_count", -1));
    }

    @Test
    public void deviceTokenReachesJs() {
        String token = PushAgent.getInstance(app).getRegistrationId();
        assertFalse(token.isEmpty());
        // Setting this flag asks for the token to be sent to JavaScript.
        ReactPushModule.needSendDeviceTokenToJS = true;
        // Without initPush the delayed event sends the token after 15 s.
        assertFalse(run("wait 14000").contains("pushRegist"));
        assertHas(run("wait 1000"), "event pushRegist {\"deviceToken\":\"" + token + "\"}");
        // initPush sends the token event again, and getDeviceInfo returns that same token.
        assertHas(run("PelleLixManager.initPush []", "PelleLixManager.getDeviceInfo []"),
                "event pushRegist {\"deviceToken\":\"" + token + "\"}",
                "callback PelleLixManager.getDeviceInfo [{\"deviceToken\":\"" + token + "\"}]");
        // A second initPush emits no further token event.
        assertFalse(run("PelleLixManager.initPush []").contains("pushRegist"));
    }

    @Test
    public void aliasesAndTags() {
        // forceSetAlias replaces u1 with u2 for the same type, so deleting u1 afterwards is
        // rejected while deleting u2 succeeds.
        assertHas(run("PelleLixManager.addAlias [\"u1\",\"phone\"]", "PelleLixManager.forceSetAlias [\"u2\",\"phone\"]",
                        "PelleLixManager.deleteAlias [\"u1\",\"phone\"]", "PelleLixManager.deleteAlias [\"u2\",\"phone\"]"),
                "resolve PelleLixManager.addAlias {\"result\":{\"aliasName\":\"u1\",\"aliasType\":\"phone\"}}",
                "resolve PelleLixManager.forceSetAlias {\"result\":{\"aliasName\":\"u2\",\"aliasType\":\"phone\"}}",
                "reject PelleLixManager.deleteAlias error alias u1 of type phone is not set",
                "resolve PelleLixManager.deleteAlias {\"result\":{\"aliasName\":\"u2\",\"aliasType\":\"phone\"}}");
        // An empty alias name or type is rejected, and deleteAllAlias is rejected as well.
        assertHas(run("PelleLixManager.addAlias [\"\",\"phone\"]", "PelleLixManager.deleteAlias [\"u1\",\"\"]",
                        "PelleLixManager.deleteAllAlias []"),
                "reject PelleLixManager.addAlias error aliasName is nil",
                "reject PelleLixManager.deleteAlias error aliasType is nil",
                "reject PelleLixManager.deleteAllAlias error alicloudpush cannot support reset function !");
        // Deleting a tag that was already deleted is rejected, and so is an empty tag.
        assertHas(run("PelleLixManager.addTag [\"vip\"]", "PelleLixManager.deleteTag [\"vip\"]",
                        "PelleLixManager.deleteTag [\"vip\"]", "PelleLixManager.addTag [\"\"]"),
                "resolve PelleLixManager.addTag {\"result\":{\"tag\":\"vip\"}}",
                "resolve PelleLixManager.deleteTag {\"result\":{\"tag\":\"vip\"}}",
                "reject PelleLixManager.deleteTag error 删除Tag失败",
                "reject PelleLixManager.addTag error tag is nil");
    }

    @Test
    public void messageIsNotifiedAndItsTapReachesJs() {
        // The pushed message is shown as "title | text". Tapping it sends the extra object to
        // JavaScript as a JSON string and opens MainActivity.
        assertHas(run("push {\"msg_id\":\"m1\",\"body\":{\"title\":\"Sale\",\"text\":\"50% off\",\"builder_id\":1},"
                        + "\"extra\":{\"page\":\"home\"}}", "tap"),
                "notification Sale | 50% off",
                "event notificationAction {\"extra\":\"{\\\"page\\\":\\\"home\\\"}\"}",
                "cmp=com.dorsario.tmall/.MainActivity");
        // A message without builder_id or extra is still shown as a notification.
        assertHas(run("push {\"msg_id\":\"m2\",\"body\":{\"title\":\"Plain\",\"text\":\"t\"}}"), "notification Plain | t");
    }

    @Test
    public void vendorChannelTapReachesJs() {
        // The body extra is itself JSON text, and its inner extra object is what reaches
        // JavaScript.
        String open = "open com.pellelix.push.MfrMessageActivity {\"body\":\"{\\\"body\\\":{},\\\"extra\\\":{\\\"k\\\":\\\"v\\\"}}\"}";
        String event = "event notificationAction {\"extra\":\"{\\\"k\\\":\\\"v\\\"}\"}";
        // Long after init, while JS listens: at once.
        assertHas(run("wait 2000", open), "(finished)", "cmp=com.dorsario.tmall/.MainActivity", event);
        // Before JS listens: cached past init's flush, sent when the listener is added.
        PushManager.mlistener = null;
        // With the listener cleared, nothing is emitted, even two seconds after the open.
        assertFalse(run(open, "wait 2000").contains("notificationAction"));
        // The module is built on the running React context, which adds the listener and releases
        // the cached event.
        ReactContext context = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        new ReactPushModule((ReactApplicationContext) context);
        // The output is read directly because construction is not a console line. It still holds
        // the previous run's text, which had no such event, so a match can only come from the new
        // module.
        assertHas(output.toString(), event);
    }

    @Test
    public void switches() {
        // Fresh state: notifications and push both report enabled.
        assertHas(run("PelleLixManager.checkNotificationEnabled []", "PelleLixManager.checkPushEnabled []",
                        "PelleLixManager.enablePush []", "PelleLixManager.disablePush []"),
                "callback PelleLixManager.checkNotificationEnabled [{\"notificationEnabled\":true}]",
                "resolve PelleLixManager.checkPushEnabled {\"pushEnabled\":true}",
                "resolve PelleLixManager.enablePush false", "resolve PelleLixManager.disablePush false");
        // Writing false under pushEnable makes checkPushEnabled report false, so the check reads
        // that stored flag.
        app.getSharedPreferences("pushEnable", Context.MODE_PRIVATE).edit().putBoolean("pushEnable", false).commit();
        assertHas(run("PelleLixManager.checkPushEnabled []"), "resolve PelleLixManager.checkPushEnabled {\"pushEnabled\":false}");
    }

    @Test
    public void vendorChannelIsSkippedWithoutItsAppId() {
        // Resetting the recorded registration first means that a null afterwards shows the channel
        // was skipped.
        HuaWeiRegister.registered = null;
        ThirdChannelHelper.register(app);
        // The app itself defines no HuaWei ids, so that channel is not registered.
        assertEquals(null, HuaWeiRegister.registered);
        // An app that names no Huawei strings still registers the Xiaomi channel it configures.
        final Resources xiaomiOnly = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(),
                app.getResources().getConfiguration()) {
            @Override
            public int getIdentifier(String name, String defType, String defPackage) {
                // Names starting with push_channel_xiaomi resolve to the app_name resource and
                // every other name to 0, meaning not found, so only that channel's values are
                // present.
                return name.startsWith("push_channel_xiaomi") ? super.getIdentifier("app_name", defType, defPackage) : 0;
            }
        };
        // Only getPackageName and getResources are overridden, so the register call sees the test
        // app's package with the filtered resources.
        ThirdChannelHelper.register(new Application() {
            @Override
            public String getPackageName() {
                return app.getPackageName();
            }

            @Override
            public Resources getResources() {
                return xiaomiOnly;
            }
        });
        // Both values of the channel read app_name, so the recorded pair is that name twice.
        assertEquals("Tmall Tmall", MiPushRegistar.registered);
    }

    /** Stands in for a launcher's badge provider. */
    public static class Launcher extends ContentProvider {
        /**
         * The method name and extras from the latest call, both null until a call arrives.
         */
        String method;
        Bundle extras;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            this.method = method;
            this.extras = extras;
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
