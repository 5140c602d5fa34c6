/*
 * Shows one kind of travel order (flight, hotel, train or park) as a paged, pull-to-refresh list,
 * and opens a detail screen when an order is tapped. The host picks the kind with setOrderType
 * before the view is built. onViewCreated then creates only that kind's adapter, and every later
 * refresh, scroll-page or reload call branches on the same orderType. Each load method asks its
 * API for one 20-item page at the shared page counter, then replaces the adapter contents on page
 * 1 or appends on later pages. The loading, hasMore and page fields together gate the scroll
 * listener, and a failure steps page back and shows an error panel with a retry action after a
 * delay.
 */
package com.veltatro.android.user.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.epark.FindModel;
import com.veltatro.android.business.epark.ParkDetailRequest;
import com.veltatro.android.business.epark.FindOrderListResponse2;
import com.veltatro.android.business.flight.FlightOrderShortModel;
import com.veltatro.android.business.flight.OrderListRequest2;
import com.veltatro.android.business.flight.OrderListResultResponse;
import com.veltatro.android.business.hotel.GetOrdersListRequest;
import com.veltatro.android.business.hotel.GetOrdersListResponse;
import com.veltatro.android.business.hotel.OrderInfo;
import com.veltatro.android.business.train.TrainOrderListItemModel;
import com.veltatro.android.business.train.TrainOrderListResponse;
import com.veltatro.android.business.train.TrainOrderTicketModel;
import com.veltatro.android.helper.CityHistoryStore;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.activity.FlightOrderDetailActivity;
import com.veltatro.android.user.activity.HotelOrderDetailActivity;
import com.veltatro.android.user.activity.ParkOrderDetailActivity;
import com.veltatro.android.user.activity.TrainOrderDetailActivity;
import com.veltatro.android.user.adapter.FlightOrderAdapter;
import com.veltatro.android.user.adapter.HotelOrderAdapter;
import com.veltatro.android.user.adapter.ParkOrderAdapter;
import com.veltatro.android.user.adapter.TrainOrderAdapter;
import com.veltatro.android.user.model.TrainOrderItemViewModel;
import com.veltatro.android.widget.MyLayoutManager;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.flight.api.FlightApi;
import com.veltatro.android.hotel.api.HotelRequests;
import com.veltatro.android.train.api.TrainApi;
import com.veltatro.android.epark.api.ParkApi;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

import rx.functions.Action1;

/**
 * The fragment is both the refresh listener for the swipe layout and the click listener for the
 * retry text.
 */
public class OrderListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Order-kind codes compared against orderType; park uses 4 and no constant takes 3. For a
     * value outside these four, onViewCreated builds no adapter, while the scroll listener and
     * reload send it down the park branch.
     */
    final static public int TYPE_FLIGHT = 0;
    final static public int TYPE_HOTEL = 1;
    final static public int TYPE_TRAIN = 2;
    final static public int TYPE_PARK = 4;

    RecyclerView recyclerView;
    View errorLayout;
    TextView errorText;
    TextView retryText;

    /**
     * Only the adapter matching orderType is created in onViewCreated; the other three stay null.
     */
    FlightOrderAdapter flightAdapter;
    HotelOrderAdapter hotelAdapter;
    TrainOrderAdapter trainAdapter;
    ParkOrderAdapter parkAdapter;

    /**
     * Set through setOrderType; it must be set before onViewCreated, otherwise the default 0
     * selects flight.
     */
    int orderType;
    /**
     * Starts true so the scroll listener cannot request a next page before the first load
     * finishes; each load sets it true, and its callbacks set it false.
     */
    boolean loading = true;
    /**
     * True only while the last successful response reported more pages; errors clear it, which
     * stops scroll paging until a refresh or reload.
     */
    boolean hasMore = false;
    /**
     * One-based page index shared by all load methods; the scroll listener increments it before
     * loading, and error handlers step it back.
     */
    int page = 1;
    /**
     * Work run by the retry text; showError sets it to the failed load, and showEmpty clears it.
     */
    private Runnable retryAction;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Used only to delay a retry after the retry text is tapped.
     */
    private Handler handler = new Handler();
    /**
     * Park order whose detail screen was opened last; onActivityResult writes returned appointment
     * times into it.
     */
    FindModel selectedPark;

    @Override
    public void onClick(View view) {
        // With a retry action set, the spinner shows at once and the failed load runs 600 ms
        // later; with none, for example after an empty result, the tap is ignored.
        if (retryAction != null) {
            showLoading();
            handler.postDelayed(retryAction, 600);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.order_list_fragment, null);
        recyclerView = (RecyclerView) root.findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new MyLayoutManager(getActivity()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast requires the layout manager set above to extend LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastItemVisible = layoutManager.findLastVisibleItemPosition();
                // Loads the next page only when idle, when more pages exist and when the last
                // adapter position is visible. For example, with 20 rows, position 19 must show,
                // and page moves from 1 to 2. Each load method sets loading true before its
                // request, so further scroll events are ignored until a callback resets it.
                if (!loading && hasMore && lastItemVisible == layoutManager.getItemCount() - 1) {
                    page += 1;
                    if (orderType == TYPE_FLIGHT) {
                        loadFlightOrders();
                    } else if (orderType == TYPE_HOTEL) {
                        loadHotelOrders();
                    } else if (orderType == TYPE_TRAIN) {
                        loadTrainOrders();
                    } else {
                        loadParkOrders();
                    }
                }
            }
        });
        errorLayout = root.findViewById(R.id.error_layout);
        errorText = (TextView) root.findViewById(R.id.error_text);
        retryText = (TextView) root.findViewById(R.id.retry_text);
        retryText.setOnClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The posted runnable runs later on the UI thread, after onViewCreated has created the
        // adapter that the load callbacks use. setRefreshing(true) is needed because
        // SwipeRefreshLayout calls onRefresh only for a user pull, and onRefresh itself does not
        // start the spinner.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads orderType once to build the matching adapter and its click handler that opens the
        // detail screen.
        switch (orderType) {
            case TYPE_FLIGHT:
                flightAdapter = new FlightOrderAdapter(this, getActivity().getApplicationContext());
                flightAdapter.setOnOrderClickListener(new FlightOrderAdapter.OnOrderClickListener() {
                    @Override
                    public void onOrderClick(FlightOrderShortModel order) {
                        Intent intent = new Intent(getActivity(), FlightOrderDetailActivity.class);
                        intent.putExtra("orderId", order.orderId);
                        // Every detail screen is started with request code 1; onActivityResult
                        // reloads the list when one returns result 100.
                        startActivityForResult(intent, 1);
                    }
                });
                recyclerView.setAdapter(flightAdapter);
                break;
            case TYPE_HOTEL:
                hotelAdapter = new HotelOrderAdapter(this, getActivity().getApplicationContext());
                hotelAdapter.setOnOrderClickListener(new HotelOrderAdapter.OnOrderClickListener() {
                    @Override
                    public void onOrderSelected(OrderInfo order) {
                        Intent intent = new Intent(getActivity(), HotelOrderDetailActivity.class);
                        intent.putExtra("orderId", order.orderId);
                        startActivityForResult(intent, 1);
                    }
                });
                recyclerView.setAdapter(hotelAdapter);
                break;
            case TYPE_TRAIN:
                trainAdapter = new TrainOrderAdapter(this, getActivity().getApplicationContext());
                trainAdapter.setOnItemClickListener(new TrainOrderAdapter.TrainOrderClickListener() {
                    @Override
                    public void onOrderClick(TrainOrderItemViewModel order) {
                        Intent intent = new Intent(getActivity(), TrainOrderDetailActivity.class);
                        intent.putExtra("orderId", order.id);
                        startActivityForResult(intent, 1);
                    }
                });
                recyclerView.setAdapter(trainAdapter);
                break;
            case TYPE_PARK:
                parkAdapter = new ParkOrderAdapter(this, getActivity().getApplicationContext());
                parkAdapter.setOnOrderClickListener(new ParkOrderAdapter.OnParkOrderClickListener() {
                    @Override
                    public void onParkOrderSelected(FindModel findModel) {
                        Intent intent = new Intent(getActivity(), ParkOrderDetailActivity.class);
                        // The park detail screen gets the order number under "park" and a fixed
                        // "tag" of 2. The clicked model is remembered so its appointments can be
                        // updated on return.
                        intent.putExtra("tag", 2);
                        intent.putExtra("park", findModel.orderNumber);
                        selectedPark = findModel;
                        startActivityForResult(intent, 1);
                    }
                });
                recyclerView.setAdapter(parkAdapter);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 100 from a detail screen launched with request code 1 refetches from page 1 with
        // the spinner shown.
        if (requestCode == 1 && resultCode == 100) {
            reload();
        }
        // Result 9 carries a "time" extra that replaces both appointment times of selectedPark in
        // place, then redraws the park list without a new request. This branch does not check the
        // request code, and it reads data, selectedPark and parkAdapter directly.
        if (resultCode == 9) {
            String time = data.getStringExtra("time");
            selectedPark.parkedAppointment = time;
            selectedPark.takeCarAppointment = time;
            parkAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Call before the view is created, since onViewCreated reads orderType once to pick the
     * adapter.
     */
    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * Unlike onRefresh, this calls the adapter for orderType without a null check, so it needs
     * onViewCreated to have run. It clears the rows, redraws and loads page 1.
     */
    public void reload() {
        showLoading();
        page = 1;
        if (orderType == TYPE_FLIGHT) {
            flightAdapter.clearOrders();
            flightAdapter.notifyDataSetChanged();
            loadFlightOrders();
        } else if (orderType == TYPE_HOTEL) {
            hotelAdapter.clearOrders();
            hotelAdapter.notifyDataSetChanged();
            loadHotelOrders();
        } else if (orderType == TYPE_TRAIN) {
            trainAdapter.clear();
            trainAdapter.notifyDataSetChanged();
            loadTrainOrders();
        } else {
            parkAdapter.clearOrders();
            parkAdapter.notifyDataSetChanged();
            loadParkOrders();
        }
    }

    /**
     * Stops the spinner and hides the error/empty panel so the list is visible.
     */
    private void showContent() {
        swipeRefreshLayout.setRefreshing(false);
        errorLayout.setVisibility(View.GONE);
    }

    private void showLoading() {
        swipeRefreshLayout.setRefreshing(true);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * The panel appears and the spinner stops 2000 ms after the call. Callers set the panel text
     * right away, so the text is already in place when the panel shows.
     */
    private void showErrorDelayed() {
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                errorLayout.setVisibility(View.VISIBLE);
            }
        }, 2000);
    }

    private void showError(int errorCode, String errorMsg, Runnable retry) {
        showErrorDelayed();
        // Codes 2449 and 2451 use the general error icon and 2450 the network icon, each with a
        // fixed message that ignores errorMsg. Any other code shows errorMsg, or a fixed fallback
        // message when it is empty.
        switch (errorCode) {
            case 2449:
                errorText.setText("无网络链接,请检查网络设置");
                errorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
            case 2450:
                errorText.setText("连接超时,请检查网络或重试");
                errorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
            case 2451:
                errorText.setText("获取数据失败");
                errorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
            default:
                if (StringUtils.isEmpty(errorMsg)) {
                    errorMsg = "获取数据失败";
                }
                errorText.setText(errorMsg);
                errorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
        }
        errorText.setTextColor(getResources().getColor(R.color.gray_6));
        retryText.setTextColor(getResources().getColor(R.color.blue));
        retryText.setVisibility(View.VISIBLE);
        // Stored for onClick, which runs it when the retry text is tapped.
        this.retryAction = retry;
    }

    private void showEmpty(String emptyMsg) {
        // Reuses the error panel for an empty list: the retry text is hidden, the empty icon is
        // shown, and retryAction is cleared.
        showErrorDelayed();
        retryText.setVisibility(View.GONE);
        errorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
        errorText.setTextColor(getResources().getColor(R.color.gray_6));
        errorText.setText(emptyMsg);
        this.retryAction = null;
    }

    private void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * flight
     */
    private void loadFlightOrders() {
        loading = true;
        OrderListRequest2 req = new OrderListRequest2();
        // The flight request needs the cached user's uid and corporate id. When no user is cached,
        // no request is sent and loading stays true, which keeps the scroll listener blocked.
        final UserInfoResponse user = ResponseCache.getInstance().getUserInfo(getActivity().getApplicationContext());
        if (user != null) {
            req.uid = user.uid;
            req.corpId = user.corpID;
            req.pageNumber = page;
            req.pageSize = 20;
            req.notTravel = false;
            FlightApi.requestOrderList(req).subscribe(new Action1<OrderListResultResponse>() {
                @Override
                public void call(OrderListResultResponse orderListResultResponse) {
                    onSuccess(orderListResultResponse);
                }

                public void onSuccess(OrderListResultResponse orderListResultResponse) {
                    // Callbacks may arrive after the fragment is detached; isAdded guards the view
                    // and getString calls below.
                    if (OrderListFragment.this.isAdded()) {
                        // Page 1 with no list object or no items shows the empty state instead of
                        // an empty list.
                        if (page == 1 && (orderListResultResponse.orderLists == null
                                || orderListResultResponse.orderLists.items.size() == 0)) {
                            setHasMore(false);
                            showEmpty(getString(R.string.no_flight_order));
                        } else {
                            // More pages exist when the server's page count differs from the
                            // current page and this page had items. For example, pages 3 at page 2
                            // keeps paging, while pages 3 at page 3 stops. The footer row follows
                            // the same flag.
                            if (orderListResultResponse.orderLists != null
                                    && !(orderListResultResponse.orderLists.pages == page)
                                    && orderListResultResponse.orderLists.items.size() != 0) {
                                hasMore = true;
                                flightAdapter.setShowFooter(true);
                            } else {
                                hasMore = false;
                                flightAdapter.setShowFooter(false);
                            }
                            if (getActivity() != null) {
                                if (orderListResultResponse.orderLists != null) {
                                    // Pending flags are set on the items before they reach the
                                    // adapter, so the first draw already shows them.
                                    markFlightPending(orderListResultResponse.orderLists.items);
                                    // Page 1 replaces the adapter contents, so a refresh shows no
                                    // old rows; later pages append.
                                    if (page == 1)
                                        flightAdapter.setOrders(orderListResultResponse.orderLists.items);
                                    else
                                        flightAdapter.addOrders(orderListResultResponse.orderLists.items);
                                }
                                flightAdapter.notifyDataSetChanged();
                                showContent();
                                loading = false;
                            }
                        }
                    }
                }

            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    onError(throwable);
                }

                public void onError(Throwable e) {
                    if (OrderListFragment.this.isAdded()) {
                        // Only a RequestErrorThrowable fills the error panel; for other throwables
                        // the state fields below are still reset, but no error is shown.
                        if (e instanceof RequestErrorThrowable) {
                            RequestErrorThrowable error = (RequestErrorThrowable) e;
                            String errorMsg = error.getMessage();
                            int errorCode = error.getErrorCode();
                            if (StringUtils.isEmpty(errorMsg)) {
                                errorMsg = getString(R.string.get_flight_order_failed);
                            }
                            // The retry calls this same method again with whatever page holds at
                            // that time.
                            showError(errorCode, errorMsg, new Runnable() {
                                @Override
                                public void run() {
                                    loadFlightOrders();
                                }
                            });
                        }
                        // Steps back the increment made by the scroll listener, so a retry or the
                        // next scroll asks for the same page again; page 1 is left at 1.
                        if (page > 1)
                            page--;
                        loading = false;
                        setHasMore(false);
                    }
                }
            });
        }
    }

    /**
     * hotel
     */
    private void loadHotelOrders() {
        loading = true;
        GetOrdersListRequest orderListRequest = new GetOrdersListRequest();
        orderListRequest.page = page;
        orderListRequest.pageSize = 20;
        HotelRequests.fetchOrdersList(orderListRequest).subscribe(new Action1<GetOrdersListResponse>() {
            @Override
            public void call(GetOrdersListResponse getOrdersListResponse) {
                onSuccess(getOrdersListResponse);
            }

            public void onSuccess(GetOrdersListResponse response) {
                if (OrderListFragment.this.isAdded()) {
                    // Hotel, train and park stop the spinner as soon as a result arrives, before
                    // choosing between the empty state and content.
                    OrderListFragment.this.swipeRefreshLayout.setRefreshing(false);
                    if (page == 1 && response.orders.size() == 0) {
                        setHasMore(false);
                        showEmpty(getString(R.string.no_hotel_order));
                    } else {
                        // Same paging rule as flight, using totalPage as the server's page count.
                        if (!(response.totalPage == page) && response.orders.size() != 0) {
                            hasMore = true;
                            hotelAdapter.setShowFooter(true);
                        } else {
                            hasMore = false;
                            hotelAdapter.setShowFooter(false);
                        }
                        if (getActivity() != null) {
                            // Hotel orders are marked in place and then set or appended directly,
                            // without conversion.
                            markHotelPending(response.orders);
                            if (page == 1) {
                                hotelAdapter.setOrders(response.orders);
                            } else {
                                hotelAdapter.appendOrders(response.orders);
                            }
                            hotelAdapter.notifyDataSetChanged();
                            showContent();
                            loading = false;
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }

            public void onError(Throwable e) {
                if (OrderListFragment.this.isAdded()) {
                    // Here the page rollback and loading reset come before the error type check,
                    // so they happen for every throwable.
                    if (page > 1)
                        page--;
                    loading = false;
                    if (e instanceof RequestErrorThrowable) {
                        RequestErrorThrowable error = (RequestErrorThrowable) e;
                        String errorMsg = error.getMessage();
                        int errorCode = error.getErrorCode();
                        if (StringUtils.isEmpty(errorMsg)) {
                            errorMsg = getString(R.string.get_hotel_order_failed);
                        }
                        setHasMore(false);
                        showError(errorCode, errorMsg, new Runnable() {
                            @Override
                            public void run() {
                                loadHotelOrders();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Only orders with status 6 are checked; for them, checked comes from the local paid-order
     * record lookup with kind argument 2. A new CityHistoryStore is built for each matching order.
     */
    private void markHotelPending(ArrayList<OrderInfo> orders) {
        for (OrderInfo order : orders) {
            if (order.status == 6) {
                CityHistoryStore cityStore = new CityHistoryStore(getActivity());
                order.checked = cityStore.hasPaidOrderRecord(order.orderId, 2);
            }
        }
    }

    /**
     * train
     */
    private void loadTrainOrders() {
        loading = true;
        // Fully qualified because a hotel class with the same simple name is imported.
        com.veltatro.android.business.train.GetOrdersListRequest orderListRequest = new com.veltatro.android.business.train.GetOrdersListRequest();
        orderListRequest.page = page;
        orderListRequest.pageSize = 20;
        // The train request sends empty dates; it declares no user ids, the token names the user.
        orderListRequest.startDate = "";
        orderListRequest.endDate = "";
        TrainApi.getOrdersList(orderListRequest).subscribe(new Action1<TrainOrderListResponse>() {
            @Override
            public void call(TrainOrderListResponse trainOrderListResponse) {
                onSuccess(trainOrderListResponse);
            }

            public void onSuccess(TrainOrderListResponse response) {
                if (OrderListFragment.this.isAdded()) {
                    OrderListFragment.this.swipeRefreshLayout.setRefreshing(false);
                    if (page == 1 && response.items.size() == 0) {
                        setHasMore(false);
                        showEmpty(getString(R.string.no_train_order));
                    } else {
                        // Same paging rule as flight, using the response's pages count.
                        if (!(response.pages == page) && response.items.size() != 0) {
                            hasMore = true;
                            trainAdapter.setShowLoadingFooter(true);
                        } else {
                            hasMore = false;
                            trainAdapter.setShowLoadingFooter(false);
                        }
                        if (getActivity() != null) {
                            // updateTrainOrders converts the items to view models, fills the
                            // adapter and redraws.
                            updateTrainOrders(response.items);
                            showContent();
                            loading = false;
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }

            public void onError(Throwable e) {
                if (OrderListFragment.this.isAdded()) {
                    if (page > 1)
                        page--;
                    loading = false;
                    if (e instanceof RequestErrorThrowable) {
                        RequestErrorThrowable error = (RequestErrorThrowable) e;
                        String errorMsg = error.getMessage();
                        int errorCode = error.getErrorCode();
                        if (StringUtils.isEmpty(errorMsg)) {
                            errorMsg = getString(R.string.get_train_order_failed);
                        }
                        setHasMore(false);
                        showError(errorCode, errorMsg, new Runnable() {
                            @Override
                            public void run() {
                                loadTrainOrders();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * park
     */
    private void loadParkOrders() {
        loading = true;
        ParkDetailRequest parkFindListRequest = new ParkDetailRequest();
        parkFindListRequest.pageSize = 20;
        parkFindListRequest.pageIndex = page;
        ParkApi.findOrderList(parkFindListRequest).subscribe(new Action1<FindOrderListResponse2>() {
            @Override
            public void call(FindOrderListResponse2 findOrderListResponse2) {
                onSuccess(findOrderListResponse2);
            }

            public void onSuccess(FindOrderListResponse2 findOrderListResponse) {
                if (OrderListFragment.this.isAdded()) {
                    OrderListFragment.this.swipeRefreshLayout.setRefreshing(false);
                    if (page == 1 && findOrderListResponse.result.orderCollection.size() == 0) {
                        setHasMore(false);
                        showEmpty(getString(R.string.no_park_order));
                    } else {
                        // page count from the total, 10 records per page, rounded up
                        int pageCount = findOrderListResponse.result.orderCount / 10;
                        // For orderCount 25, 25 / 10 gives 2 and the remainder 5 adds one, so
                        // pageCount is 3; orderCount 20 gives exactly 2.
                        if (findOrderListResponse.result.orderCount % 10 != 0) {
                            pageCount++;
                        }
                        // Paging stops when the computed count equals page or the collection is
                        // null or empty; otherwise the footer shows and the next scroll loads page
                        // + 1.
                        if (pageCount == page || findOrderListResponse.result.orderCollection == null || findOrderListResponse.result.orderCollection.size() == 0) {
                            hasMore = false;
                            parkAdapter.setShowFooter(false);
                        } else {
                            hasMore = true;
                            parkAdapter.setShowFooter(true);
                        }
                        if (getActivity() != null) {
                            updateParkOrders(findOrderListResponse.result.orderCollection);
                            showContent();
                            loading = false;
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }

            public void onError(Throwable e) {
                if (OrderListFragment.this.isAdded()) {
                    if (page > 1)
                        page--;
                    loading = false;
                    if (e instanceof RequestErrorThrowable) {
                        RequestErrorThrowable error = (RequestErrorThrowable) e;
                        String errorMsg = error.getMessage();
                        int errorCode = error.getErrorCode();
                        if (StringUtils.isEmpty(errorMsg)) {
                            // When the error has no message, a fixed text is shown instead of a
                            // string resource as the other kinds use.
                            errorMsg = "代泊";
                        }
                        setHasMore(false);
                        showError(errorCode, errorMsg, new Runnable() {
                            @Override
                            public void run() {
                                loadParkOrders();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Copies nine listed fields of each order into a new FindModel before handing the list to the
     * adapter; any field not copied keeps its default in the shown models. A null or empty list
     * returns without touching the adapter, so an empty later page leaves the existing rows.
     */
    private void updateParkOrders(ArrayList<FindModel> orderList) {
        if (orderList == null || orderList.size() == 0) {
            return;
        }
        ArrayList<FindModel> models = new ArrayList<FindModel>();
        for (FindModel findModel : orderList) {
            FindModel model = new FindModel();
            model.orderNumber = findModel.orderNumber;
            model.parkedAirport = findModel.parkedAirport;
            model.terminal = findModel.terminal;
            model.statusCode = findModel.statusCode;
            model.takeCarAppointment = findModel.takeCarAppointment;
            model.parkedAppointment = findModel.parkedAppointment;
            model.orderStatus = findModel.orderStatus;
            model.amount = findModel.amount;
            model.created = findModel.created;
            models.add(model);
        }
        // Page 1 replaces the shown orders; later pages append.
        if (page == 1)
            parkAdapter.setOrders(models);
        else
            parkAdapter.appendOrders(models);
        parkAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one view model per order, taking ticket details from the first ticket only. A null or
     * empty list returns early without changing the adapter.
     */
    private void updateTrainOrders(List<TrainOrderListItemModel> orderList) {
        if (orderList == null || orderList.size() == 0) {
            return;
        }
        ArrayList<TrainOrderItemViewModel> models = new ArrayList<TrainOrderItemViewModel>();
        // The relative-time formatter follows the language check: English when PassengerValidator
        // reports English, Chinese otherwise.
        PrettyTime pt = null;
        if (PassengerValidator.isEnglish(getActivity())) {
            pt = new PrettyTime(Locale.ENGLISH);
        } else {
            pt = new PrettyTime(Locale.CHINESE);
        }
        for (TrainOrderListItemModel modelOrder : orderList) {
            TrainOrderItemViewModel model = new TrainOrderItemViewModel();
            model.id = modelOrder.orderId;
            model.status = modelOrder.status;
            model.amount = modelOrder.amount;
            // the timestamp in milliseconds is wrapped in parentheses
            long createDateLong = Long.parseLong(modelOrder.createTime.substring(modelOrder.createTime.indexOf("(") + 1, modelOrder.createTime.indexOf(")")));
            Date reqCreateDate = new Date();
            reqCreateDate.setTime(createDateLong);
            // createDate holds the absolute date formatted by DateUtils; createTime holds the
            // relative phrase that PrettyTime gives against the current time.
            model.createDate = DateUtils.formatDate(reqCreateDate);
            model.createTime = pt.format(reqCreateDate);

            // Seat, train number, stations, quantity and price come only from the first ticket; an
            // order with an empty ticket list throws IndexOutOfBoundsException here.
            TrainOrderTicketModel ticketModel = modelOrder.tickets.get(0);
            model.seatName = ticketModel.orgSeatName;
            model.trainNumber = ticketModel.trainNumber;
            model.ticketQuatity = ticketModel.ticketQuantity;
            model.ticketPrice = ticketModel.ticketOrgUnitPrice;
            model.fromStation = ticketModel.fromStation;
            model.toStation = ticketModel.toStation;
            model.rcCode = ticketModel.rcCode;
            long dateMillis = Long.parseLong(ticketModel.departDate.substring(ticketModel.departDate.indexOf("(") + 1, ticketModel.departDate.indexOf(")")));
            // Depart and arrive dates use the same parenthesised millisecond format: each is
            // turned into a Date, formatted, then reformatted for display by DateUtils.
            model.departDate = DateUtils.formatDisplayDate(DateUtils.formatDate(DateUtils.toDate(dateMillis)));

            dateMillis = Long.parseLong(ticketModel.arriveDate.substring(ticketModel.arriveDate.indexOf("(") + 1, ticketModel.arriveDate.indexOf(")")));
            model.arriveDate = DateUtils.formatDisplayDate(DateUtils.formatDate(DateUtils.toDate(dateMillis)));

            model.departTime = ticketModel.departTime;
            model.arriveTime = ticketModel.arriveTime;
            model.persons = modelOrder.persons;
            // Status 1 orders get isExistPending from the local paid-order record lookup with kind
            // argument 3.
            if (modelOrder.status == 1) {
                CityHistoryStore cityStore = new CityHistoryStore(getActivity());
                model.isExistPending = cityStore.hasPaidOrderRecord(modelOrder.orderId, 3);
            }
            models.add(model);
        }
        if (page == 1) {
            trainAdapter.setOrders(models);
        } else {
            trainAdapter.addOrders(models);
        }
        trainAdapter.notifyDataSetChanged();
    }

    /**
     * Flight counterpart of the pending check: status 1 orders get isExistPending from the lookup
     * with kind argument 1, mutating the response items in place.
     */
    private void markFlightPending(ArrayList<FlightOrderShortModel> orderList) {
        for (FlightOrderShortModel order : orderList) {
            if (order.status == 1) {
                CityHistoryStore cityStore = new CityHistoryStore(getActivity());
                order.isExistPending = cityStore.hasPaidOrderRecord(order.orderId, 1);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LeakCanary's RefWatcher is told to watch the destroyed fragment, so it reports the
        // fragment if it is still reachable after garbage collection.
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    @Override
    public void onRefresh() {
        // Resets to the first page and clears the current rows before loading; the null checks let
        // this run before onViewCreated has built the adapter.
        page = 1;
        // An orderType outside the four constants matches no case, so nothing is loaded.
        switch (orderType) {
            case TYPE_FLIGHT:
                if (flightAdapter != null) {
                    flightAdapter.clearOrders();
                    flightAdapter.notifyDataSetChanged();
                }
                loadFlightOrders();
                break;
            case TYPE_HOTEL:
                if (hotelAdapter != null) {
                    hotelAdapter.clearOrders();
                    hotelAdapter.notifyDataSetChanged();
                }
                loadHotelOrders();
                break;
            case TYPE_TRAIN:
                if (trainAdapter != null) {
                    trainAdapter.clear();
                    trainAdapter.notifyDataSetChanged();
                }
                loadTrainOrders();
                break;
            case TYPE_PARK:
                if (parkAdapter != null) {
                    parkAdapter.clearOrders();
                    parkAdapter.notifyDataSetChanged();
                }
                loadParkOrders();
        }
        Log.e("on Refresh====","on");
    }

}
