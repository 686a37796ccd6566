/*
 * Connects SettingActivity's layout. bind looks up the two password entries, the version text and
 * the exit button by id, stores each in the target's fields, and attaches click listeners that
 * call the matching methods; the back view gets only a listener. unbind nulls the four fields and
 * leaves the listeners in place.
 */
package com.norveza.pinche.ui.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norveza.pinche.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The message names both a field and a method because this one view is stored and also wired
    // to addPsWord(). findRequiredView throws if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.addPsWord, "field 'addPsWord' and method 'addPsWord'");
    target.addPsWord = finder.castView(view, R.id.addPsWord, "field 'addPsWord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addPsWord();
      }
    });
    view = finder.findRequiredView(source, R.id.resetPsWord, "field 'resetPsWord' and method 'resetPsWord'");
    target.resetPsWord = finder.castView(view, R.id.resetPsWord, "field 'resetPsWord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.resetPsWord();
      }
    });
    view = finder.findRequiredView(source, R.id.VersionName, "field 'VersionName'");
    target.VersionName = finder.castView(view, R.id.VersionName, "field 'VersionName'");
    view = finder.findRequiredView(source, R.id.auci_bt_exit, "field 'bt_exit' and method 'btExit'");
    target.bt_exit = finder.castView(view, R.id.auci_bt_exit, "field 'bt_exit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btExit();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.addPsWord = null;
    target.resetPsWord = null;
    target.VersionName = null;
    target.bt_exit = null;
  }
}
