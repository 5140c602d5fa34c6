package com.veltatro.android.helper;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedElementHelper {

    /**
     * Get the status bar and nav bar as shared elements, in addition to
     * any others.
     * @param activity the activity
     * @param includeStatusBar should the status bar be a shared element?
     * @param otherSharedElements other shared elements you need
     * @return all the shared elements, including status and nav bar
     */
    public static Pair<View, String>[] getSharedElements(@NonNull final Activity activity, boolean includeStatusBar, @Nullable Pair... otherSharedElements) {
        final View decor = activity.getWindow().getDecorView();
        final View statusBar = includeStatusBar ? decor.findViewById(android.R.id.statusBarBackground) : null;
        final View navBar = decor.findViewById(android.R.id.navigationBarBackground);

        final List<Pair> sharedElements = new ArrayList<>(3);
        addIfNotNull(statusBar, sharedElements);
        addIfNotNull(navBar, sharedElements);
        if (otherSharedElements != null && (otherSharedElements.length != 1 || otherSharedElements[0] != null)) {
            sharedElements.addAll(Arrays.asList(otherSharedElements));
        }
        return sharedElements.toArray(new Pair[sharedElements.size()]);
    }

    private static void addIfNotNull(View v, List<Pair> list) {
        if (v != null) {
            list.add(new Pair<>(v, v.getTransitionName()));
        }
    }
}
