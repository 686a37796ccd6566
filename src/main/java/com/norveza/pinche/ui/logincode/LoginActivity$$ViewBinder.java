/*
 * Connects the five view fields of LoginActivity to their layout views by id, and clears them
 * again on unbind.
 */
package com.norveza.pinche.ui.logincode;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norveza.pinche.R;
import com.norveza.pinche.views.CancelableEditTextView;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up in source and cast to the field's type. findRequiredView fails with the
   * quoted field name if the layout lacks that id, so every field is non-null once bind returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.la_cet_password, "field 'code'");
    target.code = finder.castView(view, R.id.la_cet_password, "field 'code'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.la_cet_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.la_cet_phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.la_bt_login, "field 'login'");
    target.login = finder.castView(view, R.id.la_bt_login, "field 'login'");
    view = finder.findRequiredView(source, R.id.la_tv_get_code, "field 'getcode'");
    target.getcode = finder.castView(view, R.id.la_tv_get_code, "field 'getcode'");
  }

  /**
   * Only the field references are dropped; listeners that the activity set on these views stay on
   * them.
   */
  @Override public void unbind(T target) {
    target.code = null;
    target.iv_back = null;
    target.phone = null;
    target.login = null;
    target.getcode = null;
  }
}
