/*
 * Binds TripDetailActivity's eleven annotated fields to their layout views by id and clears them
 * again in unbind. Every lookup is required, so a layout that lacks any of these ids makes bind
 * fail with the quoted field name.
 */
package com.norveza.pinche.ui.commentdetail;

import android.view.View;

import butterknife.ButterKnife;

import com.norveza.pinche.R;

public class TripDetailActivity$$ViewBinder<T extends TripDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    // castView checks the found view against CircleImageView, the declared type of driverHead.
    view = finder.findRequiredView(source, R.id.trip_detail_circleImageVeiw, "field 'driverHead'");
    target.driverHead = finder.castView(view, R.id.trip_detail_circleImageVeiw, "field 'driverHead'");
    view = finder.findRequiredView(source, R.id.trip_detail_name_and_number, "field 'name_number'");
    target.name_number = finder.castView(view, R.id.trip_detail_name_and_number, "field 'name_number'");
    view = finder.findRequiredView(source, R.id.trip_detail_color_and_car, "field 'color_car'");
    target.color_car = finder.castView(view, R.id.trip_detail_color_and_car, "field 'color_car'");
    view = finder.findRequiredView(source, R.id.trip_detail_money, "field 'trip_detail_money'");
    target.trip_detail_money = finder.castView(view, R.id.trip_detail_money, "field 'trip_detail_money'");
    view = finder.findRequiredView(source, R.id.cayType, "field 'cayType'");
    target.cayType = finder.castView(view, R.id.cayType, "field 'cayType'");
    view = finder.findRequiredView(source, R.id.Name, "field 'Name'");
    target.Name = finder.castView(view, R.id.Name, "field 'Name'");
    // Several ids differ from their field names (number goes into numbers, brands into brandss,
    // color into colors), so the description strings quote the field.
    view = finder.findRequiredView(source, R.id.number, "field 'numbers'");
    target.numbers = finder.castView(view, R.id.number, "field 'numbers'");
    view = finder.findRequiredView(source, R.id.brands, "field 'brandss'");
    target.brandss = finder.castView(view, R.id.brands, "field 'brandss'");
    view = finder.findRequiredView(source, R.id.color, "field 'colors'");
    target.colors = finder.castView(view, R.id.color, "field 'colors'");
    // linearLayout is the block that HideSetName hides when an order has no user.
    view = finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.linearLayout, "field 'linearLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing each field releases the view references. The fields cleared here must stay in step
    // with the assignments in bind.
    target.iv_back = null;
    target.driverHead = null;
    target.name_number = null;
    target.color_car = null;
    target.trip_detail_money = null;
    target.cayType = null;
    target.Name = null;
    target.numbers = null;
    target.brandss = null;
    target.colors = null;
    target.linearLayout = null;
  }
}
