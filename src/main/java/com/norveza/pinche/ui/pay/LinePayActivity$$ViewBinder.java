/*
 * Binds LinePayActivity's amount input and total label to views in the inflated layout, and wires
 * the back and submit buttons to its back() and setPayMoney() methods. Each lookup is required, so
 * a layout missing one of these ids fails at bind time. The click listeners are debounced, so a
 * quick double tap fires only once. unbind clears just the two field references.
 */
package com.norveza.pinche.ui.pay;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norveza.pinche.R;
import com.norveza.pinche.views.CancelableEditTextView;

public class LinePayActivity$$ViewBinder<T extends LinePayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.la_cet_money, "field 'cet_money'");
    target.cet_money = finder.castView(view, R.id.la_cet_money, "field 'cet_money'");
    view = finder.findRequiredView(source, R.id.zong_money, "field 'zong_money'");
    target.zong_money = finder.castView(view, R.id.zong_money, "field 'zong_money'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    // Goes to the no-argument setPayMoney, which posts the typed amount straight to the server.
    view = finder.findRequiredView(source, R.id.activity_pay_button, "method 'setPayMoney'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setPayMoney();
      }
    });
  }

  /**
   * Listeners stay attached to the views; only the field references are dropped.
   */
  @Override public void unbind(T target) {
    target.cet_money = null;
    target.zong_money = null;
  }
}
