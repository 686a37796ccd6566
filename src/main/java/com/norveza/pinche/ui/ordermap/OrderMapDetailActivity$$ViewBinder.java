/*
 * Binds the order map screen's views and two click handlers through ButterKnife. bind looks up
 * each required view by resource id in source, casts it to the field's declared type and stores it
 * on the activity. It then attaches debounced listeners that call the activity's GoToPhone and map
 * methods. unbind clears the same view fields so the activity stops holding them. The text passed
 * with each lookup names the field or method, for the library's error when a required view is
 * missing or has the wrong type.
 */
package com.norveza.pinche.ui.ordermap;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.MapView;
import com.norveza.pinche.R;
import com.norveza.pinche.views.CircleImageView;

/**
 * T is bounded by the activity, so bind and unbind can write its package-private fields directly
 * instead of using reflection.
 */
public class OrderMapDetailActivity$$ViewBinder<T extends OrderMapDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder hides how views are searched inside source. findRequiredView fails at once on a missing
   * id rather than returning null, so a layout without one of these ids stops binding with an
   * error instead of leaving a null field behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageButton) finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.order_map_view, "field 'mapView'");
    // The map widget is bound like any other view; the activity still has to forward its lifecycle
    // calls to it.
    target.mapView = (MapView) finder.castView(view, R.id.order_map_view, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.order_map_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.order_map_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.Price, "field 'Price'");
    target.Price = (TextView) finder.castView(view, R.id.Price, "field 'Price'");
    view = finder.findRequiredView(source, R.id.order_map_button, "field 'map_button'");
    target.map_button = (Button) finder.castView(view, R.id.order_map_button, "field 'map_button'");
    view = finder.findRequiredView(source, R.id.order_map_line_pay, "field 'map_button_lin_pay'");
    target.map_button_lin_pay = (Button) finder.castView(view, R.id.order_map_line_pay, "field 'map_button_lin_pay'");
    view = finder.findRequiredView(source, R.id.map_passenger_cv_head, "field 'passenger_cv_head'");
    target.passenger_cv_head = (CircleImageView) finder.castView(view, R.id.map_passenger_cv_head, "field 'passenger_cv_head'");
    view = finder.findRequiredView(source, R.id.map_passenger_tv_user_name, "field 'passenger_user_name'");
    target.passenger_user_name = (TextView) finder.castView(view, R.id.map_passenger_tv_user_name, "field 'passenger_user_name'");
    view = finder.findRequiredView(source, R.id.cayNumber, "field 'cayNumber'");
    target.cayNumber = (TextView) finder.castView(view, R.id.cayNumber, "field 'cayNumber'");
    view = finder.findRequiredView(source, R.id.cayTypeolor, "field 'cayTypeolor'");
    target.cayTypeolor = (TextView) finder.castView(view, R.id.cayTypeolor, "field 'cayTypeolor'");
    view = finder.findRequiredView(source, R.id.map_passenger_time, "field 'passenger_time'");
    target.passenger_time = (TextView) finder.castView(view, R.id.map_passenger_time, "field 'passenger_time'");
    view = finder.findRequiredView(source, R.id.map_passenger_carpooling, "field 'passenger_carpooling'");
    target.passenger_carpooling = (TextView) finder.castView(view, R.id.map_passenger_carpooling, "field 'passenger_carpooling'");
    view = finder.findRequiredView(source, R.id.map_passenger_tv_from_address, "field 'passenger_from_address'");
    target.passenger_from_address = (TextView) finder.castView(view, R.id.map_passenger_tv_from_address, "field 'passenger_from_address'");
    view = finder.findRequiredView(source, R.id.map_passenger_tv_target_address, "field 'passenger_target_address'");
    target.passenger_target_address = (TextView) finder.castView(view, R.id.map_passenger_tv_target_address, "field 'passenger_target_address'");
    view = finder.findRequiredView(source, R.id.map_passenger_tv_address_tag, "field 'passenger_address_tag'");
    target.passenger_address_tag = (TextView) finder.castView(view, R.id.map_passenger_tv_address_tag, "field 'passenger_address_tag'");
    view = finder.findRequiredView(source, R.id.cancel_stroke_order, "field 'cancelStrole'");
    target.cancelStrole = (TextView) finder.castView(view, R.id.cancel_stroke_order, "field 'cancelStrole'");
    view = finder.findRequiredView(source, R.id.oi_passenger_iv_sex, "field 'oi_passenger_iv_sex'");
    target.oi_passenger_iv_sex = (ImageView) finder.castView(view, R.id.oi_passenger_iv_sex, "field 'oi_passenger_iv_sex'");
    view = finder.findRequiredView(source, R.id.goToMap, "field 'goToMap'");
    target.goToMap = (RelativeLayout) finder.castView(view, R.id.goToMap, "field 'goToMap'");
    // The phone and map views get no fields on the activity; they serve only as click sources for
    // its methods.
    view = finder.findRequiredView(source, R.id.imageButtonPhone, "method 'GoToPhone'");
    // The debouncing listener ignores further clicks until its posted re-enable runs on the main
    // thread, so a rapid double tap reaches GoToPhone only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.GoToPhone();
      }
    });
    // Same debounced pattern, routing taps on the map icon to the activity's map method.
    view = finder.findRequiredView(source, R.id.imageMap, "method 'map'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.map();
      }
    });
  }

  /**
   * Nulls exactly the eighteen fields that bind assigned. The listeners set on the phone and map
   * views are not removed here.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.mapView = null;
    target.title = null;
    target.Price = null;
    target.map_button = null;
    target.map_button_lin_pay = null;
    target.passenger_cv_head = null;
    target.passenger_user_name = null;
    target.cayNumber = null;
    target.cayTypeolor = null;
    target.passenger_time = null;
    target.passenger_carpooling = null;
    target.passenger_from_address = null;
    target.passenger_target_address = null;
    target.passenger_address_tag = null;
    target.cancelStrole = null;
    target.oi_passenger_iv_sex = null;
    target.goToMap = null;
  }
}
