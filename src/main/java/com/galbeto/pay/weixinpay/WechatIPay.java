/*
 * Single WeChat pay service. pay copies the server's signed fields into a PayReq, keeps the
 * handler and the app id, and sends the request to WeChat; the answer later reaches
 * payResultCallBack, which answers the kept handler. Only one handler is kept, so a second pay
 * before the first answer replaces the first handler. checkSupport and getPayChannels use the app
 * id of the last pay, which is null before any pay has run.
 */
package com.galbeto.pay.weixinpay;

import android.content.Context;

import com.galbeto.pay.IPayChannelHandler;
import com.galbeto.pay.IPayResultHandler;
import com.galbeto.pay.IPayService;
import com.galbeto.pay.model.PayChannel;
import com.galbeto.pay.model.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Arrays;
import java.util.Map;

/**
 * WeChat pay: sends the pay request that the app's server signed; WeChat's answer comes back
 * through BaseWXPayEntryActivity to payResultCallBack.
 */
public class WechatIPay implements IPayService {

    /**
     * The app id of the last pay request; BaseWXPayEntryActivity reads it.
     */
    public static String wechatAppId;

    private IPayResultHandler payHandler;

    /**
     * Holder idiom: the instance is created on the first getSingleInstance call, and class loading
     * makes that creation thread-safe.
     */
    private static class SingleHolder {
        private static final WechatIPay instance = new WechatIPay();
    }

    private WechatIPay() {
    }

    public static WechatIPay getSingleInstance() {
        return SingleHolder.instance;
    }

    @Override
    public void init(Context context, Object... obj) {

    }

    /**
     * @param payMap appid, partnerid, prepayid, package, noncestr, timestamp and sign
     */
    @Override
    public void pay(Context context, Map<String, Object> payMap, IPayResultHandler handler) {
        PayReq req = new PayReq();
        // Each value is cast to String, so a non-string value throws ClassCastException; a missing
        // key leaves that field null.
        req.appId = (String) payMap.get("appid");
        req.partnerId = (String) payMap.get("partnerid");
        req.prepayId = (String) payMap.get("prepayid");
        req.packageValue = (String) payMap.get("package");
        req.nonceStr = (String) payMap.get("noncestr");
        req.timeStamp = (String) payMap.get("timestamp");
        req.sign = (String) payMap.get("sign");
        // Set before sendReq so that the id is already in place when WeChat's answer arrives.
        wechatAppId = req.appId;
        this.payHandler = handler;

        IWXAPI api = WXAPIFactory.createWXAPI(context, wechatAppId);
        api.registerApp(wechatAppId);
        // A false result means WeChat never took the request, so the handler gets the pay.error
        // failure at once instead of waiting for an answer.
        if (!api.sendReq(req)) {
            payResultCallBack(false, "pay.error", "支付失败");
        }
    }

    @Override
    public void pay(Context context, Map<String, Object> payMap, IPayResultHandler handler, String showType) {

    }

    @Override
    public boolean checkSupport(Context context) {
        return WXAPIFactory.createWXAPI(context, wechatAppId).isWXAppInstalled();
    }

    @Override
    public void getPayChannels(Context context, IPayChannelHandler iPayChannelHandler) {
        // Reports one channel, code "1": installed as checkSupport finds, and always marked
        // supported.
        iPayChannelHandler.onResult(Arrays.asList(new PayChannel("1", "Wechat pay", checkSupport(context), true)));
    }

    /**
     * Answers the handler of the last pay call once; later answers reach nobody.
     */
    public void payResultCallBack(boolean success, String code, String message) {
        if (payHandler == null) {
            return;
        }
        payHandler.onResult(new PayResult(success, code, message));
        payHandler = null;
    }
}
