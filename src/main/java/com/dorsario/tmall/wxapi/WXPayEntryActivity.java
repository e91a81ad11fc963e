package com.dorsario.tmall.wxapi;

import com.galbeto.pay.weixinpay.activity.BaseWXPayEntryActivity;

/**
 * WeChat opens this activity, by this name, with its pay answer.
 */
public class WXPayEntryActivity extends BaseWXPayEntryActivity {
}
