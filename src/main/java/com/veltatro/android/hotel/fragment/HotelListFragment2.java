/*
 * Shows a list of hotel comments, with the list set by setHotels before the view is created. The
 * adapter is filled once in onViewCreated, so a later setHotels call does not change what is
 * displayed.
 */
package com.veltatro.android.hotel.fragment;

import android.app.ListFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.business.hotel.HotelComment;
import com.veltatro.android.hotel.adapter.HotelCommentAdapter;

import java.util.ArrayList;

public class HotelListFragment2 extends ListFragment {

    ArrayList<HotelComment> hotels;

    public HotelListFragment2() {
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ListView listView = getListView();
        // Light grey dividers, 2 px high, between rows.
        listView.setDivider(new ColorDrawable(0xffcccccc));
        listView.setDividerHeight(2);

        HotelCommentAdapter adapter = new HotelCommentAdapter(getActivity().getApplicationContext());
        // hotels is null when the system recreated the fragment without setHotels.
        if (hotels != null) {
            adapter.addAll(hotels);
        }
        listView.setAdapter(adapter);
        // Turns off the ListFragment progress indicator, since the data is already in hand.
        setListShown(true);
    }

    public void setHotels(final ArrayList<HotelComment> hotels) {
        this.hotels = hotels;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }
}
