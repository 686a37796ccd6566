/*
 * Screen for settling an order without an in-app payment method. It reads the order from the
 * launching intent and prefills the amount field and a styled total label. On submit it posts the
 * user's phone, the order number and the typed amount to the server, then returns to the main
 * screen. Views are bound before onCreate's body runs, so the prefill can touch them.
 */
package com.norveza.pinche.ui.pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.beans.OrderVo;
import com.norveza.pinche.ui.main.MainActivity;
import com.norveza.pinche.utils.MyTextSizeColorUtils;
import com.norveza.pinche.utils.MyTextUtil;
import com.norveza.pinche.utils.ToastUtils;
import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.utils.http.ReturnValueNull;
import com.norveza.pinche.views.CancelableEditTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LinePayActivity extends BaseActivity {

    Bundle bundle;
    OrderVo orderVo;

    String orderNo;
    String money;

    /**
     * Endpoint that receives the phone, order number and amount form built in setPayMoney.
     */
    String GET_ORDER_PAYOFFLINE = "http://server.example/order/payOffline";
    /**
     * Rebuilt on every submit, so values from an earlier attempt never carry over.
     */
    Map<String,String> map;

    @Bind(R.id.la_cet_money)
    CancelableEditTextView cet_money;

    @Bind(R.id.zong_money)
    TextView zong_money;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_line_pay;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras orderNo stays null, and submit then shows the data-error toast instead of
        // posting.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            //获取订单信息
            orderVo = (OrderVo) bundle.getSerializable("OrderVo");
            orderNo = orderVo.getOrder().getOrderNo();
            // Prefills only when the order carries an amount; otherwise the total label is left as
            // the layout defines it and the field starts empty.
            if(!MyTextUtil.isNullOrEmpty(orderVo.getOrder().getMoney())) {
                cet_money.setText(orderVo.getOrder().getMoney());
                // The helper styles three pieces: a prefix, the amount and a currency suffix.
                zong_money.setText(new MyTextSizeColorUtils().setCenterTextBlue(23, 28, 23, Color.parseColor("#ff9933"), "您的乘车费用：", orderVo.getOrder().getMoney(), "元"));
                zong_money.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    /***
     * 提交线下支付
     */
    @OnClick(R.id.activity_pay_button)
    void setPayMoney() {
        // Read at submit time, so an edited amount replaces the prefilled one; it is sent as
        // typed, without parsing.
        money = cet_money.getText().toString();
        if (MyTextUtil.isNullOrEmpty(money)) {
            ToastUtils.showShort("请输入乘车费用...");
        } else if (MyTextUtil.isNullOrEmpty(orderNo)) {
            ToastUtils.showShort("数据异常，请联系客服...");
        } else {
            map = new HashMap<>();
            map.put("phone", UserAccount.getInstance().getUser().getPhone());
            map.put("orderNo", orderNo);
            map.put("money", money);
            // On success a toast is shown and the main screen opens; on failure the server's
            // message is shown and the screen stays for a retry.
            new ReturnValueNull().post(null, GET_ORDER_PAYOFFLINE, map, new ReturnValueNull.ReturnCall() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    ToastUtils.showShort("您已支付完成");
                    startActivity(new Intent(LinePayActivity.this, MainActivity.class));
                    // Finishing removes this screen, so Back from the main screen does not return
                    // to a paid order.
                    finish();
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtils.showShort(msg);
                }
            });
        }
    }
}
