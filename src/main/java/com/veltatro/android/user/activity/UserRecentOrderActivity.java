/*
 * Loads the user's orders of five kinds (flight, hotel, train, taxi and parking) and shows them as
 * one list, newest first. onCreate calls onRefresh, which clears the lists and calls
 * reloadAllOrders to fire five independent requests. Each success appends to its own list and
 * raises the shared loadCount; when the count reaches five, buildMergedOrders interleaves the
 * lists by creation time and a RecentOrderAdapter is built with a click listener that routes to
 * payment, the driver dialer or a detail screen. A failure swaps in an error panel whose retry
 * action unsubscribes, clears and reloads everything. Because successes append, each reload must
 * be preceded by clearLists.
 */
package com.veltatro.android.user.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.alipay.Base64Encoder;
import com.veltatro.android.alipay.ParamEncoder;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.epark.FindModel;
import com.veltatro.android.business.epark.FindOrderListResponse2;
import com.veltatro.android.business.epark.ParkDetailRequest;
import com.veltatro.android.business.flight.FlightOrderModel;
import com.veltatro.android.business.flight.FlightOrderShortModel;
import com.veltatro.android.business.flight.OrderListRequest2;
import com.veltatro.android.business.flight.OrderListResultResponse;
import com.veltatro.android.business.hotel.GetOrdersListRequest;
import com.veltatro.android.business.hotel.GetOrdersListResponse;
import com.veltatro.android.business.hotel.HotelOrderModel;
import com.veltatro.android.business.hotel.OrderInfo;
import com.veltatro.android.business.taxi.OrderListNewResponse;
import com.veltatro.android.business.taxi.TaxiOrderNewModel;
import com.veltatro.android.business.train.TrainOrderListItemModel;
import com.veltatro.android.business.train.TrainOrderListResponse;
import com.veltatro.android.business.train.TrainOrderTicketModel;
import com.veltatro.android.helper.ApiUrlConfig;
import com.veltatro.android.helper.CityHistoryStore;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.home.activity.IndexActivity;
import com.veltatro.android.pay.PaymentHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.adapter.RecentOrderAdapter;
import com.veltatro.android.user.model.TrainOrderItemViewModel;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.hotel.api.HotelRequests;
import com.veltatro.android.flight.api.FlightApi;
import com.veltatro.android.train.api.TrainApi;
import com.veltatro.android.taxi.api.TaxiApi;
import com.veltatro.android.epark.api.ParkApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Also serves as the click listener for the retry and all-orders views and as the pull-to-refresh
 * listener, so those three events arrive on this activity.
 */
public class UserRecentOrderActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.recent_order_list)
    RecyclerView recent_order_list;
    @Bind(R.id.error_layout)
    LinearLayout mErrorLayout;
    @Bind(R.id.error_text)
    TextView mErrorText;
    @Bind(R.id.retry_text)
    TextView mRetryText;
    @Bind(R.id.all_order)
    TextView all_order;
    @Bind(R.id.and_layout)
    LinearLayout andLayout;
    @Bind(R.id.service_phone)
    TextView servicePhone;


    /**
     * Action run by the retry view; set by showError and cleared by showEmpty, so retry does
     * nothing while the empty state is shown.
     */
    private Runnable retryAction;
    /**
     * Recreated on each successful non-empty merge; stays null until the first one, and
     * refreshAfterPayment dereferences it.
     */
    private RecentOrderAdapter orderAdapter;

    /**
     * Created during construction on the main thread, so posted retry actions run on the UI
     * thread.
     */
    private Handler uiHandler = new Handler();

    /**
     * Counts successful loads since the last reset; onDataLoaded acts only when it equals five, so
     * a loader that returns early or fails keeps the list from being built.
     */
    private int loadCount = 0;

    /**
     * Kept so unsubscribeAll can cancel pending requests before a reload or on destroy, stopping
     * late callbacks from appending to cleared lists.
     */
    private Subscription flightSubscription;
    private Subscription hotelSubscription;
    private Subscription trainSubscription;
    private Subscription taxiSubscription;
    private Subscription parkSubscription;
    /**
     * Holds the "index" extra, or -1 when absent; any other value makes back navigation return to
     * IndexActivity.
     */
    private int entryIndex;
    /**
     * Opens the dialer, without placing a call, with the number read from PrefsStore; the new-task
     * flag lets the dialer start in its own task.
     */
    @OnClick(R.id.hotel_phone)
    public void call() {
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("" + PrefsStore.getTmcMobile(UserRecentOrderActivity.this)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    /**
     * Raw per-source results; buildMergedOrders reads them with its own cursors and never removes
     * from them.
     */
    private ArrayList<FlightOrderShortModel> flightOrders = new ArrayList<>();
    private ArrayList<OrderInfo> hotelOrders = new ArrayList<>();
    private List<TrainOrderItemViewModel> trainOrders = new ArrayList<>();
    private ArrayList<TaxiOrderNewModel> taxiOrders = new ArrayList<>();
    private ArrayList<FindModel> parkOrders = new ArrayList<>();

    /**
     * Merged rows in display order; click handlers index into it with the adapter position, so it
     * must match what the adapter shows.
     */
    private ArrayList<RecentOrderAdapter.OrderItem> adapterItems = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry_text:
                // With no retry action (empty state), the click is ignored and the loading
                // indicator is not shown.
                if (retryAction != null) {
                    showLoading();
                    // The 600 ms delay keeps the refresh spinner visible briefly before the reload
                    // starts.
                    uiHandler.postDelayed(retryAction, 600);
                }
                break;
            case R.id.all_order:
                Intent intent = new Intent(getApplicationContext(), UserOrderListActivity.class);
                startActivity(intent);
                break;
            default:
                break;

        }
    }
    /**
     * Set when a parking order's detail screen is opened, so a result with code 9 can write the
     * chosen time back into that row.
     */
    private FindModel selectedParkOrder;
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used for every detail screen opened from the list; result 100 from any
        // of them triggers a full reload.
        if (requestCode == 1 && resultCode == 100) {
            refreshAfterPayment();
        }
        // This branch checks only the result code, so it assumes a parking order was opened first
        // and that data carries a "time" extra; otherwise selectedParkOrder or data is null.
        if (resultCode == 9){
            String time = data.getStringExtra("time");
            // selectedParkOrder is the same FindModel object stored in adapterItems, so updating
            // both appointment fields and notifying redraws that row without a reload.
            selectedParkOrder.parkedAppointment = time;
            selectedParkOrder.takeCarAppointment=time;
            orderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Clears the visible rows first so stale orders do not stay on screen while the five
        // requests are in flight.
        if (orderAdapter != null) {
            orderAdapter.clear();
            orderAdapter.notifyDataSetChanged();
        }

        // Must run before reloadAllOrders because each success handler appends to its list.
        clearLists();

        reloadAllOrders();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels all five requests so no callback reaches views or lists after the activity is
        // gone.
        unsubscribeAll();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recent_order_activity);
        ButterKnife.bind(this);
        initToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.user_recent_order_title);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
        }

        recent_order_list.setLayoutManager(new LinearLayoutManager(this));

        mRetryText.setOnClickListener(this);
        all_order.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted so the spinner is set after the layout is attached; setting it directly in
        // onCreate may not show it.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // Read before onRefresh; any value other than -1 changes back handling.
        entryIndex = getIntent().getIntExtra("index", -1);
        onRefresh();
    }
    @Override
    public void onBackPressed() {
        // When opened with an "index" extra, back goes to the home screen instead of the previous
        // activity.
        if (entryIndex != -1) {
            returnToHome();
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Clears the shared passenger selection before returning home, then finishes so this screen is
     * not left on the back stack.
     */
    private void returnToHome() {
        PassengerState.getInstance().passengers.clear();
        Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * The five calls are independent and complete in any order; only the shared loadCount tells
     * onDataLoaded when all have succeeded.
     */
    private void reloadAllOrders() {
        loadFlightOrders();
        loadHotelOrders();
        loadTrainOrders();
        loadTaxiOrders();
        loadParkOrders();
    }

    /**
     * Receives the incremented count from each success handler; counts below five are ignored, so
     * nothing is shown until the last request succeeds.
     */
    private void onDataLoaded(int loadedCount) {
        if (loadedCount == 5) {
            // Replaces the list object, so the adapter built below holds this new list and earlier
            // adapters keep the old one.
            adapterItems = buildMergedOrders();
            // An empty merge shows the empty panel and leaves loadCount at five and the spinner
            // state to showErrorState.
            if (adapterItems.size() == 0) {
                showEmpty("最近暂无订单");
            } else {
                orderAdapter = new RecentOrderAdapter(getApplicationContext(), adapterItems);
                // Button ids are checked first; any other view in a row falls through to the
                // default branch, which opens a detail screen chosen by the row's type code.
                orderAdapter.setOnItemClickListener(new RecentOrderAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, final int position) {
                        switch (v.getId()) {
                            case R.id.flight_pay: {
                                // Payment starts 300 ms after the tap; the position is captured at
                                // tap time and read from adapterItems when the delay ends.
                                v.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FlightOrderModel model = (FlightOrderModel) adapterItems.get(position).data;
                                        payOrder(model, 0);
                                    }
                                }, 300);
                                break;
                            }
                            case R.id.hotel_pay: {
                                v.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        HotelOrderModel model = (HotelOrderModel) adapterItems.get(position).data;
                                        payOrder(model, 1);
                                    }
                                }, 300);

                                break;
                            }
                            case R.id.train_pay: {
                                v.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        TrainOrderItemViewModel itemModel = (TrainOrderItemViewModel) adapterItems.get(position).data;
                                        payOrder(itemModel, 2);
                                    }
                                }, 300);

                                break;
                            }
                            // Shows a confirmation dialog before dialing the driver's number taken
                            // from the taxi order.
                            case R.id.call_driver: {
                                TaxiOrderNewModel model = (TaxiOrderNewModel) adapterItems.get(position).data;
                                callDriver(model.DriverPhone);
                                break;
                            }
                            default: {
                                final RecentOrderAdapter.OrderItem item = adapterItems.get(position);
                                // Type codes 0 to 4 are the ones assigned in buildMergedOrders:
                                // flight, hotel, train, taxi and parking; each opens its detail
                                // screen with request code 1.
                                switch (adapterItems.get(position).type) {
                                    case 0: {

                                        FlightOrderShortModel shortModel = (FlightOrderShortModel) item.data;
                                        Intent intent = new Intent(getApplicationContext(), FlightOrderDetailActivity.class);
                                        intent.putExtra("orderId", shortModel.orderId);
                                        startActivityForResult(intent, 1);
                                        break;
                                    }
                                    case 1:
                                        OrderInfo shortModel = (OrderInfo) item.data;
                                        Intent intent = new Intent(getApplicationContext(), HotelOrderDetailActivity.class);
                                        intent.putExtra("orderId", shortModel.orderId);
                                        startActivityForResult(intent, 1);
                                        break;
                                    case 2:
                                        TrainOrderItemViewModel trainModel = (TrainOrderItemViewModel) item.data;
                                        Intent trainIntent = new Intent(getApplicationContext(), TrainOrderDetailActivity.class);
                                        trainIntent.putExtra("orderId", trainModel.id);
                                        startActivityForResult(trainIntent, 1);
                                        break;
                                    case 3:
                                        TaxiOrderNewModel taxiModel = (TaxiOrderNewModel) item.data;
                                        Intent taxiIntent = new Intent(getApplicationContext(), TaxiOrderDetailActivity.class);
                                        taxiIntent.putExtra("orderId", taxiModel.OrderId);
                                        startActivityForResult(taxiIntent, 1);
                                        break;
                                    case 4:
                                        FindModel model = (FindModel) item.data;
                                        Intent parkIntent = new Intent(getApplicationContext(), ParkOrderDetailActivity.class);
                                        // Remembered so onActivityResult can update this row when
                                        // the parking screen returns result code 9.
                                        selectedParkOrder = (FindModel) item.data;
                                        parkIntent.putExtra("tag", 2);
                                        parkIntent.putExtra("park", model.orderNumber);
                                        startActivityForResult(parkIntent, 1);
                                        break;
                                }
                                break;
                            }
                        }
                    }
                });
                recent_order_list.setAdapter(orderAdapter);
                orderAdapter.notifyDataSetChanged();

                // Reset only after a non-empty merge; the retry and payment paths reset it
                // themselves before reloading.
                loadCount = 0;
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Pairs an order with its source type code and creation time so the merge can compare heads of
     * different lists.
     */
    private class OrderEntry {
        public int type = 0;
        public long timestamp;
        private Object payload;

        private OrderEntry(int typeCode, Object data, long ts) {
            type = typeCode;
            payload = data;
            timestamp = ts;
        }

        /**
         * Drops the timestamp; the adapter row needs only the type code and the order.
         */
        private RecentOrderAdapter.OrderItem toListItem() {
            return new RecentOrderAdapter.OrderItem(type, payload);
        }
    }

    // Merges the five order lists newest first, stopping at the first order older than three months.
    private ArrayList<RecentOrderAdapter.OrderItem> buildMergedOrders() {
        ArrayList<RecentOrderAdapter.OrderItem> listItems = new ArrayList<>();

        // Cutoff in epoch milliseconds; the first head older than this ends the merge, so older
        // orders are never shown even if other lists still have newer ones further down.
        long threeMonthsMS = threeMonthsAgoMillis();

        // Each flag turns false once its cursor passes the end of its list, and cursors only grow,
        // so the loop ends once every list is used up.
        boolean hasFlights = true;
        boolean hasHotels = true;
        boolean hasTrains = true;
        boolean hasTaxis = true;
        boolean hasParks = true;
        int fi = 0;
        int hi = 0;
        int ti = 0;
        int xi = 0;
        int pi = 0;

        // A k-way merge that assumes each list is already sorted newest first; each pass compares
        // only the current head of every list and takes the newest one.
        while (hasFlights || hasHotels || hasTrains || hasTaxis || hasParks) {

            ArrayList<OrderEntry> candidates = new ArrayList<>();

            // Flight and taxi times are read as the digits between the first "(" and the first
            // ")", parsed as epoch milliseconds, so "/Date(1500000000000)/" gives 1500000000000;
            // text without both brackets throws StringIndexOutOfBoundsException.
            if (flightOrders.size() > 0 && fi < flightOrders.size()) {
                FlightOrderShortModel flightModel = flightOrders.get(fi);
                long millis = Long.parseLong(flightModel.creatTime.substring(flightModel.creatTime
                        .indexOf("(") + 1, flightModel.creatTime.indexOf(")")));

                OrderEntry flightEntry = new OrderEntry(0, flightModel, millis);
                candidates.add(flightEntry);

            } else {
                // Hotel, train and parking times use parseTimeMillis, which gives 0 for text that
                // does not match its pattern.
                hasFlights = false;
            }

            if (hotelOrders.size() > 0 && hi < hotelOrders.size()) {
                OrderInfo hotelOrder = hotelOrders.get(hi);
                long dt = parseTimeMillis(hotelOrder.orderDate);

                OrderEntry hotelEntry = new OrderEntry(1, hotelOrder, dt);
                candidates.add(hotelEntry);

            } else {
                hasHotels = false;
            }

            if (trainOrders.size() > 0 && ti < trainOrders.size()) {
                TrainOrderItemViewModel itemModel = trainOrders.get(ti);
                long trainTs = parseTimeMillis(itemModel.createDate);

                OrderEntry trainEntry = new OrderEntry(2, itemModel, trainTs);
                candidates.add(trainEntry);
            } else {
                hasTrains = false;
            }

            if (taxiOrders.size() > 0 && xi < taxiOrders.size()) {
                TaxiOrderNewModel model = taxiOrders.get(xi);
                long taxiMillis = Long.parseLong(model.CreateTime.substring(model.CreateTime.indexOf("(") + 1, model.CreateTime.indexOf(")")));

                OrderEntry taxiEntry = new OrderEntry(3, model, taxiMillis);
                candidates.add(taxiEntry);
            } else {
                hasTaxis = false;
            }

            if (parkOrders.size() > 0 && pi < parkOrders.size()) {
                FindModel model = parkOrders.get(pi);
                long parkts = parseTimeMillis(model.created);

                OrderEntry parkEntry = new OrderEntry(4, model, parkts);
                candidates.add(parkEntry);
            } else {
                hasParks = false;
            }

            // Example: flight head at 1000, hotel head at 1500 and the other lists used up gives
            // the hotel entry, so hi advances and the flight head is compared again on the next
            // pass.
            OrderEntry latestItem = latestItem(candidates);

            // An order whose time failed to parse has timestamp 0, so once it becomes the newest
            // head it ends the merge for every list.
            if (latestItem != null && latestItem.timestamp < threeMonthsMS) break;

            if (latestItem != null) {

                listItems.add(latestItem.toListItem());

                // Only the cursor of the list that supplied the chosen entry advances; the others
                // keep their heads for the next comparison.
                switch (latestItem.type) {
                    case 0: {
                        fi++;
                        break;
                    }
                    case 1: {
                        hi++;
                        break;
                    }
                    case 2: {
                        ti++;
                        break;
                    }
                    case 3: {
                        xi++;
                        break;
                    }
                    case 4: {
                        pi++;
                        break;
                    }
                }
            }
        }

        return listItems;
    }

    /**
     * Returns null for an empty list, which happens only when every list is used up.
     */
    private OrderEntry latestItem(ArrayList<OrderEntry> items) {
        if (items.size() == 0) return null;
        OrderEntry max = items.get(0);

        for (OrderEntry o : items) {
            // The strict comparison keeps the earlier entry on ties, so equal times are taken in
            // the order flight, hotel, train, taxi, parking.
            max = o.timestamp > max.timestamp ? o : max;
        }
        return max;
    }

    private long threeMonthsAgoMillis() {
        Date now = new Date();

        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        // Calendar.add clamps the day of month when the target month is shorter, and the time of
        // day is kept.
        cal.add(Calendar.MONTH, -3);

        return cal.getTime().getTime();
    }

    /**
     * Expects "yyyy-MM-dd HH:mm:ss" in the device's default time zone; a ParseException is logged
     * and 0 is returned, which sorts the order as the oldest.
     */
    private static long parseTimeMillis(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long millis = 0;
        try {
            Date date = sdf.parse(time);
            millis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    private void loadFlightOrders() {
        OrderListRequest2 flightRequest = new OrderListRequest2();
        UserInfoResponse userResponse = ResponseCache.getInstance().getUserInfo(getApplicationContext());

        // Without cached user info the request is not sent and loadCount never reaches five, so
        // the list stays unbuilt.
        if (userResponse == null) {
            return;
        }
        flightRequest.uid = userResponse.uid;
        flightRequest.corpId = userResponse.corpID;
        flightRequest.pageNumber = 1;
        flightRequest.pageSize = 50;
        // Fetches the first page of up to 50 orders; older orders beyond that page never reach the
        // merge.
        flightRequest.notTravel = false;

        flightSubscription = FlightApi.requestOrderList(flightRequest).subscribe(new Action1<OrderListResultResponse>() {
            @Override
            public void call(OrderListResultResponse orderListResponse) {
                // Flags are set before the items are added, so the list holds the updated models.
                markPendingFlightOrders(orderListResponse.orderLists.items);
                flightOrders.addAll(orderListResponse.orderLists.items);
                onDataLoaded(++loadCount);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                // Only RequestErrorThrowable failures show the error panel; any other throwable is
                // ignored, and the spinner keeps running.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    String message = error.getMessage();
                    if (StringUtils.isEmpty(message)) {
                        message = getString(R.string.get_flight_order_failed);
                    }
                    // The retry action rebuilds the whole screen rather than this one source,
                    // because the merge needs all five lists from the same round.
                    showError(error.getErrorCode(), message, new Runnable() {
                        @Override
                        public void run() {
                            // Unsubscribing first stops requests still in flight from appending to
                            // the lists cleared next.
                            unsubscribeAll();
                            clearLists();
                            loadCount = 0;
                            reloadAllOrders();
                        }
                    });
                }
            }
        });
    }

    /**
     * For orders with status 1, asks the local history store whether a payment record exists under
     * product code 1; other orders keep their existing flag.
     */
    private void markPendingFlightOrders(ArrayList<FlightOrderShortModel> models) {
        for (FlightOrderShortModel model : models) {
            if (model.status == 1) {
                CityHistoryStore historyStore = new CityHistoryStore(this);
                model.isExistPending = historyStore.hasPaidOrderRecord(model.orderId, 1);
            }
        }
    }

    /**
     * Cached user info only decides whether the request is sent; none of its fields go into the
     * hotel request.
     */
    private void loadHotelOrders() {
        GetOrdersListRequest hotelRequest = new GetOrdersListRequest();
        UserInfoResponse userResponse = ResponseCache.getInstance().getUserInfo(getApplicationContext()
                .getApplicationContext());
        if (userResponse == null) return;
        hotelRequest.page = 1;
        hotelRequest.pageSize = 50;
        hotelSubscription = HotelRequests.fetchOrdersList(hotelRequest).subscribe(new Action1<GetOrdersListResponse>() {
            @Override
            public void call(GetOrdersListResponse getOrdersListResponse) {
                markPendingHotelOrders(getOrdersListResponse.orders);
                hotelOrders.addAll(getOrdersListResponse.orders);
                onDataLoaded(++loadCount);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestError = (RequestErrorThrowable) throwable;
                    String message = requestError.getMessage();
                    if (StringUtils.isEmpty(message)) {
                        message = getString(R.string.get_hotel_order_failed);
                    }
                    showError(requestError.getErrorCode(), message, new Runnable() {
                        @Override
                        public void run() {
                            unsubscribeAll();
                            clearLists();
                            loadCount = 0;
                            reloadAllOrders();
                        }
                    });
                }
            }
        });
    }

    private void markPendingHotelOrders(ArrayList<OrderInfo> models) {
        for (OrderInfo infoModel : models) {
            if (infoModel.status == 6) {
                CityHistoryStore historyStore = new CityHistoryStore(this);
                infoModel.checked = historyStore.hasPaidOrderRecord(infoModel.orderId, 2);
            }
        }
    }

    /**
     * The train request type shares the simple name of the hotel one, so it is fully qualified
     * here.
     */
    private void loadTrainOrders() {
        com.veltatro.android.business.train.GetOrdersListRequest request = new com.veltatro.android.business.train.GetOrdersListRequest();
        UserInfoResponse userResponse = ResponseCache.getInstance().getUserInfo(getApplicationContext().getApplicationContext());
        if (userResponse == null) return;
        request.page = 1;
        request.pageSize = 50;
        // Date range and status filters are sent as empty strings rather than left unset.
        request.startDate = "";
        request.endDate = "";
        request.status = "";
        trainSubscription = TrainApi.getOrdersList(request).subscribe(new Action1<TrainOrderListResponse>() {
            @Override
            public void call(final TrainOrderListResponse trainOrderListResponse) {
                // Clears its own list before adding, unlike the other success handlers, which rely
                // on clearLists.
                trainOrders.clear();
                trainOrders.addAll(convertTrainOrders(trainOrderListResponse.items));
                onDataLoaded(++loadCount);

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestError = (RequestErrorThrowable) throwable;
                    String message = requestError.getMessage();
                    if (StringUtils.isEmpty(message)) {
                        message = getString(R.string.get_train_order_failed);
                    }
                    showError(requestError.getErrorCode(), message, new Runnable() {
                        @Override
                        public void run() {
                            unsubscribeAll();
                            clearLists();
                            loadCount = 0;
                            reloadAllOrders();
                        }
                    });
                }
            }
        });
    }

    /**
     * Turns each server train order into the view model the adapter and merge use, adding an
     * absolute creation time for sorting and a relative one for display.
     */
    private ArrayList<TrainOrderItemViewModel> convertTrainOrders(List<TrainOrderListItemModel> orders) {
        ArrayList<TrainOrderItemViewModel> results = new ArrayList<>();
        PrettyTime prettyTime;
        // PrettyTime output, such as a phrase for how long ago the order was made, follows the
        // app's language setting rather than the device locale.
        if (PassengerValidator.isEnglish(getApplicationContext())) {
            prettyTime = new PrettyTime(Locale.ENGLISH);
        } else {
            prettyTime = new PrettyTime(Locale.CHINESE);
        }
        for (TrainOrderListItemModel model : orders) {
            TrainOrderItemViewModel item = new TrainOrderItemViewModel();
            item.id = model.orderId;
            item.status = model.status;
            item.amount = model.amount;
            // Same bracketed epoch-millisecond format as flight and taxi times; missing brackets
            // throw and abort the whole conversion.
            String dateString = model.createTime.substring(model.createTime.indexOf("(") + 1, model.createTime.indexOf(")"));
            long time = Long.parseLong(dateString);
            Date date = new Date();
            date.setTime(time);
            item.createDate = DateUtils.formatDateTime(date);
            item.createTime = prettyTime.format(date);
            // Only the first ticket supplies seat, train and station details; an order with no
            // tickets throws IndexOutOfBoundsException.
            TrainOrderTicketModel ticket = model.tickets.get(0);
            item.seatName = ticket.orgSeatName;
            item.trainNumber = ticket.trainNumber;
            item.ticketQuatity = ticket.ticketQuantity;
            item.ticketPrice = ticket.ticketOrgUnitPrice;
            item.fromStation = ticket.fromStation;
            item.toStation = ticket.toStation;
            item.rcCode = ticket.rcCode;
            item.departDate = DateUtils.toDisplayDate(DateUtils.formatDateTime(DateUtils.toDate(Long.parseLong(ticket.departDate.substring(ticket.departDate.indexOf("(") + 1, ticket.departDate.indexOf(")"))))));
            item.arriveDate = DateUtils.toDisplayDate(DateUtils.formatDateTime(DateUtils.toDate(Long.parseLong(ticket.arriveDate.substring(ticket.arriveDate.indexOf("(") + 1, ticket.arriveDate.indexOf(")"))))));
            item.departTime = ticket.departTime;
            item.arriveTime = ticket.arriveTime;

            item.persons = model.persons;
            // Train orders with status 1 are checked against the history store under product code
            // 3.
            if (model.status == 1) {
                CityHistoryStore store = new CityHistoryStore(this);
                item.isExistPending = store.hasPaidOrderRecord(model.orderId, 3);
            }
            results.add(item);
        }
        return results;
    }

    private void loadTaxiOrders() {
        UserInfoResponse userResponse = ResponseCache.getInstance().getUserInfo(getApplicationContext());
        if (userResponse == null) {
            return;
        }
        // The query string is built only to derive the signature; the same values are also set as
        // request fields below.
        String json = ApiUrlConfig.getInstance().apiSuffix +
                "&appkey=YOUR_APP_KEY" +
                "&order_pay_status=0" +
                "&page_index=" + 1 +
                "&page_size=" + 50 +
                "&tp_customer_phone=" + userResponse.mobile;

        // Uses the platform default charset; the bytes are Base64-encoded, then passed through
        // ParamEncoder to form the sig value.
        byte[] orderData = json.getBytes();
        String encodeData = Base64Encoder.encode(orderData);
        String upperEncodeData = ParamEncoder.encode(encodeData.getBytes());
        com.veltatro.android.business.taxi.OrderListRequest2 request = new com.veltatro.android.business.taxi.OrderListRequest2();
        request.tpCustomerPhone = userResponse.mobile;
        request.orderPayStatus = 0;
        request.pageIndex = 1;
        request.pageSize = 50;
        request.sig = upperEncodeData;
        taxiSubscription = TaxiApi.getNewOrderList(request).subscribe(new Action1<OrderListNewResponse>() {
            @Override
            public void call(OrderListNewResponse orderListResponse) {
                markPendingTaxiOrders(orderListResponse.zcOrderList.items);
                taxiOrders.addAll(orderListResponse.zcOrderList.items);
                onDataLoaded(++loadCount);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestError = (RequestErrorThrowable) throwable;
                    // Errors with code 408 are dropped silently for taxi and parking, and the
                    // server message is shown without a fallback text.
                    if (requestError.getErrorCode() != 408) {
                        showError(requestError.getErrorCode(), requestError.getMessage(), new Runnable() {
                            @Override
                            public void run() {
                                unsubscribeAll();
                                clearLists();
                                loadCount = 0;
                                reloadAllOrders();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Taxi orders with status 43 are checked under product code 4; the codes passed to
     * hasPaidOrderRecord differ from the merge's type codes.
     */
    private void markPendingTaxiOrders(ArrayList<TaxiOrderNewModel> models) {
        for (TaxiOrderNewModel model : models) {
            if (model.OrderStatus == 43) {
                CityHistoryStore historyStore = new CityHistoryStore(this);
                model.isExistPending = historyStore.hasPaidOrderRecord(model.OrderId, 4);
            }
        }
    }

    /**
     * Parking orders are not marked against the payment history, unlike the other four sources.
     */
    private void loadParkOrders() {
        UserInfoResponse userResponse = ResponseCache.getInstance().getUserInfo(getApplicationContext().getApplicationContext());
        if (userResponse == null) return;
        ParkDetailRequest parkDetailRequest = new ParkDetailRequest();
        parkDetailRequest.pageSize = 50;
        parkDetailRequest.pageIndex = 1;
        parkSubscription = ParkApi.findOrderList(parkDetailRequest).subscribe(new Action1<FindOrderListResponse2>() {
            @Override
            public void call(FindOrderListResponse2 findOrderListResponse2) {
                parkOrders.addAll(findOrderListResponse2.result.orderCollection);
                onDataLoaded(++loadCount);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestError = (RequestErrorThrowable) throwable;
                    if (requestError.getErrorCode() != 408) {
                        showError(requestError.getErrorCode(), requestError.getMessage(), new Runnable() {
                            @Override
                            public void run() {
                                unsubscribeAll();
                                clearLists();
                                loadCount = 0;
                                reloadAllOrders();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Shows a confirm dialog; only the confirm button opens the dialer with the driver's number.
     */
    private void callDriver(final String phoneNumber) {
        DialogHelper.createConfirmDialog(UserRecentOrderActivity.this, getString(R.string.taxi_driver_phone), new DialogHelper.DialogConfirmListener() {
            @Override
            public void confirm(MaterialDialog dialog) {
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("" + phoneNumber));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * Product types 0 to 2 pick the pay string from a flight, hotel or train model; any other type
     * leaves it empty.
     */
    private void payOrder(Object orderModel, int productType) {
        String payString = "";
        switch (productType) {
            case 0:
                FlightOrderModel flightOrderModel = (FlightOrderModel) orderModel;
                payString = flightOrderModel.payString;
                break;
            case 1:
                HotelOrderModel hotelOrderModel = (HotelOrderModel) orderModel;
                payString = hotelOrderModel.payString;
                break;
            case 2:
                TrainOrderItemViewModel trainOrderItemViewModel = (TrainOrderItemViewModel) orderModel;
                payString = trainOrderItemViewModel.payString;
                break;
            default:
                break;
        }

        PaymentHelper paymentHelper = new PaymentHelper(UserRecentOrderActivity.this);
        // The callback receives the outcome from PaymentHelper; nothing here uses payString after
        // the switch.
        paymentHelper.setResultCallback(new PaymentHelper.PayResultCallback() {
            @Override
            public void onPayResult(Boolean payResult, String payInfo) {
                // On success the dialog text is empty and the list reloads; on failure the payment
                // info is shown.
                String message = payResult ? "" : payInfo;

                if (payResult) refreshAfterPayment();

                DialogHelper.createAlertDialog(UserRecentOrderActivity.this, message).show();
            }
        });
    }

    /**
     * Requires orderAdapter to exist, which holds when called after an item was opened or paid
     * from the list.
     */
    private void refreshAfterPayment() {
        showLoading();
        unsubscribeAll();
        loadCount = 0;
        // Rows are cleared before the reload so paid orders do not show their old state while
        // requests run.
        orderAdapter.clear();
        orderAdapter.notifyDataSetChanged();

        clearLists();

        reloadAllOrders();
    }

    /**
     * Posted to the refresh layout so it runs on the UI thread after pending view work, stopping
     * the spinner and revealing the panel.
     */
    private void showErrorState() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                mErrorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showLoading() {
        swipeRefreshLayout.setRefreshing(true);
        mErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Codes 2449 and 2451 get a blank message with the general error icon and 2450 the network
     * icon; other codes show the given message, or nothing if it is empty.
     */
    private void showError(int errorCode, String errorMessage, Runnable retry) {
        showErrorState();

        String message;

        switch (errorCode) {
            case 2449: {
                message = "";
                mErrorText.setText(message);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
            }
            case 2450: {
                message = "";
                mErrorText.setText(message);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
            }
            case 2451: {
                message = "";
                mErrorText.setText(message);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
            }
            default: {
                message = StringUtils.isEmpty(errorMessage) ? "" : errorMessage;
                mErrorText.setText(message);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
            }
        }

        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mRetryText.setTextColor(getResources().getColor(R.color.blue));
        mRetryText.setVisibility(View.VISIBLE);
        // Replaces any earlier retry action, so only the last failing source's reload runs when
        // retry is tapped.
        retryAction = retry;
        servicePhone.setVisibility(View.VISIBLE);
        andLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Reuses the error panel with the empty icon and hides the retry view.
     */
    private void showEmpty(String s) {
        showErrorState();

        mRetryText.setVisibility(View.GONE);

        mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mErrorText.setText(s);

        // Cleared so a stale retry action from an earlier error cannot run while the empty state
        // is shown.
        retryAction = null;
    }

    /**
     * Does not touch loadCount or the adapter; callers reset those themselves when needed.
     */
    private void clearLists() {
        adapterItems.clear();
        flightOrders.clear();
        hotelOrders.clear();
        trainOrders.clear();
        taxiOrders.clear();
        parkOrders.clear();
    }

    /**
     * Null checks cover sources whose loader returned early before subscribing.
     */
    private void unsubscribeAll() {
        if (flightSubscription != null) flightSubscription.unsubscribe();
        if (hotelSubscription != null) hotelSubscription.unsubscribe();
        if (trainSubscription != null) trainSubscription.unsubscribe();
        if (taxiSubscription != null) taxiSubscription.unsubscribe();
        if (parkSubscription != null) parkSubscription.unsubscribe();
    }
}
