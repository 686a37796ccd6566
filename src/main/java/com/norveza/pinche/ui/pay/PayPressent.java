/*
 * Presenter contract that adds payment-method selection to the attach, detach and click methods of
 * BasePresent.
 */
package com.norveza.pinche.ui.pay;

import android.widget.RadioGroup;

import com.norveza.pinche.base.BasePresent;

public interface PayPressent extends BasePresent {
    /**
     * 选择支付方式
     */
    void onCheckedChanged(RadioGroup group, int checkedId);
}
