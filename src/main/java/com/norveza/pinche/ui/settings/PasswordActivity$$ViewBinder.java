/*
 * Connects PasswordActivity's layout. bind looks up the title and the three password inputs by id,
 * stores them in the target's fields, and wires the back and save views to back() and save().
 * unbind nulls the four fields but leaves the click listeners attached.
 */
package com.norveza.pinche.ui.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norveza.pinche.R;

public class PasswordActivity$$ViewBinder<T extends PasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.oldPsWord, "field 'oldPsWord'");
    target.oldPsWord = finder.castView(view, R.id.oldPsWord, "field 'oldPsWord'");
    view = finder.findRequiredView(source, R.id.newPsWord, "field 'newPsWord'");
    target.newPsWord = finder.castView(view, R.id.newPsWord, "field 'newPsWord'");
    view = finder.findRequiredView(source, R.id.addNewPsWord, "field 'addNewPsWord'");
    target.addNewPsWord = finder.castView(view, R.id.addNewPsWord, "field 'addNewPsWord'");
    // Back and save get listeners but no fields. Each debouncing listener ignores clicks that
    // arrive right after one it has already handled, so a quick double tap is not turned into two
    // calls.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.save, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.oldPsWord = null;
    target.newPsWord = null;
    target.addNewPsWord = null;
  }
}
