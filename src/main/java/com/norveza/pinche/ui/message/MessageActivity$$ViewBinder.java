/*
 * Binds MessageActivity's four views from the inflated layout by id into its fields and clears
 * those fields on unbind. Each view is looked up with findRequiredView and then cast to the
 * field's type. When an id is missing, the lookup fails, and the quoted field name appears in the
 * error.
 */
package com.norveza.pinche.ui.message;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norveza.pinche.R;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.message_empty, "field 'message_empty'");
    target.message_empty = finder.castView(view, R.id.message_empty, "field 'message_empty'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.message_activity_linearLayout, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.message_activity_linearLayout, "field 'linearLayout'");
  }

  /**
   * Nulling the fields stops the activity from holding on to views that are no longer shown.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.message_empty = null;
    target.listView = null;
    target.linearLayout = null;
  }
}
