/*
 * Fills the view fields of a MainActivity from its layout and empties them again. bind looks up
 * each view by its resource id and casts it to the type of its field. unbind sets the same eleven
 * fields back to null. Every field is assigned directly on the target, so those fields need at
 * least package access in com.norveza.pinche.ui.main.
 */
package com.norveza.pinche.ui.main;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.norveza.pinche.R;
import com.norveza.pinche.views.CircleImageView;
import com.norveza.pinche.views.SwitchButton;

/**
 * The bound type is T extends MainActivity, so a subclass is bound through these same eleven
 * fields.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view here is required. findRequiredView fails when the id is not found under source, and
   * castView fails when the view has a different type. The quoted field name is only used in the
   * error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.am_sb_role_switcher, "field 'role_switcher'");
    target.role_switcher = (SwitchButton) finder.castView(view, R.id.am_sb_role_switcher, "field 'role_switcher'");
    view = finder.findRequiredView(source, R.id.am_bt_distribute_order, "field 'distribute'");
    target.distribute = (Button) finder.castView(view, R.id.am_bt_distribute_order, "field 'distribute'");
    view = finder.findRequiredView(source, R.id.main_travel_list, "field 'main_travel_list'");
    target.main_travel_list = (Button) finder.castView(view, R.id.main_travel_list, "field 'main_travel_list'");
    view = finder.findRequiredView(source, R.id.am_civ_user_center, "field 'circleImageView'");
    target.circleImageView = (CircleImageView) finder.castView(view, R.id.am_civ_user_center, "field 'circleImageView'");
    // The RadioGroup is looked up under the id linearLayout, so the id and the field name differ;
    // keep both in step with the layout if either is renamed.
    view = finder.findRequiredView(source, R.id.linearLayout, "field 'radioGroup'");
    target.radioGroup = (RadioGroup) finder.castView(view, R.id.linearLayout, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.CarTypeTaxi, "field 'CarTypeTaxi'");
    target.CarTypeTaxi = (RadioButton) finder.castView(view, R.id.CarTypeTaxi, "field 'CarTypeTaxi'");
    view = finder.findRequiredView(source, R.id.CarTypeFreeRide, "field 'CarTypeFreeRide'");
    target.CarTypeFreeRide = (RadioButton) finder.castView(view, R.id.CarTypeFreeRide, "field 'CarTypeFreeRide'");
    view = finder.findRequiredView(source, R.id.CarTypeZhuan, "field 'CarTypeZhuan'");
    target.CarTypeZhuan = (RadioButton) finder.castView(view, R.id.CarTypeZhuan, "field 'CarTypeZhuan'");
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = (MapView) finder.castView(view, R.id.map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.order_listview, "field 'orderListView'");
    target.orderListView = (ListView) finder.castView(view, R.id.order_listview, "field 'orderListView'");
    view = finder.findRequiredView(source, R.id.travel_listview, "field 'travelListview'");
    target.travelListview = (ListView) finder.castView(view, R.id.travel_listview, "field 'travelListview'");
  }

  /**
   * Clears exactly the fields that bind set, so the target holds no view references after
   * unbinding; any field added to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.role_switcher = null;
    target.distribute = null;
    target.main_travel_list = null;
    target.circleImageView = null;
    target.radioGroup = null;
    target.CarTypeTaxi = null;
    target.CarTypeFreeRide = null;
    target.CarTypeZhuan = null;
    target.mapView = null;
    target.orderListView = null;
    target.travelListview = null;
  }
}
