/*
 * Shows a paged list of hotels in a RecyclerView and asks the hosting HotelListActivity for the
 * next page when the user scrolls down to the last row. The loading flag gates that request. It
 * starts true and is set true when loadMore is called, and only setHotelList and appendHotelList
 * set it back to false, so no page is requested before the first list arrives or while a page is
 * pending. hasMore set to false stops paging. Each scroll also hides or shows the bottom bar, so
 * setBottomBar must be called before the first scroll.
 */
package com.quaritia.android.hotel.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.hotel.HotelListModel;
import com.quaritia.android.hotel.activity.HotelListActivity;
import com.quaritia.android.hotel.adapter.HotelListAdapter;
import com.quaritia.android.widget.MyLayoutManager;

import java.util.ArrayList;

public class HotelListFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    HotelListAdapter hotelAdapter;
    /**
     * Stays true until the first list is set, which blocks loadMore before any data is shown.
     */
    boolean loading = true;
    boolean hasMore = true;
    @Bind(R.id.list_view)
    RecyclerView mListView;
    View loadingFooter;
    View bottomBar;
    MyLayoutManager layoutManager;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int
            visibleItemCount, int totalItemCount) {
        if (!loading && hasMore) {
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                // loading more
                HotelListActivity activity = (HotelListActivity) getActivity();
                loading = true;
                activity.loadMore();

            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View hotelList = inflater.inflate(R.layout.hotel_list_fragment_layout,
                null);
        ButterKnife.bind(this, hotelList);
        layoutManager = new MyLayoutManager(getActivity()
                .getApplicationContext());
        mListView.setLayoutManager(layoutManager);
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int
                    newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The last visible position is compared with the adapter count below to detect
                // that the end of the list is on screen.
                int lastVisibleItem = layoutManager
                        .findLastVisibleItemPosition();
                int totalCount = layoutManager.getItemCount();
                // A positive dy (scrolling down) hides the bar; zero or negative dy shows it
                // again.
                if (dy > 0) {
                    // scrolling down
                    bottomBar.setVisibility(View.GONE);
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                }
                // For example, with 20 rows and the last visible row at index 19 while scrolling
                // down, loadMore is called. loading is set to true first, so further scroll events
                // do not repeat the request.
                if (!loading && hasMore && lastVisibleItem >= totalCount - 1
                        && dy > 0) {
                    // loading more
                    HotelListActivity activity = (HotelListActivity)
                            getActivity();
                    loading = true;
                    activity.loadMore();
                }
            }
        });
        loadingFooter = inflater.inflate(R.layout
                .loading_footer_view, container, false);


        return hotelList;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() returns the root created above, which is available from this point on.
        getView().setBackgroundColor(Color.WHITE);
        hotelAdapter = new HotelListAdapter(getActivity());
        hotelAdapter.setOnItemClickListener(new HotelListAdapter
                .OnItemClickListener() {
            @Override
            public void onItemClick(HotelListModel hotelListModel) {

                HotelListActivity activity = (HotelListActivity) getActivity();
                // The host must be a HotelListActivity; selection is handed to it rather than
                // handled here.
                activity.onHotelSelected(hotelListModel);
            }
        });
        mListView.setAdapter(hotelAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }

    /**
     * Replaces every row and refreshes the whole list. Clearing loading lets the next scroll to
     * the end request another page.
     */
    public void setHotelList(ArrayList<HotelListModel> hotelList) {
        hotelAdapter.clear();
        hotelAdapter.addHotels(hotelList);
        hotelAdapter.notifyDataSetChanged();
        this.loading = false;
    }

    /**
     * Removes the trailing footer row before appending a new page, then notifies the added rows.
     */
    public void appendHotelList(ArrayList<HotelListModel> hotelList) {

        // The last row is removed first, and the inserted range is what the count grew by. For
        // example, 11 rows become 10, start is 10, and if the count then reaches 16, rows 10 to 15
        // are reported as inserted.
        hotelAdapter.notifyItemRemoved(hotelAdapter.getItemCount() - 1);
        hotelAdapter.removeItem(hotelAdapter.getItemCount() - 1);
        this.loading = false;
        int start = hotelAdapter.getItemCount();
        hotelAdapter.addHotels(hotelList);
        hotelAdapter.notifyItemRangeInserted(start, hotelAdapter.getItemCount() - start);


    }

    public void setFooterVisible(boolean visible) {
        // Only passes the flag to the adapter; the fragment keeps no footer state of its own.
        hotelAdapter.setShowExtra(visible);
    }

    public void setBottomBar(View bottomBar) {
        this.bottomBar = bottomBar;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        // The same flag goes to the adapter's setLoadingFooter, and hasMore set to false stops
        // onScrolled from asking for pages.
        hotelAdapter.setLoadingFooter(hasMore);
    }

    public HotelListAdapter getAdapter() {
        return hotelAdapter;
    }
}
