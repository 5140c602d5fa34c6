/*
 * Shows a live taxi order on a map: the rider's own location, the driver's car marker and details,
 * and the driving route from pick-up to destination. Order progress comes in two ways: local
 * broadcasts that carry a status text or a push model, and an order-detail request that a
 * one-second timer fires on every fifth tick through the main-thread handler. Each detail response
 * overwrites the start and destination coordinates, updates the title and buttons, redraws the
 * route through RouteSearch and moves the car marker. The menu's cancel action leads to a signed
 * cancel request, and possibly to a second, forced request once the rider accepts a cancellation
 * cost. A push with one particular action lets the rider submit a fresh order from the shared
 * order state.
 */
package com.veltatro.android.taxi.activity;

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
import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.alipay.Base64Encoder;
import com.veltatro.android.alipay.ParamEncoder;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.comm.YunBarPushModel;
import com.veltatro.android.business.taxi.CancelOrderTimelyRequest2;
import com.veltatro.android.business.taxi.DiGetOrderDetailRequest2;
import com.veltatro.android.business.taxi.DriverInfoResponse;
import com.veltatro.android.business.taxi.EstimatePriceResponse;
import com.veltatro.android.business.taxi.GetDriverByOrderIdRequest2;
import com.veltatro.android.business.taxi.GetOrderDetailResponse;
import com.veltatro.android.business.taxi.PlaceOrderResponse;
import com.veltatro.android.business.taxi.TaxiOrderModel;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.account.TaxiOrderState;
import com.veltatro.android.util.StringUtils;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.veltatro.android.helper.TaxiOrderHelper;
import com.veltatro.android.helper.ApiUrlConfig;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.home.activity.IndexActivity;
import com.veltatro.android.hotel.fragment.HotelListMapFragment;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.taxi.overlay.TaxiRouteOverlay;
import com.veltatro.android.taxi.presenter.TaxiPriceRepository;
import com.veltatro.android.taxi.service.TaxiOrderService;
import com.veltatro.android.user.activity.TaxiOrderDetailActivity;
import com.veltatro.android.widget.CircleTransformation;
import com.squareup.picasso.Picasso;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own location source for the map, as the AMap location listener, and as the
 * listener for the asynchronous route searches started by drawDriveRoute.
 */
public class TaxiRouteActivity extends BaseActivity implements AMapLocationListener,
        LocationSource, RouteSearch.OnRouteSearchListener {

    private AMap aMap;
    private RouteSearch routeSearch;
    /**
     * Pick-up and destination coordinates start from the intent extras and fall back to 0.0 when
     * an extra is absent. Every successful detail response in refreshOrderStatus replaces them,
     * and that response is what the route drawings use from then on.
     */
    private double startLat;
    private double startLng;
    private double destLat;
    private double destLng;
    /**
     * Third-party order id. loadDriverInfo sends it and puts it into its signature string. Null
     * when the intent has no "tpOrderId" extra.
     */
    private String orderIdText;


    private LocationSource.OnLocationChangedListener locationListener;
    private AMapLocationClient locationClient;
    /**
     * Order snapshot passed in by the caller. When it is present, the driver details, the title
     * and the cancel request's phone and id come from it. Otherwise they come from the network or
     * from the cached user info.
     */
    private TaxiOrderModel taxiOrder;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver statusReceiver;
    /**
     * Numeric order id used for detail polling, for cancelling when taxiOrder is null, and for
     * opening the order detail screen. Stays 0 when onCreate finds no usable extra.
     */
    private long orderId;
    private UserInfoResponse userInfo;

    /**
     * ButterKnife fills these views in onCreate, so they can't be used before ButterKnife.bind
     * runs.
     */
    @Bind(R.id.map) MapView mapView;
    @Bind(R.id.driver_carId) TextView driverCarId;
    @Bind(R.id.driver_car_model) TextView driverCarModel;
    @Bind(R.id.driver_car_plate) TextView driverCarPlate;
    @Bind(R.id.driver_star) TextView driverStar;
    @Bind(R.id.driver_car_phone) TextView driverCarPhone;
    @Bind(R.id.driver_name) TextView driverName;
    @Bind(R.id.imageView3) ImageView driverImage;
    @Bind(R.id.driver_message) View driverMessage;
    @Bind(R.id.driver_phone) View driverPhone;

    /**
     * Null until onCreateOptionsMenu runs. The broadcast receiver checks it for null, but
     * refreshOrderStatus uses it directly.
     */
    private MenuItem cancelMenuItem;
    /**
     * Issues the driver-info, cancel and order-detail requests. Each returns an Rx observable that
     * this activity subscribes to.
     */
    private TaxiPriceRepository tripTracker;
    /**
     * Set by submitOrder. showAccountConfirmDialog dismisses it in both branches, so that dialog
     * is only opened after a submission has started.
     */
    private ProcessingDialogFragment submitDialog;
    /**
     * Kept so the previous car marker can be removed before a new one is placed, leaving at most
     * one car on the map.
     */
    private Marker driverMarker;
    /**
     * Starts empty, so the SMS and dial actions have no number until one of the two driver-info
     * paths fills it.
     */
    private String driverContactPhone = "";
    /**
     * True until the first location fix arrives. That fix centres and zooms the camera; later
     * fixes leave the camera alone.
     */
    private boolean firstFix = true;
    /**
     * Read only when the intent has a serializable "orderId" extra. cancelOrder picks the order
     * provider value 15 when it is true and 19 when it is false.
     */
    private boolean useType = false;
    private Timer refreshTimer;
    /**
     * Becomes true only when the rider accepts the cancellation-cost dialog. It then makes the
     * next cancel request forced.
     */
    private boolean cancelConfirmed = false;
    /**
     * Shared by both driver binders. It holds "(" + colour + ")", e.g. "(Red)" for colour "Red",
     * and stays at its last value if a later order has no colour.
     */
    private String carColorSuffix = "";
    /**
     * Counter for timer ticks. Starts at 1, so the very first tick, sent at once, is not a
     * multiple of 5.
     */
    private int tickCount = 1;

    /**
     * Opens an SMS composer addressed to the driver's phone, using whatever driverContactPhone
     * holds at the time of the tap.
     */
    @OnClick(R.id.driver_message)
    void driverMessage(){
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+driverContactPhone)));
    }

    /**
     * Does not dial right away; callDriver first asks the rider to confirm.
     */
    @OnClick(R.id.driver_phone)
    void driverPhone(){
        callDriver();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_route_layout);
        ButterKnife.bind(this);
        initToolbar();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.taxi_route_planning));
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.taxi_normal_color)));
        }

        tripTracker = new TaxiPriceRepository();
        // MapView needs its lifecycle calls forwarded. This one, and the matching calls in
        // onResume, onPause, onSaveInstanceState and onDestroy, keep it in step with the activity.
        mapView.onCreate(savedInstanceState);

        startLat = getIntent().getDoubleExtra("start_lat", 0.0);
        // The longitude extras use the keys "start_lang" and "dest_lang". Callers must use these
        // same keys, as handleOrderPlaced does.
        startLng = getIntent().getDoubleExtra("start_lang", 0.0);
        destLat = getIntent().getDoubleExtra("dest_lat", 0.0);
        destLng = getIntent().getDoubleExtra("dest_lang", 0.0);
        if(getIntent().getStringExtra("tpOrderId")!=null){
            orderIdText = getIntent().getStringExtra("tpOrderId");
        }
        if(getIntent().getSerializableExtra("taxiOrderModel")!=null){
            taxiOrder = (TaxiOrderModel)getIntent().getSerializableExtra("taxiOrderModel");
        }
        // Without an "activity" extra, orderId is read as a long. With one, it is read as a String
        // and parsed, and Long.valueOf throws on text that is not a number.
        if(getIntent().getStringExtra("activity")==null){
            if(getIntent().getSerializableExtra("orderId")!=null){
                orderId = getIntent().getLongExtra("orderId",0);
            }
        }else{
            if(getIntent().getStringExtra("orderId")!=null){
                orderId = Long.valueOf(getIntent().getStringExtra("orderId"));
            }
        }
        // useType is only taken when orderId came as a serializable extra. Otherwise it keeps its
        // false default.
        if(getIntent().getSerializableExtra("orderId")!=null){
            useType = getIntent().getBooleanExtra("useType",false);
        }
        userInfo = ResponseCache.getInstance().getUserInfo(getApplicationContext());

        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        // The receiver only hears local broadcasts with the literal action "ACTION" sent through
        // this app's LocalBroadcastManager.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION");

        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String msg = intent.getStringExtra("msg");

                // A push model, when present, is handled before the text matching below, so one
                // broadcast can both open a push dialog and move the status on.
                if(intent.getSerializableExtra("PushModel")!=null){
                    handlePush((YunBarPushModel)intent.getSerializableExtra("PushModel"));
                }

                // Each of the three fixed texts drives one status step. This first one shows the
                // driver tips dialog, hides the SMS and call buttons and draws the
                // pick-up-to-destination route.
                if(msg.equals("专车已到达您的出发位置")){
                    showDriverTipsDialog();
                    getSupportActionBar().setTitle(getString(R.string.taxi_status));
                    driverMessage.setVisibility(View.GONE);
                    driverPhone.setVisibility(View.GONE);
                    drawDriveRoute(new LatLonPoint(startLat, startLng), new LatLonPoint(destLat, destLng));
                }

                // This step hides the cancel action once the trip has started, if the menu has
                // already been created.
                if(msg.equals("专车出发，开始计费")){
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),getString(R.string.taxi_status1));
                    if(cancelMenuItem!=null){
                        cancelMenuItem.setVisible(false);
                    }
                    getSupportActionBar().setTitle(getString(R.string.taxi_status2));
                }

                // This step opens the order detail screen with the id as a String plus an "index"
                // marker naming this activity. refreshOrderStatus does the same for status 700.
                if(msg.equals("专车已到达您的目的地")){
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),getString(R.string.taxi_status3));
                    getSupportActionBar().setTitle(getString(R.string.taxi_status4));
                    Intent orderDetail = new Intent(TaxiRouteActivity.this, TaxiOrderDetailActivity.class);
                    orderDetail.putExtra("orderId", String.valueOf(orderId));
                    orderDetail.putExtra("index", "TaxiRouteActivity");
                    startActivity(orderDetail);
                }
            }
        };

        // Registered here and unregistered in onDestroy and in onBackPressed.
        localBroadcastManager.registerReceiver(statusReceiver, intentFilter);
        initMap();
        // Requests the detail once right away, so the screen need not wait five seconds for the
        // first timer refresh.
        refreshOrderStatus();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The message number is the running tick count. Ticks 1 to 4 do nothing, and tick
                // 5 (after about 4 s, since the first tick fires at delay 0) triggers a refresh;
                // so do ticks 10, 15 and so on.
                Message message = new Message();
                message.what = tickCount++;
                handler.sendMessage(message);
            }
        };
        // The timer runs on a daemon background thread. It only posts messages, so the UI work
        // happens in the handler.
        refreshTimer = new Timer(true);
        refreshTimer.schedule(task, 0, 1000);
    }

    private void showDriverTipsDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.hint);
        builder.content(getString(R.string.taxi_driver_tips));
        builder.show();
    }

    /**
     * Created in a field initializer on the activity's main thread, so it is bound to the main
     * looper. That lets refreshOrderStatus and the view updates it leads to run on the UI thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage (Message msg) {
            // The timer ticks every second; the order status is refreshed on every fifth tick
            if((msg.what)%5 == 0){
                refreshOrderStatus();
            }
        }
    };

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cancel, menu);
        cancelMenuItem = menu.findItem(R.id.cancel);
        cancelMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Cancelling is offered only when no order snapshot was passed in, or when its OrderStatus
        // is 0, 35 or 37. Any other status hides the item.
        if(taxiOrder!=null && taxiOrder.OrderStatus != 0 && taxiOrder.OrderStatus != 35 &&
                taxiOrder.OrderStatus != 37){
            cancelMenuItem.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;

        // The toolbar's home button goes through the same path as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.cancel) {
            showCancelDialog();
        } else {
            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    private void initMap() {
        if (aMap == null) {
            // The map is fetched only once. Later calls reuse the same AMap.
            aMap = mapView.getMap();
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.argb(20, 0, 0, 180));
        aMap.setMyLocationStyle(myLocationStyle);
        // Makes the map use activate, deactivate and onLocationChanged below as the source of its
        // own-location dot.
        aMap.setLocationSource(this);

        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Turning on the location layer with LOCATE mode starts location through activate. Camera
        // positioning is done by hand on the first fix in onLocationChanged.
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        // One RouteSearch is reused for every route request. Its results come back in
        // onDriveRouteSearched.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);

        // Driver details are filled as soon as the map is ready, from the snapshot or from the
        // network.
        updateDriverInfo();
    }

    private void drawDriveRoute(LatLonPoint start, LatLonPoint dest){
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, dest);
        // Driving mode 0 with no waypoints, no avoid areas and an empty avoid road. The search
        // runs asynchronously, and the overlay is drawn only when onDriveRouteSearched gets a
        // result.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);
    }

    private void updateDriverInfo(){
        // With a snapshot, every driver field is bound locally and no network call is made. The
        // title is also set from the snapshot's status text.
        if(taxiOrder!=null){
            driverContactPhone = taxiOrder.DriverPhone;
            driverName.setText(taxiOrder.DriverName);
            driverCarPhone.setText(taxiOrder.DriverPhone);
            driverCarPlate.setText(taxiOrder.CarLessor);
            if(taxiOrder.CarColor!=null && !taxiOrder.CarColor.equals("")){
                carColorSuffix = "("+taxiOrder.CarColor+")";
            }
            // A null model becomes an empty string before the colour suffix is appended, e.g.
            // model null and colour "Red" gives "(Red)".
            driverCarModel.setText(new StringBuilder(taxiOrder.CarModel == null ? "" : taxiOrder.CarModel).append(carColorSuffix).toString());
            driverCarId.setText(taxiOrder.CarPlateId);
            driverStar.setText(TaxiOrderHelper.getStarRating(taxiOrder.DriverStar));

            if(getSupportActionBar()!=null){
                getSupportActionBar().setTitle(TaxiOrderHelper.getTaxiOrderStatusText(taxiOrder.OrderStatus, getApplicationContext()));
            }
            // The photo is loaded only when a URL exists. The placeholder image is also used when
            // loading fails.
            if(!StringUtils.isEmpty(taxiOrder.DriverPhoto)){
                Picasso.with(this)
                        .load(taxiOrder.DriverPhoto)
                        .transform(new CircleTransformation())
                        .placeholder(R.drawable.user_modify_personal_info)
                        .error(R.drawable.user_modify_personal_info)
                        .into(driverImage);
            }
        }else{
            loadDriverInfo();
        }
    }

    /**
     * Requests the driver for orderIdText and binds the response in the same way as
     * updateDriverInfo binds the snapshot.
     */
    private void loadDriverInfo() {
        GetDriverByOrderIdRequest2 request = new GetDriverByOrderIdRequest2();

        // Signature source: API suffix plus the request parameters
        String sig = ApiUrlConfig.getInstance().apiSuffix + "&appkey=your_app_key&order_id=" + orderIdText;

        request.orderId = orderIdText;
        request.phone = "";
        // The signature is built as string bytes, then Base64, then bytes again, and then passed
        // through ParamEncoder. The server checks it against the same appkey and order_id shown in
        // the source string.
        request.sig = ParamEncoder.encode(Base64Encoder.encode(sig.getBytes()).getBytes());

        tripTracker.getDriverInfo(request).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object response) {
                bindDriverInfo((DriverInfoResponse) response);
            }
            private void bindDriverInfo(DriverInfoResponse driverInfoResponse) {
                // A response without a driver name leaves every field untouched, e.g. before a
                // driver has taken the order.
                if(driverInfoResponse.driverName!=null) {
                    driverContactPhone = driverInfoResponse.driverPhone;
                    driverName.setText(driverInfoResponse.driverName);
                    driverCarPhone.setText(driverInfoResponse.driverPhone);
                    driverCarPlate.setText(driverInfoResponse.carLessor);
                    if(driverInfoResponse.carColor!=null && !driverInfoResponse.carColor.equals("")){
                        carColorSuffix = "("+driverInfoResponse.carColor+")";
                    }
                    // Unlike the snapshot path, a null carModel is concatenated as it is here.
                    driverCarModel.setText(driverInfoResponse.carModel+carColorSuffix);
                    driverCarId.setText(driverInfoResponse.carPlateId);
                    // The driver rating is cast to float before it is turned into the star text.
                    driverStar.setText(TaxiOrderHelper.getStarRating((float)driverInfoResponse.driverStar));
                    if(!StringUtils.isEmpty(driverInfoResponse.driverPhoto)){
                        // Uses the application context here, unlike the snapshot path, which
                        // passes the activity.
                        Picasso.with(getApplicationContext())
                                .load(driverInfoResponse.driverPhoto)
                                .transform(new CircleTransformation())
                                .placeholder(R.drawable.user_modify_personal_info)
                                .error(R.drawable.user_modify_personal_info)
                                .into(driverImage);
                    }
                }

            }
        }, new rx.functions.Action1() {
            @Override
            public void call(Object throwable) {
                // the driver's details stay empty when they cannot be loaded
            }
        });
    }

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

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops any further ticks, so no more detail requests are scheduled
        // once the activity is gone.
        super.onDestroy();
        mapView.onDestroy();
        localBroadcastManager.unregisterReceiver(statusReceiver);
        refreshTimer.cancel();
    }

    /**
     * Asks for confirmation before dialling. ACTION_DIAL only opens the dialer with the number
     * filled in; the rider still places the call.
     */
    private void callDriver(){
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.content(getString(R.string.taxi_driver_phone));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
                Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+driverContactPhone));
                call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(call);
            }
        });
        builder.show();
    }

    /**
     * Shown when a cancel request comes back with code 24. The cost is formatted into the
     * cancelCost string. Accepting sends the cancel again with force set.
     */
    private void showCancelCostDialog(float cost){
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // Reset before showing, so dismissing this dialog leaves any later cancel unforced.
        cancelConfirmed = false;
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.content(String.format(getString(R.string.cancelCost),cost));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
                cancelConfirmed = true;
                cancelOrder();
            }
        });
        builder.show();
    }

    /**
     * Sends a signed cancel request and shows a progress dialog while it runs. On success the
     * dialog's dismissal sets result 100 and finishes the activity. Code 24 opens the cost dialog,
     * and other non-zero codes just close the progress dialog.
     */
    public void cancelOrder(){
        final ProcessingDialogFragment progressDialog = new ProcessingDialogFragment();
        progressDialog.setMessage(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");

        String tp_customer_phone = "";
        long customerOrderId = 0;

        // The phone and id come from the snapshot when present, and SpecialId must then parse as a
        // long. Otherwise they come from the cached user's mobile and the numeric orderId.
        if(taxiOrder!=null){
            tp_customer_phone = taxiOrder.CustomerPhone;
            customerOrderId = Long.parseLong(taxiOrder.SpecialId);
        }else{
            tp_customer_phone = userInfo.mobile;
            customerOrderId = orderId;
        }

        int orderProvider = 0;
        if(useType){
            orderProvider = 15;
        }else{
            orderProvider = 19;
        }

        // Unlike loadDriverInfo, the signature also covers the customer phone. Its id and phone
        // must match the request fields set below, or the signature will not fit the request.
        String sig = ApiUrlConfig.getInstance().apiSuffix + "&appkey=your_app_key&order_id=" + customerOrderId+"&tp_customer_phone="+tp_customer_phone;

        CancelOrderTimelyRequest2 request = new CancelOrderTimelyRequest2();
        request.orderId = customerOrderId;
        request.orderProvider = orderProvider;
        request.tpCustomerPhone = tp_customer_phone;
        // force is only set on the second attempt, after the rider accepted the cost shown in
        // showCancelCostDialog.
        if(cancelConfirmed){
            request.force = true;
        }
        request.sig = ParamEncoder.encode(Base64Encoder.encode(sig.getBytes()).getBytes());

        tripTracker.cancelOrderTimely(request).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object orderResponse) {
                handleCancelResponse((EstimatePriceResponse) orderResponse);
            }

            public void handleCancelResponse(EstimatePriceResponse orderResponse) {
                int code = orderResponse.code;
                if (code == 0) {
                    progressDialog.setSuccessMessage(getString(R.string.cancel_order_success));
                    // The activity finishes only once the success message's dialog is dismissed,
                    // not right when the response arrives.
                    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            setResult(100);
                            finish();
                        }
                    });
                } else {
                    // The progress dialog is closed first, so it is not left on screen under the
                    // cost dialog.
                    progressDialog.dismissAllowingStateLoss();
                    if(code == 24){
                        showCancelCostDialog(orderResponse.cost);
                    }
                }
            }

        }, new rx.functions.Action1() {
            @Override
            public void call(Object throwable) {
                handleCancelError((Throwable) throwable);
            }

            // Errors that are not RequestErrorThrowable only close the progress dialog, without
            // any message.
            public void handleCancelError(Throwable throwable) {
                progressDialog.dismissAllowingStateLoss();
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = ((RequestErrorThrowable) throwable);
                    MessageDialogFragment dialog = new MessageDialogFragment();
                    dialog.setMessage(error.getMessage());
                    dialog.show(getFragmentManager(),"");
                }
            }
        });
    }

    /**
     * Entry point of the cancel action: a plain confirmation, after which the cancel request goes
     * out unforced, unless an earlier accepted cost dialog left cancelConfirmed true.
     */
    private void showCancelDialog(){
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.content(getString(R.string.user_cancel));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
                cancelOrder();
            }
        });
        builder.show();
    }

    /**
     * Leaving this screen always returns to IndexActivity with result 100, instead of simply going
     * back in the task.
     */
    public void onBackPressed() {
        localBroadcastManager.unregisterReceiver(statusReceiver);
        setResult(100);
        Intent backIntent = new Intent(TaxiRouteActivity.this, IndexActivity.class);
        startActivity(backIntent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Only the first path is drawn. A failed search code shows nothing at all, while a
        // successful search with no paths shows the "none" snackbar.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    final DrivePath drivePath = result.getPaths().get(0);
                    // The overlay is given the start and target positions that the search
                    // returned, not the local fields.
                    TaxiRouteOverlay drivingRouteOverlay = new TaxiRouteOverlay(this, aMap, drivePath, result.getStartPos(), result.getTargetPos());
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                } else {
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),getString(R.string.none));
                }
            } else {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),getString(R.string.none));
            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationClient.setLocationListener(this);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setNeedAddress(true);
            mLocationOption.setOnceLocation(false);
            mLocationOption.setWifiActiveScan(true);
            mLocationOption.setMockEnable(false);
            mLocationOption.setInterval(2000);
            locationClient.setLocationOption(mLocationOption);
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        locationClient = null;
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes are passed on only while the map's listener is active, which stops updates after
        // deactivate.
        if (locationListener != null && aMapLocation != null) {
            locationListener.onLocationChanged(aMapLocation);
            if(firstFix){
                firstFix = false;
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aMapLocation.getLatitude(),
                        aMapLocation.getLongitude())));
                // Zoom level 15 is applied after centring, in two separate camera moves.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            }
        }
    }

    /**
     * Only push action 4006 is handled. It shows a dialog with a custom layout, and its positive
     * button starts a new order submission.
     */
    private void handlePush(YunBarPushModel model){
        if(model.action == 4006){
            final View dialogView = LayoutInflater.from(this).inflate(R.layout.fresh_call_car_dialog, null, false);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title("");
            builder.positiveText("");
            builder.positiveColorRes(R.color.blue);
            builder.customView(dialogView, false);
            builder.callback(new MaterialDialog.ButtonCallback() {
                public void onPositive(MaterialDialog materialDialog) {
                    super.onPositive(materialDialog);
                    materialDialog.dismiss();
                    submitOrder();
                }
            });
            MaterialDialog dialog = builder.build();
            dialog.show();
        }
    }

    /**
     * Submits the request held in the shared TaxiOrderState. On success it opens TaxiOrderActivity
     * with that state's points and order data, and this screen finishes.
     */
    private void requestOrderSubmission(final ProcessingDialogFragment dialog) {
        final TaxiOrderState orderState = TaxiOrderState.getInstance();
        TaxiOrderService.createOrder(orderState.request).subscribe(new rx.functions.Action1() {
            public void call(Object orderPlaceResult) {
                handleOrderPlaced((PlaceOrderResponse) orderPlaceResult);
            }

            private void handleOrderPlaced(PlaceOrderResponse orderPlaceResult) {
                Intent intent = new Intent(getApplicationContext(), TaxiOrderActivity.class);
                intent.putExtra("tpOrderId", orderPlaceResult.tpOrderId);
                // The ids come straight from the place-order response, and the coordinates from
                // the start and destination POIs stored in the shared state.
                intent.putExtra("orderId", orderPlaceResult.orderId);
                intent.putExtra("startLoc", orderState.startPoi.toString());
                intent.putExtra("start_lat", orderState.startPoi.getLatLonPoint().getLatitude());
                intent.putExtra("start_lang", orderState.startPoi.getLatLonPoint().getLongitude());
                intent.putExtra("destLoc", orderState.destPoi.toString());
                intent.putExtra("dest_lat", orderState.destPoi.getLatLonPoint().getLatitude());
                intent.putExtra("dest_lang", orderState.destPoi.getLatLonPoint().getLongitude());
                intent.putExtra("orderType", orderState.orderType);
                intent.putExtra("request", orderState.request);
                startActivity(intent);
                finish();
            }
        }, new rx.functions.Action1() {
            public void call(Object throwable) {
                handleOrderError((Throwable) throwable);
            }

            private void handleOrderError(Throwable throwable) {
                String message = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = ((RequestErrorThrowable) throwable);
                    // Error code 10010 skips the error text and asks the rider to confirm the
                    // account instead. The processing dialog stays open until that dialog closes
                    // it.
                    if (error.getErrorCode() == 10010) {
                        showAccountConfirmDialog();
                        return;
                    }

                    // An empty server message is replaced by the generic submit-failed text.
                    // Errors that are not RequestErrorThrowable leave the message empty.
                    if(StringUtils.isEmpty(error.getMessage())) {
                        message = getString(R.string.submit_order_failed);
                    }else{
                        message = error.getMessage();
                    }
                }
                message=message+"";

                dialog.showError(message);
            }
        });
    }

    /**
     * Asks the rider to confirm. Confirming sets payType to 2 on the shared request and submits
     * again, while declining just closes both dialogs.
     */
    public void showAccountConfirmDialog(){
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.content(getString(R.string.taxi_acount_confirm));
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                submitDialog.dismissAllowingStateLoss();
            }
        });
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Changes the shared request in place, so the resubmission, and any later one from
                // the shared state, carries payType 2.
                TaxiOrderState.getInstance().request.payType = 2;
                dialog.dismiss();
                submitDialog.dismissAllowingStateLoss();
                submitOrder();
            }
        });

        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * The processing dialog cannot be cancelled by the rider. It stays until the error handler
     * shows an error or another dialog closes it.
     */
    public void submitOrder() {
        submitDialog = new ProcessingDialogFragment();
        submitDialog.setMessage(getString(R.string.send_submit));
        submitDialog.setCancelable(false);
        submitDialog.show(getFragmentManager(), "");
        requestOrderSubmission(submitDialog);
    }

    /**
     * Replaces the car marker with one at the given position, centred on the point and drawn from
     * the car_image_layout view turned into a bitmap.
     */
    private void updateDriverMarker(double lat, double lng){
        if(driverMarker!=null){
            driverMarker.remove();
        }

        LatLngBounds.Builder tempBuilder = new LatLngBounds.Builder();
        LatLng destLatng=new LatLng(lat, lng);
        tempBuilder.include(destLatng);
        View viewTemp = View.inflate(this, R.layout.car_image_layout, null);
        Bitmap bitmap = HotelListMapFragment.createBitmap(viewTemp);
        driverMarker = aMap.addMarker((new MarkerOptions()).anchor(0.5F, 0.5F).
                icon(BitmapDescriptorFactory.fromBitmap(bitmap)).position(destLatng).draggable(false));
        // showInfoWindow is called right after the marker is added.
        driverMarker.showInfoWindow();
    }

    /**
     * Polls the order detail for the numeric orderId. The handler runs this every fifth timer
     * tick, and onCreate runs it once at the start.
     */
    private void refreshOrderStatus(){
        DiGetOrderDetailRequest2 request = new DiGetOrderDetailRequest2();
        request.orderId = ""+orderId;
        request.phone = "";
        tripTracker.getOrderDetail(request).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object detailResponse) {
                handleOrderDetail((GetOrderDetailResponse) detailResponse);
            }

            public void handleOrderDetail(GetOrderDetailResponse detailResponse) {

                // The coordinates arrive as strings and are parsed with Double.valueOf. They
                // replace the start and destination for all later route drawings, including those
                // started from broadcasts.
                destLat = Double.valueOf(detailResponse.data.order.tlat);
                destLng = Double.valueOf(detailResponse.data.order.tlng);
                startLng = Double.valueOf(detailResponse.data.order.flng);
                startLat = Double.valueOf(detailResponse.data.order.flat);

                // The SMS and call buttons are hidden for every status except 400. Nothing here
                // shows them again.
                if(detailResponse.data.order.status!=400){
                    driverMessage.setVisibility(View.GONE);
                    driverPhone.setVisibility(View.GONE);
                }

                // Statuses 410, 500 and 700 each clear the whole map and redraw the route. The
                // route search is asynchronous, so its overlay arrives after the clear.
                if(detailResponse.data.order.status == 410){
                    aMap.clear();
                    drawDriveRoute(new LatLonPoint(startLat, startLng), new LatLonPoint(destLat, destLng));
                    getSupportActionBar().setTitle(getString(R.string.taxi_status));
                }

                if(detailResponse.data.order.status == 500){
                    cancelMenuItem.setVisible(false);
                    getSupportActionBar().setTitle(getString(R.string.taxi_status2));
                    aMap.clear();
                    drawDriveRoute(new LatLonPoint(startLat, startLng), new LatLonPoint(destLat, destLng));
                }

                // Status 700 also stops the polling timer, so the detail screen is opened once
                // here, not again on each fifth tick.
                if(detailResponse.data.order.status == 700){
                    cancelMenuItem.setVisible(false);
                    getSupportActionBar().setTitle(getString(R.string.taxi_status4));
                    aMap.clear();
                    drawDriveRoute(new LatLonPoint(startLat, startLng), new LatLonPoint(destLat, destLng));
                    refreshTimer.cancel();
                    Intent orderDetail = new Intent(TaxiRouteActivity.this, TaxiOrderDetailActivity.class);
                    orderDetail.putExtra("orderId", String.valueOf(orderId));
                    orderDetail.putExtra("index", "TaxiRouteActivity");
                    startActivity(orderDetail);
                }

                // Placed after any aMap.clear() above, so the car marker survives the clear. It is
                // refreshed on every poll, whatever the status.
                updateDriverMarker(Double.valueOf(detailResponse.data.order.dlat), Double.valueOf(detailResponse.data.order.dlng));

            }
        }, new rx.functions.Action1() {
            @Override
            public void call(Object throwable) {
                handleDetailError((Throwable) throwable);
            }

            // Errors are ignored. The next fifth tick simply tries again while the timer runs.
            public void handleDetailError(Throwable throwable) {
            }
        });
    }
}
