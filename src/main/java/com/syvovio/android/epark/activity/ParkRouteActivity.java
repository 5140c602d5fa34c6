/*
 * Shows on an AMap map the meeting point of the order passed under "model", the user's live
 * position, and the assigned person's name, phone and photo. The boolean extra isTake selects
 * between two parallel sets of order fields everywhere. onCreate reads the extras and builds
 * meetPoint. initMap registers this activity as the location source and route listener, and
 * showMeetingPoint drops the marker. AMap then calls activate, and the first accepted fix stores
 * currentPoint, reveals the search view and fits the camera. Tapping that view starts an
 * asynchronous drive search whose first path is drawn in onDriveRouteSearched.
 */
package com.syvovio.android.epark.activity;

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
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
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
import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.business.epark.ResultModel;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.taxi.route.FadableDrivingRouteOverlay;
import com.syvovio.android.util.CommonUtils;
import com.syvovio.android.util.StringUtils;
import com.squareup.picasso.Picasso;

public class ParkRouteActivity extends BaseActivity implements AMapLocationListener,
        LocationSource, RouteSearch.OnRouteSearchListener {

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

    @OnClick(R.id.driver_phone_btn)
    void driverPhone() {
        callDriver();
    }

    @OnClick(R.id.search_route)
    void searchRouteBtn() {
        // The route runs from the meeting point to the user's first fix. currentPoint stays null
        // until that fix arrives.
        searchRoute(meetPoint, currentPoint);
    }

    private ResultModel resultModel;
    private LatLonPoint meetPoint;

    private AMapLocationClient locationClient;
    private AMap aMap;
    private String driverMobile = "";
    /**
     * This is non-null only between activate and deactivate, and onLocationChanged uses it as its
     * gate.
     */
    private LocationSource.OnLocationChangedListener locationChangedListener;
    /**
     * Only the first accepted fix sets currentPoint and moves the camera. Later fixes only update
     * the location dot, so currentPoint keeps that first position.
     */
    private boolean isFirstLocate = true;
    private RouteSearch routeSearch;
    private LatLonPoint currentPoint;
    private DriveRouteResult driveRouteResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.park_route_layout);
        ButterKnife.bind(this);
        initActionBar();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.parking_normal)));

        // MapView has to receive onCreate with the saved state before initMap calls getMap. The
        // same map lifecycle is forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);
        resultModel = (ResultModel) getIntent().getSerializableExtra("model");
        // isTake must be set here because the meetPoint built next, initMap and showMeetingPoint
        // all read it. For example, isTake true takes the takeCarMeet latitude and longitude, and
        // false takes the parkedMeet pair.
        isTake = getIntent().getBooleanExtra("isTake", false);
        getSupportActionBar().setTitle(isTake ? "代泊员取车中" : "代泊员接车中");
        meetPoint = new LatLonPoint(isTake ? resultModel.orderService.takeCarMeetLat
                : resultModel.orderService.parkedMeetLat,
                isTake ? resultModel.orderService.takeCarMeetLon
                        : resultModel.orderService.parkedMeetLon);
        initMap();
        showMeetingPoint();
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Only code 1000 is acted on. Any other code gives no feedback and leaves the search view
        // showing, so the user can tap again.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                driveRouteResult = result;
                // Only the first of the returned paths is drawn. Its start and target positions
                // are the meetPoint and currentPoint that were passed to searchRoute.
                final DrivePath path = driveRouteResult.getPaths().get(0);
                FadableDrivingRouteOverlay drivingRouteOverlay = new FadableDrivingRouteOverlay(
                        this,
                        aMap,
                        path,
                        driveRouteResult.getStartPos(),
                        driveRouteResult.getTargetPos());
                drivingRouteOverlay.initOverlay();
                drivingRouteOverlay.setNodeIconVisibility(false);
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();
                // Nothing in this class shows the view again after this, since onLocationChanged
                // reveals it only on the first fix.
                mViewSearchRoute.setVisibility(View.GONE);

            } else {
                // An empty or missing path list shows a snackbar with the none string, and the
                // search view stays visible.
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
                        getString(R.string.none));
            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The listener is replaced on every call, but the client is built only while it is null,
        // so a repeated activate keeps the running client. The options ask for high-accuracy,
        // continuous fixes every 2000 ms, with address and with mock locations refused.
        locationChangedListener = onLocationChangedListener;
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
        // Setting the client to null makes the next activate build and start a fresh one.
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Updates arriving after deactivate, with no location, or reporting an error, are dropped.
        if (locationChangedListener != null && aMapLocation != null
                && aMapLocation.getErrorCode() == 0) {
            locationChangedListener.onLocationChanged(aMapLocation);
            // The camera fits both points with 50 dp of padding. For example, a meeting point at
            // (31.20, 121.40) and a fix at (31.25, 121.45) give bounds from (31.20, 121.40) to
            // (31.25, 121.45). This replaces the zoom-15 centring from showMeetingPoint.
            if (isFirstLocate) {
                isFirstLocate = false;
                currentPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                mViewSearchRoute.setVisibility(View.VISIBLE);
                LatLngBounds.Builder bounds = new LatLngBounds.Builder();
                LatLng p1 = new LatLng(meetPoint.getLatitude(), meetPoint.getLongitude());
                LatLng p2 = new LatLng(currentPoint.getLatitude(), currentPoint.getLongitude());
                bounds.include(p1).include(p2);
                CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds.build(),
                        CommonUtils.dpToPx(this, 50.0F));
                aMap.moveCamera(update);
            }
        }
    }

    /**
     * This must run after initMap, because it uses aMap. mapView.getMap() here returns the map
     * already stored in aMap. The place name follows isTake: takeCarAppointPlace when true,
     * parkedAppointmentPlace when false.
     */
    public void showMeetingPoint() {
        String meetPoiName = isTake ? resultModel.orderService.takeCarAppointPlace
                : resultModel.orderService.parkedAppointmentPlace;

        LatLng latLng = new LatLng(meetPoint.getLatitude(), meetPoint.getLongitude());
        BitmapDescriptor de = BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_marker_big));
        // An anchor of 0.5, 0.5 centres the icon on the point. The info window opens at once, so
        // the title and place name are visible without a tap.
        Marker marker = mapView.getMap().addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .icon(de)
                .position(latLng)
                .title("接车地点:").snippet(meetPoiName)
                .draggable(false));
        marker.showInfoWindow();

        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
    }

    private void initMap() {
        // The map is fetched only once. Later calls reuse the stored instance.
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        MyLocationStyle myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(android.graphics.Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(android.graphics.Color.argb(20, 0, 0, 180));
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        // With the location source set just above, enabling the layer makes AMap call activate.
        // The button enabled one line earlier is disabled again below, so the final state has no
        // button.
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // 设置定位的类型为定位模式
        aMap.setMyLocationType(1);

        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);

        // isTake true reads the returnMember name, mobile and photo, and false reads the
        // pickMember set. The mobile is kept in driverMobile for callDriver.
        String name = isTake ? resultModel.orderService.returnMemberName
                : resultModel.orderService.pickMemberName;
        String mobile = isTake ? resultModel.orderService.returnMemberMobile
                : resultModel.orderService.pickMemberMobile;
        String photoUrl = isTake ? resultModel.orderService.returnMemberPhoto
                : resultModel.orderService.pickMemberPhoto;
        driverMobile = mobile;
        // A blank URL skips loading, so the view keeps its layout image. Otherwise the placeholder
        // shows while loading and again if loading fails.
        if (!StringUtils.isBlank(photoUrl)) {
            Picasso.with(this).load(photoUrl).placeholder(R.drawable.place_holder)
                    .error(R.drawable.place_holder).into(mViewCarPhoto);
        }

        driverName.setText(name);
        driverPhone.setText(mobile);
    }

    private boolean isTake = false;

    /**
     * The search is asynchronous, and its result arrives in onDriveRouteSearched on this activity.
     * No waypoints or avoid areas are given, and the avoid-road string is empty.
     */
    public void searchRoute(LatLonPoint start, LatLonPoint end) {
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);// 路径规划的起点和终点
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                RouteSearch.DrivingDefault, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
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
        super.onDestroy();
        mapView.onDestroy();
        // Location updates stop here, because the client was started in activate independently of
        // the map view.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * The dial runs only after the user confirms. ACTION_DIAL opens the dialer with the number
     * filled in but does not place the call. An empty driverMobile opens the dialer with no
     * number.
     */
    private void callDriver() {
        DialogHelper.createConfirmDialog(this, getString(R.string.taxi_driver_phone),
                new DialogHelper.DialogConfirmListener() {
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
        // Result code 100 is set before finishing, so a caller that started this screen for a
        // result receives it.
        setResult(100);
        finish();
        super.onBackPressed();
    }
}
