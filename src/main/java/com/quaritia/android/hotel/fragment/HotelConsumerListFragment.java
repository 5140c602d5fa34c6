/*
 * Shows a read-only list of hotel comments. setItems must be called before the view is created,
 * because onViewCreated builds a CommentAdapter from that list once, puts it on the ListView and
 * reveals the list.
 */
package com.quaritia.android.hotel.fragment;

import android.app.ListFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.business.hotel.HotelCommentModel;
import com.quaritia.android.hotel.adapter.CommentAdapter;

import java.util.ArrayList;

public class HotelConsumerListFragment extends
        ListFragment
{

    ArrayList<HotelCommentModel> items;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        getListView().setDivider(new ColorDrawable(Color.LTGRAY));
        getListView().setDividerHeight(2);
        // The adapter is given the application context, not the activity.
        CommentAdapter adapter=new CommentAdapter(getActivity().getApplicationContext());
        adapter.addAll(items);
        getListView().setAdapter(adapter);
        // The adapter is set on the ListView directly rather than through setListAdapter, so the
        // list must be revealed by hand or ListFragment keeps showing its progress spinner.
        setListShown(true);
    }

    public void setItems(ArrayList<HotelCommentModel> items)
    {
        this.items = items;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }
}
