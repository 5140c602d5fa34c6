package com.veltatro.android.helper;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Short messages shown at the bottom of a screen.
 */
public class MessageHelper {

    public static void show(View view, int resId) {
        Snackbar.make(view, resId, Snackbar.LENGTH_SHORT).show();
    }

    public static void show(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }
}
