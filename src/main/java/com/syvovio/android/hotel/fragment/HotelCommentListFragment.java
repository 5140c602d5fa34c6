/*
 * Lists hotel comments in a ListFragment. The caller passes the comments with setComments, and
 * onViewCreated copies them into a new HotelCommentAdapter shown with light grey dividers 2 pixels
 * high. Comments set after the view exists appear only when the view is created again.
 */
package com.syvovio.android.hotel.fragment;

import android.app.ListFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.business.hotel.HotelCommentListModel;
import com.syvovio.android.hotel.adapter.HotelCommentAdapter;

import java.util.ArrayList;

public class HotelCommentListFragment extends ListFragment {
	
	ArrayList<HotelCommentListModel> comments;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getListView().setDivider(new ColorDrawable(Color.LTGRAY));
		getListView().setDividerHeight(2);
		// The adapter is built from the application context, not the activity.
		HotelCommentAdapter adapter = new HotelCommentAdapter(getActivity().getApplicationContext());
		// With no comments set, the list stays empty but is still shown.
		if (comments != null) {
			adapter.addAll(comments);
		}
		getListView().setAdapter(adapter);
		setListShown(true);
		
	}
	public void setComments(ArrayList<HotelCommentListModel> comments) {
		this.comments = comments;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		MiutripApplication.getBus(getActivity()).unregister(this);
	}
}
