/*
 * Shows the signed-in user's itinerary as a list with a header row for each day, and opens the
 * matching order screen for each trip type. Once the views are inflated, onViewCreated wires
 * result and error callbacks into a ScheduleOrderLoader, then checkUserInfo loads the cached user
 * and initList builds the adapter and calls refreshData. Each refresh clears the list and starts
 * the loader; its result callback either fills the list through showSchedule or shows a
 * placeholder row. Failures go to showError, which stores a Runnable that the retry text runs
 * later. Screens opened for a result report back through onActivityResult, which may refresh the
 * list or update the appointment time.
 */
package com.syvovio.android.fragment;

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
import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.business.comm.TravelTimeModel;
import com.syvovio.android.business.epark.ResultModel;
import com.syvovio.android.business.epark.TakingCaiImmediatelyRequest;
import com.syvovio.android.business.epark.TakingCaiImmediatelyResponse;
import com.syvovio.android.business.hotel.TravelHotelItemModel;
import com.syvovio.android.business.taxi.TaxiOrderNewModel;
import com.syvovio.android.epark.activity.ParkingActivity;
import com.syvovio.android.epark.activity.PickCarActivity;
import com.syvovio.android.epark.order.OrderApi;
import com.syvovio.android.flight.activity.FlightDynamicListActivity;
import com.syvovio.android.flight.model.ScheduleItemComparator;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.helper.NetworkUtils;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.user.activity.FlightOrderDetailActivity;
import com.syvovio.android.user.activity.HotelOrderDetailActivity;
import com.syvovio.android.user.activity.ParkOrderDetailActivity;
import com.syvovio.android.user.activity.TaxiOrderDetailActivity;
import com.syvovio.android.user.activity.TrainOrderDetailActivity;
import com.syvovio.android.user.adapter.TravelItineraryAdapter;
import com.syvovio.android.user.model.ScheduleItemViewModel;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.LoadingView;
import com.syvovio.android.widget.MyLayoutManager;

import hirondelle.date4j.DateTime;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/*Fragment 行程*/
public class TravelListFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "TravelFragment";

    RecyclerView recyclerView;
    /**
     * Created fresh on each retry click to post retryAction after a short delay.
     */
    private android.os.Handler retryHandler;
    /**
     * Set by showError and run only when the retry text is tapped; it stays null until the first
     * error.
     */
    private Runnable retryAction;

    LoadingView loadingView;
    View errorLayout;
    TextView errorText;
    TextView retryText;
    View serviceLayout;
    TextView servicePhone;
    SwipeRefreshLayout swipeRefreshLayout;
    TravelItineraryAdapter adapter;

    ScheduleOrderLoader loader;
    UserInfoResponse userInfo;
    public ResultModel resultModel;
    ArrayList<ScheduleItemViewModel> items;

    /**
     * While true, refreshData does not show the swipe spinner, because the full-screen loading
     * view is used instead. It becomes false once data or a request error arrives, and the retry
     * click sets it back to true.
     */
    boolean firstLoad = true;
    /**
     * Set by the SMS receiver when a matching parking message arrives, and cleared on every
     * refresh.
     */
    public boolean parkSmsReceived = false;

    LocalBroadcastManager broadcastManager;
    BroadcastReceiver smsReceiver;

    /**
     * Cleared on every refresh.
     */
    private ScheduleItemViewModel currentItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.travel_layout, container, false);

        items = new ArrayList<>();
        recyclerView = ((RecyclerView) root.findViewById(R.id.list_view));
        MyLayoutManager linearLayoutManager = new MyLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        loadingView = ((LoadingView) root.findViewById(R.id.loading_layout));
        servicePhone = ((TextView) root.findViewById(R.id.service_phone));
        servicePhone.setOnClickListener(this);
        serviceLayout = (root.findViewById(R.id.and_layout));
        errorLayout = (root.findViewById(R.id.error_layout));
        errorText = ((TextView) root.findViewById(R.id.error_text));
        retryText = ((TextView) root.findViewById(R.id.retry_text));
        retryText.setOnClickListener(this);

        swipeRefreshLayout = ((SwipeRefreshLayout) root.findViewById(R.id.swipeRefreshLayout));

        View statusBar = root.findViewById(R.id.place_holder_view);

        // From API 21 the window draws behind a transparent status bar. The placeholder is made
        // INVISIBLE rather than GONE so it still takes up space under the bar; older versions drop
        // it from the layout entirely.
        if (Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            statusBar.setVisibility(View.INVISIBLE);
        } else {
            statusBar.setVisibility(View.GONE);
        }

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loader = new ScheduleOrderLoader(this.getActivity().getApplicationContext());
        // This callback runs after each loader.refresh(). It stops the swipe spinner, reports a
        // partial failure, and fills the list.
        loader.setListener(new ScheduleOrderLoader.ResultCallback() {
            @Override
            public void onResult(ArrayList<ScheduleItemViewModel> newData, boolean hasError, String orderId) {
                swipeRefreshLayout.setRefreshing(false);
                // The retry dialog appears only while the network is up; with no network,
                // refreshData has already shown its own retry dialog.
                if (hasError && NetworkUtils.isNetworkAvailable(getActivity()))
                    showRetryDialog("获取部分行程数据失败，请重新获取");
                // A non-empty orderId is taken as an unpaid taxi order. The prompt is shown only
                // when there is no error and the network is available.
                if (!orderId.equals("") && !hasError)
                    if (NetworkUtils.isNetworkAvailable(getActivity()))
                        showUnpaidTaxiOrderDialog(orderId);
                // An empty result still adds one row, with orderType 1, to items. This lets the
                // adapter render a placeholder instead of a blank list. firstLoad stays true, so
                // the next refresh again skips the swipe spinner.
                if (newData.size() == 0) {
                    ScheduleItemViewModel itemViewModel = new ScheduleItemViewModel();
                    itemViewModel.orderType = 1;
                    items.add(itemViewModel);
                    adapter.addItems(items);
                    adapter.notifyDataSetChanged();
                    hideErrorLayout();
                } else {
                    showSchedule(newData);
                    hideErrorLayout();
                    firstLoad = false;
                }
            }
        });

        // Only RequestErrorThrowable is handled here; any other throwable leaves the screen as it
        // is. A blank message falls back to a generic text, and the retry action reruns
        // refreshData.
        loader.setErrorCallback(new ScheduleOrderLoader.ErrorCallback() {
            @Override
            public void onError(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    firstLoad = false;
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    String errorMsg = StringUtils.isBlank(error.getMessage()) ? "订单获取失败" : error.getMessage();
                    showError(error.getErrorCode(), errorMsg, new Runnable() {
                        @Override
                        public void run() {
                            refreshData();
                        }
                    });
                }
            }
        });

        // The list is built only after the cached user info is found, because the adapter needs
        // its paging fields.
        checkUserInfo();

    }


    private void showUnpaidTaxiOrderDialog(String str) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.travel_dialog, null, false);
        MaterialDialog.Builder exit = new MaterialDialog.Builder(getActivity());

        exit.c("查看订单");
        exit.e("知道了");

        exit.B(R.color.blue);
        exit.x(R.color.blue);

        exit.b("您的有未支付的用车订单，请及时处理");

        final String orderId = str;

        // Callback b opens the taxi order detail with request code 1, so the list can refresh when
        // that screen returns result 100. Callback c only closes the dialog.
        exit.a(new MaterialDialog.ButtonCallback() {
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
        exit.h().show();
    }

    public void showRetryDialog(String str) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.travel_dialog, null, false);
        MaterialDialog.Builder exit = new MaterialDialog.Builder(getActivity());

        exit.c("重新获取");
        exit.e("取消");

        exit.B(R.color.blue);
        exit.x(R.color.blue);

        exit.b(str);

        // Callback b reruns refreshData before closing; callback c just closes the dialog.
        exit.a(new MaterialDialog.ButtonCallback() {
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
        exit.h().show();
    }

    private void checkUserInfo() {
        // Reads the user from ResponseCache. If nothing is cached, the error screen is shown with
        // code 2451, and its retry action calls this method again.
        this.userInfo = ResponseCache.getInstance().loadUserInfo(getActivity());
        if (this.userInfo == null) {
            this.showError(2451, "", new Runnable() {
                @Override
                public void run() {
                    checkUserInfo();
                }
            });
        } else {
            initList();
        }
    }


    /**
     * Must run before any refreshData call, since refreshData uses adapter without a null check.
     * Its final step starts the first load.
     */
    private void initList() {
        this.showLoading();

        this.adapter = new TravelItineraryAdapter(this);
        // The adapter gets its paging settings from three user fields.
        this.adapter.setPagingInfo(userInfo.zcUseCorpPay, userInfo.orderRange, userInfo.canUserCorpPay);

        this.adapter.setTaxiSelectListener(new TravelItineraryAdapter.TaxiSelectListener() {
            @Override
            public void onTaxiSelected(TaxiOrderNewModel model) {
                Intent itemIntent = new Intent(getActivity(), TaxiOrderDetailActivity.class);
                itemIntent.putExtra("orderId", model.OrderId);
                startActivityForResult(itemIntent, 1);
            }
        });

        // Converts the chosen date to two strings: "YYYY-MM-DD" for the date extra and a Chinese
        // year-month-day form for display. It then opens the flight status list, tagged with id
        // "travel".
        this.adapter.setDateChangeListener(new TravelItineraryAdapter.DateChangeListener() {
            @Override
            public void onDateChanged(String fltno, DateTime dateTime) {
                String date = dateTime.format("YYYY-MM-DD");
                String strDate = dateTime.format("YYYY年MM月DD日");
                Intent intent = new Intent(getActivity(), FlightDynamicListActivity.class);
                intent.putExtra("flightNo", fltno);
                intent.putExtra("mydate", strDate);
                intent.putExtra("date", date);
                intent.putExtra("id", "travel");
                startActivity(intent);
            }
        });


        this.recyclerView.setAdapter(this.adapter);

        // The pull-to-refresh listener is attached only after the adapter exists, so a swipe
        // cannot reach refreshData too early.
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        this.refreshData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with result 100 refreshes the list, which covers the detail screens
        // opened with code 1. Result 22 refreshes for any request code. Result 9 reads the "time"
        // extra, passes it to the loader and redraws the rows without reloading.
        if (requestCode == 1 && resultCode == 100)
            refreshData();

        if (resultCode == 22) {
            refreshData();
        }
        if (resultCode == 9) {
            String time = data.getStringExtra("time");
            loader.updateAppointmentTime(time);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Clears the list and the adapter, then asks the loader for fresh data, which comes back
     * through the result or error callback set in onViewCreated. With no network, a retry dialog
     * is shown first, but the reload is still started.
     */
    public void refreshData() {
        if (!this.firstLoad)
            this.swipeRefreshLayout.setRefreshing(true);
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showRetryDialog("暂无网络连接，请检查网络后重试");
        }
        items.clear();
        currentItem = null;
        adapter.clearAll();
        adapter.notifyDataSetChanged();
        // Resets the SMS flag so that a parking message received before this refresh no longer
        // counts.
        parkSmsReceived = false;
        this.loader.refresh();
    }

    public void loadParkingOrder(int pos) {
        loader.loadParkingOrder(pos);
    }


    private void hideErrorLayout() {

        this.errorLayout.setVisibility(View.GONE);
    }

    /**
     * Puts the loading view into state 2, shows the error text for the code, and keeps runnable as
     * the action for the retry text. Every branch stops the swipe spinner.
     */
    public void showError(int errorCode, String message, Runnable runnable) {
        this.loadingView.setViewState(2);
        // 2449: no network, 2450: timeout, 2451: loading failed
        switch (errorCode) {
            case 2449:
                this.errorText.setText("无网络链接,请检查网络设置");
                this.swipeRefreshLayout.setRefreshing(false);
                break;
            case 2450:
                this.errorText.setText("连接超时,请检查网络或重试");
                this.swipeRefreshLayout.setRefreshing(false);
                break;
            case 2451:
                this.errorText.setText("获取数据失败");
                this.swipeRefreshLayout.setRefreshing(false);
                break;
            default:
                String errorMsg = StringUtils.isBlank(message) ? "获取数据失败" : message;
                this.swipeRefreshLayout.setRefreshing(false);
                this.errorText.setText(errorMsg);
        }
        this.errorLayout.setVisibility(View.VISIBLE);
        this.errorText.setTextColor(this.getActivity().getResources().getColor(R.color.gray_6));
        this.retryText.setTextColor(this.getActivity().getResources().getColor(R.color.blue));
        this.errorText.setVisibility(View.VISIBLE);
        this.retryText.setVisibility(View.VISIBLE);
        this.serviceLayout.setVisibility(View.VISIBLE);
        this.servicePhone.setVisibility(View.VISIBLE);
        this.retryAction = runnable;
        // The customer-service row is hidden when no service number is stored, since the phone
        // click would have nothing to dial.
        if (StringUtils.isBlank(SharedPrefs.getTmcMobile(this.getActivity()))) {
            this.serviceLayout.setVisibility(View.GONE);
            this.servicePhone.setVisibility(View.GONE);
        }
    }


    /**
     * The error layout stays visible while its text, retry and service views are INVISIBLE.
     * INVISIBLE keeps their layout space, so the screen does not jump when showError later reveals
     * them.
     */
    private void showLoading() {
        this.loadingView.setVisibility(View.VISIBLE);
        this.errorLayout.setVisibility(View.VISIBLE);
        this.loadingView.setViewState(0);

        this.errorText.setVisibility(View.INVISIBLE);
        this.retryText.setVisibility(View.INVISIBLE);
        this.serviceLayout.setVisibility(View.INVISIBLE);
        this.servicePhone.setVisibility(View.INVISIBLE);
    }


    /**
     * Step 1 orders the list in place. For each index i, any later item that the comparator ranks
     * lower is swapped into i. For example, [C, A, B] becomes [A, C, B] and then [A, B, C].
     */
    public void showSchedule(ArrayList<ScheduleItemViewModel> currentViewModel) {
        //1. 进行排序
        ScheduleItemComparator sic = new ScheduleItemComparator();
        for (int i = 0; i < currentViewModel.size(); i++) {
            for (int j = i; j < currentViewModel.size(); j++) {
                ScheduleItemViewModel model1 = currentViewModel.get(i);
                ScheduleItemViewModel model2 = currentViewModel.get(j);
                if (sic.compare(model1, model2) > 0) {
                    currentViewModel.set(i, model2);
                    currentViewModel.set(j, model1);
                }
            }
        }
        // 2. 插入时间模型，按时间顺序
        ArrayList<String> timeTemp = new ArrayList<>();
        // Inserts a header row (orderType 2) once per day string, and timeTemp records the days
        // already added. Each insert shifts the current item one place down, so the loop visits it
        // again; since its day is now recorded, nothing more is added. The loop bound is read
        // again on every pass, so the growing list is fully covered.
        for (int i = 0; i < currentViewModel.size(); i++) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            //获取系统当前时间
            String str = formatter.format(new Date());
            Date dateNow = DateUtils.parseDate(formatter.format(new Date()));
            Date dateLater = DateUtils.parseDate(currentViewModel.get(i).takeOffTime);
            //当今日已经超过后续行程
            if ((dateNow.getTime() >= dateLater.getTime()) && !timeTemp.contains(str)) {
                TravelTimeModel timeModel = new TravelTimeModel();
                timeModel.time = str;
                ScheduleItemViewModel scheduleItemViewModel = new ScheduleItemViewModel();
                scheduleItemViewModel.timeModel = timeModel;
                scheduleItemViewModel.takeOffTime = currentViewModel.get(i).takeOffTime;
                scheduleItemViewModel.orderType = 2;
                currentViewModel.add(0, scheduleItemViewModel);
                timeTemp.add(str);
            }
            // For a future day, the header goes at index i, directly before the first item of that
            // day. Later items on the same day find the day already in timeTemp and get no header.
            if ((dateNow.getTime() < dateLater.getTime()) && !timeTemp.contains(formatter.format(dateLater))) {
                TravelTimeModel timeModel = new TravelTimeModel();
                timeModel.time = formatter.format(dateLater);
                ScheduleItemViewModel scheduleItemViewModel = new ScheduleItemViewModel();
                scheduleItemViewModel.timeModel = timeModel;
                scheduleItemViewModel.takeOffTime = currentViewModel.get(i).takeOffTime;
                scheduleItemViewModel.orderType = 2;
                currentViewModel.add(i, scheduleItemViewModel);
                timeTemp.add(formatter.format(dateLater));
            }
        }
        // 3. 添加rlist
        adapter.addItems(currentViewModel);
        adapter.notifyDataSetChanged();
    }

    public void openHotelOrder(TravelHotelItemModel item1) {
        Intent in = new Intent(this.getActivity(), HotelOrderDetailActivity.class);
        in.putExtra("orderId", item1.serialId);
        startActivityForResult(in, 1);
    }

    public void openTrainOrder(ScheduleItemViewModel item) {
        Intent in = new Intent(this.getActivity(), TrainOrderDetailActivity.class);
        in.putExtra("orderId", item.travelTrainOrderItemModel.a);
        startActivityForResult(in, 1);
    }

    /**
     * The whole parking result model goes in the "data" extra, with tag 1. Request code 1 means a
     * returned result of 100 refreshes the list.
     */
    public void openParkOrder(ScheduleItemViewModel scheduleItemViewModel) {
        Intent in2 = new Intent(this.getActivity(), ParkOrderDetailActivity.class);
        in2.putExtra("data", scheduleItemViewModel.resultModel);
        in2.putExtra("tag", 1);
        startActivityForResult(in2, 1);
    }

    @Override
    public void onClick(View v) {
        // The retry tap does nothing unless showError has stored an action. Otherwise it sets
        // firstLoad and shows the loading state, then runs the action after 600 ms.
        switch (v.getId()) {
            case R.id.retry_text:
                if (retryAction != null) {
                    firstLoad = true;
                    this.showLoading();
                    this.retryHandler = new android.os.Handler();
                    this.retryHandler.postDelayed(this.retryAction, 600L);
                }
                break;
            case R.id.service_phone:
                // Dials the stored service number as a tel: URI in a new task.
                String number = "tel:" + SharedPrefs.getTmcMobile(getActivity());
                Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(number));
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(mIntent);
                break;
        }
    }

    /**
     * ptype picks the detail screen: "F" for flight, "H" for hotel, "T" for train; any other value
     * opens nothing. These screens are opened with request code 22, but the list only refreshes
     * when a screen returns result code 22.
     */
    public void openTravelOrder(String ptype, ScheduleItemViewModel scheduleItemViewModel) {
        switch (ptype) {
            case "F":
                Intent in1 = new Intent(getActivity(), FlightOrderDetailActivity.class);
                in1.putExtra("data", scheduleItemViewModel.flightOrderModel);
                in1.putExtra("travelList", true);
                startActivityForResult(in1, 22);
                break;
            case "H":
                Intent in6 = new Intent(getActivity(), HotelOrderDetailActivity.class);
                in6.putExtra("orderId", (Serializable) scheduleItemViewModel.hotelItemModel.orderID);
                in6.putExtra("travelList", true);
                startActivityForResult(in6, 22);
                break;
            case "T":
                Intent in2 = new Intent(getActivity(), TrainOrderDetailActivity.class);
                in2.putExtra("orderId", scheduleItemViewModel.trainOrderItemModel.id);
                in2.putExtra("travelList", true);
                startActivityForResult(in2, 22);
                break;
        }
    }


    /**
     * Passes the airport, flight number, order number and terminal from the order detail to the
     * pick-up screen.
     */
    public void pickCar(ResultModel resultModel) {
        Intent intent = new Intent(this.getActivity(), PickCarActivity.class);
        intent.putExtra("pickAirport", resultModel.orderDetail.parkedAirport);
        intent.putExtra("fltNum", resultModel.orderDetail.goFlightNumber);
        intent.putExtra("orderNumber", resultModel.orderDetail.orderNumber);
        intent.putExtra("terminalName", resultModel.orderDetail.parkedTerminal);
        startActivityForResult(intent, 1);
    }

    /**
     * Asks for confirmation first. On confirm, a loading dialog that cannot be cancelled is shown
     * before the request starts, so the user cannot leave while it runs.
     */
    public void confirmPickCar(final int pos) {
        DialogHelper.createConfirmDialog(this.getActivity(),
                "确认立即取车？", new DialogHelper.DialogConfirmListener() {
                    @Override
                    public void onConfirm(MaterialDialog dialog) {
                        dialog.dismiss();
                        final LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
                        loadingDialog.setCancelable(false);
                        loadingDialog.setMessage(getString(R.string.submit));
                        loadingDialog.show(getFragmentManager(), "");

                        takeCarImmediately(loadingDialog, pos);
                    }
                }).show();
    }

    /**
     * The request takes the order number and terminal from loader.resultModel, not from this
     * fragment's resultModel field.
     */
    public void takeCarImmediately(final LoadingDialogFragment dialog, int pos) {
        TakingCaiImmediatelyRequest request = new TakingCaiImmediatelyRequest();
        request.orderNumber = loader.resultModel.orderDetail.orderNumber;
        request.terminalName = loader.resultModel.orderDetail.parkedTerminal;

        // The first handler gets the response and marks the dialog as a success; when that dialog
        // is dismissed, the parking screen opens in a new task.
        OrderApi.takeCarImmediately(request).b(new rx.b.c() {
            @Override
            public void call(Object result) {
                TakingCaiImmediatelyResponse response = (TakingCaiImmediatelyResponse) result;
                dialog.showSuccess(getResources().getString(R.string.login_tip_success));
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Intent intent = new Intent(getActivity(), ParkingActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
            }
        }, new rx.b.c() {
            @Override
            public void call(Object result) {
                // Only a RequestErrorThrowable supplies a message, using its own text or a string
                // resource when blank; any other throwable passes an empty string to showFailure.
                Throwable error = (Throwable) result;
                String errorMsg = "";
                if (error instanceof RequestErrorThrowable) {
                    RequestErrorThrowable throwable = (RequestErrorThrowable) error;
                    errorMsg = StringUtils.isBlank(throwable.getMessage()) ? getString(R.string.submit_order_failed) : throwable.getMessage();
                }

                dialog.showFailure(errorMsg);
            }
        });
    }
    /**
     * Uses the stored service number when it is not blank; otherwise it dials a fixed number
     * written in the code.
     */
    public void dialServicePhone(){
        Intent dial;
        if(StringUtils.isBlank(SharedPrefs.getTmcMobile(getActivity().getApplicationContext()))) {
            dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +"4000000000"));
        }else{
            dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SharedPrefs.getTmcMobile(getActivity().getApplicationContext())));
        }
        dial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(dial,1);
    }

    @Override
    public void onDestroy() {
        //在页面销毁的时候，需要unregister这个对象
        super.onDestroy();
        // Unregisters from the application bus. The SMS receiver is removed only if
        // registerSmsReceiver created a broadcast manager.
        MiutripApplication.getBus(getActivity()).unregister(this);
        if (broadcastManager != null)
            broadcastManager.unregisterReceiver(smsReceiver);
    }

    /**
     * Listens on the local broadcast action "ACTION". When a message arrives whose text appears in
     * the park_SMS string, it sets parkSmsReceived, reloads the parking order at position and
     * redraws that row. Each call replaces smsReceiver, and onDestroy unregisters the one stored
     * last.
     */
    public void registerSmsReceiver(final int position) {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION");
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Skips the work once the fragment is detached, since getString and the adapter
                // need a live fragment.
                if (isAdded()) {
                    String msg = intent.getStringExtra("msg");
                    if (getString(R.string.park_SMS).contains(msg)) {
                        parkSmsReceived = true;
                        loadParkingOrder(position);
                        adapter.notifyItemChanged(position);
                    }
                }
            }
        };
        broadcastManager.registerReceiver(smsReceiver, filter);
    }
}
