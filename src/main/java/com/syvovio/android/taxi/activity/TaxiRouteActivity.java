/*
 * Tracks a placed ride on a map and keeps the screen in step with the order's progress. onCreate
 * reads coordinates and order ids from the launching intent, fills the driver card from a passed
 * TaxiOrderModel or from a network lookup, registers a local broadcast receiver for push messages,
 * and starts a one-second Timer whose ticks go to a handler that polls the order detail on every
 * fifth tick. Each poll replaces the start and destination coordinates, redraws the driving route
 * through the asynchronous RouteSearch callback for some statuses, and moves the single car
 * marker. Cancelling runs from a confirm dialog into cancelOrder, which may ask the user to accept
 * a fee and then resend with force set. A driver-cancel push lets the user re-place the order from
 * the shared TaxiOrderState.
 */
package com.syvovio.android.taxi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.alipay.ByteEncoder;
import com.syvovio.android.alipay.SignUtils;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.business.comm.YunBarPushModel;
import com.syvovio.android.business.taxi.CancelOrderTimelyRequest;
import com.syvovio.android.business.taxi.CancelOrderTimelyResponse;
import com.syvovio.android.business.taxi.DiGetOrderDetailRequest;
import com.syvovio.android.business.taxi.DiGetOrderDetailResponse;
import com.syvovio.android.business.taxi.GetDriverByOrderIdRequest;
import com.syvovio.android.business.taxi.GetDriverByOrderIdResponse;
import com.syvovio.android.business.taxi.PlaceOrderMiutripResponse;
import com.syvovio.android.business.taxi.TaxiOrderModel;
import com.syvovio.android.fragment.LoadingDialogFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.helper.ApiUrls;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.helper.TaxiOrderStatusHelper;
import com.syvovio.android.home.activity.IndexActivity;
import com.syvovio.android.hotel.fragment.HotelListMapFragment;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.session.TaxiOrderState;
import com.syvovio.android.taxi.api.TaxiApi;
import com.syvovio.android.taxi.presenter.DriverOrderPresenter;
import com.syvovio.android.taxi.route.FadableDrivingRouteOverlay;
import com.syvovio.android.user.activity.TaxiOrderDetailActivity;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.CircleTransformation;
import com.squareup.picasso.Picasso;

import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

/**
 * The activity is its own location source for the map, the listener of its location client, and
 * the listener of its route search; of the three route callbacks, only the driving one does any
 * work, because drawRoute issues driving queries and nothing else.
 */
public class TaxiRouteActivity extends BaseActivity implements AMapLocationListener, LocationSource,
        RouteSearch.OnRouteSearchListener {
    @Bind(R.id.map)
    MapView mapView;
    /**
     * Taken from the MapView once in initMap; poll responses and route results draw on it, so
     * initMap must run before the first poll.
     */
    private AMap aMap;
    /**
     * Start with the intent extras (0 when an extra is missing) and are overwritten by the
     * coordinates in every successful order-detail poll, so later routes use the polled values.
     */
    private double startLat, startLang, destLat, destLang;
    /**
     * Used only by loadDriverInfo, both as the request's order id and inside the string that is
     * signed.
     */
    private String tpOrderId;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged forwards fixes to the map only
     * while it is non-null.
     */
    private LocationSource.OnLocationChangedListener locationListener;
    /**
     * Created lazily in activate and stopped and dropped in deactivate, so a later activate builds
     * a fresh client.
     */
    private AMapLocationClient locationClient;
    /**
     * When the intent carries it, it supplies the driver card, decides the cancel item's
     * visibility, and gives cancelOrder its phone and order id.
     */
    private TaxiOrderModel taxiOrder;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver receiver;
    /**
     * Stays 0 when no orderId extra is given; it is the id polled, the fallback id for cancelling,
     * and the id passed to the detail screen.
     */
    private long orderId;
    private UserInfoResponse userInfo;
    /**
     * Null until onCreateOptionsMenu runs; the broadcast receiver checks it for null before hiding
     * it.
     */
    private MenuItem cancelMenuItem;
    private DriverOrderPresenter driverOrderPresenter;
    private RouteSearch routeSearch;
    /**
     * Kept as a field so the callbacks in showAccountConfirm can dismiss the dialog that
     * submitOrder showed.
     */
    private LoadingDialogFragment loadingDialog;
    /**
     * The car marker currently on the map; showCarMarker removes it before adding the next, so at
     * most one car marker is kept.
     */
    private Marker carMarker;
    /**
     * Cancelled in onDestroy, or earlier when a poll reports status 700, which stops further
     * polling.
     */
    private Timer timer;

    /**
     * Empty until driver details arrive; before that the SMS and dial intents carry an empty
     * number.
     */
    private String driverPhoneNumber = "";
    /**
     * Only the first location fix recentres and zooms the camera, so later fixes do not pull the
     * view back while the user pans.
     */
    private boolean isFirstLocation = true;
    @Bind(R.id.driver_name)
    TextView driverName;
    @Bind(R.id.driver_star)
    TextView driverStar;
    @Bind(R.id.driver_car_plate)
    TextView driverCarPlate;
    @Bind(R.id.driver_car_model)
    TextView driverCarModel;
    @Bind(R.id.driver_car_phone)
    TextView driverCarPhone;
    @Bind(R.id.driver_carId)
    TextView driverCarId;
    @Bind(R.id.driver_message)
    View driverMessage;
    @Bind(R.id.driver_phone)
    View driverPhone;
    @Bind(R.id.imageView3)
    ImageView driverImage;

    /**
     * Read only when an orderId extra is present; cancelOrder sends provider 15 when it is true
     * and 19 otherwise.
     */
    private boolean useType = false;
    /**
     * Makes cancelOrder set force on its request; only the confirm callback of the cost dialog
     * sets it to true.
     */
    private boolean forceCancel = false;
    /**
     * Colour suffix appended to the car model, e.g. a colour of "red" becomes "(red)".
     */
    private String carColorText = "";
    /**
     * Starts at 1 and is incremented on the timer thread at each tick; its value becomes the
     * message's what.
     */
    private int tickCount = 1;
    /**
     * Built without a Looper during field initialisation, so it is bound to the thread that
     * creates the activity; the timer thread never calls queryOrderStatus directly, only through
     * this handler.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The timer's first run is immediate with what 1, then one per second, so what reaches
            // 5, 10, 15 about 4, 9 and 14 seconds in; with the direct call in onCreate that gives
            // one poll at start and one every five seconds after.
            if (msg.what % 5 == 0)
                queryOrderStatus();
        }
    };

    @OnClick(R.id.driver_message)
    void driverMessage() {
        // Opens an SMS composer addressed to the driver's number, which is empty until driver info
        // has loaded.
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + driverPhoneNumber)));
    }

    @OnClick(R.id.driver_phone)
    void driverPhone() {
        callDriver();
    }

    /**
     * Views must be bound by ButterKnife and mapView.onCreate must run before initMap calls
     * getMap; the receiver is registered, then the map set up, then the first poll made, and the
     * polling timer started last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.taxi_route_layout);
        ButterKnife.bind(this);
        setupToolbar();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.taxi_route_planning));
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.taxi_normal_color)));
        }

        driverOrderPresenter = new DriverOrderPresenter();
        mapView.onCreate(savedInstanceState);

        // Missing extras default to 0; the first successful poll replaces these values.
        startLat = getIntent().getDoubleExtra("start_lat", 0);
        startLang = getIntent().getDoubleExtra("start_lang", 0);
        destLat = getIntent().getDoubleExtra("dest_lat", 0);
        destLang = getIntent().getDoubleExtra("dest_lang", 0);

        if (getIntent().getStringExtra("tpOrderId") != null) {
            tpOrderId = getIntent().getStringExtra("tpOrderId");
        }

        if (getIntent().getSerializableExtra("taxiOrderModel") != null) {
            taxiOrder = (TaxiOrderModel) getIntent().getSerializableExtra("taxiOrderModel");
        }

        // The orderId extra is read as a long when no "activity" extra is present, and otherwise
        // as a String parsed by Long.valueOf, e.g. "1024" gives 1024; non-numeric text throws
        // NumberFormatException here.
        if (getIntent().getStringExtra("activity") == null) {
            if (getIntent().getSerializableExtra
                    ("orderId") != null) {
                orderId = getIntent().getLongExtra("orderId", 0);
            }
        } else {
            if (getIntent().getStringExtra
                    ("orderId") != null) {
                orderId = Long.valueOf(getIntent().getStringExtra("orderId"));
            }
        }

        // getSerializableExtra returns a boxed Long or a String alike, so useType is read
        // whichever form orderId came in.
        if (getIntent().getSerializableExtra("orderId") != null) {
            useType = getIntent().getBooleanExtra("useType", false);
        }

        // The cached user's mobile number is what cancelOrder sends when no TaxiOrderModel was
        // passed.
        userInfo = ResponseCache.getInstance().loadUserInfo(getApplicationContext());

        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION"); //只有持有相同的action的接受者才能接收此广播
        // A push model in the intent is handled first; then the msg extra is compared with three
        // fixed texts, and a branch runs for each one that matches.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 获取 intent 中存入的extra
                String title = intent.getStringExtra("msg");

                if (intent.getSerializableExtra("PushModel") != null) {
                    YunBarPushModel pushModel = (YunBarPushModel) intent.getSerializableExtra("PushModel");
                    handlePush(pushModel);
                }

                // On the first text: show the tips dialog, change the title, hide the message and
                // phone buttons, and request a route between the current start and destination
                // coordinates.
                if (title.equals("专车已到达您的出发位置")) {
                    showDriverTips();
                    getSupportActionBar().setTitle(getString(R.string.taxi_status));
                    driverMessage.setVisibility(View.GONE);
                    driverPhone.setVisibility(View.GONE);
                    TaxiRouteActivity.this.drawRoute(new LatLonPoint(startLat, startLang), new LatLonPoint(destLat, destLang));  //默认驾车方式
                }
                // On the second text: show a snackbar, hide the cancel item if the menu exists,
                // and change the title.
                if (title.equals("专车出发，开始计费")) {
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_status1));
                    if (cancelMenuItem != null) {
                        cancelMenuItem.setVisible(false);
                    }
                    getSupportActionBar().setTitle(getString(R.string.taxi_status2));
                }
                // On the third text: open the order detail screen with this orderId, without
                // finishing this activity.
                if (title.equals("专车已到达您的目的地")) {
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_status3));
                    getSupportActionBar().setTitle(getString(R.string.taxi_status4));
                    Intent i6 = new Intent(TaxiRouteActivity.this, TaxiOrderDetailActivity.class);
                    i6.putExtra("orderId", orderId);
                    i6.putExtra("index", "TaxiRouteActivity");
                    startActivity(i6);
                }
            }
        };
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this process reach
        // it; it is unregistered in onBackPressed and in onDestroy.
        broadcastManager.registerReceiver(receiver, intentFilter);

        initMap();

        queryOrderStatus();

        // The task runs on the timer's thread and only posts a message, leaving the poll to the
        // handler.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = tickCount++;
                handler.sendMessage(msg);
            }
        };

        // A daemon timer does not keep the process alive; schedule with delay 0 and period 1000
        // runs the task at once and then about once a second.
        timer = new Timer(true);
        timer.schedule(timerTask, 0, 1000);
    }

    private void showDriverTips() {
        // Dialog with the hint title and the driver tips text; no button callbacks are attached.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a(R.string.hint);
        builder.b(getString(R.string.taxi_driver_tips));
        builder.i();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The cancel item is forced into the action bar, then hidden when a TaxiOrderModel exists
        // whose status is anything other than 0, 35 or 37; without one it stays visible until a
        // poll or push hides it.
        getMenuInflater().inflate(R.menu.cancel, menu);
        cancelMenuItem = menu.findItem(R.id.cancel);
        cancelMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (taxiOrder != null && (taxiOrder.OrderStatus != 0 && taxiOrder.OrderStatus != 35 && taxiOrder.OrderStatus != 37))
            cancelMenuItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it also unregisters the receiver and returns
        // to IndexActivity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.cancel) {
            showCancelConfirm();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * getMap is called only when aMap is still null. setLocationSource(this) comes before
     * setMyLocationEnabled(true), so the map calls activate and location updates start. The route
     * search listener is set before anything calls drawRoute, and the driver card is filled last.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        //设置自定义定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        // A translucent blue accuracy circle with alpha 20 of 255 and no outline.
        myLocationStyle.radiusFillColor(Color.argb(20, 0, 0, 180));
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.setLocationSource(this);//设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);//设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);

        showDriverInfo();
    }

    /**
     * Returns at once; the route arrives later in onDriveRouteSearched, which draws it. Callers
     * that clear the map first therefore do not erase the new overlay.
     */
    private void drawRoute(LatLonPoint startPoint, LatLonPoint endPoint) {
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        final RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null,
                null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    /**
     * With a TaxiOrderModel the card is filled synchronously from it, including the title from its
     * status; otherwise loadDriverInfo fetches the same fields asynchronously.
     */
    private void showDriverInfo() {
        if (taxiOrder != null) {
            driverPhoneNumber = taxiOrder.DriverPhone;
            driverName.setText(taxiOrder.DriverName);
            driverCarPhone.setText(taxiOrder.DriverPhone);
            driverCarPlate.setText(taxiOrder.CarLessor);
            // Example: CarModel "Sedan" with CarColor "black" shows "Sedan(black)"; an empty or
            // null colour leaves carColorText unchanged.
            if (taxiOrder.CarColor != null && !taxiOrder.CarColor.equals(""))
                carColorText = "(" + taxiOrder.CarColor + ")";
            // A null CarModel is shown as empty text. carColorText keeps a previous
            // colour if a later load has no colour, because it is only ever assigned, never
            // cleared.
            driverCarModel.setText(new StringBuilder(taxiOrder.CarModel == null ? "" : taxiOrder.CarModel).append(carColorText).toString());
            driverCarId.setText(taxiOrder.CarPlateId);
            driverStar.setText(TaxiOrderStatusHelper.getStarRating(taxiOrder.DriverStar));
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(TaxiOrderStatusHelper.getTaxiOrderStatusText(taxiOrder.OrderStatus, getApplicationContext()));
            }
            // A blank photo URL skips loading, so the image view keeps whatever the layout gives
            // it; otherwise the photo is cropped to a circle, with the same drawable as
            // placeholder and on error.
            if (!StringUtils.isBlank(taxiOrder.DriverPhoto)) {
                Picasso.with(this).
                        load(taxiOrder.DriverPhoto).transform(new CircleTransformation()).placeholder(R.drawable.user_modify_personal_info).
                        error(R.drawable.user_modify_personal_info).
                        into(driverImage);
            }
        } else {
            // 加载司机信息
            loadDriverInfo();
        }
    }

    /**
     * The sig field is SignUtils.sign applied to the ByteEncoder encoding of the bytes of a query
     * string built from emptyBase, the app key and the same order id placed in the request.
     */
    private void loadDriverInfo() {
        GetDriverByOrderIdRequest request = new GetDriverByOrderIdRequest();
        String emptyUrl = ApiUrls.getInstance().emptyBase + "&appkey=YOUR_APP_KEY&order_id=" + tpOrderId;
        request.orderId = tpOrderId;
        request.phone = "13800000000";
        request.sig = SignUtils.sign(ByteEncoder.encode(emptyUrl.getBytes()).getBytes());
        driverOrderPresenter.getDriverByOrderId(request).b(new Action1<GetDriverByOrderIdResponse>() {
            @Override
            public void call(GetDriverByOrderIdResponse response) {
                // A response without a driver name is ignored, leaving the card as it was.
                if (response.driverName != null) {
                    driverPhoneNumber = response.driverPhone;
                    driverName.setText(response.driverName);
                    driverCarPhone.setText(response.driverPhone);
                    driverCarPlate.setText(response.carLessor);
                    if (response.carColor != null && !response.carColor.equals(""))
                        carColorText = "(" + response.carColor + ")";
                    driverCarModel.setText(response.carModel + carColorText);
                    driverCarId.setText(response.carPlateId);
                    // The driver rating is cast to float to match what getStarRating takes in
                    // showDriverInfo.
                    driverStar.setText(TaxiOrderStatusHelper.getStarRating((float) response.driverStar));
                    if (!StringUtils.isBlank(response.driverPhoto)) {
                        Picasso.with(getApplicationContext()).
                                load(response.driverPhoto).transform(new CircleTransformation()).placeholder(R.drawable.user_modify_personal_info).
                                error(R.drawable.user_modify_personal_info).
                                into(driverImage);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // the driver's details stay empty when they cannot be loaded
            }
        });
    }

    /**
     * The MapView gets each lifecycle call forwarded, as the map library requires, here and in
     * onPause, onSaveInstanceState and onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Cancelling the timer stops further ticks, so no poll starts after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        mapView.onDestroy();
        broadcastManager.unregisterReceiver(receiver);
        timer.cancel();
    }

    /**
     * Callback b dismisses the dialog and opens the dialer; callback c only dismisses it.
     */
    private void callDriver() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a(R.string.hint);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.b(getString(R.string.taxi_driver_phone));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                dialog.dismiss();
                // ACTION_DIAL only fills the number into the dialer and places no call, so no call
                // permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driverPhoneNumber));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        builder.i();
    }

    /**
     * The cost returned by the server is formatted into the cancelCost string; callback b resends
     * the cancel with force set.
     */
    private void showCancelCostDialog(float cost) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // forceCancel is cleared when the cost dialog is built and set only on confirm, so a
        // dismissed dialog does not make later cancelOrder calls send force = true.
        forceCancel = false;
        builder.a(R.string.hint);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.b(String.format(getString(R.string.cancelCost), cost));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                dialog.dismiss();
                forceCancel = true;
                cancelOrder();
            }
        });
        builder.i();
    }

    /**
     * Shows a loading dialog, builds and signs the cancel request, and handles the reply. With a
     * TaxiOrderModel, SpecialId is parsed as the order id, e.g. "987" gives 987, and non-numeric
     * text throws NumberFormatException; without one, the cached user's mobile and the intent
     * orderId are used.
     */
    public void cancelOrder() {
        // 正在取消订单
        final LoadingDialogFragment dialog = new LoadingDialogFragment();
        dialog.setMessage(getString(R.string.send_submit));
        dialog.show(getFragmentManager(), "");

        String customerPhone = "";
        long orderIdLong;
        int provider;

        if (taxiOrder != null) {
            customerPhone = taxiOrder.CustomerPhone;
            orderIdLong = Long.parseLong(taxiOrder.SpecialId);
        } else {
            customerPhone = userInfo.mobile;
            orderIdLong = orderId;
        }

        provider = useType ? 15 : 19;

        // The signed string carries the same order id and customer phone as the request fields.
        String emptyUrl = ApiUrls.getInstance().emptyBase + "&appkey=YOUR_APP_KEY&order_id=" + orderIdLong + "&tp_customer_phone=" + customerPhone;
        CancelOrderTimelyRequest cancelOrderTimelyRequest = new CancelOrderTimelyRequest();
        cancelOrderTimelyRequest.orderId = orderIdLong;
        cancelOrderTimelyRequest.orderProvider = provider;
        cancelOrderTimelyRequest.tpCustomerPhone = customerPhone;
        if (forceCancel)
            cancelOrderTimelyRequest.force = true;
        cancelOrderTimelyRequest.sig = SignUtils.sign(ByteEncoder.encode(emptyUrl.getBytes()).getBytes());
        driverOrderPresenter.cancelOrder(cancelOrderTimelyRequest).b(new Action1<CancelOrderTimelyResponse>() {
            @Override
            public void call(CancelOrderTimelyResponse response) {
                int code = response.code;
                // Code 0 means the cancel succeeded; result 100 is set and the activity finished
                // only once the success dialog is dismissed.
                if (code == 0) {
                    dialog.showSuccess(getString(R.string.cancel_order_success));
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            setResult(100);
                            finish();
                        }
                    });
                } else {
                    dialog.dismissAllowingStateLoss();
                    // Code 24 leads to the fee dialog with response.cost; any other non-zero code
                    // just closes the loading dialog with no message.
                    if (code == 24) {
                        showCancelCostDialog(response.cost);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dialog.dismissAllowingStateLoss();
                // Only a RequestErrorThrowable shows its message in a dialog; any other error just
                // closes the loading dialog.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    MessageDialogFragment dialog = new MessageDialogFragment();
                    dialog.setMessage(requestErrorThrowable.getMessage());
                    dialog.show(getFragmentManager(), "");
                }
            }
        });
    }

    /**
     * Callback b calls cancelOrder with forceCancel as it stands, which is false unless a fee
     * dialog was confirmed before.
     */
    private void showCancelConfirm() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a(R.string.hint);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.b(getString(R.string.user_cancel));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                dialog.dismiss();
                cancelOrder();
            }
        });
        builder.i();
    }

    @Override
    public void onBackPressed() {
        // Result 100 is set and IndexActivity opened before this activity finishes; onDestroy
        // unregisters the receiver again later.
        broadcastManager.unregisterReceiver(receiver);
        setResult(100);
        Intent intent = new Intent(this, IndexActivity.class);
        startActivity(intent);
        this.finish();
        super.onBackPressed();
    }


    /**
     * Left empty because only driving routes are ever requested.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    /**
     * Non-success codes are dropped without a message. On success only the first path is drawn, as
     * a FadableDrivingRouteOverlay between the result's start and target; a null result, null path
     * list or empty list shows the none snackbar.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    final DrivePath drivePath = result.getPaths().get(0);
                    FadableDrivingRouteOverlay drivingRouteOverlay = new FadableDrivingRouteOverlay(
                            this,
                            aMap,
                            drivePath,
                            result.getStartPos(),
                            result.getTargetPos());
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                } else {
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.none));
                }
            } else {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.none));
            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    /**
     * The map calls this after setMyLocationEnabled(true). A client is built only when none
     * exists; a repeat call just replaces the listener.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        locationListener = listener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            // The options ask for continuous high-accuracy fixes with address, every 2000 ms, with
            // mock locations refused.
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(this);
            //设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置是否返回地址信息（默认返回地址信息）
            locationOption.setNeedAddress(true);
            //设置是否只定位一次,默认为false
            locationOption.setOnceLocation(false);
            //设置是否强制刷新WIFI，默认为强制刷新
            locationOption.setWifiActiveScan(true);
            //设置是否允许模拟位置,默认为false，不允许模拟位置
            locationOption.setMockEnable(false);
            //设置定位间隔,单位毫秒,默认为2000ms
            locationOption.setInterval(2000);
            //给定位客户端对象设置定位参数
            locationClient.setLocationOption(locationOption);
            //启动定位
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Clearing the listener stops onLocationChanged from forwarding fixes that arrive after
        // this.
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        locationClient = null;
    }

    /**
     * Each fix moves the blue dot; the first also centres the camera on it and then zooms to level
     * 15, in two separate camera moves.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (locationListener != null && amapLocation != null) {
            locationListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            if (isFirstLocation) {
                isFirstLocation = false;
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(
                        new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15f));
            }
        }
    }

    private void handlePush(final YunBarPushModel pushModel) {
        // Only action 4006 is acted on; other push actions are ignored. The dialog's callback b
        // re-places the order through submitOrder.
        if (pushModel.action == 4006) {
            final View dialogView = LayoutInflater.from(this).inflate(R.layout.fresh_call_car_dialog, null, false);
            final MaterialDialog.Builder mDialogBuilder = new MaterialDialog.Builder(this);
            mDialogBuilder.a((CharSequence) "司机因故取消订单，请重新叫车");
            mDialogBuilder.c("重新叫车");
            mDialogBuilder.x(R.color.blue);
            mDialogBuilder.customView(dialogView, false);
            mDialogBuilder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void b(MaterialDialog dialog) {
                    super.b(dialog);
                    dialog.dismiss();
                    submitOrder();
                }
            });
            final MaterialDialog mDialog = mDialogBuilder.h();
            mDialog.show();
        }
    }

    /**
     * Depends on TaxiOrderState already holding the request and both POIs. On success it opens
     * TaxiOrderActivity with the new ids and the endpoints from that state, then finishes this
     * activity.
     */
    private void placeOrder(final LoadingDialogFragment dialog) {
        final TaxiOrderState state = TaxiOrderState.getInstance();
        TaxiApi.placeOrderMiutrip(state.taxiOrderRequest).b(new Action1<PlaceOrderMiutripResponse>() {
            @Override
            public void call(PlaceOrderMiutripResponse response) {
                Intent intent = new Intent(getApplicationContext(), TaxiOrderActivity.class);
                intent.putExtra("tpOrderId", response.tpOrderId);
                intent.putExtra("orderId", response.orderId);
                intent.putExtra("startLoc", state.fromPoi.toString());
                intent.putExtra("start_lat", state.fromPoi.getLatLonPoint().getLatitude());
                intent.putExtra("start_lang", state.fromPoi.getLatLonPoint().getLongitude());
                intent.putExtra("destLoc", state.toPoi.toString());
                intent.putExtra("dest_lat", state.toPoi.getLatLonPoint().getLatitude());
                intent.putExtra("dest_lang", state.toPoi.getLatLonPoint().getLongitude());
                intent.putExtra("orderType", state.orderType);
                intent.putExtra("request", state.taxiOrderRequest);
                startActivity(intent);
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Example: a RequestErrorThrowable with a blank message shows the
                // submit_order_failed text plus the fixed suffix; any other throwable shows the
                // suffix alone.
                String errorMessage = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    // Error 10010 opens the account confirm dialog and leaves the loading dialog
                    // open, for that dialog's callbacks to close.
                    if (error.getErrorCode() == 10010) {
                        showAccountConfirm();
                        return;
                    } else {
                        errorMessage = StringUtils.isBlank(error.getMessage()) ? getString(R.string.submit_order_failed) : error.getMessage();
                    }
                }
                errorMessage += ",请重试或联系客服";
                dialog.showError(errorMessage);
            }
        });
    }
    /**
     * Needs loadingDialog set by submitOrder. The callback passed to b closes both dialogs; the
     * one passed to a sets payType 2 on the shared request, closes both and submits again, which
     * shows a new loading dialog.
     */
    public void showAccountConfirm() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.x(R.color.blue);
        builder.B(R.color.blue);
        builder.b(getString(R.string.taxi_acount_confirm));
        builder.b(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                loadingDialog.dismissAllowingStateLoss();
            }
        });
        builder.a(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                TaxiOrderState state = TaxiOrderState.getInstance();
                state.taxiOrderRequest.payType = 2;
                dialog.dismiss();
                loadingDialog.dismissAllowingStateLoss();
                submitOrder();
            }
        });
        final MaterialDialog mDialog = builder.h();
        mDialog.show();
    }

    /**
     * The loading dialog is not cancelable, so it stays up until placeOrder's result or the
     * account dialog closes it.
     */
    public void submitOrder() {
        loadingDialog = new LoadingDialogFragment();
        loadingDialog.setMessage(getString(R.string.send_submit));
        loadingDialog.setCancelable(false);
        loadingDialog.show(getFragmentManager(), "");
        placeOrder(loadingDialog);
    }

    private void showCarMarker(double dlat, double dlng) {
        // Dropping the old marker first keeps a single car on the map; after aMap.clear the old
        // marker is already gone from the map.
        if (carMarker != null) {
            carMarker.remove();
        }
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        // 显示车辆
        LatLng latLng = new LatLng(dlat, dlng);
        boundsBuilder.include(latLng);
        //车辆头像
        final View markerView = View.inflate(this, R.layout.car_image_layout, null);
        // The inflated layout is drawn into a bitmap for the marker icon, anchored at its centre
        // so the icon's middle sits on the car's position.
        Bitmap markerBitmap = HotelListMapFragment.viewToBitmap(markerView);
        carMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap)) // icon
                .position(latLng)
                .draggable(false));
        carMarker.showInfoWindow();
    }

    /**
     * Polls the order detail. The success path parses the coordinates from strings with
     * Double.valueOf and reacts to status codes 400, 410, 500 and 700, then places the car at the
     * driver coordinates.
     */
    private void queryOrderStatus() {
        DiGetOrderDetailRequest request = new DiGetOrderDetailRequest();
        request.orderId = orderId + "";
        request.phone = "13800000000";
        driverOrderPresenter.getOrderDetail(request).b(new Action1<DiGetOrderDetailResponse>() {
            @Override
            public void call(DiGetOrderDetailResponse response) {
                destLat = Double.valueOf(response.data.order.tlat);
                destLang = Double.valueOf(response.data.order.tlng);
                startLang = Double.valueOf(response.data.order.flng);
                startLat = Double.valueOf(response.data.order.flat);

                // Any status other than 400 hides the message and phone buttons, and nothing here
                // shows them again, so once hidden they stay hidden.
                if (response.data.order.status != 400) {
                    driverMessage.setVisibility(View.GONE);
                    driverPhone.setVisibility(View.GONE);
                }

                //到达
                if (response.data.order.status == 410) {
                    // The map is cleared before the asynchronous route request, so the new overlay
                    // lands after the clear; the car marker is re-added below.
                    aMap.clear();
                    TaxiRouteActivity.this.drawRoute(new LatLonPoint(startLat, startLang), new LatLonPoint(destLat, destLang));  //默认驾车方式
                    getSupportActionBar().setTitle(getString(R.string.taxi_status));
                }

                //开始计费
                if (response.data.order.status == 500) {
                    // This does not check cancelMenuItem for null, so it needs onCreateOptionsMenu
                    // to have run first.
                    cancelMenuItem.setVisible(false);
                    getSupportActionBar().setTitle(getString(R.string.taxi_status2));

                    aMap.clear();
                    TaxiRouteActivity.this.drawRoute(new LatLonPoint(startLat, startLang), new LatLonPoint(destLat, destLang));  //默认驾车方式
                }

                //完成
                if (response.data.order.status == 700) {
                    // Status 700 also cancels the timer, so no more polls are scheduled, and opens
                    // the detail screen with this orderId.
                    cancelMenuItem.setVisible(false);
                    getSupportActionBar().setTitle(getString(R.string.taxi_status4));

                    aMap.clear();
                    TaxiRouteActivity.this.drawRoute(new LatLonPoint(startLat, startLang), new LatLonPoint(destLat, destLang));  //默认驾车方式

                    //打开详情
                    timer.cancel();
                    Intent detailIntent = new Intent(TaxiRouteActivity.this, TaxiOrderDetailActivity.class);
                    detailIntent.putExtra("orderId", orderId);
                    detailIntent.putExtra("index", "TaxiRouteActivity");
                    startActivity(detailIntent);
                }

                // 显示车辆
                showCarMarker(Double.valueOf(response.data.order.dlat), Double.valueOf(response.data.order.dlng));
            }
        }, new Action1<Throwable>() {
            // Errors are dropped; the next tick about five seconds later tries again while the
            // timer runs.
            @Override
            public void call(Throwable throwable) {

            }
        });
    }
}
