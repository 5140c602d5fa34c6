/*
 * Shows a static boarding explanation screen: onCreateView inflates a fixed layout without
 * attaching it to the container, and onDestroy passes the destroyed fragment to the watcher
 * returned by MiutripApplication.getRefWatcher.
 */
package com.veltatro.android.flight.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;

public class BoardingExplainFragment extends Fragment {

    public static final String BOARDING_EXPLAIN_TAG = "BoardingExxplainFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_boarding_exxplain, container, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }
}
