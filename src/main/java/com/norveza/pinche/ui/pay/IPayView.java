/*
 * View contract a pay presenter drives: submit a payment by method code, or close the screen.
 */
package com.norveza.pinche.ui.pay;

import android.content.Intent;

import com.norveza.pinche.base.IView;

public interface IPayView extends IView {

    void goToPayButton(Intent it);

    /**
     * 支付方式提交
     */
    void setPayMoney(int Payment);

    void preActivity();

    int REQUEST_CODE_PAYMENT = 1000;

}
