/*
 * Exercises the payment bridges both through console lines, as the JavaScript side sends them, and
 * by calling UnionPay and WechatIPay directly with a handler that records each answer. The console
 * path covers argument errors, the install prompt, the pay screen's extras and request code 10.
 * The direct path checks how each result value or error code maps to a success flag and a code.
 */
package com.dorsario.tmall;

import android.app.AlertDialog;
import android.content.Intent;

import com.galbeto.pay.IPayResultHandler;
import com.galbeto.pay.model.PayResult;
import com.galbeto.pay.uppayasset.UnionPay;
import com.galbeto.pay.weixinpay.WechatIPay;
import com.dorsario.tmall.wxapi.WXPayEntryActivity;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends AppTestBase {
    private final List<String> answers = new ArrayList<>();
    /**
     * Each answer is stored as "success code", so a paid answer reads "true null" and a cancelled
     * one reads "false pay.cancel".
     */
    private final IPayResultHandler handler = new IPayResultHandler() {
        @Override
        public void onResult(PayResult payResult) {
            answers.add(payResult.success + " " + payResult.code);
        }
    };

    @Test
    public void unionPayAnswersThroughTheBridge() {
        // An empty sign is answered at once with pay.error, before any screen is started.
        assertHas(run("RNUnionPayBridgeModule.init [\"union\",{\"mode\":\"01\"}]", "RNUnionPayBridgeModule.Pay [{\"sign\":\"\"}]"),
                "callback RNUnionPayBridgeModule.Pay [{\"code\":\"pay.error\",\"success\":false,\"message\":\"参数解析失败\"}]");
        // When the pay control package is not installed, a signed request prints no callback yet
        // and shows a confirmation dialog instead.
        assertFalse(run("RNUnionPayBridgeModule.Pay [{\"sign\":\"s1\"}]").contains("callback"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("完成购买需要安装银联支付控件，是否安装？", shadowOf(dialog).getMessage().toString());
        // Confirming the dialog starts a package install and answers pay.error.
        assertHas(run("button 确定"), "started Intent { act=android.intent.action.INSTALL_PACKAGE",
                "callback RNUnionPayBridgeModule.Pay [{\"code\":\"pay.error\",\"success\":false,\"message\":\"未安装银联支付控件\"}]");
        // Cancelling the same prompt answers pay.cancel instead.
        assertHas(run("RNUnionPayBridgeModule.Pay [{\"sign\":\"s1\"}]", "button 取消"),
                "callback RNUnionPayBridgeModule.Pay [{\"code\":\"pay.cancel\",\"success\":false,\"message\":\"支付取消\"}]");
        // Once com.unionpay.uppay is installed, the pay screen is started for result with request
        // code 10, and the console's plain answer comes back as a cancel.
        assertHas(run("install com.unionpay.uppay", "RNUnionPayBridgeModule.Pay [{\"sign\":\"s1\"}]", "answer"),
                "PayActivity (has extras) } for result 10",
                "callback RNUnionPayBridgeModule.Pay [{\"code\":\"pay.cancel\",\"success\":false,\"message\":\"支付取消\"}]");
        assertHas(run("RNUnionPayBridgeModule.isInstall [0]", "RNUnionPayBridgeModule.getPayChannels []"),
                "callback RNUnionPayBridgeModule.isInstall [true]",
                "resolve RNUnionPayBridgeModule.getPayChannels [{\"isSupport\":true,\"name\":\"Union pay\",\"payChannel\":\"3\",\"isInstall\":false}]");
        // Setting the manufacturer changes the channel list, which now includes an entry with
        // payChannel "02".
        assertHas(run("manufacturer samsung", "RNUnionPayBridgeModule.getPayChannels []"), "\"name\":\"Samsung Pay\",\"payChannel\":\"02\"");
        // A result fed in by hand that claims success is refused by the console.
        assertHas(run("result 10 -1 {\"pay_result\":\"success\"}"), "error IllegalArgumentException: the console plays no paid answer");
    }

    @Test
    public void paidOnlyThroughTheTestsOwnCall() {
        // Primes the pay screen's next answer to succeed, and a successful answer carries a null
        // code and a null message.
        PayActivity.answerNextForTest("success");
        assertHas(run("install com.unionpay.uppay", "RNUnionPayBridgeModule.Pay [{\"sign\":\"s1\"}]", "answer"),
                "callback RNUnionPayBridgeModule.Pay [{\"code\":null,\"success\":true,\"message\":null}]");
    }

    @Test
    public void payModeAndSENameChooseThePayScreen() {
        // The request's payMode overrides init's mode "01" in the "mode" extra, and SEName travels
        // as "seType".
        assertHas(run("install com.unionpay.uppay", "RNUnionPayBridgeModule.init [\"union\",{\"mode\":\"01\"}]",
                "RNUnionPayBridgeModule.Pay [{\"sign\":\"s1\",\"payMode\":\"00\",\"SEName\":\"02\"}]"), "for result 10");
        assertEquals("00", console.lastStarted().getStringExtra("mode"));
        assertEquals("02", console.lastStarted().getStringExtra("seType"));
        run("answer", "RNUnionPayBridgeModule.Pay [{\"sign\":\"s1\"}]");
        // A later request without payMode still gets mode "00", while seType is not carried over.
        assertEquals("00", console.lastStarted().getStringExtra("mode"));
        assertEquals(null, console.lastStarted().getStringExtra("seType"));
    }

    @Test
    public void everyPayResultValue() {
        UnionPay pay = UnionPay.getSingleInstance();
        // Matching of pay_result ignores case: "SUCCESS" counts as paid, "Cancel" as a cancel and
        // "fail" as an error.
        for (String value : new String[]{"SUCCESS", "Cancel", "fail"}) {
            Map<String, Object> payMap = new HashMap<>();
            payMap.put("sign", "s1");
            pay.pay(app, payMap, handler);
            pay.unionPayResultCallBack(10, -1, new Intent().putExtra("pay_result", value));
        }
        // This result arrives with no request waiting, and the expected list shows that it adds no
        // answer.
        pay.unionPayResultCallBack(10, -1, new Intent().putExtra("pay_result", "success"));
        assertEquals("[true null, false pay.cancel, false pay.error]", answers.toString());
    }

    @Test
    public void wechatPayAnswerReachesTheKeptHandlerOnce() {
        run("install com.tencent.mm");
        WechatIPay.getSingleInstance().pay(app, signedPayMap(), handler);
        // The pay map's appid entry becomes the kept app id.
        assertEquals("appid1", WechatIPay.wechatAppId);
        String cancel = "open com.dorsario.tmall.wxapi.WXPayEntryActivity {\"_wxapi_command_type\":5,\"_wxapi_baseresp_errcode\":-2}";
        assertHas(run(cancel), "(finished)");
        // Opening the entry activity a second time with the same answer reaches no handler, so
        // only one answer is recorded.
        run(cancel);
        assertEquals("[false pay.cancel]", answers.toString());
    }

    @Test
    public void wechatPayErrCodes() {
        Map<String, Object> payMap = new HashMap<>();
        for (int code : new int[]{0, -5, -4, -1}) {
            WechatIPay.getSingleInstance().pay(app, payMap, handler);
            Intent answer = new Intent(app, WXPayEntryActivity.class).putExtra("_wxapi_command_type", 5)
                    .putExtra("_wxapi_baseresp_errcode", code);
            // The entry activity finishes itself after each answer, even when no request was sent.
            assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get().isFinishing());
        }
        // Without WeChat the request is not sent: pay.error at once, before each answer.
        assertEquals("[false pay.error, false pay.error, false pay.error, false pay.error]", answers.toString());
        run("install com.tencent.mm");
        answers.clear();
        for (int code : new int[]{0, -5, -4, -1}) {
            WechatIPay.getSingleInstance().pay(app, signedPayMap(), handler);
            Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(app, WXPayEntryActivity.class)
                    .putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", code)).setup();
        }
        // With the app installed, errcode 0 means success, -5 means pay.unsupport, -4 means
        // pay.authdeny and -1 means pay.error.
        assertEquals("[true null, false pay.unsupport, false pay.authdeny, false pay.error]", answers.toString());
    }

    /**
     * Every field gets its own name plus "1", so appid becomes "appid1", the value the app id
     * check expects.
     */
    private static Map<String, Object> signedPayMap() {
        Map<String, Object> payMap = new HashMap<>();
        for (String key : new String[]{"appid", "partnerid", "prepayid", "package", "noncestr", "timestamp", "sign"}) {
            payMap.put(key, key + "1");
        }
        return payMap;
    }
}
