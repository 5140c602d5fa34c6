/*
 * Shows pages of hotels and asks the host HotelListActivity for the next page when the user
 * scrolls down to the last item. isLoading and hasMore gate that request. isLoading is set true
 * before each request, and only replaceData or appendData set it back to false, so the host must
 * call one of them after every load. The host also supplies a bottom view, which is hidden while
 * scrolling down. Hotel taps go to activity.onHotelSelected.
 */
package com.veltatro.android.hotel.fragment;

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

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.business.hotel.HotelListModel;
import com.veltatro.android.hotel.activity.HotelListActivity;
import com.veltatro.android.hotel.adapter.HotelListAdapter;
import com.veltatro.android.widget.MyLayoutManager;

import java.util.ArrayList;

public class HotelListFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    /**
     * Starts true, so no next page is requested before the first replaceData or appendData.
     */
    boolean isLoading = true;
    @Bind(R.id.list_view)
    RecyclerView mListView;
    HotelListAdapter adapter;
    View loadingFooter;
    /**
     * Changed through setHasMore; while it is false, no next page is requested.
     */
    boolean hasMore = true;
    View bottomView;
    MyLayoutManager layoutManager;

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the visible range ends at the last item; for example, first 10 plus 5 visible
        // equals a total of 15.
        if (!isLoading && hasMore && (firstVisibleItem + visibleItemCount == totalItemCount)) {
            HotelListActivity activity = (HotelListActivity) getActivity();
            isLoading = true;
            activity.loadNextPage();
        }
    }

    @Override public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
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
                int lastItemIndex = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // dy > 0 means the user is scrolling toward the end; any other scroll, including
                // dy of 0, shows bottomView again. setBottomView must therefore be called before
                // scrolling starts.
                if (dy > 0) {
                    bottomView.setVisibility(View.GONE);
                } else {
                    bottomView.setVisibility(View.VISIBLE);
                }

                // Requests a page only while scrolling down with the last item visible; for
                // example, with 20 items, lastItemIndex 19 >= 19 triggers. isLoading is set before
                // the call so that further scroll events do not request the same page again.
                if (!isLoading && hasMore && (lastItemIndex >= totalItemCount - 1) && dy > 0) {
                    HotelListActivity activity = (HotelListActivity) getActivity();
                    isLoading = true;
                    activity.loadNextPage();
                }
            }
        });
        loadingFooter = inflater.inflate(R.layout.loading_footer_view, container, false);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() here is the view that onCreateView returned.
        getView().setBackgroundColor(Color.WHITE);
        adapter = new HotelListAdapter(getActivity());
        adapter.setOnHotelClickListener(new HotelListAdapter.OnHotelClickListener() {
            @Override
            public void onHotelClicked(HotelListModel model) {
                HotelListActivity activity = (HotelListActivity) getActivity();
                activity.onHotelSelected(model);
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
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    /**
     * Replaces all items, then re-enables paging by clearing isLoading.
     */
    public void replaceData(ArrayList<HotelListModel> allHotels) {
        adapter.clearItems();
        adapter.appendItems(allHotels);
        adapter.notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * Drops the adapter's last item before appending and then notifies only the inserted range.
     * For example, with 21 items, index 20 is removed, start becomes 20, and 10 new hotels are
     * notified as 10 items starting at 20.
     */
    public void appendData(ArrayList<HotelListModel> allHotels) {
        adapter.notifyItemRemoved(adapter.getItemCount() - 1);
        adapter.removeItem(adapter.getItemCount() - 1);
        isLoading = false;
        int start = adapter.getItemCount();
        adapter.appendItems(allHotels);
        adapter.notifyItemRangeInserted(start, adapter.getItemCount() - start);
    }

    public void setShowRemark(boolean isShow) {
        adapter.setShowRemark(isShow);
    }

    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
    }

    /**
     * Also tells the adapter whether to show its loading footer, using the same flag.
     */
    public void setHasMore(boolean more) {
        hasMore = more;
        adapter.setShowLoadingFooter(more);
    }

    public HotelListAdapter getAdapter() {
        return adapter;
    }
}
