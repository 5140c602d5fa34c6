/*
 * Shows a paged list of hotels around the hotel passed in the starting Intent, for the stay dates
 * in the passed search condition. The first page is fetched only when onBusMessage receives
 * loadTag; loadFirstPage just shows the loading fragment under that tag. handleResponse handles
 * every page: it sets the title count, drops the originating hotel from page one, decides
 * hasMorePages, and replaces or appends adapter items. The scroll listener requests later pages
 * through loadNextPage, which reuses one request object. loadingMore stops the scroll listener
 * from starting a second page request before the first one finishes.
 */
package com.syvovio.android.hotel.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.business.hotel.GetHotelPeripheralRequest;
import com.syvovio.android.business.hotel.GetHotelPeripheralResponse;
import com.syvovio.android.business.hotel.HotelListModel;
import com.syvovio.android.business.hotel.HotelPeripheralModel;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.hotel.adapter.HotelPeripheralAdapter;
import com.syvovio.android.hotel.api.HotelApi;
import com.syvovio.android.hotel.booking.DateHelper;
import com.syvovio.android.hotel.model.HotelConditionModel;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

import rx.functions.Action1;

public class HotelAroundActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.list_view)
    RecyclerView mListView;

    HotelPeripheralAdapter adapter;
    MyLayoutManager layoutManager;
    DateHelper dateHelper;
    /**
     * Page count from the latest response; paging stops once the request's page index equals it.
     */
    int totalPages;
    HotelConditionModel condition;
    /**
     * Rebuilt by loadHotels and then changed in place by loadNextPage, so its pageIndex is the
     * page last requested, moved back by one when a next-page request fails or returns no list.
     */
    GetHotelPeripheralRequest peripheralRequest;
    UserInfoResponse userInfo;
    /**
     * Tag given to the loading fragment and matched against bus messages, so a bus message with
     * exactly this text starts loadHotels.
     */
    final String loadTag = "GET_AROUND_HOTEL_LIST";
    boolean hasMorePages = true;
    /**
     * Starts true so the scroll listener cannot ask for page 2 before the first page is shown;
     * replaceHotels, appendHotels and both failure paths of loadNextPage set it back to false.
     */
    boolean loadingMore = true;
    HotelListModel hotelListModel;

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hotel_around_list_layout);
        ButterKnife.bind(this);
        initToolbar();

        getSupportActionBar().setTitle("周边酒店");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        dateHelper = new DateHelper();
        // Callers must supply both extras, because loadHotels and openHotelDetail use condition
        // and hotelListModel without a null check.
        condition = getIntent().getParcelableExtra("condition");
        hotelListModel = getIntent().getParcelableExtra("hotelListModel");
        // Loaded once here; its corpID goes into every hotel request built by loadHotels.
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
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int visibleItemMax = layoutManager.getItemCount();
                // 最后一页的最后一个节点时不触发加载
                if (!loadingMore) {
                    if (hasMorePages) {
                        // With 10 items in the adapter, this holds once position 9 is the last
                        // visible one.
                        if (lastVisibleItem >= visibleItemMax - 1) {
                            // Only downward scrolls trigger a load, so upward scrolls and layout
                            // passes that report dy of 0 at the end of the list do not.
                            if (dy > 0) {
                                // Set before the request so the many onScrolled calls that follow
                                // during the same scroll are ignored.
                                loadingMore = true;
                                loadNextPage();
                            }
                        }
                    }
                }
            }
        });

        adapter = new HotelPeripheralAdapter(getApplicationContext());
        adapter.setListener(new HotelPeripheralAdapter.PeripheralClickListener() {
            @Override
            public void onPeripheralSelected(HotelPeripheralModel peripheralModel) {
                openHotelDetail(peripheralModel);
            }
        });
        mListView.setAdapter(adapter);

        loadFirstPage();
    }

    @Override
    public void onRefresh() {
        loadFirstPage();
        // The spinner is turned off at once; progress for the reload is shown by the loading
        // fragment, not by the pull-to-refresh indicator.
        swipeRefreshLayout.setRefreshing(false);
    }

    @BusReceiver
    public void onBusMessage(String message) {
        // Any other string posted on the bus is ignored; message must not be null, since equals is
        // called on it.
        if (message.equals(loadTag)) {
            loadHotels();
        }
    }

    /**
     * Shows the loading fragment in the hotel colour; no request is made here.
     */
    private void loadFirstPage() {
        showLoadingFragment(R.id.around_loading_fragment, loadTag, ContextCompat.getColor(this, R.color.hotel_normal_color));
    }

    private void hideLoadingFragment() {
        // Found by the fixed tag "LoadingFragment", not by loadTag; it is removed with a fade-out,
        // and commitAllowingStateLoss lets this run even after the activity has saved its state.
        Fragment loadingFragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (loadingFragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, android.R.animator.fade_out)
                    .remove(loadingFragment)
                    .commitAllowingStateLoss();
        }
    }

    public void loadHotels() {
        // A new request starts again at pageIndex 1, so a pull-to-refresh restarts paging from the
        // beginning.
        peripheralRequest = new GetHotelPeripheralRequest();
        peripheralRequest.hotelId = String.valueOf(hotelListModel.hotelId);
        peripheralRequest.comeDate = condition.checkInDate.format("YYYY-MM-DD");
        peripheralRequest.leaveDate = condition.checkOutDate.format("YYYY-MM-DD");
        peripheralRequest.corpId = userInfo.corpID;
        peripheralRequest.requestType = 3;
        peripheralRequest.isAgentAddPrice = true;
        peripheralRequest.minPrice = hotelListModel.lowestPrice;
        peripheralRequest.pageIndex = 1;
        // Ten hotels per page; the origin hotel may be removed from page 1, so that page can show
        // nine.
        peripheralRequest.pageSize = 10;
        HotelApi.getHotelPeripheral(peripheralRequest)
                .subscribe(new Action1<GetHotelPeripheralResponse>() {
                    @Override
                    public void call(GetHotelPeripheralResponse response) {
                        // A null list counts as no results before errorCode is checked; any
                        // errorCode other than the empty string is shown as an error.
                        if (response.hotelPeripheralList == null) {
                            showLoadingMessage(getString(R.string.can_not_find_hotel));
                        } else if (!response.errorCode.equals("")){
                            showLoadingError(0, response.errorMsg);
                        } else {
                            handleResponse(response, true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only RequestErrorThrowable is reported; other throwables leave the
                        // loading fragment unchanged.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                            showLoadingError(requestErrorThrowable.getErrorCode(), requestErrorThrowable.getMessage());
                        }
                    }
                });
    }

    public void loadNextPage() {
        // Moving the shared request forward keeps every other field of the first-page request for
        // the next page.
        peripheralRequest.pageIndex++;
        adapter.setShowLoading(true);
        HotelApi.getHotelPeripheral(peripheralRequest)
                .subscribe(new Action1<GetHotelPeripheralResponse>() {
                    @Override
                    public void call(GetHotelPeripheralResponse response) {
                        if (response.hotelPeripheralList == null) {
                            // Moving pageIndex back and clearing loadingMore lets the next scroll
                            // to the bottom retry the same page.
                            peripheralRequest.pageIndex--;
                            adapter.setShowLoading(false);
                            loadingMore = false;
                            return;
                        }
                        handleResponse(response, false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        peripheralRequest.pageIndex--;
                        adapter.setShowLoading(false);
                        loadingMore = false;
                    }
                });
    }

    private void handleResponse(GetHotelPeripheralResponse response, boolean isFirstPage) {
        // The server's total record count is shown as is; it is not reduced when the origin hotel
        // is dropped below.
        setTitleCount(response.totalRecordCount);
        if (isFirstPage) {
            // An empty first page shows the not-found message and returns before totalPages,
            // hasMorePages or the adapter are touched.
            if (response.hotelPeripheralList == null || response.hotelPeripheralList.size() == 0) {
                showLoadingMessage(getString(R.string.can_not_find_hotel));
                return;
            }
        }

        totalPages = response.pages;
        if (isFirstPage) {
            Fragment loadingFragment = getFragmentManager().findFragmentByTag("LoadingFragment");
            if (loadingFragment != null) {
                hideLoadingFragment();
            }
        }
        // on the first page, drop the hotel this list was opened from
        for (HotelPeripheralModel l : response.hotelPeripheralList) {
            // Because of the outer break, this runs at most once per response, and only when the
            // list is non-empty and the request is on page 1.
            if (peripheralRequest.pageIndex == 1) {
                for (HotelPeripheralModel model : response.hotelPeripheralList) {
                    // Each model's hotelId is a string parsed here; a non-numeric id throws
                    // NumberFormatException and ends handling of the response.
                    if (hotelListModel.hotelId == Integer.parseInt(model.hotelId)) {
                        // Breaking right after remove is needed; continuing the for-each over the
                        // changed list would throw ConcurrentModificationException.
                        response.hotelPeripheralList.remove(model);
                        break;
                    }
                }
            }
            break;
        }
        // Paging ends on a single page, on the last page, or when a page is empty after filtering;
        // with pages = 3, page 2 leaves the adapter's loading indicator on and page 3 turns it
        // off.
        if ((totalPages == 1) || (peripheralRequest.pageIndex == totalPages) || (response.hotelPeripheralList.size() == 0)) {
            hasMorePages = false;
            adapter.setShowLoading(hasMorePages);
        } else {
            hasMorePages = true;
            adapter.setShowLoading(hasMorePages);
        }
        if (isFirstPage) {
            replaceHotels(response.hotelPeripheralList);
        } else {
            appendHotels(response.hotelPeripheralList);
        }
    }

    public void replaceHotels(ArrayList<HotelPeripheralModel> hotels) {
        // Items are cleared and re-added, with a full notifyDataSetChanged because every position
        // may change.
        adapter.clearItems();
        adapter.addItems(hotels);
        adapter.notifyDataSetChanged();
        // Clearing loadingMore here is what first lets the scroll listener request more pages
        // after a first page.
        loadingMore = false;
    }

    public void appendHotels(ArrayList<HotelPeripheralModel> hotels) {

        // The adapter's last item is dropped before the new page is added; notifyItemRemoved is
        // sent before removeItem, using the position computed from the count before removal.
        adapter.notifyItemRemoved(adapter.getItemCount() - 1);
        adapter.removeItem(adapter.getItemCount() - 1);
        adapter.addItems(hotels);

        // Rebinds every position from 0, not only the appended range.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        loadingMore = false;
    }

    public void openHotelDetail(HotelPeripheralModel hotel) {
        Intent it = new Intent(getApplicationContext(), HotelDetailActivity.class);
        it.putExtra("id", hotel.hotelId);
        it.putExtra("name", hotel.hotelName);
        it.putExtra("condition", condition);
        it.putExtra("img", hotel.image);
        it.putExtra("isHotelBooking", condition.policyCode);
        // Narrowed to int, so a fractional price such as 199.9 would be passed as 199.
        it.putExtra("lowestPrice", (int) hotel.minPrice);
        it.putExtra("flag", "HotelAroundActivity");
        startActivity(it);
    }

    protected void setTitleCount(int total) {
        // Replaces the fixed title set in onCreate; the hotel_around_title string needs a
        // placeholder that accepts an int.
        getSupportActionBar().setTitle(String.format(getString(R.string.hotel_around_title), total));
    }

    private void showLoadingError(int errorCode, String message) {
        // Does nothing when the loading fragment is absent, for example after hideLoadingFragment
        // has removed it.
        Fragment loadingFragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (loadingFragment != null) {
            LoadingFragment lf = ((LoadingFragment) loadingFragment);
            lf.showError(errorCode, message, false);
        }
    }

    private void showLoadingMessage(String message) {
        Fragment loadingFragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (loadingFragment != null) {
            LoadingFragment lf = ((LoadingFragment) loadingFragment);
            lf.showMessage(message, false);
        }
    }
}
