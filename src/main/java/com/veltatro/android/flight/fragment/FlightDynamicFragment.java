/*
 * Shows the search screen and, once the search button's ripple animation finishes, calls the
 * OnSearchListener if one has been set.
 */
package com.veltatro.android.flight.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andexert.library.RippleView;
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;

public class FlightDynamicFragment extends Fragment {

    public static final String TAG = "FlightDynamicFragment";
    /**
     * Null until setSearchListener is called; while it is null, taps on the button do nothing.
     */
    private OnSearchListener searchListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_flight_dynamic, container, false);

        RippleView searchBtn = (RippleView) rootView.findViewById(R.id.dynamic_search_btn);
        // Fires on ripple completion rather than on touch, so the callback runs only after the
        // animation has played.
        searchBtn.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (searchListener != null) {
                    searchListener.onSearch();
                }
            }
        });
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    public void setSearchListener(OnSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * Implemented by the host to run the search when the button completes.
     */
    public interface OnSearchListener {
        void onSearch();
    }
}
