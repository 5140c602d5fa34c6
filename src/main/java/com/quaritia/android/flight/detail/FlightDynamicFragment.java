/*
 * Shows the flight status entry screen. When the ripple animation on its search button finishes,
 * it calls the listener given to setListener; with no listener set, the tap does nothing. The
 * listener is kept in a plain field that this fragment never clears.
 */
package com.quaritia.android.flight.detail;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andexert.library.RippleView;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;

public class FlightDynamicFragment extends Fragment {
    private OnSearchClickListener onSearchClickListener;

    public interface OnSearchClickListener {
        void onSearchClick();
    }

    public static final String TAG = "FlightDynamicFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flight_dynamic, container, false);
        RippleView linkSearch = (RippleView) view.findViewById(R.id.dynamic_search_btn);
        linkSearch.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // This fires when the ripple completes rather than on the click itself, so the
                // callback waits for the animation to end.
                if (onSearchClickListener != null) {
                    onSearchClickListener.onSearchClick();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }

    public void setListener(FlightDynamicFragment.OnSearchClickListener listener) {
        this.onSearchClickListener = listener;
    }
}
