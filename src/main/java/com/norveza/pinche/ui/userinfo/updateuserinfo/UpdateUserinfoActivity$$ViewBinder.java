/*
 * Wires the views of an UpdateUserinfoActivity to its fields and click methods, in the form
 * ButterKnife's ViewBinder contract expects. bind looks up each view by id in the given source and
 * casts it to the type of its field. For the back button, the member number and the save button,
 * it also attaches a click listener that calls the matching activity method. unbind clears the ten
 * fields that bind filled.
 */
package com.norveza.pinche.ui.userinfo.updateuserinfo;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norveza.pinche.R;
import com.norveza.pinche.views.CircleImageView;

public class UpdateUserinfoActivity$$ViewBinder<T extends UpdateUserinfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView stops binding with an error if an id is missing from the layout, so every
   * view listed here must exist in the activity's layout. The quoted description string only feeds
   * that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'exit'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    // DebouncingOnClickListener drops clicks that arrive right after an earlier one, so a quick
    // double tap calls exit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.exit();
      }
    });
    view = finder.findRequiredView(source, R.id.auu_age, "field 'age'");
    target.age = finder.castView(view, R.id.auu_age, "field 'age'");
    view = finder.findRequiredView(source, R.id.Member, "field 'Member' and method 'Member'");
    target.Member = finder.castView(view, R.id.Member, "field 'Member'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Member();
      }
    });
    view = finder.findRequiredView(source, R.id.auu_business, "field 'business'");
    target.business = finder.castView(view, R.id.auu_business, "field 'business'");
    view = finder.findRequiredView(source, R.id.auu_company, "field 'company'");
    target.company = finder.castView(view, R.id.auu_company, "field 'company'");
    view = finder.findRequiredView(source, R.id.auu_nick_name, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.auu_nick_name, "field 'nickName'");
    view = finder.findRequiredView(source, R.id.auu_rb_sex_nan, "field 'nan'");
    target.nan = finder.castView(view, R.id.auu_rb_sex_nan, "field 'nan'");
    view = finder.findRequiredView(source, R.id.auu_rb_sex_nv, "field 'nv'");
    target.nv = finder.castView(view, R.id.auu_rb_sex_nv, "field 'nv'");
    view = finder.findRequiredView(source, R.id.auu_sign, "field 'sign'");
    target.sign = finder.castView(view, R.id.auu_sign, "field 'sign'");
    view = finder.findRequiredView(source, R.id.auu_headpic, "field 'headPic'");
    target.headPic = finder.castView(view, R.id.auu_headpic, "field 'headPic'");
    // The save button is looked up only to attach its listener and is never stored in a field, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.auu_save, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.save();
      }
    });
  }

  /**
   * Only the field references are nulled here; the click listeners set in bind stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.age = null;
    target.Member = null;
    target.business = null;
    target.company = null;
    target.nickName = null;
    target.nan = null;
    target.nv = null;
    target.sign = null;
    target.headPic = null;
  }
}
