/*
 * Shows a fixed boarding-pass explanation screen: it only inflates one layout, with no data,
 * arguments or saved state, and on destroy it passes itself to the object that
 * MiutripApplication.getRefWatcher returns for the host activity.
 */
package com.quaritia.android.flight.detail;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;

/**
 * 登机牌说明.
 *
 */
public class BoardingExplainFragment extends Fragment {


    public static final String TAG = "BoardingExxplainFragment";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_boarding_exxplain, container, false);
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy while getActivity still returns the host, which the lookup
        // needs.
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }
}
