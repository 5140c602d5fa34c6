/*
 * Inflates the flight status search screen and wires its one ripple button: once the ripple
 * animation completes, the tap is forwarded to the listener set through setSearchListener.
 */
package com.syvovio.android.flight.detail;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andexert.library.RippleView;
import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;

public class FlightDynamicFragment extends Fragment {
    public static final String TAG = "FlightDynamicFragment";

    /**
     * May be null, in which case the button does nothing.
     */
    private OnSearchClickListener searchListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_flight_dynamic, container, false);

        // 搜索按钮
        RippleView searchBtn = (RippleView) rootView.findViewById(R.id.dynamic_search_btn);
        // 波纹动画结束后回调
        searchBtn.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            // Runs after the ripple finishes rather than on touch, so the listener fires only once
            // the animation has played out.
            @Override
            public void onComplete(RippleView rippleView) {
                if (searchListener != null) {
                    searchListener.onSearchClick();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getBus(getActivity()).unregister(this);
    }

    public void setSearchListener(OnSearchClickListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * Implemented by the host to react to the search button; the fragment holds one listener at a
     * time.
     */
    public interface OnSearchClickListener {
        void onSearchClick();
    }
}
