/*
 * Callback the dialogs here use to report a result or a cancel.
 */
package com.norveza.pinche.widgets;

import android.content.DialogInterface;

public interface DialogClickListener {
    void onOKClick(DialogInterface dialog, Object result);
    void onCancelClick(DialogInterface dialog);
}
