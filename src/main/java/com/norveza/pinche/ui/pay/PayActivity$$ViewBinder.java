/*
 * Binds PayActivity's eight view fields (back button, fee and total labels, two method radio
 * buttons, submit button, method group and amount input) to views in the inflated layout. No
 * listeners are set here; PayActivity attaches its own in onResume and sends the clicks to its
 * presenter. A missing id fails at bind time, and unbind nulls every field it set.
 */
package com.norveza.pinche.ui.pay;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norveza.pinche.R;
import com.norveza.pinche.views.CancelableEditTextView;

public class PayActivity$$ViewBinder<T extends PayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field in the error raised when the id is absent.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.pay_fee_detail, "field 'pay_money'");
    target.pay_money = finder.castView(view, R.id.pay_fee_detail, "field 'pay_money'");
    view = finder.findRequiredView(source, R.id.zong_money, "field 'zong_money'");
    target.zong_money = finder.castView(view, R.id.zong_money, "field 'zong_money'");
    view = finder.findRequiredView(source, R.id.activity_pay_way_wx, "field 'pay_way_wx'");
    target.pay_way_wx = finder.castView(view, R.id.activity_pay_way_wx, "field 'pay_way_wx'");
    view = finder.findRequiredView(source, R.id.activity_pay_way_ali, "field 'pay_way_ali'");
    target.pay_way_ali = finder.castView(view, R.id.activity_pay_way_ali, "field 'pay_way_ali'");
    view = finder.findRequiredView(source, R.id.activity_pay_button, "field 'pay_button'");
    target.pay_button = finder.castView(view, R.id.activity_pay_button, "field 'pay_button'");
    // The field is named RadioGroup, the same as its type, so inside PayActivity that name refers
    // to this instance.
    view = finder.findRequiredView(source, R.id.activity_pay_way, "field 'RadioGroup'");
    target.RadioGroup = finder.castView(view, R.id.activity_pay_way, "field 'RadioGroup'");
    view = finder.findRequiredView(source, R.id.la_cet_money, "field 'cet_money'");
    target.cet_money = finder.castView(view, R.id.la_cet_money, "field 'cet_money'");
  }

  /**
   * Clears the same eight fields bind assigned, so views are not referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.pay_money = null;
    target.zong_money = null;
    target.pay_way_wx = null;
    target.pay_way_ali = null;
    target.pay_button = null;
    target.RadioGroup = null;
    target.cet_money = null;
  }
}
