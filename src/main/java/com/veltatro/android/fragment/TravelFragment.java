/*
 * Shows the user's trip orders in a pull-to-refresh list, loaded through ScheduleOrdersLoader once
 * cached user info is found. onViewCreated sets the loader's result and error callbacks, then the
 * chain runs loadUserInfo, setupTripList, reloadTrips and loader refresh. A result goes to
 * onResult, where showSchedules sorts the orders and adds date header rows before handing them to
 * the adapter. Errors show a panel whose retry link runs a stored Runnable, and the adapter calls
 * back into the public open, confirm and refresh methods. Detail screens that return certain
 * result codes trigger a reload in onActivityResult.
 */
package com.veltatro.android.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.account.ResponseCache;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.comm.TextItem;
import com.veltatro.android.business.epark.PickCarRequest;
import com.veltatro.android.business.epark.ResultModel;
import com.veltatro.android.business.epark.TakeCarTimeResponse;
import com.veltatro.android.business.hotel.HotelOrderItem;
import com.veltatro.android.business.taxi.TaxiOrderNewModel;
import com.veltatro.android.epark.activity.ParkingActivity;
import com.veltatro.android.epark.activity.PickCarActivity;
import com.veltatro.android.epark.api.ParkApi;
import com.veltatro.android.flight.activity.FlightDynamicListActivity;
import com.veltatro.android.flight.model.FlightTimeComparator;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.NetworkUtils;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.activity.FlightOrderDetailActivity;
import com.veltatro.android.user.activity.HotelOrderDetailActivity;
import com.veltatro.android.user.activity.ParkOrderDetailActivity;
import com.veltatro.android.user.activity.TaxiOrderDetailActivity;
import com.veltatro.android.user.activity.TrainOrderDetailActivity;
import com.veltatro.android.user.adapter.TravelScheduleAdapter;
import com.veltatro.android.user.model.ScheduleItemViewModel;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.LoadingView;
import com.veltatro.android.widget.MyLayoutManager;

import hirondelle.date4j.DateTime;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

/**
 * Acts as the click listener for its own retry link and service-phone view; the adapter gets this
 * fragment and calls its public methods for row actions.
 */
public class TravelFragment extends Fragment implements View.OnClickListener {
    UserInfoResponse userInfo;
    RecyclerView     tripList;
    LoadingView      loadingView;

    View andLayout;
    TextView servicePhoneView;

    View errorLayout;
    TextView errorText;

    TextView retryText;

    /**
     * Reports through the two callbacks set in onViewCreated; submitPickCar also reads its
     * parkingResult, and onActivityResult passes it new appointment times.
     */
    ScheduleOrdersLoader        tripPresenter;
    TravelScheduleAdapter    tripAdapter;
    SwipeRefreshLayout       swipeRefreshLayout;

    /**
     * While true, reloadTrips leaves the swipe spinner off so only the full-page loading view
     * shows; loaded lists and errors clear it, and the retry link sets it back to true.
     */
    boolean isFirstLoad = true;

    private Handler  retryHandler;
    /**
     * Set by showError and run by the retry link after a 600 ms delay; until the first error it is
     * null and the link does nothing.
     */
    private Runnable retryAction;

    /**
     * Only ever cleared, in reloadTrips.
     */
    private ScheduleItemViewModel pendingItem;

    public ResultModel resultModel;
    LocalBroadcastManager broadcastManager;
    BroadcastReceiver     smsReceiver;

    /**
     * Set when a matching SMS broadcast arrives; every reloadTrips resets it to false.
     */
    public boolean smsReceived = false;

    public static final String TAG = "TravelFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.travel_layout, container, false);

        // Creates scheduleItems and finds every view here, so they exist before onViewCreated sets
        // callbacks that use them.
        setupViews(view);

        return view;
    }

    private void setupViews(View view) {
        // Created here rather than at the field; reloadTrips clears it and the empty-result branch
        // appends to it, so both depend on this running first.
        scheduleItems = new ArrayList<>();

        tripList = (RecyclerView) view.findViewById(R.id.list_view);
        MyLayoutManager mgr = new MyLayoutManager(getActivity());
        tripList.setLayoutManager(mgr);
        loadingView = (LoadingView) view.findViewById(R.id.loading_layout);
        servicePhoneView = (TextView) view.findViewById(R.id.service_phone);
        servicePhoneView.setOnClickListener(this);

        /**
         * 当服务电话为空时，隐藏电话号码。
         */
        andLayout = view.findViewById(R.id.and_layout);

        errorLayout = view.findViewById(R.id.error_layout);
        errorText = (TextView) view.findViewById(R.id.error_text);
        retryText = (TextView) view.findViewById(R.id.retry_text);
        retryText.setOnClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

        View placeHolderView = view.findViewById(R.id.place_holder_view);

        // From API 21 the content draws behind a transparent status bar, so the placeholder stays
        // INVISIBLE to keep its layout space below the bar; older versions use GONE, which removes
        // that space.
        if (Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View
                    .SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            placeHolderView.setVisibility(View.INVISIBLE);
        } else {
            placeHolderView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Callbacks are attached before loadUserInfo runs, because loadUserInfo can go straight on
        // to the first refresh.
        tripPresenter = new ScheduleOrdersLoader(getActivity().getApplicationContext());

        tripPresenter.setResultCallback(new ScheduleOrdersLoader.ScheduleCallback() {
            @Override
            public void onResult(ArrayList<ScheduleItemViewModel> scheduleModels, boolean parkingOrderLoadError, String firstUnpaidTaxiOrderId) {
                // Every result stops the swipe spinner, whether a swipe or reloadTrips started it.
                swipeRefreshLayout.setRefreshing(false);
                // A partial parking-order failure prompts only when a network is present; with no
                // network, reloadTrips has already shown its own no-network dialog.
                if (parkingOrderLoadError) {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        showRetryDialog("获取部分行程数据失败，请重新获取");
                    }
                }
                // An empty id means there is no unpaid taxi order; the unpaid prompt is skipped
                // whenever the retry prompt was raised, so at most one of the two opens.
                if (!firstUnpaidTaxiOrderId.equals("") && !parkingOrderLoadError) {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        showUnpaidOrderDialog(firstUnpaidTaxiOrderId);
                    }
                }
                // With no orders, one placeholder row with orderType 1 is added to scheduleItems
                // and shown; isFirstLoad is left as it was here, so a following reload still keeps
                // the swipe spinner off.
                if (scheduleModels.size() == 0) {
                    ScheduleItemViewModel scheduleItemViewModel = new ScheduleItemViewModel();
                    scheduleItemViewModel.orderType = 1;
                    scheduleItems.add(scheduleItemViewModel);
                    tripAdapter.addItems(scheduleItems);
                    tripAdapter.notifyDataSetChanged();
                    hideErrorLayout();
                } else {
                    showSchedules(scheduleModels);
                    hideErrorLayout();
                    isFirstLoad = false;
                }
            }
        });
        tripPresenter.setErrorCallback(new ScheduleOrdersLoader.ErrorCallback() {
            @Override
            public void onError(Throwable error) {
                // A RequestErrorThrowable shows its own message; any other Throwable shows the
                // fixed failure text of code 2451.
                if (error instanceof RequestErrorThrowable) {
                    // Both branches clear isFirstLoad and give showError a retry that reloads the
                    // whole list.
                    isFirstLoad = false;
                    RequestErrorThrowable ee = (RequestErrorThrowable) error;
                    String msg = ee.getMessage();
                    if (StringUtils.isEmpty(msg)) {
                        msg = "订单获取失败";
                    }
                    showError(ee.getErrorCode(), msg, new Runnable() {
                        @Override
                        public void run() {
                            reloadTrips();
                        }
                    });
                } else {
                    isFirstLoad = false;
                    showError(2451, "", new Runnable() {
                        @Override
                        public void run() {
                            reloadTrips();
                        }
                    });
                }
            }
        });

        loadUserInfo();
    }

    /**
     * Offers to open the first unpaid taxi order; its detail screen uses request code 1, so coming
     * back with result 100 reloads the list.
     */
    private void showUnpaidOrderDialog(final String firstUnpaidTaxiOrderId) {
        LayoutInflater factory = LayoutInflater.from(getActivity());
        View view = factory.inflate(R.layout.travel_dialog,
                null, false);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.positiveText("查看订单");
        builder.negativeText("知道了");
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.content("您的有未支付的用车订单，请及时处理");

        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                Intent intent = new Intent(getActivity(), TaxiOrderDetailActivity.class);
                intent.putExtra("orderId", firstUnpaidTaxiOrderId);
                startActivityForResult(intent, 1);
                dialog.dismiss();
            }
        });

        builder.build().show();
    }

    /**
     * The positive button reloads every trip and the negative one only dismisses; it is used both
     * for partial parking failures and for a missing network.
     */
    public void showRetryDialog(String msg) {
        LayoutInflater factory = LayoutInflater.from(getActivity());
        View view = factory.inflate(R.layout.travel_dialog,
                null, false);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.positiveText("重新获取");
        builder.negativeText("取消");
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.content(msg);

        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                reloadTrips();
                dialog.dismiss();
            }
        });

        builder.build().show();
    }

    /**
     * Reads the cached user info; when none is cached, the error panel's retry calls this method
     * again, so the list is built only once a profile exists.
     */
    private void loadUserInfo() {
        userInfo = ResponseCache.getInstance().getUserInfo(getActivity());

        if (userInfo == null) {
            showError(2451, "", new Runnable() {
                @Override
                public void run() {
                    loadUserInfo();
                }
            });
        } else {
            setupTripList();
        }
    }

    /**
     * The adapter is built only after user info is known because setDate needs three of its
     * fields; showLoading is up before the first reloadTrips, which runs with isFirstLoad still
     * true.
     */
    private void setupTripList() {
        showLoading();

        tripAdapter = new TravelScheduleAdapter(this);
        tripAdapter.setDate(userInfo.zcUseCorpPay, userInfo.orderRange, userInfo.canUserCorpPay);
        tripAdapter.setTaxiOrderListener(new TravelScheduleAdapter.TaxiOrderListener() {
            @Override
            public void onTaxiOrderClick(TaxiOrderNewModel item) {
                Intent i = new Intent(getActivity(), TaxiOrderDetailActivity.class);
                i.putExtra("orderId", item.OrderId);
                startActivityForResult(i, 1);
            }
        });
        tripAdapter.setDateListener(new TravelScheduleAdapter.DateSelectListener() {
            @Override
            public void onDateSelected(String fltNum, DateTime date) {
                // The same day goes out in two forms: a plain year-month-day value for the date
                // extra and a labelled year/month/day text for display.
                String dateStr = date.format("YYYY-MM-DD");
                String dateStrLabel = date.format("YYYY年MM月DD日");
                Intent i = new Intent(getActivity(), FlightDynamicListActivity.class);
                i.putExtra("flightNo", fltNum);
                i.putExtra("mydate", dateStrLabel);
                i.putExtra("date", dateStr);
                i.putExtra("id", "travel");
                startActivity(i);
            }
        });

        tripList.setAdapter(tripAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                reloadTrips();
            }
        });

        reloadTrips();
    }

    /**
     * Reloads after request 1 returns result 100, and after any request returns result 22; result
     * 9 carries a new time in the "time" extra, which goes to the loader and redraws the list
     * without a network reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 100) {
            reloadTrips();
        }
        if (resultCode == 22) {
            reloadTrips();
        }
        if (resultCode == 9) {
            String appointmentTime = data.getStringExtra("time");
            tripPresenter.updateAppointmentTime(appointmentTime);
            tripAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears scheduleItems and the adapter so old rows vanish at once, and drops pendingItem and
     * smsReceived before the loader refreshes. The no-network dialog is only a prompt: the refresh
     * still runs and its outcome arrives through the callbacks.
     */
    public void reloadTrips() {
        if (!isFirstLoad) {
            swipeRefreshLayout.setRefreshing(true);
        }
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showRetryDialog("暂无网络连接，请检查网络后重试");
        }
        scheduleItems.clear();
        pendingItem = null;
        tripAdapter.clearAll();
        tripAdapter.notifyDataSetChanged();
        smsReceived = false;
        tripPresenter.refresh();
    }

    public void refreshTripItem(final int position) {
        // Reloads just the parking orders through the loader, passing the list position of the row
        // to refresh.
        tripPresenter.loadParkingOrders(position);
    }

    private void hideErrorLayout() {
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Codes 2449, 2450 and 2451 each replace errMsg with a fixed text; any other code keeps errMsg
     * unless it is empty, in which case the same text as 2451 is used. Every branch stops the
     * swipe spinner. The panel then shows text, retry link and phone row, and the phone row is
     * hidden again when getTmcMobile returns an empty value.
     */
    public void showError(int error, String errMsg, Runnable retry) {
        // State 2 is the one this class uses for errors; showLoading uses state 0.
        loadingView.setViewState(2);

        switch (error) {
            case 2449:
                errMsg = "无网络链接,请检查网络设置";
                swipeRefreshLayout.setRefreshing(false);
                break;
            case 2450:
                errMsg = "连接超时,请检查网络或重试";
                swipeRefreshLayout.setRefreshing(false);
                break;
            case 2451:
                errMsg = "获取数据失败";
                swipeRefreshLayout.setRefreshing(false);
                break;
            default:
                if (StringUtils.isEmpty(errMsg)) {
                    errMsg = "获取数据失败";
                }
                swipeRefreshLayout.setRefreshing(false);
                break;
        }

        errorText.setText(errMsg);
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
        retryText.setTextColor(getActivity().getResources().getColor(R.color.blue));
        errorText.setVisibility(View.VISIBLE);
        retryText.setVisibility(View.VISIBLE);
        andLayout.setVisibility(View.VISIBLE);
        servicePhoneView.setVisibility(View.VISIBLE);

        // Replaces any earlier retry, so the link always runs the action of the latest error.
        retryAction = retry;

        if (StringUtils.isEmpty(PrefsStore.getTmcMobile(getActivity()))) {
            andLayout.setVisibility(View.GONE);
            servicePhoneView.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * The error panel also holds the loading view: the panel is shown, but its text, retry link
     * and phone row are INVISIBLE so they keep their layout space while loadingView sits in state
     * 0.
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.VISIBLE);
        loadingView.setViewState(0);
        errorText.setVisibility(View.INVISIBLE);
        retryText.setVisibility(View.INVISIBLE);
        andLayout.setVisibility(View.INVISIBLE);
        servicePhoneView.setVisibility(View.INVISIBLE);
    }

    ArrayList<ScheduleItemViewModel> scheduleItems;

    /**
     * Changes the list it is given in place: first sorted by FlightTimeComparator, then with
     * header rows inserted, and that same list is passed to the adapter.
     */
    public void showSchedules(ArrayList<ScheduleItemViewModel> items) {

        // 按时间排序
        FlightTimeComparator comparator = new FlightTimeComparator();
        // Each later item that compares smaller than position i is swapped into i, so after pass i
        // the smallest remaining item sits there; for example [c, a, b] becomes [a, c, b] at i=0
        // and [a, b, c] at i=1.
        for (int i = 0; i < items.size(); i++) {
            for (int k = i; k < items.size(); k++)
                if (comparator.compare(items.get(i), items.get(k)) > 0) {
                    ScheduleItemViewModel temp = items.get(i);
                    items.set(i, items.get(k));
                    items.set(k, temp);
                }
        }
        // 插入按日期分组的标题项
        ArrayList<String> headerDates = new ArrayList<String>();
        // The loop bound is re-read each pass, so header rows inserted below grow items.size() and
        // are themselves visited; header rows copy takeOffTime from their source item, so they
        // parse to the same date and are skipped by the headerDates check.
        for (int j = 0; j < items.size(); j++) {
            // Today's label and date are rebuilt on every pass, formatted as yyyy-MM-dd.
            String todayText = "";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            todayText = simpleDateFormat.format(new Date());
            // Re-parsing today's formatted date drops the time of day, so today holds midnight
            // and an order departing later today still compares as "today or earlier".
            Date today = DateUtils.parseDate(simpleDateFormat.format(new Date()));
            Date takeOffDate = DateUtils.parseDate(items.get(j).takeOffTime);
            // Every order on or before today falls under one header labelled with today's date,
            // inserted at index 0 at the top of the list; headerDates then holds that label, so no
            // second today header is made.
            if (today.getTime() >= takeOffDate.getTime() && !headerDates.contains(todayText)) {
                TextItem headerLabel = new TextItem();
                headerLabel.text = todayText;
                ScheduleItemViewModel scheduleItemViewModel = new ScheduleItemViewModel();
                scheduleItemViewModel.timeModel = headerLabel;
                scheduleItemViewModel.takeOffTime = items.get(j).takeOffTime;
                scheduleItemViewModel.orderType = 2;
                items.add(0, scheduleItemViewModel);
                headerDates.add(todayText);
            }


            // Future orders get one header per distinct yyyy-MM-dd day, inserted at j so it lands
            // just before the first item of that day. headerDates records each label once, so
            // duplicates are skipped; for example two orders on the same future day yield a single
            // header.
            if (today.getTime() < takeOffDate.getTime() && !headerDates.contains(simpleDateFormat.format(takeOffDate))) {
                TextItem headerLabel = new TextItem();
                headerLabel.text = simpleDateFormat.format(takeOffDate);
                ScheduleItemViewModel scheduleItemViewModel = new ScheduleItemViewModel();
                scheduleItemViewModel.timeModel = headerLabel;
                scheduleItemViewModel.takeOffTime = items.get(j).takeOffTime;
                scheduleItemViewModel.orderType = 2;
                // The header takes index j and the order moves to j+1; the next pass reaches that
                // order and skips it because its date is now in headerDates.
                items.add(j, scheduleItemViewModel);
                headerDates.add(simpleDateFormat.format(takeOffDate));

            }

        }
        // The adapter receives orders and header rows together; the inserted headers carry
        // orderType 2 and a timeModel holding the date label.
        tripAdapter.addItems(items);
        tripAdapter.notifyDataSetChanged();

    }

    /**
     * 打开酒店的订单。
     */
    public void openHotelOrder(HotelOrderItem item) {
        // Request code 1 means that coming back with result 100 reloads the list, as for the train
        // and parking detail screens below.
        Intent intent = new Intent(getActivity(), HotelOrderDetailActivity.class);
        intent.putExtra("orderId", item.serialId);
        startActivityForResult(intent, 1);
    }

    public void openTrainOrder(ScheduleItemViewModel itemModel) {
        Intent intent = new Intent(getActivity(), TrainOrderDetailActivity.class);
        intent.putExtra("orderId", itemModel.travelTrainOrderItemModel.id);
        startActivityForResult(intent, 1);
    }

    public void openParkOrder(final ScheduleItemViewModel itemModel) {
        Intent intent = new Intent(getActivity(), ParkOrderDetailActivity.class);
        // Passes the row's whole resultModel as the "data" extra, with tag 1.
        intent.putExtra("data", itemModel.resultModel);
        intent.putExtra("tag", 1);
        startActivityForResult(intent, 1);
    }

    /**
     * 按订单类型打开对应的订单详情。
     */
    public void openOrderDetail(String orderType, ScheduleItemViewModel scheduleItemViewModel) {
        Intent intent = null;
        // Only "F", "H" and "T" start a screen; any other string leaves intent null and does
        // nothing. These use request code 22, and onActivityResult reloads on result 22 whatever
        // the request code.
        switch (orderType) {
            case "F":
                intent = new Intent(getActivity(), FlightOrderDetailActivity.class);
                intent.putExtra("data", scheduleItemViewModel.flightOrderModel);
                intent.putExtra("travelList", true);
                startActivityForResult(intent, 22);
                break;
            case "H":
                intent = new Intent(getActivity(), HotelOrderDetailActivity.class);
                intent.putExtra("orderId", (Serializable) scheduleItemViewModel.hotelItemModel.orderID);
                intent.putExtra("travelList", true);
                startActivityForResult(intent, 22);
                break;
            case "T":
                intent = new Intent(getActivity(), TrainOrderDetailActivity.class);
                intent.putExtra("orderId", scheduleItemViewModel.trainOrderItemModel.id);
                intent.putExtra("travelList", true);
                startActivityForResult(intent, 22);
                break;
        }
    }

    /**
     * The pick-car screen gets airport, outbound flight number, order number and terminal from the
     * order detail; request code 1 makes result 100 reload the list.
     */
    public void openPickCar(ResultModel model) {
        Intent intent = new Intent(getActivity(), PickCarActivity.class);
        intent.putExtra("pickAirport", model.orderDetail.parkedAirport);
        intent.putExtra("fltNum", model.orderDetail.goFlightNumber);
        intent.putExtra("orderNumber", model.orderDetail.orderNumber);
        intent.putExtra("terminalName", model.orderDetail.parkedTerminal);
        startActivityForResult(intent, 1);
    }

    public void confirmPickCar(final int position) {
        DialogHelper.createConfirmDialog(getActivity(), "确认立即取车？", new DialogHelper.DialogConfirmListener() {
            @Override
            public void confirm(MaterialDialog dialog) {
                dialog.dismiss();
                // The progress dialog is not cancelable, so it stays up until submitPickCar
                // reports success or failure.
                final ProgressDialogFragment progress = new ProgressDialogFragment();
                progress.setCancelable(false);
                progress.setMessage(getString(R.string.submit));
                progress.show(getFragmentManager(), "");
                submitPickCar(progress, position);
            }
        }).show();
    }

    public void submitPickCar(final ProgressDialogFragment progress, final int positon) {
        PickCarRequest request = new PickCarRequest();
        // Order number and terminal come from the loader's parkingResult.
        request.orderNumber = tripPresenter.parkingResult.orderDetail.orderNumber;
        request.terminalName = tripPresenter.parkingResult.orderDetail.parkedTerminal;

        ParkApi.takeCarImmediately(request).subscribe(new Action1<TakeCarTimeResponse>() {
            @Override
            public void call(TakeCarTimeResponse pickCarResultResponse) {

                // ParkingActivity starts only when the success dialog is dismissed, through the
                // dismiss listener, not straight after the response.
                progress.showSuccess(getResources().getString(R.string.login_tip_success));
                progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Intent intent = new Intent(getActivity(), ParkingActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A throwable that isn't a RequestErrorThrowable shows an empty message; a
                // RequestErrorThrowable without text falls back to the submit-failed string.
                String msg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable ee = (RequestErrorThrowable) throwable;
                    msg = ee.getMessage();
                    if (StringUtils.isEmpty(msg)) {
                        msg = getString(R.string.submit_order_failed);
                    }
                }
                progress.showFailure(msg);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry_text:
                if (retryAction != null) {
                    // Setting isFirstLoad and calling showLoading makes a list reload show the
                    // full-page loader rather than the swipe spinner; the stored action runs 600
                    // ms later through a Handler on the thread running this click.
                    isFirstLoad = true;
                    showLoading();
                    retryHandler = new Handler();
                    retryHandler.postDelayed(retryAction, 600);
                }
                break;
            case R.id.service_phone:
                // Dials whatever getTmcMobile returns; showError hides this view when that value
                // is empty.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(
                        "tel:" + PrefsStore.getTmcMobile(getActivity())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    /**
     * Unlike the click path, falls back to a fixed number when no service number is stored,
     * reading the value through the application context.
     */
    public void dialServicePhone() {
        Intent intent;
        if (StringUtils.isEmpty(
                PrefsStore.getTmcMobile(getActivity().getApplicationContext()))) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
        } else {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse(
                    "tel:" + PrefsStore.getTmcMobile(getActivity().getApplicationContext
                            ())));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's ref watcher.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
        // broadcastManager stays null until registerSmsReceiver runs, in which case there is no
        // receiver to remove.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(smsReceiver);
        }
    }

    /**
     * Listens for local broadcasts with the action "ACTION"; each call builds a new receiver bound
     * to the given position and stores it in smsReceiver.
     */
    public void registerSmsReceiver(final int position) {

        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION");
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // isAdded guards getString and the adapter, which need an attached fragment. The
                // "msg" extra must be contained in the park_SMS string; on a match the parking
                // orders for position are reloaded and that row is redrawn.
                if (isAdded()) {
                    String msg = intent.getStringExtra("msg");
                    if (getString(R.string.park_SMS).contains(msg)) {
                        smsReceived = true;
                        refreshTripItem(position);
                        tripAdapter.notifyItemChanged(position);
                    }
                }
            }
        };

        broadcastManager.registerReceiver(smsReceiver, filter);
    }

}
