/*
 * Shows a paged list of hotels near the hotel the user came from, using the search condition and
 * that hotel passed in the intent. onCreate sets up the list, scroll paging and the loading
 * fragment, but the first page is only requested when a bus event carrying this activity's tag
 * arrives; pull-to-refresh goes back through that same path via showLoading. More pages load as
 * the list is scrolled to its end. This is guarded by the shared flags loadingMore and hasMore and
 * by searchRequest.pageIndex, which loadNextPage advances and rolls back on failure. Every
 * response goes through handleResult, which updates the title, drops the original hotel from page
 * one, and then either replaces or appends adapter items.
 */
package com.quaritia.android.hotel.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.hotel.HotelListModel;
import com.quaritia.android.business.hotel.HotelPeripheralListResponse;
import com.quaritia.android.business.hotel.HotelPeripheralModel;
import com.quaritia.android.business.hotel.HotelSearchRequest;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.hotel.adapter.HotelPeripheralAdapter;
import com.quaritia.android.hotel.api.HotelApi;
import com.quaritia.android.hotel.model.HotelConditionModel;
import com.quaritia.android.hotel.query.PolicyLoader;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 周边酒店页面
 */
public class HotelAroundActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener {

    HotelConditionModel condition;
    UserInfoResponse userInfo;
    HotelListModel hotelListModel;
    /**
     * Total number of pages from the latest response; handleResult compares it with
     * searchRequest.pageIndex to decide hasMore.
     */
    int pageCount;
    HotelPeripheralAdapter adapter;
    /**
     * Built by loadFirstPage and reused by loadNextPage, which only bumps its pageIndex, so
     * loadNextPage depends on loadFirstPage having run.
     */
    HotelSearchRequest searchRequest;
    PolicyLoader policyLoader;
    MyLayoutManager layoutManager;
    @Bind(R.id.list_view)
    RecyclerView mListView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The key passed to showLoadingFragment and matched in onHotelListEvent, tying the loading
     * screen to the first-page request.
     */
    final String tag = "GET_AROUND_HOTEL_LIST";
    boolean hasMore = true;
    /**
     * Starts true so scrolling cannot trigger loadNextPage before showHotels has shown the first
     * page and cleared it.
     */
    boolean loadingMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_around_list_layout);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle("周边酒店");
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        policyLoader = new PolicyLoader();
        // Both extras and the cached user info are read later in loadFirstPage, so they must be
        // non-null by the time the bus event arrives.
        condition = getIntent().getParcelableExtra("condition");
        hotelListModel = getIntent().getParcelableExtra("hotelListModel");
        userInfo = ResponseCache.getInstance().loadUserInfo(getApplicationContext());
        swipeRefreshLayout.setOnRefreshListener(this);
        layoutManager = new MyLayoutManager(getApplicationContext());
        mListView.setLayoutManager(layoutManager);
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // Pages only when idle, more pages remain, the user scrolls down, and the last
                // item is visible; with 11 items, totalItemCount becomes 10, so last visible
                // position 10 triggers.
                if (!loadingMore && hasMore &&
                        lastVisiblePosition >= --totalItemCount
                        && dy > 0) {
                    // Set before the request so the scroll events that follow do not start a
                    // second load of the same page.
                    loadingMore = true;
                    loadNextPage();
                }
            }
        });
        adapter = new HotelPeripheralAdapter(getApplicationContext());
        adapter.setListener(new HotelPeripheralAdapter.PeripheralListener() {
            @Override
            public void onItemClick(HotelPeripheralModel hotel) {
                openHotelDetail(hotel);
            }
        });
        mListView.setAdapter(adapter);
        // Only shows the loading fragment; data arrives later through onHotelListEvent.
        showLoading();
    }

    @Override
    public void onRefresh() {
        showLoading();
        // The swipe spinner is stopped at once because the loading fragment takes over as the
        // progress display.
        swipeRefreshLayout.setRefreshing(false);
    }

    @BusReceiver
    public void onHotelListEvent(String id) {
        // The bus can deliver strings meant for other screens, so only this activity's tag starts
        // a load.
        if (id.equals(tag)) {
            loadFirstPage();
        }
    }

    private void showLoading() {
        showLoadingFragment(R.id.around_loading_fragment, tag, ContextCompat.getColor(this, R.color.hotel_normal_color));
    }

    private void hideLoading() {
        // Looks up the fixed tag "LoadingFragment"; if none is attached, nothing happens.
        Fragment loadingFragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (loadingFragment != null) {
            // commitAllowingStateLoss lets the removal go through even after the activity state
            // has been saved, where a plain commit would throw.
            getFragmentManager().beginTransaction().setCustomAnimations(0, android.R.animator.fade_out).remove(loadingFragment)
                    .commitAllowingStateLoss();
        }
    }

    public void loadFirstPage() {
        // A fresh request each time, so a refresh restarts at page 1 and discards the old
        // pageIndex.
        searchRequest = new HotelSearchRequest();
        searchRequest.hotelId = String.valueOf(hotelListModel.hotelId);
        searchRequest.comeDate = condition.checkInDate.format("YYYY-MM-DD");
        searchRequest.leaveDate = condition.checkOutDate.format("YYYY-MM-DD");
        searchRequest.corpId = userInfo.corpID;
        searchRequest.requestType = 3;
        searchRequest.isAgentAddPrice = true;
        searchRequest.minPrice = hotelListModel.lowestPrice;
        searchRequest.pageIndex = 1;
        searchRequest.pageSize = 10;

        HotelApi.searchHotels(searchRequest)
                .subscribe(new Action1<HotelPeripheralListResponse>() {
                    @Override
                    public void call(HotelPeripheralListResponse response) {
                        // A missing result is checked before the error code, so a null list shows
                        // the not-found message even when an error code is present.
                        if (response.result == null) {
                            showMessage(getString(R.string.can_not_find_hotel));
                        } else if (!response.errorCode.equals("")) {
                            showError(0, response.errorMsg);
                        } else {
                            handleResult(response, true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only RequestErrorThrowable reaches the loading fragment; other failures
                        // leave it showing as it was.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable throwable2 = (RequestErrorThrowable) throwable;
                            showError(throwable2.getErrorCode(),
                                    throwable2.getMessage());
                        }
                    }
                });
    }

    public void loadNextPage() {
        // Advanced before the call so that handleResult sees the page just requested; the failure
        // paths below subtract it again so the next scroll retries the same page.
        searchRequest.pageIndex++;
        adapter.setLoadingMore(true);
        HotelApi.searchHotels(searchRequest)
                .subscribe(new Action1<HotelPeripheralListResponse>() {
                    @Override
                    public void call(HotelPeripheralListResponse response) {
                        // A missing list or non-empty error code counts as a failure: the page
                        // number is rolled back and loadingMore is cleared so paging can resume.
                        if (response.result == null || !response.errorCode.equals("")) {
                            searchRequest.pageIndex--;
                            adapter.setLoadingMore(false);
                            loadingMore = false;
                            return;
                        }
                        handleResult(response, false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        searchRequest.pageIndex--;
                        adapter.setLoadingMore(false);
                        loadingMore = false;
                    }
                });
    }

    private void handleResult(HotelPeripheralListResponse response, boolean isFirst) {
        // The title count is set before the empty check, so it updates even when nothing is
        // listed.
        setTitleCount(response.totalRecordCount);
        if (isFirst) {
            // An empty first page shows the not-found message and returns early, leaving
            // loadingMore true, so no further page is requested.
            if (response.result == null || response.result.size() == 0) {
                showMessage(getString(R.string.can_not_find_hotel));
                return;
            }
        }
        pageCount = response.pages;
        // Only the first page replaces the loading fragment; later pages keep the list visible
        // throughout.
        if (isFirst && getFragmentManager().findFragmentByTag("LoadingFragment") != null) {
            hideLoading();
        }
        for (HotelPeripheralModel hotel : response.result) {

        }
        if (searchRequest.pageIndex == 1) {
            // 从周边列表中去掉当前酒店
            for (HotelPeripheralModel order : response.result) {
                // order.hotelId is parsed as an int, so a non-numeric id throws
                // NumberFormatException here.
                if (hotelListModel.hotelId == Integer.parseInt(order.hotelId)) {
                    response.result.remove(order);
                    // The loop stops right after the removal, because going on iterating a list
                    // that was just changed would make the for-each throw
                    // ConcurrentModificationException.
                    break;
                }
            }
        }
        // For example, with pages=3 and pageIndex=3, hasMore becomes false; an empty page also
        // ends paging whatever pages says.
        if (pageCount == 1 || searchRequest.pageIndex == pageCount
                || response.result.size() == 0) {
            hasMore = false;
            adapter.setLoadingMore(hasMore);
        } else {
            hasMore = true;
            adapter.setLoadingMore(hasMore);
        }
        if (isFirst) {
            showHotels(response.result);
        } else {
            appendHotels(response.result);
        }
    }

    /**
     * Replaces all items, so a refresh never keeps rows from an earlier search.
     */
    public void showHotels(ArrayList<HotelPeripheralModel> items) {
        adapter.clearItems();
        adapter.addItems(items);
        adapter.notifyDataSetChanged();
        loadingMore = false;
    }

    public void appendHotels(ArrayList<HotelPeripheralModel> items) {
        // Takes the adapter's last item out before adding the new page, then signals a change
        // across the whole range.
        adapter.notifyItemRemoved(adapter.getItemCount() - 1);
        adapter.removeItem(adapter.getItemCount() - 1);
        adapter.addItems(items);
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        loadingMore = false;
    }

    public void openHotelDetail(HotelPeripheralModel hotel) {
        Intent intent = new Intent(getApplicationContext(), HotelDetailActivity.class);
        intent.putExtra("id", hotel.hotelId);
        intent.putExtra("name", hotel.hotelName);
        intent.putExtra("condition", condition);
        intent.putExtra("img", hotel.image);
        intent.putExtra("isHotelBooking", condition.paymentNote);
        // Cast to int, so any fractional part of minPrice is dropped.
        intent.putExtra("lowestPrice", (int) hotel.minPrice);
        intent.putExtra("flag", "HotelAroundActivity");
        startActivity(intent);
    }

    protected void setTitleCount(int count) {
        // The total record count fills the format placeholder in the hotel_around_title string.
        getSupportActionBar().setTitle(String.format(getString(R.string.hotel_around_title), count));
    }

    private void showError(int code, String error) {
        // Errors are shown only while the loading fragment is attached; once hideLoading has
        // removed it, this does nothing.
        LoadingFragment loadingFragment = (LoadingFragment) getFragmentManager().findFragmentByTag("LoadingFragment");
        if (loadingFragment != null) {
            loadingFragment.showError(code, error, false);
        }
    }

    private void showMessage(String message) {
        LoadingFragment loadingFragment = (LoadingFragment) getFragmentManager().findFragmentByTag("LoadingFragment");
        if (loadingFragment != null) {
            loadingFragment.showMessage(message, false);
        }
    }

}
