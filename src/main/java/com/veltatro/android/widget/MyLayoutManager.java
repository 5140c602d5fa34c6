package com.veltatro.android.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The vertical list layout that the app's lists share; the load-more checks read its visible
 * positions.
 */
public class MyLayoutManager extends LinearLayoutManager {

    /**
     * Lays out vertically and not reversed, as the single-Context LinearLayoutManager constructor
     * does.
     */
    public MyLayoutManager(Context context) {
        super(context);
    }
}
