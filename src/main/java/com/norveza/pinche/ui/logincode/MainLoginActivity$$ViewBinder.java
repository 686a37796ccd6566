/*
 * Connects the five view fields of MainLoginActivity to their layout views by id, and routes
 * clicks on two views to its annotated methods.
 */
package com.norveza.pinche.ui.logincode;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norveza.pinche.R;
import com.norveza.pinche.views.CancelableEditTextView;

public class MainLoginActivity$$ViewBinder<T extends MainLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id, so every
    // field is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.la_cet_password, "field 'code'");
    target.code = finder.castView(view, R.id.la_cet_password, "field 'code'");
    view = finder.findRequiredView(source, R.id.la_cet_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.la_cet_phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.la_bt_login, "field 'login'");
    target.login = finder.castView(view, R.id.la_bt_login, "field 'login'");
    view = finder.findRequiredView(source, R.id.la_tv_get_code, "field 'getcode'");
    target.getcode = finder.castView(view, R.id.la_tv_get_code, "field 'getcode'");
    view = finder.findRequiredView(source, R.id.textView_sev, "field 'textView_sev' and method 'sev'");
    target.textView_sev = finder.castView(view, R.id.textView_sev, "field 'textView_sev'");
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a fast double
    // tap does not run sev or gotoPsWord twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.sev();
      }
    });
    // goToPassword is looked up only to attach its click listener; it has no field.
    view = finder.findRequiredView(source, R.id.goToPassword, "method 'gotoPsWord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.gotoPsWord();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.code = null;
    target.phone = null;
    target.login = null;
    target.getcode = null;
    target.textView_sev = null;
  }
}
