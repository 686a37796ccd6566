/*
 * Connects the order-map screen's views to the matching fields of an OrderMapActivity instance
 * through ButterKnife's Finder, and clears those fields again. bind looks up each view by its id
 * in the source, casts it to the field's declared type and assigns it. unbind sets the same
 * seventeen fields back to null. The two lists have to stay in step with each other and with the
 * activity's @Bind annotations, so a field added or removed in one place needs the same change in
 * the others.
 */
package com.norveza.pinche.ui.ordermap;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.norveza.pinche.R;
import com.norveza.pinche.views.CircleImageView;

/**
 * Accepts any OrderMapActivity subtype and assigns its fields directly, so none of the bound
 * fields can be private.
 */
public class OrderMapActivity$$ViewBinder<T extends OrderMapActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A required lookup stops binding with an exception if its id is absent from the source, and the
   * quoted text names the field in that message. Lookups run in the order written, so a missing
   * view leaves every later field unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageButton) finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.order_map_view, "field 'mapView'");
    target.mapView = (MapView) finder.castView(view, R.id.order_map_view, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.order_map_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.order_map_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.order_map_button, "field 'map_button'");
    target.map_button = (Button) finder.castView(view, R.id.order_map_button, "field 'map_button'");
    view = finder.findRequiredView(source, R.id.cancel_stroke_myTrip, "field 'cancelStrokeMyTrip'");
    target.cancelStrokeMyTrip = (TextView) finder.castView(view, R.id.cancel_stroke_myTrip, "field 'cancelStrokeMyTrip'");
    // Stored without a cast because the field is declared as a plain View, so a widget of any type
    // with this id is accepted.
    view = finder.findRequiredView(source, R.id.View, "field 'View'");
    target.View = view;
    view = finder.findRequiredView(source, R.id.map_time, "field 'mapTime'");
    target.mapTime = (TextView) finder.castView(view, R.id.map_time, "field 'mapTime'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = (TextView) finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.travel_number, "field 'travelNumber'");
    target.travelNumber = (TextView) finder.castView(view, R.id.travel_number, "field 'travelNumber'");
    view = finder.findRequiredView(source, R.id.from_address, "field 'fromAddress'");
    target.fromAddress = (TextView) finder.castView(view, R.id.from_address, "field 'fromAddress'");
    view = finder.findRequiredView(source, R.id.target_address, "field 'targetAddress'");
    target.targetAddress = (TextView) finder.castView(view, R.id.target_address, "field 'targetAddress'");
    view = finder.findRequiredView(source, R.id.address_tag, "field 'addressTag'");
    target.addressTag = (TextView) finder.castView(view, R.id.address_tag, "field 'addressTag'");
    view = finder.findRequiredView(source, R.id.order_time, "field 'orderTime'");
    target.orderTime = (TextView) finder.castView(view, R.id.order_time, "field 'orderTime'");
    view = finder.findRequiredView(source, R.id.car_type, "field 'carType'");
    target.carType = (TextView) finder.castView(view, R.id.car_type, "field 'carType'");
    view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.remark = (TextView) finder.castView(view, R.id.remark, "field 'remark'");
    view = finder.findRequiredView(source, R.id.cv_head, "field 'cvHead'");
    target.cvHead = (CircleImageView) finder.castView(view, R.id.cv_head, "field 'cvHead'");
    view = finder.findRequiredView(source, R.id.oi_iv_sex, "field 'oiIvSex'");
    target.oiIvSex = (ImageView) finder.castView(view, R.id.oi_iv_sex, "field 'oiIvSex'");
  }

  /**
   * Drops every view reference the binder set, so the activity no longer holds them afterwards.
   * The map view's own lifecycle calls are made by the activity itself, not here.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.mapView = null;
    target.title = null;
    target.map_button = null;
    target.cancelStrokeMyTrip = null;
    target.View = null;
    target.mapTime = null;
    target.userName = null;
    target.travelNumber = null;
    target.fromAddress = null;
    target.targetAddress = null;
    target.addressTag = null;
    target.orderTime = null;
    target.carType = null;
    target.remark = null;
    target.cvHead = null;
    target.oiIvSex = null;
  }
}
