package com.veltatro.android.fragment;

/**
 * The travel-type switch of the passenger pages; only its listener is used, by
 * SelectPassengerFragment, which is told when the chosen travel type changes.
 */
public class TravelTypeFragment {

    public interface OnTypeChangeListener {
        void onTravelTypeChanged(int type);
    }
}
