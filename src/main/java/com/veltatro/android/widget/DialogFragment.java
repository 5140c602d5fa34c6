package com.veltatro.android.widget;

import android.support.v4.app.FragmentManager;

/**
 * Base of the app's dialogs that are shown on an AppCompat screen's support fragment manager.
 */
public class DialogFragment extends android.support.v4.app.DialogFragment {

    public void showDialog(FragmentManager manager, String tag) {
        // Plain show commits normally, so it throws if called after the screen has saved its
        // state.
        show(manager, tag);
    }

    /**
     * Closes the dialog even when the screen has already saved its state, as after a choice made
     * in the dialog while the screen is going away.
     */
    public void dismissDialog() {
        dismissAllowingStateLoss();
    }
}
