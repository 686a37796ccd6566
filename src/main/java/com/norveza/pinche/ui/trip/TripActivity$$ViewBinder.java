/*
 * Binds TripActivity's back button and refresh list to their layout views by id, and clears both
 * fields again on unbind.
 */
package com.norveza.pinche.ui.trip;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.norveza.pinche.R;
import com.norveza.pinche.utils.RefreshListView.RefreshListView;

public class TripActivity$$ViewBinder<T extends TripActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the layout lacks the id, so a missing
    // view fails at bind time.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.trip_listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.trip_listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.iv_back = null;
    target.listView = null;
  }
}
