/*
 * Connects UserCenterInfoActivity to its layout: four fields get their views by id, and eleven
 * views get click listeners that call the matching activity method. findRequiredView throws with
 * the quoted description when an id is missing, so a layout mismatch fails as soon as bind runs.
 * unbind clears only the four fields; the click listeners stay on their views.
 */
package com.norveza.pinche.ui.userinfo;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norveza.pinche.R;
import com.norveza.pinche.views.CircleImageView;

public class UserCenterInfoActivity$$ViewBinder<T extends UserCenterInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.auci_civ_head_pic, "field 'head_pic'");
    // castView casts to the field's declared type, here CircleImageView, so a layout view of
    // another type fails at bind time.
    target.head_pic = finder.castView(view, R.id.auci_civ_head_pic, "field 'head_pic'");
    view = finder.findRequiredView(source, R.id.auci_tv_name, "field 'user_center_Info_name'");
    target.user_center_Info_name = finder.castView(view, R.id.auci_tv_name, "field 'user_center_Info_name'");
    view = finder.findRequiredView(source, R.id.auci_tv_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.auci_tv_phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.personal_center_message, "field 'messageNumberTextView'");
    target.messageNumberTextView = finder.castView(view, R.id.personal_center_message, "field 'messageNumberTextView'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'preActivity'");
    // ButterKnife's DebouncingOnClickListener ignores a second click that arrives before the first
    // has been handled, so a double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.preActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.auci_tv_agreement, "method 'agreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.agreement();
      }
    });
    view = finder.findRequiredView(source, R.id.auci_tv_userguide, "method 'userGuide'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.userGuide();
      }
    });
    view = finder.findRequiredView(source, R.id.auci_tv_setting, "method 'goToSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goToSetting();
      }
    });
    view = finder.findRequiredView(source, R.id.auci_tv_banner, "method 'goToBanner'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goToBanner();
      }
    });
    // The vehicle and history handlers are also interface methods, so the view contract and the
    // click path reach the same code.
    view = finder.findRequiredView(source, R.id.auci_tv_verf, "method 'goToVehicleCertification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goToVehicleCertification();
      }
    });
    view = finder.findRequiredView(source, R.id.auci_tv_history, "method 'gotoTravelHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoTravelHistory();
      }
    });
    view = finder.findRequiredView(source, R.id.auci_tv_connet_server, "method 'connectServer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.connectServer();
      }
    });
    // Contact shows a dialog with a service number rather than navigating directly.
    view = finder.findRequiredView(source, R.id.auci_bt_Contact, "method 'Contact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Contact();
      }
    });
    // The whole profile block opens the editor for a result; the returned result is handled in the
    // activity's onActivityResult.
    view = finder.findRequiredView(source, R.id.user_center_Info_relativeLayout, "method 'modifyUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.modifyUser();
      }
    });
    view = finder.findRequiredView(source, R.id.auci_tv_wallet, "method 'goToWallet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goToWallet();
      }
    });
  }

  /**
   * Fields are nulled so the activity stops holding the views; the listeners set in bind still
   * reference target.
   */
  @Override public void unbind(T target) {
    target.head_pic = null;
    target.user_center_Info_name = null;
    target.phone = null;
    target.messageNumberTextView = null;
  }
}
