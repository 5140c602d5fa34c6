/*
 * Shows a fixed boarding explanation layout and has no behaviour of its own; when destroyed, it
 * passes itself to a() on the bus object the application returns for its activity.
 */
package com.syvovio.android.flight.detail;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;

public class BoardingExplainFragment extends Fragment {
    public final static String TAG = "BoardingExxplainFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching to the fragment manager; container only
        // supplies layout parameters.
        return inflater.inflate(R.layout.fragment_boarding_exxplain, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getBus(getActivity()).a(this);
    }
}
