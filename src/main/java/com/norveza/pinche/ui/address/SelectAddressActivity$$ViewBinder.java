/*
 * Connects a SelectAddressActivity to its layout: bind looks up five required views by id, casts
 * each into the matching activity field, and attaches click listeners that call the activity's
 * myPosition and mapMyPosition methods. unbind clears those five fields again, so bind must run
 * before the activity touches them.
 */
package com.norveza.pinche.ui.address;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norveza.pinche.R;

public class SelectAddressActivity$$ViewBinder<T extends SelectAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id fails here, and the quoted field or method
    // description is named in the error.
    view = finder.findRequiredView(source, R.id.select_address_clear_record, "field 'clearRecord'");
    target.clearRecord = finder.castView(view, R.id.select_address_clear_record, "field 'clearRecord'");
    view = finder.findRequiredView(source, R.id.select_address, "field 'address'");
    target.address = finder.castView(view, R.id.select_address, "field 'address'");
    view = finder.findRequiredView(source, R.id.select_address_cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.select_address_cancel, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.select_address_editText, "field 'searchEditText'");
    target.searchEditText = finder.castView(view, R.id.select_address_editText, "field 'searchEditText'");
    view = finder.findRequiredView(source, R.id.select_address_listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.select_address_listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.MyPosition, "method 'myPosition'");
    // The debouncing listener drops repeated taps that arrive before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.myPosition();
      }
    });
    view = finder.findRequiredView(source, R.id.MapMyPosition, "method 'mapMyPosition'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.mapMyPosition();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set on the two position views stay
    // attached.
    target.clearRecord = null;
    target.address = null;
    target.cancel = null;
    target.searchEditText = null;
    target.listView = null;
  }
}
