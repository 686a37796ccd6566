/*
 * Presenter for the payment screen. It keeps the chosen method code, updated on each radio change,
 * and acts on clicks from the view. Back closes the screen. Submit either shows a toast when no
 * method is chosen or calls the view's setPayMoney with the code. The view reference is set by
 * attachView and cleared by detachView.
 */
package com.norveza.pinche.ui.pay;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.norveza.pinche.R;
import com.norveza.pinche.base.IView;
import com.norveza.pinche.beans.OrderVo;
import com.norveza.pinche.utils.ToastUtils;

import java.text.DecimalFormat;

public class PayPressentImpl implements PayPressent {
    IPayView iPayView;

    OrderVo mOrder;

    String phone;
    String orderNO;
    String money;
    String ip;

    /**
     * These codes reach the server as the form's "type" value.
     */
    final int NO_PAY  = 0;
    final int WX_PAY = 1;
    final int ALI_PAY = 2;

    /**
     * Starts at NO_PAY, so a submit before any choice only shows the choose-a-method toast.
     */
    int Payment = NO_PAY;

    @Override
    public void attachView(IView iView) {
        this.iPayView = (IPayView) iView;
    }

    @Override
    public void detachView() {
        iPayView = null;
    }

    /***
     * 选择支付方式
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.activity_pay_way_wx:
                Payment = WX_PAY;
                break;
            case R.id.activity_pay_way_ali:
                Payment = ALI_PAY;
                break;
            // Any other id, including -1 when the group is cleared, resets the choice to NO_PAY.
            default:
                Payment = NO_PAY;
                break;
        }
    }

    @Override
    public void onClick(View v, Context context) {
        // Clicks from ids other than back and submit are ignored.
        switch (v.getId()){
            case R.id.iv_back:
                iPayView.preActivity();
                break;
            case R.id.activity_pay_button:
                switch (Payment){
                    case NO_PAY:
                        ToastUtils.showShort("请选择支付方式");
                        break;
                    case WX_PAY:
                        goToPay(WX_PAY);
                        break;
                    case ALI_PAY:
                        goToPay(ALI_PAY);
                        break;
                }
                break;
        }
    }

    private void goToPay(int Payment){
        iPayView.setPayMoney(Payment);
    }

    /**
     * Parses the count as an int and the price as a double, multiplies them and formats the result
     * with two decimals; for example "3" and "12.5" give "37.50". Input that does not parse throws
     * NumberFormatException.
     */
    public String Total(String number ,String mPrice){
        int numbers = Integer.parseInt(number);    //对应总数量
        Double price = Double.parseDouble(mPrice); //对应价格
        price *= numbers;

        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
        return df.format(price);//返回的是String类型
    }
}
