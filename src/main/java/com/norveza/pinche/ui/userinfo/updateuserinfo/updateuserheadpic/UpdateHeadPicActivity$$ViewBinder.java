/*
 * Wires the head picture activity's layout to it: the view with id headPic is looked up and stored
 * in the target's circleImageView field, and the back and save buttons get debouncing click
 * listeners that call exit and save.
 */
package com.norveza.pinche.ui.userinfo.updateuserinfo.updateuserheadpic;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norveza.pinche.R;
import com.norveza.pinche.views.CircleImageView;

public class UpdateHeadPicActivity$$ViewBinder<T extends UpdateHeadPicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is not in the layout, so all
    // three views must exist.
    view = finder.findRequiredView(source, R.id.headPic, "field 'circleImageView'");
    target.circleImageView = finder.castView(view, R.id.headPic, "field 'circleImageView'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'exit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.exit();
      }
    });
    view = finder.findRequiredView(source, R.id.save, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.save();
      }
    });
  }

  /**
   * Only the view field is cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.circleImageView = null;
  }
}
