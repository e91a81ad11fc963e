/*
 * Singleton that starts UnionPay payments through UPPayAssistEx and reports each outcome to an
 * IPayResultHandler. pay checks the sign entry, settles the mode and launches either the plain or
 * the SE flow, keeping the handler in payHandler until unionPayResultCallBack, fed from the host
 * activity result, turns the "pay_result" extra into a PayResult and clears it. When the start
 * call reports a missing or outdated plugin, a dialog answers the handler instead. unionMode is
 * shared state: initPayment sets it, and a payMode entry passed to pay overwrites it for later
 * payments too. getPayChannels reports the UnionPay channel and adds a second channel when the SE
 * pay query succeeds.
 */
package com.galbeto.pay.uppayasset;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galbeto.pay.Constants;
import com.galbeto.pay.IPayChannelHandler;
import com.galbeto.pay.IPayResultHandler;
import com.galbeto.pay.IPayService;
import com.galbeto.pay.extinterface.IUnionPay;
import com.galbeto.pay.model.PayChannel;
import com.galbeto.pay.model.PayResult;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;

import java.util.Arrays;
import java.util.Map;

public class UnionPay implements IUnionPay,IPayService {

    /**
     * Status codes from the UPPayAssistEx start calls that pay treats as a missing or outdated
     * plugin.
     */
    public static final int PLUGIN_NOT_INSTALLED = -1;
    public static final int PLUGIN_NEED_UPGRADE = 2;

    /**
     * Handler of the payment in progress; it is set before launching and nulled after the one
     * answer, so a late or repeated result is dropped.
     */
    private IPayResultHandler payHandler;

    /**
     * Mode handed to UPPayAssistEx; it lives on the singleton, so a value set by one call stays
     * for every later payment.
     */
    private String unionMode = "00";

    /**
     * Holder idiom: the JVM creates the instance on the first getSingleInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class SingleHolder {
        private static final UnionPay instance = new UnionPay();
    }

    private UnionPay() {
    }

    public static UnionPay getSingleInstance() {
        return SingleHolder.instance;
    }

    public void initPayment(String unionMode){
        // Null or empty input falls back to "00", so the mode is never left empty by this method.
        if (TextUtils.isEmpty(unionMode)) {
            this.unionMode = "00";
        } else {
            this.unionMode = unionMode;
        }
    }

    /**
     *
     * @param context
     * @param payMap  payMap.put("sign", sign);payMap.put("SEName", seName);
     * @param handler
     */
    @Override
    public void pay(Context context, Map<String, Object> payMap, IPayResultHandler handler) {
        // A missing or empty sign answers with an error and returns before any state is touched; a
        // sign that is not a String fails the cast with ClassCastException.
        if (!payMap.containsKey("sign") || TextUtils.isEmpty((String) payMap.get("sign"))) {
            handler.onResult(new PayResult(false,"pay.error","参数解析失败"));
            return;
        }
        if (payMap.containsKey("payMode")) {
            unionMode = (String) payMap.get("payMode");
        }

        String sign = (String) payMap.get("sign");

        this.payHandler = handler;

        int ret;
        // Presence of the SEName key alone picks the SE flow, even if its value is null.
        if (payMap.containsKey("SEName")) {
            ret= startSEPay(context, sign, (String) payMap.get("SEName"), unionMode);
        } else {
            ret= startPay(context, sign, unionMode);
        }

        // For these two codes the dialog asks to install the plugin; either button answers the
        // handler, as no pay screen was opened.
        if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
            // 需要重新安装控件
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UPPayAssistEx.installUPPayPlugin(context);
                    dialog.dismiss();
                    // Clearing payHandler here means a later activity result cannot answer this
                    // payment a second time.
                    payHandler = null;
                    handler.onResult(new PayResult(false,"pay.error","未安装银联支付控件"));
                }
            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    payHandler = null;
                    handler.onResult(new PayResult(false,"pay.cancel","支付取消"));
                }
            });
            builder.create().show();
        }
    }


    @Override
    public void pay(Context context, Map<String, Object> payMap, IPayResultHandler handler, String showType) {

    }


    /**
     * 检观是否支持
     *
     * @param context
     * @return
     */
    @Override
    public boolean checkSupport(Context context) {
        return true;
    }

    @Override
    public void init(Context context, Object... obj) {

    }

    /**
     * 启动pay前的检测
     *
     * @param context
     */
    @Override
    public void getPayChannels(Context context, IPayChannelHandler iPayChannelHandler) {

        // Channel code "3", with the installed flag taken from the wallet check at the time of the
        // call.
        PayChannel unionChannel = new PayChannel("3", "Union pay",UPPayAssistEx.checkWalletInstalled(context), true);
        // The query answers asynchronously: on error the handler gets a one-element list, on
        // success a two-element list whose second entry is looked up by the customerInfo code.
        UPPayAssistEx.getSEPayInfo(context, new UPQuerySEPayInfoCallback() {
            @Override
            public void onError(String tn, String errorDes, String customerInfo, String extraInfo) {
                iPayChannelHandler.onResult(Arrays.asList(unionChannel));
            }

            @Override
            public void onResult(String tn, String customerInfo, int phase,Bundle bundle) {
                iPayChannelHandler.onResult(Arrays.asList(unionChannel, Constants.getChannelByCode(customerInfo)));

            }
        });
    }





    /**
     * 银联支付接口
     *
     * @param activity
     * @param orderInfo
     * @return
     */
    private int startPay(Context activity, String orderInfo, String mode) {
        // Returns the plugin status code that pay compares with the two plugin constants.
        return UPPayAssistEx.startPay(activity, null, null, orderInfo, this.unionMode);
    }

    /**
     *
     * @param context
     * @param orderInfo 订单信息
     * @param seName    保存用户卡的SEName
     * @param mode
     */
    private int startSEPay(Context context, String orderInfo, String seName, String mode) {
        return UPPayAssistEx.startSEPay(context, null, null, orderInfo, mode, seName);
    }


    /**
     * 银联支付接口回调，用以校验返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void unionPayResultCallBack(int requestCode, int resultCode, Intent data) {
        // No payment in progress means nothing to answer; requestCode and resultCode are not read.
        if(payHandler ==null)return;

        String str = data.getExtras().getString("pay_result");
        // Case-insensitive match: "success" gives a successful result, "cancel" a cancel result,
        // and any other text an error.
        if(str.equalsIgnoreCase("success")){
            payHandler.onResult(new PayResult(true,null,null));

        }else{
            // cancel
            if(str.equalsIgnoreCase("cancel")){
                payHandler.onResult(new PayResult(false,"pay.cancel","支付取消"));
            }else{
                payHandler.onResult(new PayResult(false,"pay.error","支付失败"));
            }
        }
        // Cleared so each payment is answered once.
        payHandler =null;
    }

}
