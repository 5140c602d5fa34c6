/*
 * Shows a paged list of hotels around a given hotel, with pull-to-refresh and more pages loaded as
 * the user scrolls. onCreate reads the search condition, the source hotel and the cached user info
 * from the intent and cache, then wires up the list, the scroll listener and the adapter, and
 * shows the loading fragment under requestTag. Only onBusEvent with that tag calls loadFirstPage.
 * loadFirstPage builds requestModel, and loadNextPage reuses it with pageIndex advanced. Both feed
 * handleResponse, which updates the title, drops the source hotel from page one, sets hasMore and
 * either replaces or appends adapter items. The loading flag keeps page requests from overlapping
 * and is cleared when items are shown or a next-page call fails.
 */
package com.veltatro.android.hotel.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.ResponseCache;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.hotel.HotelListModel;
import com.veltatro.android.business.hotel.HotelListRequest;
import com.veltatro.android.business.hotel.HotelPeripheralModel;
import com.veltatro.android.business.hotel.HotelPeripheralResponse;
import com.syvovio.android.fragment.LoadingFragment;
import com.veltatro.android.hotel.adapter.HotelPeripheralAdapter;
import com.veltatro.android.hotel.api.HotelRequests;
import com.veltatro.android.hotel.controller.HotelPolicyLoader;
import com.veltatro.android.hotel.model.HotelConditionModel;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 周边酒店列表
 */
public class HotelAroundActivity extends BaseActivity implements  SwipeRefreshLayout.OnRefreshListener{
    @Bind(R.id.list_view)
    RecyclerView mListView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    HotelPolicyLoader policyLoader;
    /**
     * Search condition from the "condition" extra. It supplies the stay dates for requests and is
     * forwarded, with its remark, to the detail screen.
     */
    HotelConditionModel conditionModel;
    HotelPeripheralAdapter adapter;

    /**
     * The hotel this list is centred on, from the "hotelListModel" extra. Its id and lowestPrice
     * seed the request, and its id is used to drop it from the first page.
     */
    HotelListModel hotelListModel;
    UserInfoResponse userInfo;

    MyLayoutManager layoutManager;

    /**
     * Page count reported by the last response, compared with requestModel.pageIndex to decide
     * hasMore.
     */
    int totalPages;
    boolean loading; //如果loading标识为true，滚动机制中不加载
    boolean hasMore = true; //是否还有下一页可加载
    HotelListRequest requestModel;
    /**
     * Passed to the loading fragment by showLoading and matched in onBusEvent, which is the only
     * caller of loadFirstPage.
     */
    final String requestTag = "GET_AROUND_HOTEL_LIST";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting true keeps the scroll listener from calling loadNextPage before the first page
        // is shown; showHotelList clears it.
        loading = true;
        setContentView(R.layout.hotel_around_list_layout);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle("周边酒店");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        policyLoader = new HotelPolicyLoader();
        conditionModel=this.getIntent().getParcelableExtra("condition");
        hotelListModel = this.getIntent().getParcelableExtra("hotelListModel");
        userInfo = ResponseCache.getInstance().getUserInfo(getApplicationContext());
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
                int lastVisibleItemPosition =layoutManager.findLastVisibleItemPosition();
                int itemPosition = layoutManager.getItemCount();
                // This is the index of the last adapter item. With 11 items it is 10, so the next
                // page is requested once item 10 is visible and the user is scrolling down (dy >
                // 0).
                itemPosition-=1;
                if(!loading && hasMore){
                    if (lastVisibleItemPosition >= itemPosition && dy>0){
                        // Set before the request, so further scroll events while it runs do not
                        // start a second page request.
                        loading =true;
                        loadNextPage();
                    }
                }
            }
        });
        adapter = new HotelPeripheralAdapter(getApplicationContext());
        adapter.setClickListener(new HotelPeripheralAdapter.OnPeripheralClickListener() {
            @Override
            public void onItemClick(HotelPeripheralModel model) {
                openHotelDetail(model);
            }
        });
        mListView.setAdapter(adapter);
        showLoading();
    }

    @Override
    public void onRefresh() {
        // Re-shows the loading fragment instead of fetching directly, and stops the swipe spinner
        // at once so only the loading fragment shows progress.
        showLoading();
        swipeRefreshLayout.setRefreshing(false);
    }

    @BusReceiver
    public void onBusEvent(String tag) {
        // Events with any other tag are ignored.
        if (tag.equals(requestTag)){
            loadFirstPage();
        }
    }

    private void showLoading() {
        this.showLoading(R.id.around_loading_fragment, requestTag, ContextCompat.getColor(this, R.color.hotel_normal_color));
    }

    /**
     * Removes the fragment tagged "LoadingFragment" with a fade-out. commitAllowingStateLoss lets
     * this run even after the activity state has been saved.
     */
    protected void hideLoading() {
        android.app.Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, android.R.animator.fade_out)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }
    public void loadFirstPage(){
        requestModel=new HotelListRequest();
        // Every field is rebuilt from the intent extras and the cached user info, so each call
        // restarts at page 1 with a page size of 10.
        requestModel.hotelId=String.valueOf(hotelListModel.hotelId);
        requestModel.comeDate = conditionModel.checkInDate.format("YYYY-MM-DD");
        requestModel.leaveDate =conditionModel.checkOutDate.format("YYYY-MM-DD");
        requestModel.corpId = userInfo.corpID;
        requestModel.requestType = 3;
        requestModel.isAgentAddPrice=true;
        requestModel.minPrice=hotelListModel.lowestPrice;
        requestModel.pageIndex = 1;
        requestModel.pageSize=10;
        HotelRequests.fetchAroundHotels(requestModel).subscribe(new rx.functions.Action1<HotelPeripheralResponse>() {
            @Override
            public void call(HotelPeripheralResponse model) {
                // A null list shows the not-found message. Otherwise an empty errorCode counts as
                // success, and any other errorCode shows errorMsg in the loading fragment.
                if (model.hotelPeripherals == null) { //说明没有查询到data
                    showLoadingMessage(getString(R.string.can_not_find_hotel));
                } else {
                    if (StringUtils.isEmpty(model.errorCode)) {
                        handleResponse(model, true);
                    }
                    else{
                       showLoadingError(0,model.errorMsg);
                    }
                }
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only RequestErrorThrowable failures are shown, with their code and message.
                if (throwable instanceof com.veltatro.android.rx.RequestErrorThrowable) {
                    RequestErrorThrowable e = (RequestErrorThrowable) throwable;
                    showLoadingError(e.getErrorCode(), e.getMessage());
                }
            }
        });
    }
    public void loadNextPage(){
        // Advanced before the call and stepped back on any failure, so the next scroll retries the
        // same page. requestModel must already exist from loadFirstPage.
        requestModel.pageIndex++;
        adapter.setShowLoading(true);

        HotelRequests.fetchAroundHotels(requestModel).subscribe(new rx.functions.Action1<HotelPeripheralResponse>() {
            @Override
            public void call(HotelPeripheralResponse model) {
                // A null list or a non-empty errorCode counts as failure: the page is rolled back
                // and loading is cleared so scrolling can try again.
                if (model.hotelPeripherals == null || !StringUtils.isEmpty(model.errorCode)) {
                    requestModel.pageIndex--;
                    loading = false;
                    return;
                }
                handleResponse(model, false);
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                requestModel.pageIndex--;
                adapter.setShowLoading(true);
                loading = false;
            }
        });
    }
    private void handleResponse(HotelPeripheralResponse response, boolean isFirstPage) {
        // The title shows the total record count even when the first page is empty.
        updateTitle(response.totalRecordCount);
        // An empty first page only shows the not-found message. An empty later page still goes
        // through the hasMore logic below and ends paging.
        if ( isFirstPage && (response.hotelPeripherals == null || response.hotelPeripherals.size() == 0) ) {
            showLoadingMessage(getString(R.string.can_not_find_hotel));
        } else {
            totalPages = response.pages;
            if ( isFirstPage ) {
                if (getFragmentManager().findFragmentByTag("LoadingFragment") != null) {
                    hideLoading();
                }
            }
            ArrayList<HotelPeripheralModel> hotelPeripherals=response.hotelPeripherals;
            for(HotelPeripheralModel model:hotelPeripherals) {
            }
            // On page one, the hotel whose id equals the source hotel's is removed so the list
            // shows only other hotels. Integer.parseInt throws if model.hotelId is not numeric.
            if(requestModel.pageIndex==1) {
                Iterator<HotelPeripheralModel> it = response.hotelPeripherals.iterator();
                while (it.hasNext()) {
                    HotelPeripheralModel model = it.next();
                    if(hotelListModel.hotelId==Integer.parseInt(model.hotelId)){
                        // Breaking right after remove keeps the iterator from being advanced after
                        // the list has changed, which would throw ConcurrentModificationException.
                        response.hotelPeripherals.remove(model);
                        break;
                    }
                }
            }
            // Paging stops when there is one page, when the current page equals totalPages, or
            // when the page is empty after removal. For example, with pages = 3, page 2 leaves
            // hasMore true and page 3 sets it false. The adapter's loading indicator follows
            // hasMore.
            if ( totalPages == 1 ) {
                hasMore = false;
                adapter.setShowLoading(hasMore);
            } else if ( (requestModel.pageIndex == totalPages) || (response.hotelPeripherals.size() == 0) ) {
                hasMore = false;
                adapter.setShowLoading(hasMore);
            } else {
                hasMore = true;
                adapter.setShowLoading(hasMore);
            }
            if ( isFirstPage ) {
                showHotelList(response.hotelPeripherals);
            } else {
                appendHotelList(response.hotelPeripherals);
            }
        }
    }

    public void showHotelList(ArrayList<HotelPeripheralModel> hotelList){
        // Replaces all items and redraws the whole list, then clears loading so scrolling may
        // request the next page.
        adapter.clearItems();
        adapter.addItems(hotelList);
        adapter.notifyDataSetChanged();
        loading = false;
    }

    public void appendHotelList(ArrayList<HotelPeripheralModel> hotelList) {
        // The adapter's last item is removed and reported before the new page is added. Only the
        // range from the count after that removal to the new count is then notified as inserted.
        adapter.notifyItemRemoved(adapter.getItemCount() - 1);
        adapter.removeItem((adapter.getItemCount() - 1));
        int start = adapter.getItemCount();
        adapter.addItems(hotelList);
        adapter.notifyItemRangeInserted(start, adapter.getItemCount() - start);
        loading = false;
    }

    public void openHotelDetail(HotelPeripheralModel model){
        // The extras carry the tapped hotel's id, name, image and price together with this
        // screen's condition and its remark. "flag" names this activity as the caller.
        Intent intent = new Intent(getApplicationContext(),HotelDetailActivity.class );
        intent.putExtra("id",model.hotelId);
        intent.putExtra("name",model.hotelName);
        intent.putExtra("condition",conditionModel);
        intent.putExtra("img",model.image);
        intent.putExtra("isHotelBooking",conditionModel.remark);
        intent.putExtra("lowestPrice",(int)model.minPrice);
        intent.putExtra("flag","HotelAroundActivity");
        startActivity(intent);
    }

    protected void updateTitle(int totalCount) {
        // hotel_around_title is used as a format pattern, with the total count as its argument.
        getSupportActionBar().setTitle(String.format(getString(R.string.hotel_around_title), totalCount));
    }

    private void showLoadingError(int errorCode, String errMsg) {
        // Both message helpers act only while a fragment tagged "LoadingFragment" exists, which
        // they cast to LoadingFragment; otherwise the message is dropped.
        android.app.Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if ( fragment != null ) {
            LoadingFragment loadingFragment = (LoadingFragment) fragment;
            loadingFragment.showError(errorCode, errMsg, false);
        }
    }

    private void showLoadingMessage(String errMsg) {
        android.app.Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if ( fragment != null ) {
            LoadingFragment loadingFragment = (LoadingFragment) fragment;
            loadingFragment.showMessage(errMsg, false);
        }
    }

}
