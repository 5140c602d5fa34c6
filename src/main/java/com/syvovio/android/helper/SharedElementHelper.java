package com.syvovio.android.helper;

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
     * Returns an array of {@link Pair}, to be used in the transitions,
     * that includes the explicit shared elements and also the status/nav bar if appropriate.
     *
     * @param activity        The activity to get the status/nav bar backgrounds from
     * @param inclStatusBar   Whether the status bar is included or not
     * @param sharedElements  The shared elements to include in the resulting array
     * @return An array of {@link Pair} that contains all relevant shared elements
     */
    public static Pair<View, String>[] getSharedElements(@NonNull Activity activity,
                                                         boolean inclStatusBar,
                                                         @Nullable Pair... sharedElements) {
        View decor = activity.getWindow().getDecorView();
        View statusBackground = inclStatusBar ?
                decor.findViewById(android.R.id.statusBarBackground) : null;
        View navBackground = decor.findViewById(android.R.id.navigationBarBackground);
        List<Pair> shared = new ArrayList<>(3);
        addNonNullView(statusBackground, shared);
        addNonNullView(navBackground, shared);
        if (sharedElements != null
                && !(sharedElements.length == 1 && sharedElements[0] == null)) {
            shared.addAll(Arrays.asList(sharedElements));
        }
        return shared.toArray(new Pair[shared.size()]);
    }

    private static void addNonNullView(View v, List<Pair> list) {
        if (v != null) list.add(new Pair<>(v, v.getTransitionName()));
    }
}
