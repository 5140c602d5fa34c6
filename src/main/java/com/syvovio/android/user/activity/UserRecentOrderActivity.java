/*
 * Shows one screen listing the user's recent travel orders of five kinds: flight, hotel, train,
 * taxi and parking. Each refresh fires five independent Rx requests. Each success appends to its
 * own list and bumps a shared loadCount, and the fifth success merges all lists into one
 * newest-first list limited to the last three months. Taps on that list open a detail screen, a
 * payment flow or a dial prompt. Request failures switch to an error panel whose retry button
 * re-runs a stored reload action.
 */
package com.syvovio.android.user.activity;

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
import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.alipay.ByteEncoder;
import com.syvovio.android.alipay.SignUtils;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.business.epark.FindModel;
import com.syvovio.android.business.epark.FindOrderListRequest;
import com.syvovio.android.business.epark.FindOrderListResponse;
import com.syvovio.android.business.flight.FlightOrderModel;
import com.syvovio.android.business.flight.FlightOrderShortModel;
import com.syvovio.android.business.flight.GetFlightOrderListRequest;
import com.syvovio.android.business.flight.GetFlightOrderShortListResponse;
import com.syvovio.android.business.hotel.GetHotelOrdersListRequest;
import com.syvovio.android.business.hotel.GetHotelOrdersListResponse;
import com.syvovio.android.business.hotel.HotelOrderModel;
import com.syvovio.android.business.hotel.HotelOrdersListModel;
import com.syvovio.android.business.taxi.OrderListRequest;
import com.syvovio.android.business.taxi.OrderNewListResponse;
import com.syvovio.android.business.taxi.TaxiOrderNewModel;
import com.syvovio.android.business.train.GetOrderListRequest;
import com.syvovio.android.business.train.GetOrderListResponse;
import com.syvovio.android.business.train.TrainOrderListItemModel;
import com.syvovio.android.business.train.TrainOrderTicketModel;
import com.syvovio.android.epark.order.OrderApi;
import com.syvovio.android.flight.api.FlightApi;
import com.syvovio.android.helper.ApiUrls;
import com.syvovio.android.helper.CityHistoryStore;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.helper.PassengerValidator;
import com.syvovio.android.home.activity.IndexActivity;
import com.syvovio.android.hotel.api.HotelApi;
import com.syvovio.android.payment.PayManager;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.PassengerState;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.taxi.api.TaxiApi;
import com.syvovio.android.train.api.TrainOrderApi;
import com.syvovio.android.user.adapter.RecentOrderAdapter;
import com.syvovio.android.user.model.TrainOrderItemViewModel;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Also serves as its own click listener for the retry and "all orders" views, and as the
 * pull-to-refresh listener, so onClick and onRefresh are the entry points besides onCreate.
 */
public class UserRecentOrderActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    @Bind(R.id.recent_order_list)
    RecyclerView recent_order_list;

    @Bind(R.id.all_order)
    TextView all_order;

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.error_layout)
    LinearLayout mErrorLayout;
    @Bind(R.id.error_text)
    TextView mErrorText;
    @Bind(R.id.retry_text)
    TextView mRetryText;


    @Bind(R.id.service_phone)
    TextView servicePhone;
    @Bind(R.id.and_layout)
    LinearLayout andLayout;

    /**
     * Opens the dialer prefilled with the service mobile number stored in SharedPrefs. ACTION_DIAL
     * only fills the number in; it does not place the call.
     */
    @OnClick(R.id.service_phone)
    public void call() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("" + SharedPrefs.getTmcMobile(this)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Created in showOrders only once all five loads have succeeded and at least one recent order
     * exists; until then it stays null, which onRefresh checks but reloadAll does not.
     */
    private RecentOrderAdapter adapter;

    /**
     * One buffer per order source, filled by its loader's success callback and emptied by
     * clearLists before each reload. mergeOrders reads each buffer from the front, so each is
     * expected to come back newest first.
     */
    private ArrayList<FlightOrderShortModel> flightOrders = new ArrayList<>();
    private ArrayList<HotelOrdersListModel> hotelOrders = new ArrayList<>();
    private List<TrainOrderItemViewModel> trainOrders = new ArrayList<>();
    private ArrayList<TaxiOrderNewModel> taxiOrders = new ArrayList<>();
    private ArrayList<FindModel> parkOrders = new ArrayList<>();
    /**
     * The merged list handed to the adapter. Item click callbacks index into this same list by
     * adapter position, so it must not be replaced or reordered while the adapter shows it.
     */
    private ArrayList<RecentOrderAdapter.OrderItem> items = new ArrayList<>();

    /**
     * Kept so unsubscribeAll can cancel in-flight requests on destroy and before a reload, which
     * stops late responses from adding to freshly cleared buffers.
     */
    private Subscription flightSubscription;
    private Subscription hotelSubscription;
    private Subscription trainSubscription;
    private Subscription taxiSubscription;
    private Subscription parkSubscription;

    /**
     * Delays the retry action posted from onClick; the Handler is bound to the thread that creates
     * the activity.
     */
    private Handler handler = new Handler();
    /**
     * Set by showError to the reload runnable and cleared by showEmpty, so a retry tap only
     * reloads while an error is shown.
     */
    private Runnable retryAction;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry_text:
                // The spinner and hidden error panel appear at once, and the reload runs 600 ms
                // later. When retryAction is null, as after showEmpty, the tap does nothing.
                if (retryAction != null) {
                    showLoading();
                    handler.postDelayed(retryAction, 600);
                }
                break;
            case R.id.all_order:
                startActivity(new Intent(getApplicationContext(), UserOrderListActivity.class));
                break;
        }
    }

    /**
     * Handles results from the detail screens started with request code 1 in the item click
     * listener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail screen returning 100 means the order data should be fetched again, so all five
        // sources are reloaded.
        if (requestCode == 1 && resultCode == 100) {
            reloadAll();
        }

        // Result 9 carries an appointment string in the "time" extra and is copied into both
        // appointment fields of the park order opened last. This needs data to be non-null and
        // parkOrder to have been set by a park item click; the list is then redrawn without a
        // reload.
        if (resultCode == 9) {
            String appointment= data.getStringExtra("time");
            parkOrder.parkedAppointment = appointment;
            parkOrder.takeCarAppointment = appointment;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Counts successful loads in the current round; showOrders acts only when it reaches 5. It is
     * reset by the retry runnables, by reloadAll and after a list is shown.
     */
    private int loadCount = 0;

    /**
     * Called by onCreate and by pull-to-refresh. It empties the adapter and buffers before
     * loading, so results from a previous round are not merged twice.
     */
    @Override
    public void onRefresh() {
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        clearLists();
        loadAllOrders();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribeAll();
    }

    /**
     * Binds the views, styles the toolbar, wires the listeners and starts the first load at the
     * end through onRefresh.
     */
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
        // The refreshing flag is set through post so that it runs from the view's message queue
        // rather than directly inside onCreate.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // Defaults to -1 when the launching intent has no "index" extra; any other value makes
        // back navigation go to the home screen.
        index = getIntent().getIntExtra("index", -1);

        onRefresh();


    }

    private int index;
    /**
     * When the screen was opened with an index extra, back skips the normal back stack and returns
     * to IndexActivity through backToHome.
     */
    @Override
    public void onBackPressed() {
        if (index != -1) {
            backToHome();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Clears the shared passenger state before returning home, then finishes this activity so it
     * does not remain beneath IndexActivity.
     */
    private void backToHome()
    {
        PassengerState.getInstance().passengers.clear();
        startActivity(new Intent(getApplicationContext(), IndexActivity.class));
        finish();
    }

    /**
     * Starts all five requests without waiting; they may complete in any order, and the shared
     * loadCount tells showOrders when the last one has arrived. A loader whose cached user info is
     * null subscribes to nothing and never bumps the count.
     */
    private void loadAllOrders() {
        loadFlightOrders();
        loadHotelOrders();
        loadTrainOrders();
        loadTaxiOrders();
        loadParkOrders();
    }

    /**
     * Receives the incremented loadCount from each success callback and does nothing until the
     * fifth arrives. For example, loads finishing in the order hotel, train, flight, park, taxi
     * call this with 1, 2, 3, 4 and then 5, and only the taxi callback builds the list.
     */
    private void showOrders(int initCount) {
        if (initCount == 5) {
            items = mergeOrders();
            // An empty merge shows the empty panel with a fixed message and leaves the adapter
            // untouched.
            if (items.size() == 0) {
                showEmpty("最近暂无订单");
            } else {
                adapter = new RecentOrderAdapter(this.getApplicationContext(), items);
                // Each click is routed by the id of the tapped child view: the three pay buttons,
                // the taxi call button, or anything else as an open-detail tap.
                adapter.setListener(new RecentOrderAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        switch (view.getId()) {
                            case R.id.flight_pay:
                                // Payment starts 300 ms after the tap, and the item is looked up
                                // by position inside the delayed runnable, so it reads whatever
                                // items holds at that moment.
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FlightOrderModel orderModel = (FlightOrderModel) items.get(position).data;
                                        payOrder(orderModel, 0);
                                    }
                                }, 300);
                                break;
                            case R.id.hotel_pay:

                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        HotelOrderModel orderModel = (HotelOrderModel) items.get(position).data;
                                        payOrder(orderModel, 1);
                                    }
                                }, 300);

                                break;
                            case R.id.train_pay:

                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        TrainOrderItemViewModel orderModel = (TrainOrderItemViewModel) items.get(position).data;
                                        payOrder(orderModel, 2);
                                    }
                                }, 300);

                                break;
                            // Only taxi items have a call button; its driver phone goes through a
                            // confirmation dialog before the dialer opens.
                            case R.id.call_driver:
                                TaxiOrderNewModel orderModel = (TaxiOrderNewModel) items.get(position).data;
                                dialNumber(orderModel.DriverPhone);
                                break;
                            // Any other tap opens a detail screen chosen by the item's type tag,
                            // which matches the tag given in mergeOrders (0 flight, 1 hotel, 2
                            // train, 3 taxi, 4 park). Each one is started with request code 1 so
                            // that onActivityResult can react.
                            default:
                                RecentOrderAdapter.OrderItem item = items.get(position);
                                Intent intent;
                                switch (items.get(position).type) {
                                    case 0:
                                        intent = new Intent(getApplicationContext(), FlightOrderDetailActivity.class);
                                        intent.putExtra("orderId", ((FlightOrderShortModel) item.data).orderId);
                                        startActivityForResult(intent, 1);
                                        break;
                                    case 1:
                                        intent = new Intent(getApplicationContext(), HotelOrderDetailActivity.class);
                                        intent.putExtra("orderId", ((HotelOrdersListModel) item.data).orderId);
                                        startActivityForResult(intent, 1);
                                        break;
                                    case 2:
                                        intent = new Intent(getApplicationContext(), TrainOrderDetailActivity.class);
                                        intent.putExtra("orderId", ((TrainOrderItemViewModel) item.data).id);
                                        startActivityForResult(intent, 1);
                                        break;
                                    case 3:
                                        intent = new Intent(getApplicationContext(), TaxiOrderDetailActivity.class);
                                        intent.putExtra("orderId", ((TaxiOrderNewModel) item.data).OrderId);
                                        startActivityForResult(intent, 1);
                                        break;
                                    case 4:
                                        intent = new Intent(getApplicationContext(), ParkOrderDetailActivity.class);
                                        FindModel model = (FindModel) item.data;
                                        // The tapped park order is kept in parkOrder so a result
                                        // code 9 from its detail screen can write the returned
                                        // appointment into this same object.
                                        parkOrder = (FindModel) item.data;
                                        intent.putExtra("tag",2);
                                        intent.putExtra("park", model.orderNumber);
                                        startActivityForResult(intent, 1);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                        }
                    }
                });

                recent_order_list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Resets the counter so the next round of five loads can trigger showOrders again.
                loadCount = 0;
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Performs a k-way merge of the five buffers. Each round takes the current head of every list
     * that still has items, picks the newest, appends it and advances only that list's index. The
     * result is newest first only if every buffer is already newest first.
     */
    private ArrayList<RecentOrderAdapter.OrderItem> mergeOrders() {

        ArrayList<RecentOrderAdapter.OrderItem> orderItems = new ArrayList<>();
        boolean isFlightExist = true;
        boolean isTrainExist = true;
        boolean isHotelExist = true;
        boolean isTaxiExist = true;
        boolean isParkExist = true;
        // The cutoff is computed once so that every comparison in the loop uses the same instant.
        long threeMonthAgo = threeMonthsAgo();

        // Each index points at the next unconsumed element of its buffer; a flag turns false for
        // good once its index reaches the list size.
        int FLIGHT_ORDER_INDEX = 0;
        int HOTEL_ORDER_INDEX = 0;
        int TRAIN_ORDER_INDEX = 0;
        int TAXI_ORDER_INDEX = 0;
        int PARK_ORDER_INDEX = 0;
        // Merge the five lists, newest first, stopping at orders older than three months
        while (isFlightExist || isHotelExist || isTrainExist || isTaxiExist || isParkExist) {
            ArrayList<RecentOrderEntry> recentOrders = new ArrayList<>();
            if (flightOrders.size() > 0 && FLIGHT_ORDER_INDEX < flightOrders.size()) {
                FlightOrderShortModel flightOrderModel = flightOrders.get(FLIGHT_ORDER_INDEX);
                // Flight and taxi times are strings with epoch milliseconds between parentheses.
                // For example, text containing "(1500000000000)" parses to 1500000000000. A string
                // without both parentheses makes substring or parseLong throw.
                long creatTime = Long.parseLong(flightOrderModel.creatTime.substring(flightOrderModel.creatTime
                        .indexOf("(") + 1, flightOrderModel.creatTime.indexOf(")")));
                recentOrders.add(new RecentOrderEntry(0, flightOrderModel, creatTime));
            } else {
                isFlightExist = false;
            }

            if (hotelOrders.size() > 0 && HOTEL_ORDER_INDEX < hotelOrders.size()) {
                HotelOrdersListModel hotelOrdersListModel = hotelOrders.get(HOTEL_ORDER_INDEX);
                // Hotel, train and park times go through toDateTime instead, so an unparsable
                // string becomes 0, which always falls before the three-month cutoff.
                long orderTime = toDateTime(hotelOrdersListModel.orderDate);
                recentOrders.add(new RecentOrderEntry(1, hotelOrdersListModel, orderTime));
            } else {
                isHotelExist = false;
            }

            if (trainOrders.size() > 0 && TRAIN_ORDER_INDEX < trainOrders.size()) {
                TrainOrderItemViewModel trainOrderViewModel = trainOrders.get(TRAIN_ORDER_INDEX);
                long createDate = toDateTime(trainOrderViewModel.createDate);
                recentOrders.add(new RecentOrderEntry(2, trainOrderViewModel, createDate));
            } else {
                isTrainExist = false;
            }

            if (taxiOrders.size() > 0 && TAXI_ORDER_INDEX < taxiOrders.size()) {
                TaxiOrderNewModel taxiOrderNewModel = taxiOrders.get(TAXI_ORDER_INDEX);
                long createTime = Long.parseLong(taxiOrderNewModel.CreateTime.substring(taxiOrderNewModel.CreateTime.indexOf("(") + 1,
                        taxiOrderNewModel.CreateTime.indexOf(")")));
                recentOrders.add(new RecentOrderEntry(3, taxiOrderNewModel, createTime));
            } else {
                isTaxiExist = false;
            }

            if (parkOrders.size() > 0 && PARK_ORDER_INDEX < parkOrders.size()) {
                FindModel parkOrderModel = parkOrders.get(PARK_ORDER_INDEX);
                long parkCreateDate = toDateTime(parkOrderModel.created);
                recentOrders.add(new RecentOrderEntry(4, parkOrderModel, parkCreateDate));
            } else {
                isParkExist = false;
            }

            // Null means every buffer is exhausted; the flags are then all false and the while
            // loop ends.
            RecentOrderEntry latestOrder = pickLatest(recentOrders);

            if (latestOrder != null) {

                // Because the picked entry is the newest of all heads, once it falls before the
                // cutoff every remaining head does too (for sorted lists), so the whole merge
                // stops rather than skipping one list.
                if (latestOrder.time < threeMonthAgo) {
                    break;
                } else {
                    orderItems.add(latestOrder.toAdapterItem());
                    // Only the list that supplied the picked entry moves forward; the others keep
                    // their head for the next round.
                    switch (latestOrder.type) {
                        case 1:
                            HOTEL_ORDER_INDEX++;
                            break;
                        case 0:
                            FLIGHT_ORDER_INDEX++;
                            break;
                        case 2:
                            TRAIN_ORDER_INDEX++;
                            break;
                        case 3:
                            TAXI_ORDER_INDEX++;
                            break;
                        case 4:
                            PARK_ORDER_INDEX++;
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        return orderItems;
    }

    /**
     * Returns the entry with the largest time, or null for an empty list. The comparison is
     * strict, so on a tie the entry added first wins, in the order flight, hotel, train, taxi,
     * park. For times 5, 9, 9 the second entry is returned.
     */
    private RecentOrderEntry pickLatest(ArrayList<RecentOrderEntry> recentOrders) {
        RecentOrderEntry latestOrder = null;
        if (recentOrders.size() == 0) {
            return null;
        } else {
            latestOrder = recentOrders.get(0);
        }
        for (RecentOrderEntry recentOrder : recentOrders) {
            latestOrder = recentOrder.time > latestOrder.time ? recentOrder : latestOrder;
        }
        return latestOrder;
    }

    /**
     * Returns now minus three calendar months in epoch milliseconds, in the default time zone.
     * Calendar clamps a day-of-month that is past the end of the target month to that month's last
     * day.
     */
    private long threeMonthsAgo() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, -3);
        date = calendar.getTime();
        return date.getTime();
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone into epoch milliseconds. A new
     * SimpleDateFormat is built on each call because that class keeps mutable parse state.
     */
    private static long toDateTime(String dateTimeStr) {
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date time = dateTimeFormat.parse(dateTimeStr);
            return time.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a ParseException; 0 ranks the order as the oldest possible in
        // mergeOrders.
        return 0;
    }


    /**
     * Fetches the first page of up to 50 flight orders for the cached user and corporate ids.
     * Nothing is requested when no user info is cached.
     */
    private void loadFlightOrders() {
        GetFlightOrderListRequest request = new GetFlightOrderListRequest();
        UserInfoResponse userInfo = ResponseCache.getInstance().loadUserInfo(this.getApplicationContext());
        if (userInfo != null) {
            request.uId = userInfo.uid;
            request.corpId = userInfo.corpID;
            request.pageIndex = 1;
            request.pageCount = 50;
            request.isNotTravel = false;
            flightSubscription = FlightApi.getFlightOrderShortList(request)
                    .subscribe(new Action1<GetFlightOrderShortListResponse>() {
                        @Override
                        public void call(GetFlightOrderShortListResponse response) {
                            // Pending flags are set before the orders are added, so the adapter
                            // sees them as soon as the list is built.
                            markPendingFlights(response.orderData.orderLists);
                            flightOrders.addAll(response.orderData.orderLists);
                            showOrders(++loadCount);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Only RequestErrorThrowable failures show the error panel; any other
                            // Throwable is dropped, and loadCount then stays short of 5 for this
                            // round.
                            if (throwable instanceof RequestErrorThrowable) {
                                final RequestErrorThrowable ex = (RequestErrorThrowable) throwable;
                                String msg = ex.getMessage();
                                if (StringUtils.isBlank(msg)) {
                                    msg = getString(R.string.get_flight_order_failed);
                                }
                                // The retry runnable cancels all five requests, empties the
                                // buffers and resets the count before reloading, so the next round
                                // starts from zero whatever had already succeeded.
                                showError(ex.getErrorCode(), msg, new Runnable() {
                                    @Override
                                    public void run() {
                                        unsubscribeAll();
                                        clearLists();
                                        loadCount = 0;
                                        loadAllOrders();
                                    }
                                });
                            }
                        }
                    });
        }
    }

    /**
     * Only status-1 flights are checked against CityHistoryStore under category 1; the result is
     * written onto each model in place.
     */
    private void markPendingFlights(ArrayList<FlightOrderShortModel> flightOrders) {
        for (FlightOrderShortModel model : flightOrders) {
            if (model.status == 1) {
                model.isExistPending = new CityHistoryStore(this).hasOrder(model.orderId, 1);
            }
        }
    }

    /**
     * Fetches the first page of up to 50 hotel orders. The cached user info is only checked for
     * presence and not copied into the request.
     */
    private void loadHotelOrders() {
        GetHotelOrdersListRequest request = new GetHotelOrdersListRequest();
        UserInfoResponse userInfo = ResponseCache.getInstance().loadUserInfo(this.getApplicationContext().getApplicationContext());
        if (userInfo != null) {
            request.page = 1;
            request.pageSize = 50;
            hotelSubscription = HotelApi.getHotelOrdersList(request)
                    .subscribe(new Action1<GetHotelOrdersListResponse>() {
                        @Override
                        public void call(GetHotelOrdersListResponse response) {
                            markPendingHotels(response.data);
                            hotelOrders.addAll(response.data);
                            showOrders(++loadCount);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (throwable instanceof RequestErrorThrowable) {
                                final RequestErrorThrowable ex = (RequestErrorThrowable) throwable;
                                String msg = ex.getMessage();
                                if (StringUtils.isBlank(msg)) {
                                    msg = getString(R.string.get_hotel_order_failed);
                                } else {
                                    msg = ex.getMessage();
                                }
                                showError(ex.getErrorCode(), msg, new Runnable() {
                                    @Override
                                    public void run() {
                                        unsubscribeAll();
                                        clearLists();
                                        loadCount = 0;
                                        loadAllOrders();
                                    }
                                });
                            }
                        }
                    });
        }
    }

    /**
     * Only status-6 hotel orders are checked against CityHistoryStore, under category 2.
     */
    private void markPendingHotels(ArrayList<HotelOrdersListModel> data) {
        for (HotelOrdersListModel model : data) {
            if (model.status == 6) {
                model.isExistPending = new CityHistoryStore(this).hasOrder(model.orderId, 2);
            }
        }
    }

    /**
     * Requests up to 50 train orders with every filter field set to an empty string.
     */
    private void loadTrainOrders() {
        GetOrderListRequest request = new GetOrderListRequest();
        UserInfoResponse userInfo = ResponseCache.getInstance().loadUserInfo(this.getApplicationContext().getApplicationContext());
        if (userInfo != null) {
            request.page = 1;
            request.pageSize = 50;
            request.startDate = "";
            request.endDate = "";
            request.id = "";
            request.payStatus = "";
            request.status = "";
            trainSubscription = TrainOrderApi.getOrderList(request)
                    .subscribe(new Action1<GetOrderListResponse>() {
                        @Override
                        public void call(GetOrderListResponse response) {
                            // Unlike the other loaders, this one replaces its buffer instead of
                            // appending, and stores converted view models rather than the raw
                            // response items.
                            trainOrders.clear();
                            trainOrders.addAll(convertTrainOrders(response.items));
                            showOrders(++loadCount);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (throwable instanceof RequestErrorThrowable) {
                                final RequestErrorThrowable ex = (RequestErrorThrowable) throwable;
                                String msg = ex.getMessage();
                                if (StringUtils.isBlank(msg)) {
                                    msg = getString(R.string.get_train_order_failed);
                                } else {
                                    msg = ex.getMessage();
                                }
                                showError(ex.getErrorCode(), msg, new Runnable() {
                                    @Override
                                    public void run() {
                                        unsubscribeAll();
                                        clearLists();
                                        loadCount = 0;
                                        loadAllOrders();
                                    }
                                });
                            }
                        }
                    });
        }
    }

    /**
     * Maps each raw train order into the view model used by the adapter and by mergeOrders. Only
     * the first ticket of each order supplies the seat, train, station, price and date fields, so
     * every order must have at least one ticket.
     */
    private ArrayList<TrainOrderItemViewModel> convertTrainOrders(List<TrainOrderListItemModel> orders) {
        ArrayList<TrainOrderItemViewModel> list = new ArrayList<>();
        // PrettyTime renders relative phrases for createTime, in English when PassengerValidator
        // reports an English locale and in Chinese otherwise.
        PrettyTime format = PassengerValidator.isEnglishLocale(this.getApplicationContext()) ? new PrettyTime(java.util.Locale.ENGLISH) : new PrettyTime(java.util.Locale.CHINESE);
        for (TrainOrderListItemModel order : orders) {
            TrainOrderItemViewModel viewModel = new TrainOrderItemViewModel();
            viewModel.id = order.Id;
            viewModel.status = order.status;
            viewModel.amount = order.amount;

            // The parenthesised epoch milliseconds become two fields: createDate is a formatted
            // date-time that mergeOrders later parses with toDateTime's pattern, so
            // DateUtils.formatDateTime must produce that pattern. createTime is the relative text.
            long t = Long.parseLong(order.createTime.substring(order.createTime.indexOf("(") + 1, order.createTime.indexOf(")")));
            Date d = new Date();
            d.setTime(t);
            viewModel.createDate = DateUtils.formatDateTime(d);
            viewModel.createTime = format.format(d);

            TrainOrderTicketModel ticket = order.tickets.get(0);

            viewModel.seatName = ticket.orgSeatName;
            viewModel.trainNumber = ticket.trainNumber;
            viewModel.ticketQuatity = ticket.ticketQuatity;
            viewModel.ticketPrice = ticket.ticketOrgUnitPrice;
            viewModel.fromStation = ticket.fromStation;
            viewModel.toStation = ticket.toStation;
            viewModel.rcCode = ticket.rcCode;

            // Depart and arrive dates go from epoch milliseconds to a Date, then to a date-time
            // string, and then through DateUtils.formatDate.
            viewModel.departDate = DateUtils.formatDate(DateUtils.formatDateTime(DateUtils.toDate(Long.parseLong(ticket.departDate
                    .substring(ticket.departDate.indexOf("(") + 1, ticket.departDate.indexOf(")"))))));
            viewModel.arriveDate = DateUtils.formatDate(DateUtils.formatDateTime(DateUtils.toDate(Long.parseLong(ticket.arriveDate
                    .substring(ticket.arriveDate.indexOf("(") + 1, ticket.arriveDate.indexOf(")"))))));

            viewModel.departTime = ticket.departTime;
            viewModel.arriveTime = ticket.arriveTime;

            viewModel.persons = order.persons;

            // Only status-1 train orders are checked against CityHistoryStore, under category 3.
            if (order.status == 1) {
                viewModel.isExistPending = new CityHistoryStore(this).hasOrder(order.Id, 3);
            }

            list.add(viewModel);
        }
        return list;
    }

    /**
     * Builds a signed request for the user's taxi orders, keyed by the cached mobile number.
     */
    private void loadTaxiOrders() {
        final UserInfoResponse userInfo = ResponseCache.getInstance().loadUserInfo(this.getApplicationContext());
        if (userInfo != null) {
            String tpCustomerPhone = userInfo.mobile;
            String baseUri = ApiUrls.getInstance().emptyBase;
            int orderPayStatus = 0;
            int pageIndex = 1;
            int pageSize = 5;
            // The signature input is a query string made from a fixed base and parameters. Its
            // page_size is 5, while the request itself asks for 50.
            String sigbaseUri = baseUri + "&appkey=YOUR_APP_KEY" + "&order_pay_status=" + orderPayStatus
                    + "&page_index=" + pageIndex + "&page_size=" + pageSize + "&tp_customer_phone=" + tpCustomerPhone;

            OrderListRequest request = new OrderListRequest();
            request.tpCustomerPhone = userInfo.mobile;
            request.orderPayStatus = 0;
            request.pageIndex = 1;
            request.pageSize = 50;
            // The query string's bytes are encoded with ByteEncoder, and that text's bytes are
            // signed with SignUtils.
            request.sig = SignUtils.sign(ByteEncoder.encode(sigbaseUri.getBytes()).getBytes());
            taxiSubscription = TaxiApi.getOrderNewList(request)
                    .subscribe(new Action1<OrderNewListResponse>() {
                        @Override
                        public void call(OrderNewListResponse response) {
                            markPendingTaxis(response.zcOrderListModel.items);
                            taxiOrders.addAll(response.zcOrderListModel.items);
                            showOrders(++loadCount);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (throwable instanceof RequestErrorThrowable) {
                                RequestErrorThrowable ex = (RequestErrorThrowable) throwable;
                                // A 408 error code is ignored without showing anything, and this
                                // round's count then never reaches 5; any other code shows the
                                // error panel with a reload action.
                                if (ex.getErrorCode() != 408) {
                                    showError(ex.getErrorCode(), ex.getMessage(), new Runnable() {
                                        @Override
                                        public void run() {
                                            unsubscribeAll();
                                            clearLists();
                                            loadCount = 0;
                                            loadAllOrders();
                                        }
                                    });
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Only taxi orders with status 43 are checked against CityHistoryStore, under category 4.
     */
    private void markPendingTaxis(ArrayList<TaxiOrderNewModel> items) {
        for (TaxiOrderNewModel model : items) {
            if (model.OrderStatus == 43) {
                model.isExistPending = new CityHistoryStore(this).hasOrder(model.OrderId, 4);
            }
        }
    }

    /**
     * Requests the first 50 parking orders; the cached user info is only checked for presence.
     */
    private void loadParkOrders() {
        UserInfoResponse userInfo = ResponseCache.getInstance().loadUserInfo(this.getApplicationContext().getApplicationContext());
        if (userInfo != null) {
            FindOrderListRequest request = new FindOrderListRequest();
            request.pageSize = 50;
            request.pageIndex = 1;
            parkSubscription = OrderApi.findOrders(request)
                    .subscribe(new Action1<FindOrderListResponse>() {
                        @Override
                        public void call(FindOrderListResponse response) {
                            parkOrders.addAll(response.result.orderCollection);
                            showOrders(++loadCount);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (throwable instanceof RequestErrorThrowable) {
                                final RequestErrorThrowable ex = (RequestErrorThrowable) throwable;
                                // As with taxis, a 408 code is ignored without any panel, and
                                // other codes offer the same full reload.
                                if (ex.getErrorCode() != 408) {
                                    showError(ex.getErrorCode(), ex.getMessage(), new Runnable() {
                                        @Override
                                        public void run() {
                                            unsubscribeAll();
                                            clearLists();
                                            loadCount = 0;
                                            loadAllOrders();
                                        }
                                    });
                                }
                            }
                        }
                    });
        }
    }


    /**
     * Confirms before dialing; the phone string goes straight into the URI, so an empty or null
     * value yields a dialer with no useful number.
     */
    private void dialNumber(final String phone) {
        DialogHelper.createConfirmDialog(this, getString(R.string.taxi_driver_phone), new DialogHelper.DialogConfirmListener() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }


    /**
     * Extracts the pay string by the type tag passed in by the click listener (0 flight, 1 hotel,
     * 2 train); any other tag leaves it null.
     */
    private void payOrder(final Object paySource, int type) {
        String payString = null;
        switch (type) {
            case 0:
                payString = ((FlightOrderModel) paySource).payString;
                break;
            case 1:
                payString = ((HotelOrderModel) paySource).payString;
                break;
            case 2:
                payString = ((TrainOrderItemViewModel) paySource).payString;
                break;
        }
        // On success the error text is blanked and every source is reloaded. A message dialog is
        // shown in both cases, holding the error info only on failure.
        new PayManager(this).setResultCallback(new PayManager.PayResultCallback() {
            @Override
            public void onPayResult(Boolean isSuccess, String errinfo) {
                if (isSuccess) {
                    errinfo = "";
                    reloadAll();
                }
                DialogHelper.createMessageDialog(UserRecentOrderActivity.this, errinfo).show();
            }
        });
    }


    /**
     * Cancels running requests before clearing, so a late response from the previous round cannot
     * repopulate the buffers. It calls adapter directly, so it relies on a list having been shown
     * already.
     */
    private void reloadAll() {
        showLoading();
        unsubscribeAll();
        loadCount = 0;
        adapter.clear();
        adapter.notifyDataSetChanged();
        clearLists();
        loadAllOrders();
    }


    /**
     * Stops the refresh spinner and reveals the error panel in one posted runnable, so both
     * changes apply together from the view's queue.
     */
    private void showErrorLayout() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                mErrorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The reverse of showErrorLayout, but applied immediately rather than posted.
     */
    private void showLoading() {
        swipeRefreshLayout.setRefreshing(true);
        mErrorLayout.setVisibility(View.GONE);
    }

    /**
     * 显示错误提示
     */
    private void showError(int errorCode, String err, Runnable action) {
        // Codes 2449, 2450 and 2451 show only an icon with empty text; any other code shows the
        // given message, or empty text when it is blank.
        showErrorLayout();
        switch (errorCode) {
            case 2449:
                mErrorText.setText("");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
            case 2450:
                mErrorText.setText("");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
            case 2451:
                mErrorText.setText("");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
            default:
                if (StringUtils.isBlank(err)) {
                    err = "";
                }
                mErrorText.setText(err);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
        }
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mRetryText.setTextColor(getResources().getColor(R.color.blue));
        // 设置显示刷新
        mRetryText.setVisibility(View.VISIBLE);
        // Stores the reload runnable that the retry tap runs after its 600 ms delay.
        retryAction = action;
        servicePhone.setVisibility(View.VISIBLE);
        andLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示无订单的提示
     */
    private void showEmpty(String msg) {
        // Shares the error panel but hides retry, swaps in the empty icon and drops any stored
        // retry action.
        showErrorLayout();
        mRetryText.setVisibility(View.GONE);
        mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mErrorText.setText(msg);
        retryAction = null;
    }


    /**
     * Empties the merged list and all five buffers; the adapter is emptied separately by its
     * callers.
     */
    private void clearLists() {
        items.clear();
        flightOrders.clear();
        hotelOrders.clear();
        trainOrders.clear();
        taxiOrders.clear();
        parkOrders.clear();
    }

    /**
     * Each subscription is null until its loader has subscribed at least once, for example when no
     * user info was cached, hence the checks.
     */
    private void unsubscribeAll() {
        if (flightSubscription != null) {
            flightSubscription.unsubscribe();
        }
        if (hotelSubscription != null) {
            hotelSubscription.unsubscribe();
        }
        if (trainSubscription != null) {
            trainSubscription.unsubscribe();
        }
        if (taxiSubscription != null) {
            taxiSubscription.unsubscribe();
        }
        if (parkSubscription != null) {
            parkSubscription.unsubscribe();
        }
    }

    /**
     * The park order whose detail screen was opened last; onActivityResult writes appointment
     * times into it.
     */
    private FindModel parkOrder;

    /**
     * Pairs an order with its source tag and a comparable epoch-millisecond time, so that
     * mergeOrders can rank heterogeneous orders together.
     */
    private class RecentOrderEntry {
        private RecentOrderEntry(int type, Object data, long time) {
            this.type = type;
            this.data = data;
            this.time = time;
        }

        /**
         * Drops the time, since the adapter only needs the type tag and the order object.
         */
        private RecentOrderAdapter.OrderItem toAdapterItem() {
            return new RecentOrderAdapter.OrderItem(type, data);
        }

        public int type = 0;
        public long time;
        private Object data;
    }
}
