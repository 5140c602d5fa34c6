/*
 * Tracks one booked car ride on an AMap map. It shows the driver's details, the user's own
 * location, the car's last reported position and, once the ride is under way, a driving route from
 * pickup to destination. State arrives on two paths that both change the map, the title and the
 * buttons: push texts relayed through a local broadcast, and an order-detail request sent from
 * onCreate and then on every fifth tick of a one-second timer. The toolbar's cancel item runs a
 * confirm, submit and optional paid-cancel loop. A separate push action can place a new order from
 * the shared TaxiOrderState and hand over to TaxiOrderActivity.
 */
package com.quaritia.android.taxi.activity;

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
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.alipay.AlipayHelper;
import com.quaritia.android.alipay.ByteEncoder;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.comm.YunBarPushModel;
import com.quaritia.android.business.taxi.CancelOrderResponse2;
import com.quaritia.android.business.taxi.CancelOrderTimelyRequest2;
import com.quaritia.android.business.taxi.DriverByOrderIdRequest;
import com.quaritia.android.business.taxi.DriverInfoResponse;
import com.quaritia.android.business.taxi.GetOrderDetailRequest;
import com.quaritia.android.business.taxi.OrderDetailResponse;
import com.quaritia.android.business.taxi.PlaceOrderResponse;
import com.quaritia.android.business.taxi.TaxiOrderModel;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.common2.TaxiOrderState;
import com.quaritia.android.fragment.MessageDialogFragment2;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.ApiConfig;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.TaxiStatusHelper;
import com.quaritia.android.home.activity.IndexActivity;
import com.quaritia.android.hotel.fragment.HotelListMapFragment;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.taxi.api.TaxiApi;
import com.quaritia.android.taxi.overlay.DriveRouteOverlay;
import com.quaritia.android.taxi.presenter.TaxiPricePresenter;
import com.quaritia.android.user.activity.TaxiOrderDetailActivity;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

/**
 * The activity is its own location source, location listener and route-search listener. The map's
 * activate and deactivate calls, each location fix and each drive-route result all come back to
 * this instance.
 */
public class TaxiRouteActivity extends BaseActivity implements AMapLocationListener, LocationSource, RouteSearch.OnRouteSearchListener {
    @Bind(R.id.imageView3)
    ImageView driverImage;

    @Bind(R.id.driver_name)
    TextView driverName;
    @Bind(R.id.driver_carId)
    TextView driverCarId;
    @Bind(R.id.driver_star)
    TextView driverStar;
    @Bind(R.id.driver_car_phone)
    TextView driverCarPhone;
    @Bind(R.id.driver_car_plate)
    TextView driverCarPlate;
    @Bind(R.id.driver_car_model)
    TextView driverCarModel;
    @Bind(R.id.driver_phone)
    View driverPhone;
    /**
     * Tapping the call view does not dial at once; callDriver first asks for confirmation.
     */
    @OnClick(R.id.driver_phone)
    void driverPhone() {
        callDriver();
    }
    @Bind(R.id.driver_message)
    View driverMessage;
    @OnClick(R.id.driver_message)
    void driverMessage() {
        // Addresses the SMS to whatever number bindOrderInfo or the driver-info response last
        // stored.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + driverPhoneNumber));
        startActivity(intent);
    }
    /**
     * Written by bindOrderInfo or the driver-info response, and read by both the SMS intent and
     * the dial intent.
     */
    private String driverPhoneNumber = "";
    @Bind(R.id.map)
    MapView mapView;
    /**
     * Obtained from mapView in initMap. Every route, marker and camera call goes through it.
     */
    private AMap aMap;
    /**
     * Supplied by the map in activate and cleared in deactivate. onLocationChanged forwards fixes
     * only while it is set.
     */
    private LocationSource.OnLocationChangedListener locationListener;
    /**
     * Created lazily in activate and set back to null in deactivate, so each activation builds a
     * new client.
     */
    private AMapLocationClient locationClient;
    private RouteSearch routeSearch;
    /**
     * Initially taken from the intent extras, then overwritten by each order-detail response.
     * Routes drawn after the first poll therefore use the server's coordinates.
     */
    private double startLat, startLng, destLat, destLng;
    /**
     * Read from the intent extra with the empty key. It is the id sent, and signed, in
     * loadOrderFromServer.
     */
    private String orderIdText;
    /**
     * Stays true until the first location fix, which is the only fix that moves the camera.
     */
    private boolean firstLocation = true;
    /**
     * Used by the status poll and by the cancel request when no taxiOrder is present. It is also
     * passed to TaxiOrderDetailActivity.
     */
    private long orderId;
    private UserInfoResponse userInfo;
    /**
     * When the intent carries it, it supplies the driver details, the cancel ids and the initial
     * cancel-item visibility without a server request.
     */
    private TaxiOrderModel taxiOrder;
    /**
     * Assigned in onCreateOptionsMenu. It is hidden once the ride has started, so cancelling is no
     * longer offered.
     */
    private MenuItem cancelMenuItem;
    private TaxiPricePresenter taxiApiClient;
    /**
     * Selects orderProvider 15 when true and 19 when false in submitCancel.
     */
    private boolean useTypeFlag = false;
    /**
     * Becomes true only after the user accepts the cancellation fee. The next submitCancel then
     * sends force=true.
     */
    private boolean cancelConfirmed = false;
    /**
     * The blocking progress dialog of the latest submitOrder call. Both callbacks of
     * showAccountConfirm dismiss it.
     */
    private ProgressDialogFragment loadingFragment;
    /**
     * Only one car marker is kept, because showCarMarker removes the previous one before adding a
     * new one.
     */
    private Marker carMarker;
    /**
     * Holds the car colour in parentheses for appending to the model. For example, model Camry
     * with colour White is shown as Camry(White).
     */
    private String carColorSuffix = "";

    /**
     * Sent as Message.what and incremented per tick. Because it starts at 1, the ticks at 0 s, 1
     * s, 2 s carry 1, 2, 3, and the tick at about 4 s is the first multiple of five.
     */
    private int messageCounter = 1;
    /**
     * Started in onCreate. It is cancelled in onDestroy and when the poll sees status 700.
     */
    private Timer t;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Registered in onCreate and unregistered in both onBackPressed and onDestroy.
     */
    private BroadcastReceiver statusReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_route_layout);
        // Must run before initMap and bindOrderInfo touch any bound view.
        ButterKnife.bind(this);
        initToolbar();
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setTitle(getString(R.string.taxi_route_planning));
            this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.taxi_normal_color)));
        }
        // Created before initMap because bindOrderInfo may call loadOrderFromServer, which needs
        // this client at once.
        taxiApiClient = new TaxiPricePresenter();
        // The MapView must receive onCreate before initMap calls getMap.
        mapView.onCreate(savedInstanceState);
        // Missing coordinate extras default to 0 until the first order-detail response replaces
        // them.
        startLat = getIntent().getDoubleExtra("start_lat",0);
        startLng = getIntent().getDoubleExtra("start_lang",0);
        destLat = getIntent().getDoubleExtra("dest_lat",0);
        destLng = getIntent().getDoubleExtra("dest_lang",0);
        if(getIntent().getStringExtra("")!=null)
            orderIdText = getIntent().getStringExtra("");
        if(getIntent().getSerializableExtra("taxiOrderModel")!=null)
            taxiOrder = (TaxiOrderModel) getIntent().getSerializableExtra("taxiOrderModel");

        // Without an "activity" extra the id is read as a long. With one it arrives as a string
        // and is parsed, so "12345" becomes 12345L. With no orderId extra at all it stays 0.
        if (getIntent().getStringExtra("activity")==null){
            if(getIntent().getSerializableExtra("orderId")!=null)
                orderId = getIntent().getLongExtra("orderId",0);
        } else{
            if(getIntent().getStringExtra("orderId")!=null)
                orderId = Long.valueOf(getIntent().getStringExtra("orderId"));
        }

        // useType is read only when an orderId extra exists; otherwise the flag keeps its false
        // default.
        if(getIntent().getSerializableExtra("orderId")!=null)
            useTypeFlag= getIntent().getBooleanExtra("useType",false);
        // The cached user's mobile number is the phone used by submitCancel when no taxiOrder was
        // passed.
        userInfo = ResponseCache.getInstance().loadUserInfo(getApplicationContext());

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // 实例化广播监听器
        IntentFilter filter = new IntentFilter();
        // 指定BroadcastReceiver监听的Action
        filter.addAction("ACTION");
        // 将BroadcastReceiver实例注册到LocalBroadcastManager中
        statusReceiver = new BroadcastReceiver() {
            // Handles pushes relayed with the action "ACTION". A PushModel extra goes to
            // showCallCarDialog, and the "msg" text is then compared with three fixed push texts.
            @Override
            public void onReceive(Context context, Intent intent) {
                String yunba_content = intent.getStringExtra("msg");
                // showCallCarDialog itself acts only on action 4006, so other push models pass
                // through with no effect.
                if (intent.getSerializableExtra("PushModel")!=null) {
                    showCallCarDialog((YunBarPushModel) intent.getSerializableExtra("PushModel"));
                }
                // This is the text reporting the car at the pickup point. It shows the tips
                // dialog, switches the title, hides the message and call views, and requests the
                // start-to-destination route.
                if (yunba_content.equals("专车已到达您的出发位置")) {
                    showDriverTips();
                    getSupportActionBar().setTitle(getString( R.string.taxi_status));
                    driverMessage.setVisibility(View.GONE);
                    driverPhone.setVisibility(View.GONE);
                    planRoute(new LatLonPoint(startLat,startLng),new LatLonPoint(destLat,destLng));
                }
                // This is the text reporting that the ride has started and billing has begun. The
                // cancel item is hidden so a running ride cannot be cancelled from here.
                if(yunba_content.equals("专车出发，开始计费")){
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_status1));
                    if(cancelMenuItem!=null)
                        cancelMenuItem.setVisible(false);
                    getSupportActionBar().setTitle(getString(R.string.taxi_status2));
                }
                // This is the text reporting arrival at the destination. It opens the order detail
                // screen for orderId, while this activity keeps running.
                if(yunba_content.equals("专车已到达您的目的地")){
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),getString(R.string.taxi_status3));
                    getSupportActionBar().setTitle(getString(R.string.taxi_status4));
                    Intent intent1 = new Intent(TaxiRouteActivity.this, TaxiOrderDetailActivity.class);
                    intent1.putExtra("orderId", orderId);
                    intent1.putExtra("index","TaxiRouteActivity");
                    startActivity(intent1);
                }
            }
        };
        localBroadcastManager.registerReceiver(statusReceiver, filter);


        // initMap must come before refreshOrderStatus, because a response can call planRoute,
        // which uses the routeSearch and aMap created there.
        initMap();
        refreshOrderStatus();

        //每秒钟发送一次数值
        TimerTask task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = messageCounter++;
                messageHandler.sendMessage(message);
            }
        };
        // The timer thread is a daemon so it does not keep the process alive. The first run is
        // immediate and the period is 1000 ms.
        t = new Timer(true);
        t.schedule(task, 0, 1000);


    }
    /**
     * Passes the hint title and the driver-tips text to a MaterialDialog builder. It is reached
     * only from the pickup-arrival push.
     */
    private void showDriverTips() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(TaxiRouteActivity.this);
        builder.a(R.string.hint);
        builder.b(getString(R.string.taxi_driver_tips));
        builder.i();
    }



    /**
     * The field initializer runs while the activity is constructed on the main thread, so this
     * Handler is tied to the main looper.
     */
    public Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Only multiples of five trigger a request. That is about one status refresh every
            // five seconds, in addition to the one made in onCreate.
            if(msg.what%5==0){//每5秒钟请求一次订单状态
                 refreshOrderStatus();

            }
        }
    };



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cancel, menu);
        cancelMenuItem = menu.findItem(R.id.cancel);
        cancelMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Cancel stays visible when no taxiOrder was passed or when its OrderStatus is 0, 35 or
        // 37. For example, an OrderStatus of 40 hides it from the start.
        if(taxiOrder!=null){
        if(taxiOrder.OrderStatus!=0&&taxiOrder.OrderStatus!=35&&taxiOrder.OrderStatus!=37)
            cancelMenuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume = true;
        // Home goes through onBackPressed, which also opens IndexActivity. The cancel item is
        // always consumed after its confirmation dialog is shown.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        } else if (item.getItemId() == R.id.cancel) {
            confirmCancel();
            consume = true;
        } else {
            consume = super.onOptionsItemSelected(item);
        }
        return consume;
    }


    /**
     * Configures the location layer with a custom icon, a transparent accuracy outline and a faint
     * blue fill, and registers this activity as the location source. It then creates the route
     * search and binds the driver card.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.argb(20, 0, 0, 180));
        aMap.setMyLocationStyle(myLocationStyle);
        // Once my-location is enabled, the map calls activate on this source and starts the fixes.
        aMap.setLocationSource(this);
        UiSettings settings = aMap.getUiSettings();
        settings.setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        // This later call on the map's UI settings switches off the built-in location button that
        // was enabled just above.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        bindOrderInfo();
    }

    /**
     * Sends an asynchronous driving-route query with mode 0 and no waypoints, avoided areas or
     * avoided road. The answer arrives in onDriveRouteSearched.
     */
    private void planRoute(LatLonPoint start, LatLonPoint end) {
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                start, end);
        RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, 0,
                null, null, "");
        routeSearch.calculateDriveRouteAsyn(driveRouteQuery);
    }

    /**
     * Fills the driver card and the status title from the taxiOrder passed in the intent. When
     * there is none, it fetches the driver from the server instead.
     */
    private void bindOrderInfo() {
        if(taxiOrder!=null){
            //filling driver info
            driverPhoneNumber = taxiOrder.DriverPhone;
            driverName.setText(taxiOrder.DriverName);
            driverCarPhone.setText(taxiOrder.DriverPhone);
            driverCarPlate.setText(taxiOrder.CarLessor);
            if (taxiOrder.CarColor!=null&&!taxiOrder.CarColor.equals("")){
                carColorSuffix = "("+taxiOrder.CarColor+")";
            }
            driverCarModel.setText(taxiOrder.CarModel+carColorSuffix);
            driverCarId.setText(taxiOrder.CarPlateId);
            driverStar.setText(TaxiStatusHelper.getStarRating(taxiOrder.DriverStar));
            if (this.getSupportActionBar() != null) {
                this.getSupportActionBar().setTitle(TaxiStatusHelper.getTaxiStatusText(taxiOrder.OrderStatus,getApplicationContext()));
            }

            // The photo is loaded only for a non-empty URL, cropped to a circle. The default
            // drawable is shown while loading and on error.
            if (!StringHelper.isEmpty(taxiOrder.DriverPhoto)) {
                Picasso.with(this).load(taxiOrder.DriverPhoto).transform(new CircleTransform()).
                        placeholder(R.drawable.user_modify_personal_info).error(
                        R.drawable.user_modify_personal_info).into(driverImage);
            }
        } else{
            loadOrderFromServer();
        }

    }
    /**
     * Requests driver details for orderIdText. The query text is encoded by ByteEncoder, its bytes
     * are signed by AlipayHelper.sign, and the result goes into sig. The signed order_id must
     * match the request's orderId field, so the two must change together.
     */
    private void loadOrderFromServer() {
        DriverByOrderIdRequest driverRequest = new DriverByOrderIdRequest();
        String text = ApiConfig.getInstance().emptyPrefix + "&appkey=YOUR_APP_KEY&order_id="+orderIdText;
        driverRequest.orderId = orderIdText;
        driverRequest.phone = "";
        // request signature over the query string
        String encryptStr =ByteEncoder.encode(text.getBytes());
        String tmp = AlipayHelper.sign(encryptStr.getBytes());
        driverRequest.sig = tmp;
        // The first callback receives the reply, cast to DriverInfoResponse; the second receives
        // an error and changes nothing.
        taxiApiClient.getEstimatePrice(driverRequest).b(new Action1() {
            @Override
            public void call(Object o) {
                bindDriverInfo((DriverInfoResponse)o);
            }
            public void bindDriverInfo(DriverInfoResponse driverInfoResponse){
                // A reply without driverName leaves the card exactly as it was.
                if (driverInfoResponse.driverName!=null){
                    //filling driver info
                    driverPhoneNumber = driverInfoResponse.driverPhone;
                    driverName.setText(driverInfoResponse.driverName);
                    driverCarPhone.setText(driverInfoResponse.driverPhone);
                    driverCarPlate.setText(driverInfoResponse.carLessor);
                    if (driverInfoResponse.carColor!=null&&!driverInfoResponse.carColor.equals("")){
                        carColorSuffix = "("+driverInfoResponse.carColor+")";
                    }
                    driverCarModel.setText(driverInfoResponse.carModel+carColorSuffix);
                    driverCarId.setText(driverInfoResponse.carPlateId);
                    driverStar.setText(TaxiStatusHelper.getStarRating((float)driverInfoResponse.driverStar));
                    if (!StringHelper.isEmpty(driverInfoResponse.driverPhoto)) {
                        Picasso.with(getApplicationContext()).load(driverInfoResponse.driverPhoto).transform(new CircleTransform()).
                                placeholder(R.drawable.user_modify_personal_info).error(
                                R.drawable.user_modify_personal_info).into(driverImage);
                    }
                }
            }
        },new Action1() {
            @Override
            public void call(Object o) {
                // the driver's details stay empty when they cannot be loaded
            }
        });
    }

    @Override
    protected void onResume() {
        // The MapView gets each lifecycle call so the AMap view can pause, resume, save and
        // release its rendering state together with the activity.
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

    @Override
    protected void onDestroy() {
        // Unregistering the receiver and cancelling the timer stops pushes and new status polls
        // after the activity is gone.
        super.onDestroy();
        mapView.onDestroy();
        localBroadcastManager.unregisterReceiver(statusReceiver);
        t.cancel();
    }


    /**
     * Asks for confirmation first. The overridden b callback dismisses the dialog and opens the
     * dialer, while c only dismisses.
     */
    private void callDriver() {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(TaxiRouteActivity.this);
        builder.a(R.string.hint);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.b(getString(R.string.taxi_driver_phone));
        builder.a(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                dialog.dismiss();
                // ACTION_DIAL only pre-fills the dialer with the number; the user still has to
                // place the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driverPhoneNumber));
                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dialIntent);
            }
        });
        builder.i();


    }
    /**
     * Shown when a cancel reply has code 24, with the fee put into the cancelCost format string.
     * cancelConfirmed is reset each time, so declining leaves later cancels unforced; accepting
     * sets it and resubmits.
     */
    private void confirmCancelWithCost(final float cost) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(TaxiRouteActivity.this);
        cancelConfirmed = false;
        builder.a(R.string.hint);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.b(String.format(getString(R.string.cancelCost), cost));
        builder.a(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                dialog.dismiss();
                cancelConfirmed = true;
                submitCancel();
            }
        });
        builder.i();
    }


    /**
     * Step two of cancelling. It sends the cancel request and, on code 24, hands over to
     * confirmCancelWithCost, which calls back here with cancelConfirmed set. The id and phone come
     * from taxiOrder when present, otherwise from orderId and the cached user's mobile number.
     */
    public void submitCancel() {
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");
        long temOrderId = 0;
        String temPhone = "";
        if (taxiOrder!=null) {
            temPhone = taxiOrder.CustomerPhone;
            // SpecialId is parsed as a decimal long to form the order id.
            temOrderId = Long.parseLong(taxiOrder.SpecialId);
        } else {
            temPhone =userInfo.mobile;
            temOrderId = orderId;
        }
        int interOrderType = useTypeFlag? 15:19;
        // The signed text carries the same order id and phone as the request fields, so a change
        // to one requires the same change to the other.
        String text = ApiConfig.getInstance().emptyPrefix + "&appkey=YOUR_APP_KEY&order_id="+temOrderId+"&tp_customer_phone="+temPhone;
        CancelOrderTimelyRequest2 cancelOrderTimelyRequest = new CancelOrderTimelyRequest2();
        cancelOrderTimelyRequest.orderId = temOrderId;
        cancelOrderTimelyRequest.orderProvider = interOrderType;
        cancelOrderTimelyRequest.customerPhone = temPhone;
        if (cancelConfirmed) {
            // The first attempt is sent unforced; force is only set after the user has accepted
            // the fee.
            cancelOrderTimelyRequest.force = true;
        }

        String encryptStr =ByteEncoder.encode(text.getBytes());
        String tmp = AlipayHelper.sign(encryptStr.getBytes());
        cancelOrderTimelyRequest.sig = tmp;
        taxiApiClient.getOrderStatus(cancelOrderTimelyRequest).b(new Action1() {
            @Override
            public void call(Object o) {
                handleCancelResponse((CancelOrderResponse2)o);
            }

            public void handleCancelResponse(CancelOrderResponse2 cancelOrderResponse) {
                int code = cancelOrderResponse.code;
                 // Code 0 shows success, and dismissing that dialog sets result 100 and finishes
                 // the activity.
                 if (code == 0) {
                    progressDialog.setSuccessMessage(getString(R.string.cancel_order_success));
                    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            setResult(100);
                            finish();
                        }
                    });
                } else {
                    // Any other code closes the progress dialog. Only code 24 leads on, to the fee
                    // confirmation; other codes end without a message.
                    progressDialog.dismissAllowingStateLoss();
                    if (code == 24) {
                        confirmCancelWithCost(cancelOrderResponse.cost);
                    }
                }
            }
        },new Action1() {
            @Override
            public void call(Object o) {
                handleCancelError((Throwable)o);
            }

            // Only a RequestErrorThrowable shows its message in a dialog. Any other error just
            // closes the progress dialog.
            public void handleCancelError(Throwable throwable) {
                progressDialog.dismissAllowingStateLoss();
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    MessageDialogFragment2 messageDialogFragment = new MessageDialogFragment2();
                    messageDialogFragment.setMessage(requestErrorThrowable.getMessage());
                    messageDialogFragment.show(getFragmentManager(), "");
                }
            }
        });
    }


    /**
     * Step one of cancelling. Its confirm button, the b callback, calls submitCancel; c only
     * dismisses the dialog.
     */
    private void confirmCancel() {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(TaxiRouteActivity.this);
        builder.a(R.string.hint);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.b(getString(R.string.user_cancel));
        builder.a(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                dialog.dismiss();
                submitCancel();
            }
        });
        builder.i();



    }

    @Override
    public void onBackPressed() {
        // Stops pushes, reports result 100 and opens IndexActivity before this activity finishes.
        localBroadcastManager.unregisterReceiver(statusReceiver);
        setResult(100);
        Intent intent2 = new Intent(TaxiRouteActivity.this, IndexActivity.class);
        startActivity(intent2);
        finish();
        super.onBackPressed();
    }


    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {

        // Only errorCode 1000 is treated as a result; other codes are dropped without a message.
        // The first path is drawn through a new overlay. Null or empty paths show the "none"
        // snackbar.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    final DrivePath drivePath = result.getPaths()
                            .get(0);

                    DriveRouteOverlay drivingRouteOverlay = new DriveRouteOverlay(
                            this, aMap, drivePath,
                            result.getStartPos(),
                            result.getTargetPos());
                    // Earlier overlays are removed by the aMap.clear calls in the status poll, not
                    // here, because this overlay is new and has nothing drawn yet.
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


    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // The listener is stored on every activation, but a client is created only when none
        // exists.
        locationListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationClient.setLocationListener(this);
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setNeedAddress(true);
            // Fixes arrive continuously every 2000 ms because single-shot mode is off. Mock
            // locations are rejected.
            locationOption.setOnceLocation(false);
            locationOption.setWifiActiveScan(true);
            locationOption.setMockEnable(false);
            locationOption.setInterval(2000);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();

        }
    }

    @Override
    public void deactivate() {
        // Dropping the client here means the next activate starts a new one.
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        locationClient = null;
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (locationListener != null && aMapLocation != null) {
            // Each fix is forwarded so the map's location dot moves. Only the first fix centres
            // the camera and zooms to 15, so later fixes do not override the user's panning.
            locationListener.onLocationChanged(aMapLocation);
            if (firstLocation) {
                firstLocation = false;
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            }

        }
    }
    private void showCallCarDialog(YunBarPushModel model) {

        // Acts only on push action 4006. It shows the inflated call-car view, and its b callback
        // calls submitOrder.
        if (model.action == 4006) {
            View callCarView = LayoutInflater.from(TaxiRouteActivity.this).inflate(R.layout.fresh_call_car_dialog, null, false);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.a((CharSequence) "");
            builder.c("");
            builder.x(R.color.blue);
            builder.a(callCarView, false);
            builder.a(new MaterialDialog.ButtonCallback() {
                @Override
                public void b(MaterialDialog dialog) {
                    super.b(dialog);
                    dialog.dismiss();
                    submitOrder();
                }
            });
            MaterialDialog callCarDialog = builder.h();
            callCarDialog.show();

        }
    }
    private void requestTaxiOrder(final ProgressDialogFragment progressDialog) {

        // The order request comes from the shared TaxiOrderState singleton. On success, the new
        // ids and the POI coordinates go to TaxiOrderActivity under the same coordinate keys this
        // activity reads, and this activity then finishes.
        final TaxiOrderState orderState = TaxiOrderState.getInstance();
        TaxiApi.createOrder(orderState.taxiRequest).b(new Action1() {
            @Override
            public void call(Object o) {
                handleOrderPlaced((PlaceOrderResponse)o);
            }
            public void handleOrderPlaced(PlaceOrderResponse response) {


                Intent intent = new Intent(TaxiRouteActivity.this.getApplicationContext(), TaxiOrderActivity.class);
                intent.putExtra("", response.tpOrderId);
                intent.putExtra("orderId", response.orderId);
                intent.putExtra("startLoc", orderState.startPoi.toString());
                intent.putExtra("start_lat", orderState.startPoi.getLatLonPoint().getLatitude());
                intent.putExtra("start_lang", orderState.startPoi.getLatLonPoint().getLongitude());
                intent.putExtra("", orderState.endPoi.toString());
                intent.putExtra("dest_lat", orderState.endPoi.getLatLonPoint().getLatitude());
                intent.putExtra("dest_lang", orderState.endPoi.getLatLonPoint().getLongitude());
                intent.putExtra("orderType", orderState.requestType);
                startActivity(intent);
                finish();

            }

        }, new Action1() {
            @Override
            public void call(Object o) {
                handleOrderError((Throwable)o);
            }
            public void handleOrderError(Throwable throwable) {

                String errorText = "";

                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    // Error 10010 switches to the account confirmation and returns without
                    // showError. The progress dialog stays open until showAccountConfirm dismisses
                    // loadingFragment.
                    if (requestErrorThrowable.getErrorCode() == 10010) {
                        showAccountConfirm();
                        return;
                    }
                    // An empty server message falls back to the submit_order_failed string.
                    errorText = StringHelper.isEmpty(requestErrorThrowable.getMessage()) ? getString(R.string.submit_order_failed) : requestErrorThrowable.getMessage();
                }
                errorText += "";
                progressDialog.showError(errorText);
            }
        });
    }
    /**
     * Both callbacks dismiss this dialog and loadingFragment. One of them also sets payType to 2
     * on the shared request and resubmits. loadingFragment is non-null here because submitOrder
     * sets it before starting the request that leads here.
     */
    public void showAccountConfirm() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(TaxiRouteActivity.this);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.x(R.color.blue);
        builder.B(R.color.blue);
        builder.b(getString(R.string.taxi_acount_confirm));
        builder.b(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                loadingFragment.dismissAllowingStateLoss();
            }
        });
        builder.a(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                TaxiOrderState.getInstance().taxiRequest.payType = 2;
                dialog.dismiss();
                loadingFragment.dismissAllowingStateLoss();
                submitOrder();
            }
        });
        MaterialDialog materialDialog = builder.h();
        materialDialog.show();
    }

    public void submitOrder() {
        // A new non-cancelable progress dialog is made for every call, so the user cannot dismiss
        // it while the order request runs.
        loadingFragment = new ProgressDialogFragment();
        loadingFragment.setMessage(getString(R.string.send_submit));
        loadingFragment.setCancelable(false);
        loadingFragment.show(getFragmentManager(), "");
        requestTaxiOrder(loadingFragment);
    }
    /**
     * Replaces the car marker with an icon rendered from car_image_layout. The 0.5 anchors centre
     * the icon on the car's position.
     */
    private void showCarMarker(double lat, double lang) {
        if (carMarker != null) {
            carMarker.remove();
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLng startPos = new LatLng(lat, lang);
        builder.include(startPos);
        View startView = View.inflate(TaxiRouteActivity.this, R.layout.car_image_layout, null);
        Bitmap bitmap = HotelListMapFragment.viewToBitmap(startView);
        carMarker = aMap.addMarker(new MarkerOptions().
                anchor(0.5f, 0.5f).
                icon(BitmapDescriptorFactory.fromBitmap(bitmap)).
                position(startPos).
                draggable(false));
        carMarker.showInfoWindow();

    }
    /**
     * Polls the order by orderId. Each reply overwrites the start and destination coordinates and
     * sets views by status. At 410, 500 and 700 it clears the map and requests the route again.
     * Every reply ends by redrawing the car marker.
     */
    private void refreshOrderStatus(){
        GetOrderDetailRequest detailRequest = new GetOrderDetailRequest();
        detailRequest.orderId = ""+ orderId;
        detailRequest.phone = "";
        taxiApiClient.payTaxi(detailRequest).b(new Action1() {
            @Override
            public void call(Object o) {
                handleOrderDetail((OrderDetailResponse)o);
            }
            public void  handleOrderDetail(OrderDetailResponse response){
                destLat = Double.valueOf(response.result.order.destLat);
                destLng= Double.valueOf(response.result.order.destLng);
                startLng = Double.valueOf(response.result.order.startLng);
                startLat = Double.valueOf(response.result.order.startLat);
                // Any status other than 400 hides the message and call views.
                if (response.result.order.status!=400){
                    driverMessage.setVisibility(View.GONE);
                    driverPhone.setVisibility(View.GONE);
                }
                // aMap.clear also removes the car marker and the previous route, so while the
                // status holds, the route is drawn again on every poll.
                if(response.result.order.status== 410)
                {
                    aMap.clear();
                    planRoute(new LatLonPoint(startLat,startLng),new LatLonPoint(destLat,destLng));
                    getSupportActionBar().setTitle( getString(R.string.taxi_status));
                }
                if(response.result.order.status== 500){
                    cancelMenuItem.setVisible(false);
                    getSupportActionBar().setTitle(getString(R.string.taxi_status2));
                    aMap.clear();
                    planRoute(new LatLonPoint(startLat,startLng),new LatLonPoint(destLat,destLng));
                }
                // Status 700 also stops the timer so polling ends, and opens the order detail
                // screen.
                if(response.result.order.status== 700){
                    cancelMenuItem.setVisible(false);
                    getSupportActionBar().setTitle(getString(R.string.taxi_status4));
                    aMap.clear();
                    planRoute(new LatLonPoint(startLat,startLng),new LatLonPoint(destLat,destLng));
                    t.cancel();
                    Intent intent1 = new Intent(TaxiRouteActivity.this, TaxiOrderDetailActivity.class);
                    intent1.putExtra("orderId", orderId);
                    intent1.putExtra("index","TaxiRouteActivity");
                    startActivity(intent1);
                }
                // This runs for every status, so the car marker reappears after any clear above.
                showCarMarker(Double.valueOf(response.result.order.carLat),Double.valueOf(response.result.order.carLng));
            }
        },new Action1() {
            @Override
            public void call(Object o) {
                handleOrderDetailError((Throwable)o);
            }
            // Failed polls are ignored; the next fifth tick tries again.
            public void handleOrderDetailError(Throwable throwable) {

            }
        });
    }





}
