/*
 * Builds the View-to-name pairs for a shared-element Activity transition. The window's status bar
 * (only when requested) and navigation bar backgrounds come first, each added only if found,
 * followed by the caller's own pairs.
 */
package com.quaritia.android.helper;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedElementHelper {
    public static Pair<View, String>[] getTransitionPairs(@NonNull Activity activity,
                                                         boolean includeStatusBar, @Nullable Pair... elements){
        View decor = activity.getWindow().getDecorView();
        View statusBar = null;
        if (includeStatusBar) {
            // When includeStatusBar is false, statusBar stays null and addTransitionPair skips it.
            statusBar = decor.findViewById(android.R.id.statusBarBackground);
        }
        View navBar = decor.findViewById(android.R.id.navigationBarBackground);

        List<Pair> pairs = new ArrayList<>(3);
        addTransitionPair(statusBar,pairs);
        addTransitionPair(navBar,pairs);
        if (elements != null) {
            // A single null argument arrives as a one-element array holding null and is skipped.
            // Null entries inside longer arrays are kept.
            if (elements.length != 1 || elements[0] != null) {
                pairs.addAll(Arrays.asList(elements));
            }
        }

        return pairs.toArray(new Pair[pairs.size()]);
    }

    private static void addTransitionPair(View view, List<Pair> pairs) {
        if (view != null) {
            // Uses the view's own transition name, which getTransitionName provides from API 21.
            pairs.add(new Pair(view,view.getTransitionName()));
        }
    }
}
