package com.veltatro.android.helper;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * A short message from a string resource at the bottom of a screen.
 */
public class SnackbarHelper {

    public static void showSnackbarRes(View view, int resId) {
        Snackbar.make(view, resId, Snackbar.LENGTH_SHORT).show();
    }
}
