/*
 * Connects the views and click handlers of informationActivity to its fields by resource id. bind
 * looks up each view in source, casts it to the field's type and stores it on the target. The four
 * clickable views get listeners that call save, ply, id_licence or driving. unbind clears the
 * fields again, so bind must run before the activity touches any of them.
 */
package com.norveza.pinche.ui.vehicle.information;

import android.view.View;

import butterknife.ButterKnife;

import com.norveza.pinche.R;

public class informationActivity$$ViewBinder<T extends com.norveza.pinche.ui.vehicle.information.informationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required: ButterKnife's findRequiredView fails with an error naming the quoted
   * field if the layout has no view with that id. The whole bind then stops before later fields
   * are set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only labels the field in the error message. It is not looked up anywhere.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.vehicle_number_textView, "field 'number'");
    target.number = finder.castView(view, R.id.vehicle_number_textView, "field 'number'");
    view = finder.findRequiredView(source, R.id.vehicle_brand_textView, "field 'brand'");
    target.brand = finder.castView(view, R.id.vehicle_brand_textView, "field 'brand'");
    view = finder.findRequiredView(source, R.id.vehicle_color_textView, "field 'color'");
    target.color = finder.castView(view, R.id.vehicle_color_textView, "field 'color'");
    view = finder.findRequiredView(source, R.id.vehicle_id_number, "field 'id_number'");
    target.id_number = finder.castView(view, R.id.vehicle_id_number, "field 'id_number'");
    view = finder.findRequiredView(source, R.id.vehicle_authentication_textView, "field 'state'");
    target.state = finder.castView(view, R.id.vehicle_authentication_textView, "field 'state'");
    view = finder.findRequiredView(source, R.id.auu_rg_carType, "field 'carTypeGroup'");
    target.carTypeGroup = finder.castView(view, R.id.auu_rg_carType, "field 'carTypeGroup'");
    view = finder.findRequiredView(source, R.id.auu_rb_carType_nan, "field 'PrivateCar'");
    target.PrivateCar = finder.castView(view, R.id.auu_rb_carType_nan, "field 'PrivateCar'");
    view = finder.findRequiredView(source, R.id.auu_rb_carType_nv, "field 'Taxi'");
    target.Taxi = finder.castView(view, R.id.auu_rb_carType_nv, "field 'Taxi'");
    // One lookup serves both the field and the click method, which is why the label names both.
    view = finder.findRequiredView(source, R.id.ai_save, "field 'ai_save' and method 'save'");
    target.ai_save = finder.castView(view, R.id.ai_save, "field 'ai_save'");
    // DebouncingOnClickListener drops a second tap that arrives right after the first, so a quick
    // double tap on save starts the upload chain once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.save();
        }
      });
    // The view in layout id ai_ply is stored in iv_ply. The label and the field use the iv_ prefix
    // even though the id does not.
    view = finder.findRequiredView(source, R.id.ai_ply, "field 'iv_ply' and method 'ply'");
    target.iv_ply = finder.castView(view, R.id.ai_ply, "field 'iv_ply'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ply();
        }
      });
    view = finder.findRequiredView(source, R.id.ai_id, "field 'iv_id' and method 'id_licence'");
    target.iv_id = finder.castView(view, R.id.ai_id, "field 'iv_id'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.id_licence();
        }
      });
    view = finder.findRequiredView(source, R.id.ai_driving, "field 'iv_driving' and method 'driving'");
    target.iv_driving = finder.castView(view, R.id.ai_driving, "field 'iv_driving'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.driving();
        }
      });
  }

  /**
   * Only the field references are cleared. The click listeners set in bind stay on the views, so a
   * tap after unbind still calls the target's methods.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.number = null;
    target.brand = null;
    target.color = null;
    target.id_number = null;
    target.state = null;
    target.carTypeGroup = null;
    target.PrivateCar = null;
    target.Taxi = null;
    target.ai_save = null;
    target.iv_ply = null;
    target.iv_id = null;
    target.iv_driving = null;
  }
}
