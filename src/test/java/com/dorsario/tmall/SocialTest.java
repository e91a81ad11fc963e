/*
 * Exercises TerminusSocial's WeChat and Alipay channels through scripted runs, then calls Alipay's
 * request builder and LoginResult directly. In WeChat answers, command type 1 answers a login and
 * 2 a share, and a share stays pending across run calls until its answer arrives. Each rejection
 * is checked by its printed numeric code and message, for example 10001 when the app is missing,
 * 10006 for an unknown channel and 10007 for bad share arguments.
 */
package com.dorsario.tmall;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.alipay.share.sdk.openapi.APImageObject;
import com.alipay.share.sdk.openapi.APTextObject;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.dorsario.social.alipay.results.LoginResult;
import com.dorsario.social.alipay.share.ShareBundles;
import com.dorsario.social.base.model.TerminusSocialShareModel;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SocialTest extends AppTestBase {
    /**
     * Each use appends the JSON of extras that WeChat's answer carries.
     */
    private static final String WX_ANSWER = "open com.dorsario.tmall.wxapi.WXEntryActivity ";

    @Test
    public void wechatInfoLoginShareAndLogout() {
        // Before init, and with WeChat absent, channel info reports the app as not installed.
        assertHas(run("TerminusSocial.getChannelInfo [\"wechat\"]"), "\"channelAppInstall\":false");
        // Once WeChat is installed, init answers with the channel info, which lists wechat_circle
        // as a sub-channel.
        assertHas(run("install com.tencent.mm", "TerminusSocial.init [\"wechat\",{\"appId\":\"wx1\"}]"),
                "\"channelAppInstall\":true", "\"subChannel\":[\"wechat_circle\"]");
        // The login intent goes to WeChat, and the token in its answer becomes the resolved code
        // "c1".
        assertHas(run("TerminusSocial.login [\"wechat\"]",
                        WX_ANSWER + "{\"_wxapi_command_type\":1,\"_wxapi_baseresp_errcode\":0,\"_wxapi_sendauth_resp_token\":\"c1\"}"),
                "pkg=com.tencent.mm", "resolve TerminusSocial.login {\"code\":\"c1\"}");
        assertEquals("snsapi_userinfo", console.lastStarted().getStringExtra("_wxapi_sendauth_req_scope"));
        // Error code -4 rejects the login with 10000, using the answer's errstr as the message.
        assertHas(run("TerminusSocial.login [\"wechat\"]", WX_ANSWER + "{\"_wxapi_command_type\":1,\"_wxapi_baseresp_errcode\":-4,"
                + "\"_wxapi_baseresp_errstr\":\"denied\"}"), "reject TerminusSocial.login 10000 denied");
        // This run only starts the share. The answer in the next run resolves it, and the scene
        // extra tells the circle (1) apart from a plain chat (0, checked later).
        assertHas(run("TerminusSocial.share [\"wechat\",{\"shareType\":\"webpage\",\"channel\":\"wechat_circle\",\"title\":\"T\","
                + "\"url\":\"https://e.org\"}]"));
        assertEquals(1, console.lastStarted().getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        // The answer alone resolves the share left pending by the previous run.
        assertHas(run(WX_ANSWER + "{\"_wxapi_command_type\":2,\"_wxapi_baseresp_errcode\":0}"),
                "resolve TerminusSocial.share {\"success\":true}");
        assertHas(run("TerminusSocial.logout [\"wechat\"]"), "reject TerminusSocial.logout 10002 not support logout");
    }

    @Test
    public void wechatShareTypes() throws Exception {
        // Writes a real 300x200 PNG so that the image share has a readable file.
        File image = File.createTempFile("share", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        run("install com.tencent.mm", "TerminusSocial.init [\"wechat\",{\"appId\":\"wx1\"}]",
                "TerminusSocial.share [\"wechat\",{\"shareType\":\"text\",\"content\":\"hello\"}]");
        assertEquals(0, console.lastStarted().getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals("WXTextObject", console.lastStarted().getStringExtra("_wxobject_type"));
        run("TerminusSocial.share [\"wechat\",{\"shareType\":\"image\",\"image\":\"file://" + image + "\"}]");
        assertEquals("WXImageObject", console.lastStarted().getStringExtra("_wxobject_type"));
        run("TerminusSocial.share [\"wechat\",{\"shareType\":\"miniProgram\",\"url\":\"https://e.org\",\"userName\":\"gh_1\",\"path\":\"/p\"}]");
        // A miniProgram share is sent with "miniProgram" as the request transaction.
        assertEquals("miniProgram", console.lastStarted().getStringExtra("_wxapi_basereq_transaction"));
        // An unreadable path or empty text content is rejected with 10007 before anything starts.
        assertHas(run("TerminusSocial.share [\"wechat\",{\"shareType\":\"image\",\"image\":\"/no/such.png\"}]"),
                "reject TerminusSocial.share 10007 image can't be read: /no/such.png");
        assertHas(run("TerminusSocial.share [\"wechat\",{\"shareType\":\"text\",\"content\":\"\"}]"),
                "reject TerminusSocial.share 10007 argument limit");
    }

    @Test
    public void wechatNotInstalledAndUnknownChannel() {
        // Init succeeds without WeChat installed, but login then rejects with 10001, and an
        // unregistered channel name with 10006.
        assertHas(run("TerminusSocial.init [\"wechat\",{\"appId\":\"wx1\"}]", "TerminusSocial.login [\"wechat\"]", "TerminusSocial.login [\"qq\"]"),
                "reject TerminusSocial.login 10001 wechat app not install",
                "reject TerminusSocial.login 10006 channel qq not found");
    }

    @Test
    public void alipayShareAndLogin() {
        // Alipay answers reach ShareEntryActivity, and each use appends the error code.
        String answer = "open com.dorsario.social.alipay.apshare.ShareEntryActivity {\"_alipay_resp_errcode\":";
        assertHas(run("install com.eg.android.AlipayGphone", "TerminusSocial.init [\"alipay\",{\"appId\":\"ap1\"}]"),
                "\"channelName\":\"alipay\"", "\"channelSupport\":true");
        // Answer 0 resolves the share, -2 rejects with 10004 and the message as written, and -1
        // rejects with 10005 plus the answer's errstr.
        assertHas(run("TerminusSocial.share [\"alipay\",{\"shareType\":\"webpage\",\"url\":\"https://e.org\",\"title\":\"T\"}]",
                answer + "0}"), "pkg=com.eg.android.AlipayGphone", "resolve TerminusSocial.share {\"success\":true}");
        assertHas(run("TerminusSocial.share [\"alipay\",{\"shareType\":\"text\",\"content\":\"hi\"}]", answer + "-2}"),
                "reject TerminusSocial.share 10004 user cancer");
        assertHas(run("TerminusSocial.share [\"alipay\",{\"shareType\":\"text\",\"content\":\"hi\"}]",
                answer + "-1,\"_alipay_resp_errstr\":\"busy\"}"), "reject TerminusSocial.share 10005 busy");
        // OpenAuthTask as built here answers only SYS_ERR or CANCELLED, so the Alipay login can
        // only be rejected. 10008 is the code checked.
        assertHas(run("TerminusSocial.login [\"alipay\"]"), "reject TerminusSocial.login 10008");
    }

    @Test
    public void alipayMessagesAndLoginResult() {
        TerminusSocialShareModel model = new TerminusSocialShareModel();
        model.shareType = "webpage";
        model.url = "https://e.org";
        model.title = "T";
        model.summary = "S";
        model.image = "https://e.org/i.png";
        // For a webpage, the url becomes webpageUrl, the summary the description and the image the
        // thumbUrl. The second argument may be null.
        SendMessageToZFB.Req web = ShareBundles.createReqByShareType(model, null);
        assertEquals("https://e.org", ((APWebPageObject) web.message.mediaObject).webpageUrl);
        assertEquals("S", web.message.description);
        assertEquals("https://e.org/i.png", web.message.thumbUrl);
        model.shareType = "image";
        // For an image, the same image url becomes imageUrl and no title is set.
        SendMessageToZFB.Req image = ShareBundles.createReqByShareType(model, null);
        assertEquals("https://e.org/i.png", ((APImageObject) image.message.mediaObject).imageUrl);
        assertNull(image.message.title);
        model.shareType = "text";
        model.content = "hi";
        assertEquals("hi", ((APTextObject) ShareBundles.createReqByShareType(model, null).message.mediaObject).text);
        model.shareType = "miniProgram";
        // The builder produces no message for a miniProgram share.
        assertNull(ShareBundles.createReqByShareType(model, null).message);

        Bundle bundle = new Bundle();
        bundle.putString("auth_code", "a1");
        bundle.putString("scope", "auth_user");
        // Keys missing from the bundle come back as empty strings. The TreeMap sorts the keys so
        // that the expected string has a fixed order.
        assertEquals("{auth_code=a1, result_code=, scope=auth_user, state=}",
                new java.util.TreeMap<>(new LoginResult(bundle).formatForRCT().toHashMap()).toString());
        // A null bundle yields an empty map instead of failing.
        assertEquals(0, new LoginResult(null).formatForRCT().toHashMap().size());
    }
}
