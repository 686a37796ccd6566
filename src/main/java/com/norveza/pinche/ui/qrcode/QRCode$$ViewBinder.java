/*
 * Connects QRCode's layout to the activity. bind looks up the two image views and the ID text by
 * resource id, stores them in the target's fields, and makes the back view call back(). unbind
 * clears those three fields again.
 */
package com.norveza.pinche.ui.qrcode;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norveza.pinche.R;

public class QRCode$$ViewBinder<T extends QRCode> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.barCode, "field 'barCode'");
    target.barCode = finder.castView(view, R.id.barCode, "field 'barCode'");
    view = finder.findRequiredView(source, R.id.barCodeID, "field 'barCodeID'");
    target.barCodeID = finder.castView(view, R.id.barCodeID, "field 'barCodeID'");
    view = finder.findRequiredView(source, R.id.QrCode, "field 'QrCode'");
    target.QrCode = finder.castView(view, R.id.QrCode, "field 'QrCode'");
    // The back view gets a listener but no field. The debouncing listener drops clicks that arrive
    // right after one it has already handled.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.barCode = null;
    target.barCodeID = null;
    target.QrCode = null;
  }
}
