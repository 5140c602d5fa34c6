/*
 * Shows the user's trip orders in a pull-to-refresh list, with loading and error states and
 * actions that open order detail, flight status and car pick-up screens. onViewCreated wires the
 * presenter callbacks and then calls loadUserInfo, which builds the adapter in setUpList and
 * starts refreshData; refreshData clears the list and asks the presenter to reload, and the
 * presenter answers through onItemsReady or onError. Results are sorted and given date header rows
 * in showItems before they reach the adapter. The isFirstLoad flag picks between the full loading
 * view and the swipe spinner. showError stores a retry action that the retry link replays, and
 * detail screens are opened for a result so onActivityResult can trigger a reload.
 */
package com.quaritia.android.fragment;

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
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.comm.DisplayText;
import com.quaritia.android.business.epark.PickCarRequest;
import com.quaritia.android.business.epark.ResultModel;
import com.quaritia.android.business.epark.TakeCarTimeResponse;
import com.quaritia.android.business.hotel.HotelOrderInfo;
import com.quaritia.android.business.taxi.TaxiOrderNewModel;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.epark.activity.ParkingActivity;
import com.quaritia.android.epark.activity.PickCarActivity;
import com.quaritia.android.epark.api.ParkApi;
import com.quaritia.android.flight.activity.FlightDynamicListActivity;
import com.quaritia.android.flight.model.ScheduleComparator;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.NetworkUtils;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.activity.FlightOrderDetailActivity;
import com.quaritia.android.user.activity.HotelOrderDetailActivity;
import com.quaritia.android.user.activity.ParkOrderDetailActivity;
import com.quaritia.android.user.activity.TaxiOrderDetailActivity;
import com.quaritia.android.user.activity.TrainOrderDetailActivity;
import com.quaritia.android.user.adapter.TravelAdapter;
import com.quaritia.android.user.model.ScheduleItemViewModel;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.LoadingView;
import com.quaritia.android.widget.MyLayoutManager;

import hirondelle.date4j.DateTime;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

public class TravelFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "TravelFragment";
    RecyclerView recyclerView;
    LoadingView loadingView;
    View errorLayout;
    TextView errorText;
    TextView retryText;
    TravelAdapter adapter;
    ArrayList<ScheduleItemViewModel> scheduleItems;
    SwipeRefreshLayout refreshLayout;
    /**
     * True while the full-screen loading view should stand in for the swipe spinner: it starts
     * true, a retry click sets it back to true, and a non-empty result or any error sets it to
     * false.
     */
    boolean isFirstLoad =true;
    UserInfoResponse userInfo;
    public ResultModel resultModel;
    View andLayout;
    TextView servicePhone;
    LocalBroadcastManager localBroadcastManager;
    BroadcastReceiver smsReceiver;
    /**
     * Set by the SMS receiver when a matching message arrives and cleared on every refreshData; it
     * is public so other code holding this fragment can read it.
     */
    public boolean hasNewSms = false;
    ScheduleOrdersPresenter presenter;
    /**
     * Replayed by the retry link; it stays null until showError stores one, so retry clicks before
     * the first error do nothing.
     */
    private Runnable retryAction;
    private ScheduleItemViewModel selectedItem;
    private Handler retryHandler;

    /**
     * Dials the service number stored in preferences, or the fixed fallback number when that
     * preference is empty. It starts with request code 1, which onActivityResult handles the same
     * way as the detail screens.
     */
    public void callService() {
        Intent intent;
        if (StringHelper.isEmpty(AppPreferences.getTmcMobile(getActivity().getApplicationContext()))) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
        } else {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppPreferences.getTmcMobile(getActivity().getApplicationContext())));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry_text:
                // The loading state is shown at once, and the stored action runs 600 ms later on a
                // Handler built on the main thread, which handles this click.
                if (retryAction != null) {
                    // Resetting the flag makes a later refreshData skip the swipe spinner, because
                    // the full loading view is already showing.
                    isFirstLoad =true;
                    showLoadingState();
                    retryHandler = new Handler();
                    retryHandler.postDelayed(retryAction, 600);
                }
                break;
            case R.id.service_phone: {
                // No fallback number here: showError hides this link whenever the stored number is
                // empty.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppPreferences.getTmcMobile(getActivity())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.travel_layout, container, false);
        scheduleItems = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.list_view);
        MyLayoutManager layoutManager = new MyLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        loadingView = (LoadingView) view.findViewById(R.id.loading_layout);
        servicePhone = (TextView) view.findViewById(R.id.service_phone);
        servicePhone.setOnClickListener(this);
        andLayout = view.findViewById(R.id.and_layout);
        errorLayout = view.findViewById(R.id.error_layout);
        errorText = (TextView) view.findViewById(R.id.error_text);
        retryText = (TextView) view.findViewById(R.id.retry_text);
        retryText.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        View placeHolderView = view.findViewById(R.id.place_holder_view);
        // On API 21 and above the window draws under a transparent status bar. The placeholder is
        // set INVISIBLE so it still takes up its space in the layout, while GONE on older versions
        // removes that space.
        if (Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            placeHolderView.setVisibility(View.INVISIBLE);
        } else {
            placeHolderView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both callbacks must be set before loadUserInfo, because loadUserInfo can reach
        // presenter.reload through setUpList and refreshData.
        presenter = new ScheduleOrdersPresenter(getActivity().getApplicationContext());
        presenter.setResultCallback(new ScheduleOrdersPresenter.ResultCallback() {
            @Override
            public void onItemsReady(ArrayList<ScheduleItemViewModel> items,
                                     boolean hasError, String message) {
                // A result always ends the swipe spinner, whether or not part of the data failed.
                refreshLayout.setRefreshing(false);
                // A partial failure prompts a retry dialog only while the network is up. A
                // non-empty message with no error is taken as an order id and passed to
                // showUnpaidTaxiDialog; message must not be null here.
                if (hasError && NetworkUtils.isNetworkAvailable(getActivity())){
                    showRetryDialog("获取部分行程数据失败，请重新获取");
                }
                if (!message.equals("") && !hasError && NetworkUtils.isNetworkAvailable(getActivity())) {
                    showUnpaidTaxiDialog(message);
                }
                // An empty result adds a single item of orderType 1 to scheduleItems and shows it
                // in place of a list. isFirstLoad stays unchanged in this case.
                if (items.size() == 0) {
                    ScheduleItemViewModel scheduleItemViewModel = new ScheduleItemViewModel();
                    scheduleItemViewModel.orderType = 1;
                    scheduleItems.add(scheduleItemViewModel);
                    adapter.addItems(scheduleItems);
                    adapter.notifyDataSetChanged();
                    hideErrorLayout();
                } else {
                    showItems(items);
                    hideErrorLayout();
                    isFirstLoad = false;
                }
            }
        });
        presenter.setErrorCallback(new ScheduleOrdersPresenter.ErrorCallback() {
            @Override
            public void onError(Throwable error) {
                // Both branches show the error layout with a retry that reruns refreshData. A
                // request error shows its own code and message, or a default text if the message
                // is empty; any other throwable uses code 2451.
                if (error instanceof RequestErrorThrowable) {
                    isFirstLoad = false;
                    RequestErrorThrowable throwable = (RequestErrorThrowable) error;
                    String message = throwable.getMessage();
                    if (StringHelper.isEmpty(message)) {
                        message = "订单获取失败";
                    }
                    showError(throwable.getErrorCode(), message, new Runnable() {
                        @Override
                        public void run() {
                            refreshData();
                        }
                    });
                } else {
                    isFirstLoad = false;
                    showError(2451, "", new Runnable() {
                        @Override
                        public void run() {
                            refreshData();
                        }
                    });
                }
            }
        });
        loadUserInfo();
    }

    /**
     * The argument is the taxi order id. One button callback only dismisses the dialog; the other
     * opens that order's detail screen with request code 1 and then dismisses.
     */
    private void showUnpaidTaxiDialog(String i) {
        final String orderId = i;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View customView = inflater.inflate(R.layout.travel_dialog, null, false);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.c("查看订单");
        builder.e("知道了");
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.b("您的有未支付的用车订单，请及时处理");
        builder.a(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                    Intent intent = new Intent(getActivity(), TaxiOrderDetailActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivityForResult(intent, 1);
                dialog.dismiss();
            }
        });
        builder.h().show();

    }

    /**
     * Shows the given message with two buttons: one callback reruns refreshData, the other only
     * dismisses the dialog.
     */
    public void showRetryDialog(String m) {
        String message = m;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View customView = inflater.inflate(R.layout.travel_dialog, null, false);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.c("重新获取");
        builder.e("取消");
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.b(message);
        builder.a(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                refreshData();
                dialog.dismiss();
            }
        });
        builder.h().show();

    }

    /**
     * Reads user info from the response cache. If it is null, the error layout is shown with a
     * retry that calls this method again, and the list is not built, so the adapter stays unset
     * until a later try finds the info.
     */
    private void loadUserInfo() {
        userInfo = ResponseCache.getInstance().loadUserInfo(getActivity());
        if (userInfo == null) {
            showError(2451, "", new Runnable() {
                @Override
                public void run() {
                    loadUserInfo();
                }
            });
        } else {
            setUpList();
        }
    }

    /**
     * Builds the adapter from the user's pay and order-range settings, hooks up the taxi,
     * flight-status and swipe listeners, and then starts the first load. It needs userInfo to be
     * non-null, and refreshData needs the adapter this method creates.
     */
    private void setUpList() {
        showLoadingState();
        adapter = new TravelAdapter(this);
        adapter.setDate(userInfo.zcUseCorpPay, userInfo.orderRange, userInfo.canUserCorpPay);
        adapter.setTaxiListener(new TravelAdapter.TaxiOrderListener() {

            @Override
            public void onTaxiOrderClick(TaxiOrderNewModel taxiOrder) {
                    Intent intent = new Intent(getActivity(), TaxiOrderDetailActivity.class);
                    intent.putExtra("orderId", taxiOrder.OrderId);
                    startActivityForResult(intent, 1);
            }
        });
        adapter.setDateListener(new TravelAdapter.DateChangeListener() {
            @Override
            public void onFlightDynamicClick(String flightNo, DateTime dateTime) {
                // date4j pattern: the ISO date goes in the "date" extra, and the same day in year,
                // month, day form goes in "mydate".
                String start = dateTime.format("YYYY-MM-DD");
                Intent intent = new Intent(getActivity(), FlightDynamicListActivity.class);
                intent.putExtra("flightNo", flightNo);
                intent.putExtra("mydate", dateTime.format("YYYY年MM月DD日"));
                intent.putExtra("date", start);
                intent.putExtra("id", "travel");
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        refreshData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with result 100 reloads the list. Result 22 reloads whatever the request code
        // was, which covers the detail screens that openOrderDetail opens with request 22.
        if (requestCode == 1 && resultCode == 100) {
            refreshData();
        }
        if (resultCode == 22) {
            refreshData();
        }
        // Result 9 must carry an Intent with a "time" extra. The presenter takes the new
        // appointment time, and the adapter is only redrawn, with no reload.
        if (resultCode == 9) {
            String time = data.getStringExtra("time");
            presenter.updateAppointmentTime(time);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The swipe spinner is shown only after the first load has finished. With no network a retry
     * dialog appears, but the reload still goes ahead. Clearing the selection, the adapter
     * contents and the SMS flag before presenter.reload stops old rows from mixing with the new
     * results.
     */
    public void refreshData() {
        if (!isFirstLoad){
            refreshLayout.setRefreshing(true);
        }
        if (!NetworkUtils.isNetworkAvailable(getActivity())){
            showRetryDialog("暂无网络连接，请检查网络后重试");
        }
        scheduleItems.clear();
        selectedItem = null;
        adapter.reset();
        adapter.notifyDataSetChanged();
        hasNewSms = false;
        presenter.reload();
    }

    /**
     * Asks the presenter to reload the parking order for one adapter position. The SMS receiver
     * calls this before it redraws that row.
     */
    public void requestPage(int position) {
        presenter.loadParkingOrder(position);
    }

    private void hideErrorLayout() {
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Three fixed codes get fixed texts, and any other code shows errorMessage, or a default text
     * if that is empty. Every branch stops the swipe spinner. The retry action is stored for the
     * retry link, and the service phone link is hidden when no number is stored.
     */
    public void showError(int i, String errorMessage, Runnable retryAction) {
        int errorCode = i;
        loadingView.setViewState(2);
        switch (errorCode) {
            case 2449:
                errorText.setText("无网络链接,请检查网络设置");
                refreshLayout.setRefreshing(false);
                break;
            case 2450:
                errorText.setText("连接超时,请检查网络或重试");
                refreshLayout.setRefreshing(false);
                break;
            case 2451:
                errorText.setText("获取数据失败");
                refreshLayout.setRefreshing(false);
                break;
            default:
                String message = errorMessage;
                if (StringHelper.isEmpty(message)) {
                    message = "获取数据失败";
                }
                refreshLayout.setRefreshing(false);
                errorText.setText(message);
                break;
        }
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
        retryText.setTextColor(getActivity().getResources().getColor(R.color.blue));
        errorText.setVisibility(View.VISIBLE);
        retryText.setVisibility(View.VISIBLE);
        andLayout.setVisibility(View.VISIBLE);
        servicePhone.setVisibility(View.VISIBLE);
        this.retryAction = retryAction;
        if (StringHelper.isEmpty(AppPreferences.getTmcMobile(getActivity()))) {
            andLayout.setVisibility(View.GONE);
            servicePhone.setVisibility(View.GONE);
        }
    }

    /**
     * The error layout is made visible here because the loading view sits inside it. Its text,
     * retry and phone views are set INVISIBLE rather than GONE, so they keep their space.
     */
    private void showLoadingState() {
        loadingView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.VISIBLE);
        loadingView.setViewState(0);
        errorText.setVisibility(View.INVISIBLE);
        retryText.setVisibility(View.INVISIBLE);
        andLayout.setVisibility(View.INVISIBLE);
        servicePhone.setVisibility(View.INVISIBLE);
    }

    // Sorts the items, then inserts a date header row before each new date.
    public void showItems(ArrayList<ScheduleItemViewModel> items) {
        // Exchange sort: for each i, every later j that the comparator ranks before position i is
        // swapped in, so position i ends up holding the smallest remaining item. This costs n
        // squared comparisons.
        ScheduleComparator comparator = new ScheduleComparator();
        for (int i = 0; i < items.size(); i++) {
            for (int j = i; j < items.size(); j++) {
                ScheduleItemViewModel model1 = items.get(i);
                ScheduleItemViewModel model2 = items.get(j);
                int compResult = comparator.compareItems(model1, model2);
                if (compResult > 0) {
                    items.set(i, model2);
                    items.set(j, model1);
                }
            }
        }
        // Labels of the header rows already inserted, so each day gets one header at most.
        ArrayList<String> dates = new ArrayList<String>();
        for (int i = 0; i < items.size(); i++) {
            // Items whose parsed takeOffTime is not after the start of today share one header
            // labelled with today's date, put at index 0. Items on later days get a header
            // labelled with their own yyyy-MM-dd, placed just before them. For example, sorted
            // items A (yesterday), B and C (both on day D) become: today header, A, D header, B,
            // C.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String  string1  =  sdf.format(new Date());
            Date    date1    =  DateUtils.parseDate(sdf.format(new Date()));
            Date date2=DateUtils.parseDate(items.get(i).takeOffTime);
            // After an insert at index 0 or at index i, the current item moves to i+1 and is
            // checked again on the next pass. The dates list then stops a second header from being
            // added for it.
            if (date1.getTime()>=date2.getTime()&&!dates.contains(string1)){
                DisplayText text = new DisplayText();
                text.text = string1;
                ScheduleItemViewModel timeOrderItemModel = new ScheduleItemViewModel();
                timeOrderItemModel.timeModel = text;
                timeOrderItemModel.takeOffTime = items.get(i).takeOffTime;
                // orderType 2 marks a header row; it copies its item's takeOffTime and carries the
                // label text in timeModel.
                timeOrderItemModel.orderType = 2;
                items.add(0,timeOrderItemModel);
                dates.add(string1);
            }
            if (date1.getTime() < date2.getTime()&&!dates.contains(sdf.format(date2))){
            DisplayText text = new DisplayText();
            text.text = sdf.format(date2);
            ScheduleItemViewModel timeOrderItemModel = new ScheduleItemViewModel();
            timeOrderItemModel.timeModel = text;
            timeOrderItemModel.takeOffTime = items.get(i).takeOffTime;
            timeOrderItemModel.orderType = 2;
            items.add(i,timeOrderItemModel);
            dates.add(sdf.format(date2));
            }
        }
        adapter.addItems(items);
        adapter.notifyDataSetChanged();
    }


    /**
     * Detail screens opened with request 1 make onActivityResult reload the list when they return
     * result 100.
     */
    public void openHotelOrder(HotelOrderInfo orderInfo) {
        Intent intent = new Intent(getActivity(), HotelOrderDetailActivity.class);
        intent.putExtra("orderId", orderInfo.serialId);
        startActivityForResult(intent, 1);
    }

    public void openTrainOrder(ScheduleItemViewModel item) {
        Intent intent = new Intent(getActivity(), TrainOrderDetailActivity.class);
        intent.putExtra("orderId", item.travelTrainOrderItemModel.orderId);
        startActivityForResult(intent, 1);
    }

    public void openParkOrder(ScheduleItemViewModel item) {
        Intent intent = new Intent(getActivity(), ParkOrderDetailActivity.class);
        // Passes the whole parking result with tag 1, not just an order id.
        intent.putExtra("data", item.resultModel);
        intent.putExtra("tag", 1);
        startActivityForResult(intent, 1);
    }


    /**
     * "F", "T" and "H" open the flight, train and hotel detail screens, flagged as opened from the
     * trip list and started with request 22. Any other key is ignored.
     */
    public void openOrderDetail(String key, ScheduleItemViewModel item) {
        switch (key) {
            case "F":
                Intent intent1 = new Intent(getActivity(), FlightOrderDetailActivity.class);
                intent1.putExtra("data", item.flightOrderModel);
                intent1.putExtra("travelList", true);
                startActivityForResult(intent1, 22);
                break;
            case "T":
                Intent intent2 = new Intent(getActivity(), TrainOrderDetailActivity.class);
                intent2.putExtra("orderId", item.trainOrderItemModel.id);
                intent2.putExtra("travelList", true);
                startActivityForResult(intent2, 22);
                break;
            case "H":
                Intent intent3 = new Intent(getActivity(), HotelOrderDetailActivity.class);
                intent3.putExtra("orderId", (Serializable) item.hotelItemModel.orderID);
                intent3.putExtra("travelList", true);
                startActivityForResult(intent3, 22);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the parked airport, terminal, outbound flight number and order number from the
     * parking order to the pick-up screen.
     */
    public void openPickCar(ResultModel model) {
        Intent intent = new Intent(getActivity(), PickCarActivity.class);
        intent.putExtra("pickAirport", model.orderDetail.parkedAirport);
        intent.putExtra("fltNum", model.orderDetail.goFlightNumber);
        intent.putExtra("orderNumber", model.orderDetail.orderNumber);
        intent.putExtra("terminalName", model.orderDetail.parkedTerminal);
        startActivityForResult(intent, 1);
    }
    /**
     * After the user confirms, a non-cancelable processing dialog stays up until submitPickCar
     * shows success or failure on it.
     */
    public void confirmPickCar(final int pickCarId) {
        DialogHelper.showConfirmDialog(
                getActivity(), "确认立即取车？",
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm(final MaterialDialog dialog) {
                        dialog.dismiss();
                        final ProcessingDialogFragment processingDialog = new ProcessingDialogFragment();
                        processingDialog.setCancelable(false);
                        processingDialog.setMessage(getString(R.string.submit));
                        processingDialog.show(getFragmentManager(), "");
                        submitPickCar(processingDialog,pickCarId);
                    }
                })
                .show();

    }

    /**
     * The order number and terminal come from presenter.parkingResult, so a parking result must
     * already be loaded. On success, dismissing the dialog opens the parking screen in a new task.
     * On failure the dialog shows the request error's message, a default text if that message is
     * empty, or an empty string for any other throwable.
     */
    public void submitPickCar(final ProcessingDialogFragment dialog, final int pickCarId) {
        PickCarRequest pickCarRequest = new PickCarRequest();
        pickCarRequest.orderNumber = presenter.parkingResult.orderDetail.orderNumber;
        pickCarRequest.terminal = presenter.parkingResult.orderDetail.parkedTerminal;
        ParkApi.getRefundResult(pickCarRequest)
                .b(new Action1() {
                    @Override
                    public void call(Object o) {
                        onSuccess((TakeCarTimeResponse) o);
                    }

                    public void onSuccess(TakeCarTimeResponse pickCarTime) {
                        dialog.showSuccess(getResources().getString(R.string.login_tip_success));
                        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                Intent intent = new Intent(getActivity(), ParkingActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable e) {
                        String message = "";
                        if (e instanceof RequestErrorThrowable) {
                            RequestErrorThrowable throwable = (RequestErrorThrowable) e;
                            message = throwable.getMessage();
                            if (StringHelper.isEmpty(message)) {
                                message = getString(R.string.submit_order_failed);
                            }
                        }
                        dialog.showFailure(message);
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's reference watcher. The SMS receiver is
        // unregistered only if registerSmsReceiver has run.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
        if (localBroadcastManager != null)
            localBroadcastManager.unregisterReceiver(smsReceiver);
    }

    /**
     * Listens for local broadcasts with action "ACTION". Each call replaces the stored manager and
     * receiver, and onDestroy unregisters only the most recent one.
     */
    public void registerSmsReceiver(final int position) {

        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION");
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts that arrive after the fragment is detached are ignored, because
                // getString and the adapter need an attached fragment.
                if (!isAdded()) {
                    return;
                }
                String msg = intent.getStringExtra("msg");
                // The check passes when the incoming msg appears anywhere inside the park_SMS
                // resource text. It then marks a new SMS, reloads that position's parking order
                // and redraws only that row.
                if (getString(R.string.park_SMS).contains(msg)) {
                    hasNewSms = true;
                    requestPage(position);
                    adapter.notifyItemChanged(position);
                }
            }
        };
        localBroadcastManager.registerReceiver(smsReceiver, intentFilter);
    }
}
