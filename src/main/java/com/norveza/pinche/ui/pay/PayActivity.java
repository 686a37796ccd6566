/*
 * Payment screen for an order. onCreate reads the order from the intent extras and prefills the
 * amount. A PayPressentImpl tracks the chosen method and calls back setPayMoney with its code.
 * That method posts a form to the trade endpoint with OkHttp, takes the "object" string from the
 * JSON reply and starts the payment library's PaymentActivity with it as the charge.
 * onActivityResult maps the returned pay_result to success, cancel, failure or a default case. The
 * presenter must be attached (onResume) before clicks arrive and is detached in onDestroy.
 */
package com.norveza.pinche.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.pingplusplus.android.PaymentActivity;
import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.beans.OrderVo;
import com.norveza.pinche.ui.main.MainActivity;
import com.norveza.pinche.utils.MyTextSizeColorUtils;
import com.norveza.pinche.utils.MyTextUtil;
import com.norveza.pinche.utils.ToastUtils;
import com.norveza.pinche.utils.http.RequestManager;
import com.norveza.pinche.utils.log.Rlog;
import com.norveza.pinche.views.CancelableEditTextView;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity implements IPayView, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    Bundle bundle;
    OrderVo order;
    String phone;
    String orderNO;
    String money;
    /**
     * Created in onCreate, attached in onResume and detached in onDestroy.
     */
    PayPressent payPressent;

    /**
     * Endpoint that returns the charge JSON passed to PaymentActivity.
     */
    String GET_TRADE = "http://server.example/trade/getPayUrl";

    /**
     * Refreshed at each submit; if the lookup throws, it keeps its earlier value, which is null on
     * the first attempt.
     */
    String ip;


    @Bind(R.id.iv_back)
    ImageButton iv_back;

    @Bind(R.id.pay_fee_detail)
    TextView pay_money;

    @Bind(R.id.zong_money)
    TextView zong_money;

    @Bind(R.id.activity_pay_way_wx)
    RadioButton pay_way_wx;

    @Bind(R.id.activity_pay_way_ali)
    RadioButton pay_way_ali;

    @Bind(R.id.activity_pay_button)
    Button pay_button;

    @Bind(R.id.activity_pay_way)
    RadioGroup RadioGroup;

    @Bind(R.id.la_cet_money)
    CancelableEditTextView cet_money;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payPressent = new PayPressentImpl();
        bundle = getIntent().getExtras();
        if (bundle != null) {
            //获取订单信息
            order = (OrderVo) bundle.getSerializable("order");
            // The phone sent with the payment comes from the order, not from the signed-in
            // account.
            phone = order.getOrder().getPhone();
            orderNO = order.getOrder().getOrderNo();
            if(!MyTextUtil.isNullOrEmpty(order.getOrder().getMoney())) {
                cet_money.setText(order.getOrder().getMoney());
                zong_money.setText(new MyTextSizeColorUtils().setCenterTextBlue(23, 28, 23, Color.parseColor("#ff9933"), "您的乘车费用：", order.getOrder().getMoney(), "元"));
                zong_money.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        // Attaching before the listeners are set means any click the presenter handles has a view
        // to call back. Doing it in onResume re-attaches the view after each pause.
        payPressent.attachView(this);
        pay_button.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        RadioGroup.setOnCheckedChangeListener(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Drops the presenter's view reference, so a later callback cannot reach a destroyed
        // activity through it.
        payPressent.detachView();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The presenter dispatches by view id: back closes the screen, submit checks the chosen
        // method.
        payPressent.onClick(v, this);
    }


    @Override
    public void preActivity() {
        finish();
    }

    @Override
    public void goToPayButton(Intent it) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only records the chosen method code in the presenter; nothing is sent until submit.
        payPressent.onCheckedChanged(group, checkedId);
    }



    /**
     * 提交支付请求
     */
    @Override
    public void setPayMoney(int Payment) {
        try {
            ip = getLocalIpAddress();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        money = cet_money.getText().toString();
        if (MyTextUtil.isNullOrEmpty(money)) {
            ToastUtils.showShort("请输入乘车费用...");
        } else if (MyTextUtil.isNullOrEmpty(Payment)) {
            ToastUtils.showShort("请选择支付方式");
        } else{
            // The loading state stays up until the response or failure callback clears it.
            startLoadingStatus("正在支付，请稍后...");
            //构建请求
            RequestBody body = new FormBody.Builder()
                    .add("phone", phone)
                    .add("orderNo", orderNO)
                    .add("money", money)
                    .add("type", String.valueOf(Payment))
                    .add("ip", ip)
                    .build();
            Request request = new Request.Builder()
                    .url(GET_TRADE)
                    .post(body)
                    .build();

            // A new client is built per submit, with the project's logging interceptor attached.
            OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(new RequestManager.LoggingInterceptor()).build();
            // OkHttp runs these callbacks on a background thread, which is why the failure path
            // posts its toast through runOnUiThread.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopLoadingStatus();
                            ToastUtils.showShort("支付失败，请稍后再试...");
                        }
                    });
                    Rlog.d("支付请求失败...");
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    //请求返回成功
                    if (response.isSuccessful()) {
                        stopLoadingStatus();
                        // The body can be read only once, so it is kept as a string before
                        // parsing.
                        String jsonObject = response.body().string();
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject);
                            Rlog.d("--------jsonObject1----->" + jsonObject1);
                            Intent intent = new Intent(PayActivity.this, PaymentActivity.class);
                            // The "object" field is passed as a string to the payment activity.
                            // Its result comes back in onActivityResult under REQUEST_CODE_PAYMENT
                            // (1000).
                            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", jsonObject1.getString("object"));
                            startActivityForResult(intent, REQUEST_CODE_PAYMENT);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed reply or a missing "object" field goes to the same
                            // failure path, so the user sees the generic failure toast.
                            onFailure(call, new IOException(e));
                        }
                    } else {
                        // A non-2xx status, for example 500, becomes IOException("HTTP 500") and
                        // is handled like a network failure.
                        onFailure(call, new IOException("HTTP " + response.code()));
                    }
                }
            });
        }
    }


    /**
     * 返回第一个非回环的IPv4地址，找不到时返回 "null"
     */
    private String getLocalIpAddress() throws SocketException {
        Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
        while (en.hasMoreElements()) {
            NetworkInterface intf = en.nextElement();
            Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
            while (enumIpAddr.hasMoreElements()) {
                InetAddress inetAddress = enumIpAddr.nextElement();
                if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                    Rlog.d("aaaaa", "----" + inetAddress.getHostAddress().toString());
                    return inetAddress.getHostAddress().toString();
                }
            }
        }
        return "null";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //客户端支付 成功状态码
        final int PAY_SUCCESS = 0;
        //客户端支付 失败状态码
        final int PAY_FAIL = 1;
        //客户端支付 取消状态码
        final int PAY_CANCEL = 2;
        // 1000 equals REQUEST_CODE_PAYMENT. Any result other than RESULT_OK is ignored with no
        // message.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // A non-null intent with extras is assumed whenever the result is OK.
            String result = data.getExtras().getString("pay_result");
            /* 处理返回值
             * "success" - payment succeed
             * "fail"    - payment failed
             * "cancel"  - user canceld
             * "invalid" - payment plugin not installed
             */
            String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
            String extraMsg = data.getExtras().getString("extra_msg"); // 错误的详细信息
            // b stays -1 for "invalid" or any unlisted result, which sends it to the default
            // branch.
            int b = -1;
            switch (result) {
                case "success":
                    b = PAY_SUCCESS;
                    break;
                case "cancel":
                    b = PAY_CANCEL;
                    break;
                case "fail":
                    b = PAY_FAIL;
                    break;
            }
            switch (b) {
                case PAY_SUCCESS:
                    Rlog.d("支付成功" + errorMsg + extraMsg);
                    // On success the main screen opens and this one finishes, so Back does not
                    // return to the paid order.
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                    break;
                case PAY_CANCEL:
                    Rlog.d("支付取消" + errorMsg + extraMsg);
                    // After a cancel or a failure the screen stays open, so the user can pick a
                    // method and submit again.
                    ToastUtils.showShort("您已经取消支付");
                    break;
                case PAY_FAIL:
                    Rlog.d("支付失败" + errorMsg + extraMsg);
                    ToastUtils.showShort("支付失败，请联系客服或稍后重试...");
                    break;
                default:
                    // Also covers results other than success, cancel or fail, not only a missing
                    // plugin.
                    ToastUtils.showShort("请安装相应软件后重新支付");
                    Rlog.d("支付失败，支付插件未安装" + errorMsg + extraMsg);
                    break;
            }
        }
    }

}
