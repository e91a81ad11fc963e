/*
 * Drives the ReactShare and TerminusSocial modules through scripted command lines and checks the
 * printed callbacks, promise resolves and started intents. Each test hands a sequence of lines to
 * run and asserts substrings of what comes back, or counts "callback " occurrences to prove that
 * no JS callback fires twice. "install <package>" lines make an app count as present, and WeChat's
 * answers arrive as an "open ...WXEntryActivity" line whose JSON carries the response extras.
 */
package com.dorsario.tmall;

import android.content.Intent;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ShareTest extends AppTestBase {
    /**
     * Left without its closing brace: every use appends "}" to complete the object.
     */
    private static final String WEB = "{\"title\":\"T\",\"content\":\"C\",\"url\":\"https://example.org\",\"shareType\":\"webpage\"";

    @Test
    public void setupKeepsKeysChannelsAndInstalledApps() {
        // The only change between the first isInstall [1], which answers false, and the second,
        // which answers true, is the install of com.tencent.mm. Four channel numbers go in, but
        // getAvailableChannel reports three entries.
        assertHas(run("ReactShare.init [{\"UMengKey\":\"x\",\"Wechat\":{\"appKey\":\"wx1\",\"appSecret\":\"s\"},\"QQ\":{\"appKey\":\"q\"}}]",
                        "ReactShare.setShareChannels [[3,4,1,9]]", "ReactShare.isInstall [1]", "install com.tencent.mm",
                        "ReactShare.isInstall [1]", "ReactShare.isInstall [5]", "ReactShare.getAvailableChannel []"),
                "callback ReactShare.isInstall [false]\ncallback ReactShare.isInstall [true]\ncallback ReactShare.isInstall [false]",
                "resolve ReactShare.getAvailableChannel [{\"channel\":\"WEIXIN\",\"isInstall\":true},"
                        + "{\"channel\":\"WEIXIN_CIRCLE\",\"isInstall\":true},{\"channel\":\"QQ\",\"isInstall\":false}]");
        // init must also hand the keys to PlatformConfig: element 0 of each platform entry is the
        // appKey from the init JSON.
        assertEquals("wx1", PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN)[0]);
        assertEquals("q", PlatformConfig.getPlatform(SHARE_MEDIA.QQ)[0]);
    }

    @Test
    public void wechatShareAnswersItsOwnCallbackOnce() {
        // Each use appends an error code and "}" to this share answer.
        String answer = "open com.dorsario.tmall.wxapi.WXEntryActivity {\"_wxapi_command_type\":2,\"_wxapi_baseresp_errcode\":";
        // The board share is answered with -2 (cancelled) and the channel share with -4 (refused).
        // The last answer, 0, arrives with nothing pending.
        String printed = run("install com.tencent.mm", "ReactShare.setShareChannels [[3,1]]", "ReactShare.share [" + WEB + "}]",
                "pick WEIXIN", answer + "-2}",
                "ReactShare.shareByChannelName [{\"title\":\"Hat\",\"url\":\"https://shop.example/s/3\",\"channel\":\"WEIXIN\"}]",
                answer + "-4}", answer + "0}");
        assertHas(printed, "act=android.intent.action.SEND", "pkg=com.tencent.mm",
                "callback ReactShare.share [{\"success\":false,\"message\":\"微信分享取消\"}]",
                "callback ReactShare.shareByChannelName [{\"success\":false,\"message\":\"微信分享被拒绝\"}]");
        // Splitting on "callback " and subtracting one counts the callbacks, so the trailing 0
        // answer must not add a third.
        assertEquals(2, printed.split("callback ").length - 1);
        // The channel share answered with -1 adds no callback. The board share takes the first 0,
        // and the second 0 finds nothing pending, so exactly one callback appears.
        printed = run("ReactShare.shareByChannelName [{\"url\":\"u\",\"channel\":\"WEIXIN\"}]", answer + "-1}",
                "ReactShare.share [" + WEB + "}]", "pick WEIXIN", answer + "0}", answer + "0}");
        assertHas(printed, "callback ReactShare.share [{\"success\":true,\"message\":\"\"}]");
        assertEquals(1, printed.split("callback ").length - 1);
        // Picking QQ fails at once because QQ is not installed. The TerminusSocial share then
        // consumes the 0 answer through its own promise, so the ReactShare callback count stays at
        // one.
        printed = run("ReactShare.share [" + WEB + "}]", "pick QQ", "TerminusSocial.init [\"wechat\",{\"appId\":\"wx1\"}]",
                "TerminusSocial.share [\"wechat\",{\"shareType\":\"text\",\"content\":\"hi\"}]", answer + "0}");
        assertHas(printed, "callback ReactShare.share [{\"success\":false,\"message\":\"QQ app (com.tencent.mobileqq) is not installed\"}]",
                "resolve TerminusSocial.share {\"success\":true}");
        assertEquals(1, printed.split("callback ").length - 1);
    }

    @Test
    public void channelShareSkipsTheBoard() {
        String sina = "ReactShare.shareByChannelName [{\"channel\":\"SINA\",\"title\":\"A\",\"content\":\"B\",\"url\":\"u\"}]";
        assertHas(run(sina), "\"success\":false,\"message\":\"SINA app (com.sina.weibo) is not installed\"");
        assertHas(run("install com.sina.weibo", sina), "callback ReactShare.shareByChannelName [{\"success\":true,\"message\":\"\"}]");
        // EXTRA_TEXT joins title, content and url with single spaces: A, B and u give "A B u".
        assertEquals("A B u", lastShare().getStringExtra(Intent.EXTRA_TEXT));
        // A null argument still gets a callback, with success false and no message.
        assertHas(run("ReactShare.shareByChannelName [null]"), "callback ReactShare.shareByChannelName [{\"success\":false}]");
    }

    @Test
    public void momentsTitleAndImageBranches() {
        // With useContentTitle, a moments share takes the content "C" as EXTRA_TITLE, while the
        // plain WEIXIN share below keeps the title "T".
        run("install com.tencent.mm", "ReactShare.shareByChannelName [{\"channel\":\"WEIXIN_CIRCLE\",\"title\":\"T\",\"content\":\"C\","
                + "\"url\":\"https://e.org\",\"useContentTitle\":true}]");
        assertEquals("C", lastShare().getStringExtra(Intent.EXTRA_TITLE));
        run("ReactShare.shareByChannelName [{\"channel\":\"WEIXIN\",\"title\":\"T\",\"content\":\"C\",\"url\":\"https://e.org\",\"useContentTitle\":true}]");
        assertEquals("T", lastShare().getStringExtra(Intent.EXTRA_TITLE));
        run("ReactShare.shareByChannelName [{\"channel\":\"WEIXIN\",\"title\":\"T\",\"content\":\"C\",\"shareType\":\"image\",\"image\":\"file:///p.png\"}]");
        Intent image = lastShare();
        assertEquals("image/*", image.getType());
        assertEquals("T", image.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("C", image.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * The intent most recently started through the test console, which is the share just made.
     */
    private Intent lastShare() {
        return console.lastStarted();
    }
}
