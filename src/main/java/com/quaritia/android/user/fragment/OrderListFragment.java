/*
 * Shows one kind of the user's orders (flight, hotel, train or park) in a paged list with
 * swipe-to-refresh, loading pages of 20 from the matching request API and mapping each response
 * into its own adapter. The type must be set through setOrderType before the view is created,
 * because onViewCreated builds only the adapter for that type; the first refresh is posted from
 * onCreateView so that it runs after the adapter exists. The fields page, isLoading and hasMore
 * are shared by every load path: the scroll listener moves page forward, the success handlers set
 * hasMore and clear isLoading, and the error handlers step page back. Failures and empty results
 * both use one error layout, which appears after a delay; failures also carry a retry action that
 * the retry text runs.
 */
package com.quaritia.android.user.fragment;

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

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.epark.CarListRequest;
import com.quaritia.android.business.epark.FindModel;
import com.quaritia.android.business.epark.FindOrderResponse;
import com.quaritia.android.business.flight.FlightOrderShortModel;
import com.quaritia.android.business.flight.OrderListRequest2;
import com.quaritia.android.business.flight.OrderListResultResponse;
import com.quaritia.android.business.hotel.GetOrdersListRequest;
import com.quaritia.android.business.hotel.GetOrdersListResponse;
import com.quaritia.android.business.hotel.HotelOrderModel2;
import com.quaritia.android.business.train.OrdersListRequest;
import com.quaritia.android.business.train.OrdersListResponse;
import com.quaritia.android.business.train.TrainOrderListItemModel;
import com.quaritia.android.business.train.TrainOrderTicketModel;
import com.quaritia.android.helper.CityHistoryStore;
import com.quaritia.android.helper.TravelFormValidator;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.activity.FlightOrderDetailActivity;
import com.quaritia.android.user.activity.HotelOrderDetailActivity;
import com.quaritia.android.user.activity.ParkOrderDetailActivity;
import com.quaritia.android.user.activity.TrainOrderDetailActivity;
import com.quaritia.android.user.adapter.FlightOrderAdapter;
import com.quaritia.android.user.adapter.HotelOrderAdapter;
import com.quaritia.android.user.adapter.ParkOrderAdapter;
import com.quaritia.android.user.adapter.TrainOrderAdapter;
import com.quaritia.android.user.model.TrainOrderItemViewModel;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.MyLayoutManager;
import com.quaritia.android.flight.api.FlightApi;
import com.quaritia.android.hotel.api.HotelApi;
import com.quaritia.android.epark.api.ParkApi;
import com.quaritia.android.train.request.TrainRequests;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

import rx.functions.Action1;

/**
 * Acts as its own refresh and click listener: the swipe gesture and the first posted refresh call
 * onRefresh, and the retry text calls onClick.
 */
public class OrderListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Type codes stored in orderType; onViewCreated and onRefresh match all four exactly, while
     * the scroll listener and reload treat any value other than the first three as the park type.
     */
    public final static int TYPE_FLIGHT = 0;
    public final static int TYPE_HOTEL = 1;
    public final static int TYPE_TRAIN = 2;
    public final static int TYPE_PARK = 4;
    RecyclerView orderList;
    TextView errorText;
    TextView retryText;
    View errorLayout;
    /**
     * Set only through setOrderType and read on every load, reload and scroll, so it is expected
     * not to change once the adapter is built.
     */
    int orderType;
    FlightOrderAdapter flightAdapter;
    HotelOrderAdapter hotelAdapter;
    TrainOrderAdapter trainAdapter;
    ParkOrderAdapter parkAdapter;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Starts true so the scroll listener cannot ask for a second page before the first load has
     * finished; each loader sets it true and its handlers clear it.
     */
    boolean isLoading = true;
    /**
     * Set by each success handler from the response's page count and cleared on failure and on an
     * empty result, so paging on scroll stops until the next successful page.
     */
    boolean hasMore = false;
    /**
     * One-based page number sent with every request; reset to 1 by reload and onRefresh, raised by
     * the scroll listener and lowered again when a later page fails.
     */
    int page = 1;
    /**
     * Loader to run again when the retry text is tapped; set by showError, cleared by showEmpty,
     * and not cleared by onClick, so repeated taps rerun the same loader.
     */
    private Runnable retryAction;
    /**
     * Park order last tapped, kept so that a result coming back from the park detail screen can
     * update that row in place.
     */
    FindModel selectedPark;
    /**
     * Used only to delay the retry run after the retry text is tapped.
     */
    private Handler handler = new Handler();

    @Override
    public void onClick(View v) {
        // With no retry action (after showEmpty, or before any error) the tap does nothing;
        // otherwise the spinner shows at once and the loader runs 600 ms later.
        if (retryAction != null) {
            showLoading();
            handler.postDelayed(retryAction, 600);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.order_list_fragment, null);
        orderList = (RecyclerView) root.findViewById(R.id.list_view);
        // The scroll listener casts the layout manager to LinearLayoutManager, so any manager set
        // here has to be one.
        orderList.setLayoutManager(new MyLayoutManager(getActivity()));
        orderList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastItem = layoutManager.findLastVisibleItemPosition();
                // Loads the next page only when no load is running, the last response said more
                // pages exist, and the last adapter position is visible; for example, with 20 rows
                // shown (positions 0 to 19, or 0 to 20 with a footer) the request fires once the
                // final position is on screen.
                if (!isLoading && hasMore && lastItem == layoutManager.getItemCount() - 1) {
                    // The page is raised before the request; if that request fails, its error
                    // handler lowers it again.
                    page++;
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
        swipeRefresh = (SwipeRefreshLayout) root.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(this);
        // Posting delays the first refresh until the view is attached, after onViewCreated has set
        // the adapter, so onRefresh finds the adapter it clears; setting the spinner first is
        // needed because a direct onRefresh call does not show it.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                onRefresh();
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the adapter for the current type is created; the others stay null, which is why
        // onRefresh checks for null while reload assumes the adapter exists.
        switch (orderType) {
            case TYPE_FLIGHT:
                flightAdapter = new FlightOrderAdapter(this, getActivity().getApplicationContext());
                flightAdapter.setOnOrderClickListener(new FlightOrderAdapter.OnOrderClickListener() {
                    @Override
                    public void onOrderClick(FlightOrderShortModel order) {
                        Intent flightDetailIntent = new Intent(getActivity(), FlightOrderDetailActivity.class);
                        flightDetailIntent.putExtra("orderId", order.orderId);
                        // Request code 1 is the one onActivityResult checks before reloading the
                        // list.
                        startActivityForResult(flightDetailIntent, 1);
                    }
                });
                orderList.setAdapter(flightAdapter);
                break;

            case TYPE_HOTEL:
                hotelAdapter = new HotelOrderAdapter(this, getActivity().getApplicationContext());
                hotelAdapter.setOrderListener(new HotelOrderAdapter.OnOrderClickListener() {
                    @Override
                    public void onOrderSelected(HotelOrderModel2 order) {
                        Intent goHotelDetail = new Intent(getActivity(), HotelOrderDetailActivity.class);
                        goHotelDetail.putExtra("orderId", order.orderId);
                        startActivityForResult(goHotelDetail, 1);
                    }
                });
                orderList.setAdapter(hotelAdapter);
                break;

            case TYPE_TRAIN:
                trainAdapter = new TrainOrderAdapter(this, getActivity().getApplicationContext());
                trainAdapter.setListener(new TrainOrderAdapter.OnTrainOrderListener() {
                    @Override
                    public void onTrainOrderSelected(TrainOrderItemViewModel order) {
                        Intent trainDetail = new Intent(getActivity(), TrainOrderDetailActivity.class);
                        trainDetail.putExtra("orderId", order.id);
                        startActivityForResult(trainDetail, 1);
                    }
                });
                orderList.setAdapter(trainAdapter);
                break;
            case TYPE_PARK:
                parkAdapter = new ParkOrderAdapter(this, getActivity().getApplicationContext());
                parkAdapter.setOrderListener(new ParkOrderAdapter.OnParkOrderClickListener() {
                    @Override
                    public void onParkOrderSelected(FindModel order) {
                        Intent intent = new Intent(getActivity(), ParkOrderDetailActivity.class);
                        // The park detail screen receives a fixed tag of 2 and the order number
                        // under the key "park".
                        intent.putExtra("tag", 2);
                        intent.putExtra("park", order.orderNumber);
                        // Kept before starting the detail screen so onActivityResult can write a
                        // new appointment time into this very object held by the adapter.
                        selectedPark = order;
                        startActivityForResult(intent, 1);

                    }
                });
                orderList.setAdapter(parkAdapter);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a detail screen started from this list (request code 1) that returns result code
        // 100 triggers a full reload from page 1.
        if (requestCode == 1 && resultCode == 100) {
            reload();
        }
        // Not tied to a request code: result code 9 reads the "time" extra and writes it into both
        // appointment fields of the park order last tapped, then redraws the list without a
        // network call.
        if (resultCode == 9) {
            String newDate = data.getStringExtra("time");
            selectedPark.parkedAppointment=newDate;
            selectedPark.takeCarAppointment=newDate;
            parkAdapter.notifyDataSetChanged();

        }

    }

    /**
     * Must be called before the fragment's view is created, since onViewCreated picks the adapter
     * from this value.
     */
    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * Unlike onRefresh, it shows the spinner itself and calls the adapter without a null check, so
     * it relies on onViewCreated having built the adapter for the current type.
     */
    public void reload() {
        showLoading();
        page = 1;
        if (orderType == TYPE_FLIGHT) {
            flightAdapter.clear();
            flightAdapter.notifyDataSetChanged();
            loadFlightOrders();
        } else if (orderType == TYPE_HOTEL) {
            hotelAdapter.clearOrders();
            hotelAdapter.notifyDataSetChanged();
            loadHotelOrders();
        } else if (orderType == TYPE_TRAIN) {
            trainAdapter.release();
            trainAdapter.notifyDataSetChanged();
            loadTrainOrders();
        } else {
            parkAdapter.clearOrders();
            parkAdapter.notifyDataSetChanged();
            loadParkOrders();
        }
    }

    /**
     * Hides the spinner and the error layout straight away, without the delay used for errors.
     */
    private void showContent() {
        swipeRefresh.setRefreshing(false);
        errorLayout.setVisibility(View.GONE);
    }

    private void showLoading() {
        swipeRefresh.setRefreshing(true);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * The spinner keeps turning for 2 seconds before the error layout appears; callers set the
     * text first, so the message is ready when it shows.
     */
    private void showErrorDelayed() {
        swipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(false);
                errorLayout.setVisibility(View.VISIBLE);
            }
        }, 2000);
    }

    /**
     * The three fixed codes each get their own text and icon, and the message passed in is used
     * only by the default branch, with a generic text when that message is empty.
     */
    private void showError(int errorCode, String msg, Runnable retryAction) {
        showErrorDelayed();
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
                // Callers already replace an empty message with their own fallback, so this
                // generic text is reached only when a caller passes one that is still empty.
                if (StringHelper.isEmpty(msg)) {
                    msg = "获取数据失败";
                }
                errorText.setText(msg);
                errorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);

                break;
        }
        errorText.setTextColor(getResources().getColor(R.color.gray_6));
        retryText.setTextColor(getResources().getColor(R.color.blue));
        retryText.setVisibility(View.VISIBLE);
        // Stored last so the retry text reruns the loader that failed; each loader passes a
        // runnable that calls itself again.
        this.retryAction = retryAction;
    }

    /**
     * Shares the delayed layout with errors but hides the retry text and drops any stored retry
     * action, so a tap on the layout does nothing.
     */
    private void showEmpty(String reason) {
        showErrorDelayed();
        retryText.setVisibility(View.GONE);
        errorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);

        errorText.setTextColor(getResources().getColor(R.color.gray_6));
        errorText.setText(reason);
        retryAction = null;
    }

    /**
     * Only assigns the flag; footer visibility is set apart by each handler.
     */
    private void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Asks for one page of 20 flight orders for the cached user and company, with the travel
     * filter off, then fills the flight adapter on success.
     */
    private void loadFlightOrders() {
        isLoading = true;
        OrderListRequest2 request = new OrderListRequest2();
        // The user identity comes from the response cache rather than from a request made here.
        UserInfoResponse userInfoResponse = ResponseCache.getInstance().loadUserInfo(getActivity().getApplicationContext());

        // Without cached user info no request is sent, isLoading stays true and the spinner is not
        // stopped here.
        if (userInfoResponse != null) {
            request.uid = userInfoResponse.uid;
            request.corpId = userInfoResponse.corpID;
            request.pageNumber = page;
            request.pageSize = 20;
            request.notTravel = false;
            FlightApi.fetchCalendarPriceDetail(request)
                    .subscribe(new Action1<OrderListResultResponse>() {
                        @Override
                        public void call(OrderListResultResponse response) {
                            // Every handler first checks that the fragment is still attached,
                            // since the response can arrive after the user has left the screen.
                            if (isAdded()) {
                                // An empty answer counts as "no orders" only on the first page; on
                                // a later page it falls through and just turns paging off.
                                if (page == 1 && (response.orderLists == null || response.orderLists.orders.size() == 0)) {
                                    setHasMore(false);
                                    showEmpty(getString(R.string.no_flight_order));
                                } else {
                                    // More pages exist only when the list is present, the server's
                                    // total page count differs from the current page and this page
                                    // had rows; for example, totalPage 3 gives hasMore true on
                                    // page 2 and false on page 3.
                                    if (response.orderLists != null && response.orderLists.totalPage != page && response.orderLists.orders.size() != 0) {
                                        hasMore = true;
                                        flightAdapter.setShowFooter(true);
                                    } else {
                                        hasMore = false;
                                        flightAdapter.setShowFooter(false);
                                    }
                                    // Needs an activity because the pending check below builds a
                                    // store from it; the adapter is replaced on page 1 and
                                    // appended to on later pages.
                                    if (getActivity() != null) {
                                        if (response.orderLists != null) {
                                            // Marks orders before they reach the adapter, so the
                                            // first drawing already shows the flag.
                                            checkFlightPending(response.orderLists.orders);
                                            if (page == 1) {
                                                flightAdapter.setOrders(response.orderLists.orders);
                                            } else {

                                                flightAdapter.addOrders(response.orderLists.orders);
                                            }
                                        }
                                        flightAdapter.notifyDataSetChanged();
                                        showContent();
                                        isLoading = false;
                                    }
                                }

                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isAdded()) {
                                // The page is stepped back and paging stopped for any failure, but
                                // the error layout and retry action are set only for a
                                // RequestErrorThrowable; other throwables leave the spinner as it
                                // was.
                                if (throwable instanceof RequestErrorThrowable) {
                                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                                    String msg = requestErrorThrowable.getMessage();
                                    int errorCode = requestErrorThrowable.getErrorCode();
                                    if (StringHelper.isEmpty(msg)) {
                                        msg = getString(R.string.get_flight_order_failed);
                                    }
                                    showError(errorCode, msg, new Runnable() {
                                        @Override
                                        public void run() {
                                            loadFlightOrders();
                                        }
                                    });
                                }
                                // Keeps page pointing at the last page that loaded; page 1 is
                                // never lowered, so a failed first load retries page 1.
                                if (page > 1) {
                                    page--;
                                }
                                isLoading = false;
                                setHasMore(false);
                            }
                        }
                    });
        }
    }

    /**
     * Unlike the flight loader it sends no user fields, only the page and a size of 20.
     */
    private void loadHotelOrders() {
        isLoading = true;
        GetOrdersListRequest request = new GetOrdersListRequest();
        request.page = page;
        request.pageSize = 20;
        HotelApi.fetchRoomTypes(request)
                .subscribe(new Action1<GetOrdersListResponse>() {
                    @Override
                    public void call(final GetOrdersListResponse getOrdersListResponse) {
                        if (isAdded()) {
                            // The spinner is stopped on every successful response, including an
                            // empty first page, where showEmpty stops it again later.
                            swipeRefresh.setRefreshing(false);
                            if (page == 1 && getOrdersListResponse.orders.size() == 0) {
                                setHasMore(false);
                                showEmpty(getString(R.string.no_hotel_order));
                            } else {
                                // Paging ends when the server's total page count equals the
                                // current page or the page came back empty; for example, totalPage
                                // 4 on page 4 hides the footer.
                                if (getOrdersListResponse.totalPage == page || getOrdersListResponse.orders.size() == 0) {
                                    hasMore = false;
                                    hotelAdapter.setShowFooter(false);
                                } else {
                                    hasMore = true;
                                    hotelAdapter.setShowFooter(true);
                                }
                                if (getActivity() != null) {
                                    // Flags hotel orders before they are handed to the adapter.
                                    loadHotelPendingStatus(getOrdersListResponse.orders);
                                    if (page == 1) {
                                        hotelAdapter.setOrders(getOrdersListResponse.orders);
                                    } else {
                                        hotelAdapter.appendOrders(getOrdersListResponse.orders);
                                    }
                                    hotelAdapter.notifyDataSetChanged();
                                    showContent();
                                    isLoading = false;
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isAdded()) {
                            // The hotel, train and park error handlers step back the page and
                            // clear isLoading for any throwable, but set hasMore and show the
                            // error only for a RequestErrorThrowable.
                            if (page > 1) {
                                page--;
                            }
                            isLoading = false;
                            if (throwable instanceof RequestErrorThrowable) {
                                RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                                String msg = StringHelper.isEmpty(error.getMessage()) ? getString(R.string.get_hotel_order_failed) : error.getMessage();
                                setHasMore(false);
                                showError(error.getErrorCode(), msg, new Runnable() {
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
     * Changes the orders in place: only orders with status 6 get isSelected, read from the local
     * store with key 2; orders with other statuses keep their incoming value.
     */
    private void loadHotelPendingStatus(ArrayList<HotelOrderModel2> orders) {
        for (HotelOrderModel2 order : orders) {
            if (order.status == 6) {
                CityHistoryStore historyStore = new CityHistoryStore(getActivity());
                order.isSelected = historyStore.hasOrderRecord(order.orderId, 2);
            }
        }
    }

    /**
     * Sends fixed empty strings for the date range, id, pay status and status, so only the page
     * and a size of 20 come from this fragment.
     */
    private void loadTrainOrders() {
        isLoading = true;
        OrdersListRequest request = new OrdersListRequest();
        request.page = page;
        request.pageSize = 20;
        request.startDate = "";
        request.endDate = "";
        request.id = "";
        request.payStatus = "";
        request.status = "";
        TrainRequests.request(request)
                .subscribe(new Action1<OrdersListResponse>() {
                    @Override
                    public void call(OrdersListResponse ordersListResponse) {
                        if (isAdded()) {
                            swipeRefresh.setRefreshing(false);
                            // An empty first page shows the empty message; the adapter then keeps
                            // whatever rows it already had.
                            if (page == 1 && ordersListResponse.items.size() == 0) {
                                setHasMore(false);
                                showEmpty(getString(R.string.no_train_order));
                            } else {
                                // Same rule as the hotel loader, using the response's pages count:
                                // paging ends on the last page or on an empty page.
                                if (ordersListResponse.pages == page || ordersListResponse.items.size() == 0) {
                                    hasMore = false;
                                    trainAdapter.setFooterShown(false);
                                } else {
                                    hasMore = true;
                                    trainAdapter.setFooterShown(true);
                                }
                                if (getActivity() != null) {
                                    // The conversion both builds the view models and hands them to
                                    // the adapter, so nothing else refreshes the list here.
                                    convertTrainOrders(ordersListResponse.items);
                                    showContent();
                                    isLoading = false;
                                }

                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isAdded()) {
                            if (page > 1) {
                                page--;
                            }
                            isLoading = false;
                            if (throwable instanceof RequestErrorThrowable) {
                                RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                                String msg = StringHelper.isEmpty(error.getMessage()) ? getString(R.string.get_train_order_failed) : error.getMessage();
                                setHasMore(false);
                                showError(error.getErrorCode(), msg, new Runnable() {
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
     * Sends only the page and a size of 20; the page count on success is worked out from the total
     * count in the response.
     */
    private void loadParkOrders() {
        isLoading = true;
        CarListRequest request = new CarListRequest();
        request.pageSize = 20;
        request.page = page;

        ParkApi.getCarList(request)
                .subscribe(new Action1<FindOrderResponse>() {
                    @Override
                    public void call(FindOrderResponse findOrderResponse) {
                        if (isAdded()) {
                            swipeRefresh.setRefreshing(false);
                            if (page == 1 && findOrderResponse.result.items.size() == 0) {
                                setHasMore(false);
                                showEmpty(getString(R.string.no_park_order));
                            } else {
                                // page count derived from the total, counted in tens
                                int pages = findOrderResponse.result.totalCount / 10;
                                // Rounds up: a totalCount of 25 gives 25 / 10 = 2 with remainder
                                // 5, so pages becomes 3, and a totalCount of 30 stays at 3.
                                if (findOrderResponse.result.totalCount % 10 != 0) {
                                    pages++;
                                }
                                // The null check runs only after items.size() has already been
                                // read above for the page-1 case, so it guards later pages only.
                                if (pages == page || findOrderResponse.result.items == null || findOrderResponse.result.items.size() == 0) {
                                    hasMore = false;
                                    parkAdapter.setShowFooter(false);
                                } else {
                                    hasMore = true;
                                    parkAdapter.setShowFooter(true);
                                }
                                if (getActivity() != null) {
                                    // Rows are copied before they reach the adapter, so
                                    // selectedPark and the result from the detail screen act on
                                    // the copies.
                                    appendParkOrders(findOrderResponse.result.items);
                                    showContent();
                                    isLoading = false;
                                }

                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isAdded()) {
                            if (page > 1) {
                                page--;
                            }
                            isLoading = false;
                            if (throwable instanceof RequestErrorThrowable) {
                                RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                                // With no message from the server a fixed fallback text is shown
                                // in its place.
                                String msg = StringHelper.isEmpty(error.getMessage()) ? "代泊" : error.getMessage();
                                setHasMore(false);
                                showError(error.getErrorCode(), msg, new Runnable() {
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
     * An empty or null list returns early without touching the adapter, so on a later page the
     * existing rows remain as they are.
     */
    private void appendParkOrders(ArrayList<FindModel> orders) {
        if (orders == null || orders.size() == 0) {
            return;
        }
        // Only the nine fields listed are carried into each new FindModel; any other field of the
        // incoming items is not passed to the adapter.
        ArrayList<FindModel> result = new ArrayList<>();
        for (FindModel item : orders) {
            FindModel newItem = new FindModel();
            newItem.orderNumber = item.orderNumber;
            newItem.parkedAirport = item.parkedAirport;
            newItem.terminal = item.terminal;
            newItem.statusCode = item.statusCode;
            newItem.takeCarAppointment = item.takeCarAppointment;
            newItem.parkedAppointment = item.parkedAppointment;
            newItem.orderStatus = item.orderStatus;
            newItem.amount = item.amount;
            newItem.created = item.created;
            result.add(newItem);
        }
        // Page 1 replaces the adapter's rows and later pages are appended, which matches the reset
        // of page to 1 in reload and onRefresh.
        if (page == 1) {
            parkAdapter.setOrders(result);
        } else {
            parkAdapter.appendOrders(result);
        }
        parkAdapter.notifyDataSetChanged();
    }

    /**
     * Turns each train order into a view model with formatted dates and hands the list to the
     * adapter, replacing it on page 1 and appending otherwise; null or empty input changes
     * nothing.
     */
    private void convertTrainOrders(List<TrainOrderListItemModel> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        ArrayList<TrainOrderItemViewModel> orderItemViewModels = new ArrayList<TrainOrderItemViewModel>();

        // The relative creation time is worded in English or Chinese depending on the app's
        // language check; every other case gets the Chinese form.
        PrettyTime p = null;
        if (TravelFormValidator.isEnglish(getActivity())) {
            p = new PrettyTime(Locale.ENGLISH);
        } else {
            p = new PrettyTime(Locale.CHINESE);
        }
        for (TrainOrderListItemModel item : items) {
            TrainOrderItemViewModel viewModel = new TrainOrderItemViewModel();
            viewModel.id = item.orderId;
            viewModel.status = item.status;
            viewModel.amount = item.amount;
            // timestamps arrive as text with the milliseconds inside parentheses
            String orderCreateTime = item.createTime;
            // For text such as "x(1234)y" the part between the first "(" and the first ")" is
            // "1234", which parses to 1234 milliseconds; text without both parentheses makes
            // substring or parseLong throw.
            long timeInMills = Long.parseLong(orderCreateTime.substring(orderCreateTime.indexOf("(") + 1, orderCreateTime.indexOf(")")));
            Date createTime = new Date();
            createTime.setTime(timeInMills);
            // The creation time is kept twice: once as a formatted date and once as a relative
            // phrase from PrettyTime.
            viewModel.createDate = DateUtils.format(createTime);
            viewModel.createTime = p.format(createTime);
            // Seat, train, station, price and date fields all come from the first ticket of the
            // order.
            TrainOrderTicketModel ticket = item.tickets.get(0);
            viewModel.seatName = ticket.orgSeatName;
            viewModel.trainNumber = ticket.trainNumber;
            viewModel.ticketQuatity = ticket.ticketQuantity;
            viewModel.ticketPrice = ticket.ticketUnitPrice;
            viewModel.fromStation = ticket.fromStation;
            viewModel.toStation = ticket.toStation;
            viewModel.rcCode = ticket.rcCode;
            String departDate = ticket.departDate;
            String arriveDate = ticket.arriveDate;
            // Departure and arrival dates use the same parenthesised-milliseconds text as the
            // creation time, then are formatted and shortened.
            long departInMill = Long.parseLong(departDate.substring(departDate.indexOf("(") + 1, departDate.indexOf(")")));
            Date departDateTime = DateUtils.toDate(departInMill);
            viewModel.departDate = DateUtils.formatShort(DateUtils.format(departDateTime));

            long arriveInMill = Long.parseLong(arriveDate.substring(arriveDate.indexOf("(") + 1, arriveDate.indexOf(")")));
            Date arriveDateTime = DateUtils.toDate(arriveInMill);
            viewModel.arriveDate = DateUtils.formatShort(DateUtils.format(arriveDateTime));
            viewModel.departTime = ticket.departTime;
            viewModel.arriveTime = ticket.arriveTime;
            viewModel.persons = item.persons;
            // Only orders with status 1 are checked against the local store, with key 3; others
            // keep the view model's default for isExistPending.
            if (item.status == 1) {
                CityHistoryStore historyStore = new CityHistoryStore(getActivity());
                viewModel.isExistPending = historyStore.hasOrderRecord(item.orderId, 3);

            }
            orderItemViewModels.add(viewModel);

        }
        // The adapter is given the whole converted page in one call, then redrawn once.
        if (page == 1) {
            trainAdapter.setTrainOrders(orderItemViewModels);
        } else {
            trainAdapter.appendTrainOrders(orderItemViewModels);
        }
        trainAdapter.notifyDataSetChanged();
    }

    /**
     * Same marking as for hotels, but for flight orders with status 1, using key 1 and writing
     * isExistPending.
     */
    private void checkFlightPending(ArrayList<FlightOrderShortModel> orders) {
        for (FlightOrderShortModel item : orders) {
            if (item.status == 1) {
                CityHistoryStore historyStore = new CityHistoryStore(getActivity());
                item.isExistPending = historyStore.hasOrderRecord(item.orderId, 1);
            }
        }
    }

    /**
     * After the normal teardown the fragment is handed to the application's ref watcher.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    /**
     * Restarts the list at page 1 for the current type; it does not call showLoading, since the
     * swipe gesture or the posted first refresh has already started the spinner.
     */
    @Override
    public void onRefresh() {
        page = 1;
        switch (orderType) {
            case TYPE_FLIGHT:
                // The adapter can still be null if a refresh comes in before onViewCreated has
                // built it, so it is cleared only when present.
                if (flightAdapter != null) {
                    flightAdapter.clear();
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
                    trainAdapter.release();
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
                break;

        }
        // Logs each refresh at error level with a fixed tag.
        Log.e("on Refresh====", "on");
    }
}
