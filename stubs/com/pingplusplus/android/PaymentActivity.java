/*
 * Stand-in for Ping++'s PaymentActivity (com.pingplusplus.android), which no registry here serves: only what the
 * app calls. It hands a charge to the payment app of its channel (WeChat, Alipay); none can be reached here, so it
 * never pays: a charge it cannot read answers "fail", any other "invalid", and backing out "cancel". The answer
 * comes back as RESULT_OK with pay_result, error_msg and extra_msg.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends Activity {

    private static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String charge = getIntent().getStringExtra(EXTRA_CHARGE);
        String channel;
        try {
            channel = new JSONObject(charge == null ? "" : charge).getString("channel");
        } catch (JSONException e) {
            answer("fail", "invalid_charge", "无法解析支付凭据");
            return;
        }
        answer("invalid", "payment_app_unavailable", "无法调起支付渠道 " + channel + " 的客户端");
    }

    @Override
    public void onBackPressed() {
        answer("cancel", "user_cancelled", "用户取消支付");
    }

    private void answer(String payResult, String errorMsg, String extraMsg) {
        setResult(RESULT_OK, new Intent().putExtra("pay_result", payResult).putExtra("error_msg", errorMsg)
                .putExtra("extra_msg", extraMsg));
        finish();
    }
}
