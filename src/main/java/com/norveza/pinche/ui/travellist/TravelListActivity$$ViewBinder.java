/*
 * Connects the views of a TravelListActivity layout to its fields and click handlers. bind looks
 * up each id in the source and casts the view into the matching field. For sort, cancelTravel,
 * myTravel and iv_back it also installs a click listener that calls the matching activity method,
 * and unbind later clears the fields. bind must run before the activity touches any of these
 * fields.
 */
package com.norveza.pinche.ui.travellist;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norveza.pinche.R;

public class TravelListActivity$$ViewBinder<T extends TravelListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every one of
    // these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.am_lv_order_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.am_lv_order_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ActionText, "field 'ActionText'");
    target.ActionText = finder.castView(view, R.id.ActionText, "field 'ActionText'");
    view = finder.findRequiredView(source, R.id.am_tv_sort, "field 'sort' and method 'sort'");
    target.sort = finder.castView(view, R.id.am_tv_sort, "field 'sort'");
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap runs sort only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sort();
      }
    });
    view = finder.findRequiredView(source, R.id.myTrip_time, "field 'myTrip_time'");
    target.myTrip_time = finder.castView(view, R.id.myTrip_time, "field 'myTrip_time'");
    view = finder.findRequiredView(source, R.id.myTrip_from_address, "field 'myTrip_from_address'");
    target.myTrip_from_address = finder.castView(view, R.id.myTrip_from_address, "field 'myTrip_from_address'");
    view = finder.findRequiredView(source, R.id.myTrip_target_address, "field 'myTrip_target_address'");
    target.myTrip_target_address = finder.castView(view, R.id.myTrip_target_address, "field 'myTrip_target_address'");
    view = finder.findRequiredView(source, R.id.myTrip_car_type, "field 'myTrip_car_type'");
    target.myTrip_car_type = finder.castView(view, R.id.myTrip_car_type, "field 'myTrip_car_type'");
    view = finder.findRequiredView(source, R.id.cancelTravel, "field 'cancelTravel' and method 'cancelTravel'");
    target.cancelTravel = finder.castView(view, R.id.cancelTravel, "field 'cancelTravel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelTravel();
      }
    });
    view = finder.findRequiredView(source, R.id.myTravel, "field 'linearLayout' and method 'myTravelOnClick'");
    target.linearLayout = finder.castView(view, R.id.myTravel, "field 'linearLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myTravelOnClick();
      }
    });
    // iv_back gets only a click handler and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Sets the nine bound fields to null; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.ActionText = null;
    target.sort = null;
    target.myTrip_time = null;
    target.myTrip_from_address = null;
    target.myTrip_target_address = null;
    target.myTrip_car_type = null;
    target.cancelTravel = null;
    target.linearLayout = null;
  }
}
