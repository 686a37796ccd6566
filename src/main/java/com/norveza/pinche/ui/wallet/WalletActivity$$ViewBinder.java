/*
 * Wires a WalletActivity's views at bind time. Two views go into the target's fields, and two get
 * click listeners that call its navigation methods; unbind later drops only the field references.
 */
package com.norveza.pinche.ui.wallet;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norveza.pinche.R;

public class WalletActivity$$ViewBinder<T extends WalletActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is missing, so the layout must
    // hold all four ids.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.wallet_balance, "field 'wallet_balance'");
    target.wallet_balance = finder.castView(view, R.id.wallet_balance, "field 'wallet_balance'");
    view = finder.findRequiredView(source, R.id.wallet_detailed, "method 'goToDetailed'");
    // The debouncing listener ignores rapid repeat clicks, so a double tap opens one screen.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.goToDetailed();
        }
      });
    view = finder.findRequiredView(source, R.id.wallet_tixian, "method 'goToTixian'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.goToTixian();
        }
      });
  }

  @Override public void unbind(T target) {
    // Clearing the fields lets the views be released; the click listeners stay on the views.
    target.iv_back = null;
    target.wallet_balance = null;
  }
}
