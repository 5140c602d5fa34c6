/*
 * Shows hotel results in a RecyclerView and asks HotelListActivity for the next page when the user
 * scrolls to the end. isLoading starts true and is cleared by setHotels or appendHotels, so no
 * page request fires before the first page arrives and at most one is pending at a time.
 * loadMoreEnabled can stop paging altogether. The scroll listener also hides the bottom view from
 * setBottomView while scrolling down, and hotel taps pass from HotelListAdapter to the activity's
 * onHotelSelected. adapter exists only after onViewCreated, so the setters that use it must be
 * called after that.
 */
package com.syvovio.android.hotel.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.hotel.HotelListModel;
import com.syvovio.android.hotel.activity.HotelListActivity;
import com.syvovio.android.hotel.adapter.HotelListAdapter;
import com.syvovio.android.widget.MyLayoutManager;

import java.util.ArrayList;

public class HotelListFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    MyLayoutManager layoutManager;
    View loadingFooter;
    /**
     * Hidden while the list scrolls down, shown otherwise.
     */
    View bottomView;
    @Bind(R.id.list_view)
    RecyclerView mListView;
    HotelListAdapter adapter;
    /**
     * Set true just before loadNextPage and cleared when hotels arrive, which keeps one page
     * request from being repeated while it is pending.
     */
    boolean isLoading = true;
    boolean loadMoreEnabled = true;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last visible item is the final one. Example: first visible 10 plus 5
        // visible equals a total of 15.
        if (!isLoading && loadMoreEnabled && firstVisibleItem + visibleItemCount == totalItemCount) {
            HotelListActivity activity = (HotelListActivity) getActivity();
            isLoading = true;
            activity.loadNextPage();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_list_fragment_layout, null);
        ButterKnife.bind(this, view);

        layoutManager = new MyLayoutManager(getActivity().getApplicationContext());
        mListView.setLayoutManager(layoutManager);
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();

                // A scroll up or no vertical movement shows the bottom view. setBottomView must
                // have been called before the first scroll.
                if (dy > 0) {
                    bottomView.setVisibility(View.GONE);
                } else {
                    bottomView.setVisibility(View.VISIBLE);
                }

                // Requires a downward scroll with the last item visible. Example: with 20 items,
                // the last visible position must be at least 19.
                if (!isLoading && loadMoreEnabled && lastVisibleItemPosition >= totalItemCount - 1 && dy > 0) {
                    HotelListActivity activity = (HotelListActivity) getActivity();
                    isLoading = true;
                    activity.loadNextPage();
                }
            }
        });
        loadingFooter = inflater.inflate(R.layout.loading_footer_view, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().setBackgroundColor(0xFFFFFFFF);
        adapter = new HotelListAdapter(getActivity());
        adapter.setOnHotelClickListener(new HotelListAdapter.OnHotelClickListener() {
            @Override
            public void onHotelClick(HotelListModel hotel) {
                HotelListActivity activity = (HotelListActivity) getActivity();
                activity.onHotelSelected(hotel);
            }
        });
        mListView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getBus(getActivity()).unregister(this);
    }

    public void setHotels(ArrayList<HotelListModel> hotels) {
        // Replaces the whole list and reopens paging by clearing isLoading.
        adapter.clear();
        adapter.addHotels(hotels);
        adapter.notifyDataSetChanged();
        isLoading = false;
    }

    public void appendHotels(ArrayList<HotelListModel> hotels) {
        // Removes the adapter's last item before the page is added.
        adapter.notifyItemRemoved(adapter.getItemCount() - 1);
        adapter.removeHotel(adapter.getItemCount() - 1);
        isLoading = false;
        // Read after the removal, so the notified range covers just the new items. Example: a
        // count of 20 that becomes 30 notifies 10 items starting at position 20.
        int insertStart = adapter.getItemCount();
        adapter.addHotels(hotels);
        adapter.notifyItemRangeInserted(insertStart, adapter.getItemCount() - insertStart);

    }

    public void setShowDistance(boolean showDistance) {
        adapter.setShowDistance(showDistance);
    }

    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
    }

    /**
     * Also passed to the adapter, so this must not be called before onViewCreated.
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        adapter.setLoadMoreEnabled(loadMoreEnabled);
    }

    public HotelListAdapter getAdapter() {
        return adapter;
    }
}
