/*
 * Shows a map screen for one parking order: the order passed in the intent supplies a meeting
 * point, which is marked on the map, and a staff member's name, phone and photo. The map's
 * location layer pulls fixes from an AMap location client started in activate. The first
 * successful fix is stored as driverPoint, reveals the route button and frames both points.
 * Tapping that button runs an asynchronous driving route search from meetPoint to driverPoint, and
 * its callback draws the first path and hides the button. The isTake extra picks between the
 * take-car and parked field sets of the order throughout.
 */
package com.quaritia.android.epark.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.epark.ResultModel;
import com.quaritia.android.util.AppUtils;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.taxi.overlay.DriveRouteOverlay;
import com.squareup.picasso.Picasso;

/**
 * Acts as its own location source, location listener and route-search listener, so the map, the
 * location client and RouteSearch all call back into this instance.
 */
public class ParkRouteActivity extends BaseActivity implements AMapLocationListener, LocationSource, RouteSearch.OnRouteSearchListener {

    /**
     * These view fields are package-private because the generated binder assigns them directly;
     * they are null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.map)
    MapView mapView;
    @Bind(R.id.driver_name)
    TextView driverName;
    @Bind(R.id.driver_phone)
    TextView driverPhone;

    @Bind(R.id.driver_phone_btn)
    View mBtnDriverPhone;

    @Bind(R.id.imageView3)
    ImageView mViewCarPhoto;
    @Bind(R.id.search_route)
    View mViewSearchRoute;

    /**
     * Set in initMapAndDriver from mapView; showMeetingMarker and the route overlay use it, so
     * initMapAndDriver must run first.
     */
    private AMap map; // 地图
    private AMapLocationClient locationClient;
    /**
     * The callback the map hands over in activate; forwarding a fix to it draws the location dot,
     * and it is null after deactivate.
     */
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private RouteSearch routeSearch;
    private DriveRouteResult driveRouteResult;

    /**
     * Read from the "model" extra, and it must carry a non-null orderService, which onCreate,
     * showMeetingMarker and initMapAndDriver read directly.
     */
    private ResultModel orderModel;
    /**
     * The confirm callback in callDriver reads this field at click time, so it dials whatever
     * initMapAndDriver stored.
     */
    private String driverMobile = "";
    /**
     * The start of the route search and one corner of the first-fix camera bounds.
     */
    private LatLonPoint meetPoint;
    /**
     * The device position from the first successful fix; it is null until then, and later fixes
     * never update it.
     */
    private LatLonPoint driverPoint;
    /**
     * Guards the one-time work in onLocationChanged; it is cleared only after a fix with error
     * code 0, so failed fixes leave it true.
     */
    private boolean firstLocation = true;

    /**
     * When true, the take-car fields are used; when false, the parked fields are used. This
     * applies to the title, the meeting point, the marker text and the staff details.
     */
    private boolean isTake = false;

    @OnClick(R.id.driver_phone_btn)
    void driverPhone() {
        callDriver();
    }

    @OnClick(R.id.search_route)
    void searchRouteBtn() {
        searchRoute(meetPoint, driverPoint);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.park_route_layout);
        // Binding must come before any use of mapView or the other views below.
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.parking_normal)));

        // The MapView needs its lifecycle forwarded, and onCreate must reach it before getMap is
        // used in initMapAndDriver and showMeetingMarker.
        mapView.onCreate(savedInstanceState);

        orderModel = (ResultModel) getIntent().getSerializableExtra("model");

        isTake = getIntent().getBooleanExtra("isTake", false);
        getSupportActionBar().setTitle(isTake ? "代泊员取车中" : "代泊员接车中");

        // meetPoint is set before initMapAndDriver enables the location layer, so
        // onLocationChanged can always read it.
        meetPoint = new LatLonPoint(isTake ? orderModel.orderService.takeCarMeetLat : orderModel.orderService.parkedMeetLat,
                isTake ? orderModel.orderService.takeCarMeetLon : orderModel.orderService.parkedMeetLon);


        // 初始化地图、司机
        initMapAndDriver();
        // 接车点标记
        showMeetingMarker();

    }

    /**
     * Adds a non-draggable marker centred on meetPoint, with the appointment place as its info
     * text, and opens its info window. It then centres the camera there at zoom level 15. The
     * first successful fix later replaces this view with bounds that cover both points.
     */
    public void showMeetingMarker() {

        String firstPickPlace = isTake ? orderModel.orderService.takeCarAppointPlace : orderModel.orderService.parkedAppointmentPlace;

        LatLng latLng = new LatLng(meetPoint.getLatitude(), meetPoint.getLongitude());
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_marker_big));
        mapView.getMap().addMarker(new MarkerOptions()
                .anchor(0.5f,0.5f)
                .icon(bitmapDescriptor)
                .position(latLng)
                .title("接车地点:")
                .snippet(firstPickPlace)
                .draggable(false)).showInfoWindow();

        map.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        map.moveCamera(CameraUpdateFactory.zoomTo(15));

    }

    /**
     * 初始化地图
     */
    private void initMapAndDriver() {
        // Reuses an existing map instance, so repeated calls keep working on the same AMap.
        if (map == null) {
            map = mapView.getMap();
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(20, 0, 0, 180));// 设置圆形的填充颜色
        map.setMyLocationStyle(myLocationStyle);
        // With this activity as location source, the map calls activate to start fixes and
        // deactivate to stop them.
        map.setLocationSource(this);// 设置定位监听
        map.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        map.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 设置定位模式为AMap.LOCATION_TYPE_LOCATE

        // Route results arrive asynchronously in onDriveRouteSearched, because this activity is
        // the listener.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);


        // 代泊员信息
        String name = isTake ? orderModel.orderService.returnMemberName : orderModel.orderService.pickMemberName;
        String phone = isTake ? orderModel.orderService.returnMemberMobile : orderModel.orderService.pickMemberMobile;
        String pic = isTake ? orderModel.orderService.returnMemberPhoto : orderModel.orderService.pickMemberPhoto;
        driverMobile = phone;

        // The photo is loaded only for a non-empty URL. A failed load shows the same placeholder
        // as loading.
        if (!StringHelper.isEmpty(pic)) {
            Picasso.with(this)
                    .load(pic)
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.place_holder)
                    .into(mViewCarPhoto);
        }
        driverName.setText(name);
        driverPhone.setText(phone);
    }

    /**
     * 路径规划
     */
    public void searchRoute(LatLonPoint startPoint, LatLonPoint endPoint) {
        // Submits the query asynchronously and draws nothing here; the result and its error code
        // arrive in onDriveRouteSearched.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault,
                null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(query);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle callback is forwarded to mapView, which the map view needs in order to
        // render and release its resources.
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
        super.onDestroy();
        mapView.onDestroy();
        // The client is stopped and destroyed. The field is only cleared in deactivate.
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, and the user still places the
     * call. It also needs no call permission.
     */
    private void callDriver() {

        DialogHelper.showConfirmDialog(this, getString(R.string.taxi_driver_phone), new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driverMobile));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        // The result code is set before finishing, so the calling activity receives it.
        setResult(0x64);
        finish();
        super.onBackPressed();
    }


    /**
     * Only driving routes are searched, so the bus and walk callbacks are left empty.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        // Only a success code is handled. A success with a null or empty path list shows a
        // snackbar instead of an overlay.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null && driveRouteResult.getPaths().size() > 0) {
                // Stores the result and draws only its first path, between the search's start and
                // target positions. The overlay's default start and end icons and its node icons
                // are turned off, and the camera then zooms to fit the route.
                this.driveRouteResult = driveRouteResult;
                DrivePath drivePath = this.driveRouteResult.getPaths()
                        .get(0);
                DriveRouteOverlay drivingRouteOverlay = new DriveRouteOverlay(this, map, drivePath,
                        this.driveRouteResult.getStartPos(),
                        this.driveRouteResult.getTargetPos());
                drivingRouteOverlay.disableDefaultIcons();
                drivingRouteOverlay.setNodeIconVisibility(false);
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();

                // Hiding the button after a drawn route means no second overlay can be requested
                // from this screen. A search that finds no path leaves the button visible for a
                // retry.
                mViewSearchRoute.setVisibility(View.GONE);

            } else {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
                        getString(R.string.none));
            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    /**
     * Creates and starts the location client only once; a repeated activate just swaps the
     * listener while the existing client keeps running. The client asks for high-accuracy fixes
     * with addresses, repeats every 2000 ms instead of stopping after one, and disables mock
     * locations.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        locationChangedListener = listener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationClient.setLocationListener(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(true);
            option.setOnceLocation(false);
            option.setWifiActiveScan(true);
            option.setMockEnable(false);
            option.setInterval(2000);
            locationClient.setLocationOption(option);
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Stops fixes and drops the client, so the next activate builds a new one.
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A fix that arrives after deactivate, when the listener is null, is ignored.
        if (locationChangedListener != null && amapLocation != null) {
            locationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            // 首次定位后显示路线按钮，并将视角调整到包含接车点和当前位置
            if (firstLocation && amapLocation.getErrorCode() == 0) {
                firstLocation = false;
                // Later fixes update only the location dot; the route always uses this first
                // position.
                driverPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());

                mViewSearchRoute.setVisibility(View.VISIBLE);

                LatLng p1 = new LatLng(meetPoint.getLatitude(), meetPoint.getLongitude());
                LatLng p2 = new LatLng(driverPoint.getLatitude(), driverPoint.getLongitude());
                // Example: a meeting point at 30.00,120.00 and a fix at 30.02,120.03 give a box
                // from 30.00,120.00 to 30.02,120.03, shown with 50 dp of padding converted to
                // pixels.
                LatLngBounds bounds = new LatLngBounds.Builder().include(p1).include(p2).build();
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, AppUtils.dp2px(this, 50)));

            }
        }
    }
}
