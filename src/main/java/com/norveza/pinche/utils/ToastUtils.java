/*
 * Shows toasts through the application context, so callers need no Activity.
 */
package com.norveza.pinche.utils;

import android.widget.Toast;

import com.norveza.pinche.application.App;

public class ToastUtils {
    public static void showLong(String message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_LONG).show();
    }

    public static void showShort(String message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
