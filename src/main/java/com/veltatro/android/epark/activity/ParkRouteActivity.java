/*
 * Shows the valet driver's meeting point on an AMap map, tracks the user's own position, and plans
 * a driving route between the two. onCreate reads the serialized order model and the isTake flag
 * from the intent, and isTake picks either the take-car set or the park set of order fields for
 * the meeting point, place text and driver details. The activity registers itself as the map's
 * LocationSource, so enabling my-location makes the map call activate, which starts a location
 * client reporting every 2000 ms to onLocationChanged. The first successful fix becomes endPoint,
 * reveals the search button and frames both points. Pressing the button runs an asynchronous drive
 * search, and onDriveRouteSearched draws the route and hides the button again.
 */
package com.veltatro.android.epark.activity;

import android.content.Context;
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
import com.veltatro.android.business.epark.ResultModel;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.taxi.overlay.TaxiRouteOverlay;
import com.veltatro.android.util.CommonUtils;
import com.veltatro.android.util.StringUtils;
import com.squareup.picasso.Picasso;

/**
 *代泊路线规划页
 */
public class ParkRouteActivity extends BaseActivity implements AMapLocationListener,
        LocationSource, RouteSearch.OnRouteSearchListener {

    /**
     * These fields are filled by the generated ViewBinder when ButterKnife.bind runs in onCreate,
     * so they must not be used before that call.
     */
    @Bind(R.id.map)
    MapView mapView;
    @Bind(R.id.driver_name)
    TextView driverName;
    @Bind(R.id.driver_phone)
    TextView driverPhone;
    @Bind(R.id.driver_phone_btn)
    View mBtnDriverPhone;
    @Bind(R.id.search_route)
    View mViewSearchRoute;
    @Bind(R.id.imageView3)
    ImageView mViewCarPhoto;

    @OnClick(R.id.driver_phone_btn)
    void driverPhone(){
        callDriver();
    }

    /**
     * endPoint is only set by the first successful fix in onLocationChanged, and the search button
     * is made visible at that same moment.
     */
    @OnClick(R.id.search_route)
    void searchRouteBtn(){
        searchRoute(startPoint, endPoint);
    }

    /**
     * The map passes this callback in through activate, and deactivate clears it;
     * onLocationChanged forwards fixes only while it is non-null.
     */
    private LocationSource.OnLocationChangedListener locationChangedListener;

    private ResultModel resultModel;

    private AMapLocationClient locationClient;

    /**
     * Filled in initMap from the selected driver's mobile number and read later by callDriver to
     * build the tel: URI.
     */
    private String driverMobile = "";

    /**
     * startPoint is the meeting point taken from the order, and endPoint is the user's first
     * successfully located position.
     */
    private LatLonPoint startPoint;
    private LatLonPoint endPoint;

    /**
     * Makes endPoint and the camera framing get set once, on the first successful fix only; later
     * fixes just move the blue dot.
     */
    private boolean firstLocation = true;

    /**
     * When true, every order field read in this class comes from the take-car and return-member
     * set; when false, it comes from the parked and pick-member set.
     */
    private boolean isTake = false;   //是否为取车

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.park_route_layout);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.parking_normal)));
        // The MapView needs the saved state forwarded here, and the overridden lifecycle methods
        // below forward the rest of its lifecycle.
        mapView.onCreate(savedInstanceState);
        resultModel = (ResultModel) getIntent().getSerializableExtra("model");
        isTake = getIntent().getBooleanExtra("isTake", false);
        getSupportActionBar().setTitle(isTake ? "代泊员取车中" : "代泊员接车中");
        // With isTake true the point is built from takeCarMeetLat and takeCarMeetLon; with isTake
        // false it is built from parkedMeetLat and parkedMeetLon.
        startPoint = new LatLonPoint(isTake ? resultModel.orderService.takeCarMeetLat : resultModel.orderService.parkedMeetLat,
                isTake ? resultModel.orderService.takeCarMeetLon : resultModel.orderService.parkedMeetLon);
        // initMap must run before showMeetingPointMarker, because the marker code uses aMap, which
        // initMap assigns.
        initMap();
        showMeetingPointMarker();
    }

    /**
     * 标注接车地点
     */
    public void showMeetingPointMarker(){
        String appointmentPlace =
                isTake ? resultModel.orderService.takeCarAppointPlace : resultModel.orderService.parkedAppointmentPlace;  //获取标注的位置
        //设置经纬度
        LatLng loc = new LatLng(startPoint.getLatitude(), startPoint.getLongitude());
        //设置marker位置
        BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_marker_big));
        // An anchor of 0.5, 0.5 centres the icon on the point, and the title and snippet fill the
        // info window that is opened right after the marker is added.
        MarkerOptions smarkerOptions = new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(des)
                .position(loc)
                .title("接车地点:")
                .snippet(appointmentPlace)
                .draggable(false);
        Marker smarker = mapView.getMap().addMarker(smarkerOptions);
        smarker.showInfoWindow();

        // The camera is centred on the meeting point at zoom 15; on the first location fix this
        // view is replaced by bounds that take in both points.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(loc));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));//设置当前视角的缩放比例。
    }

    /**
     * Sets up the map, styles the my-location dot, registers this activity as the location source
     * and route listener, and fills the driver panel.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(20, 0, 0, 180));// 设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
        // The source must be registered before my-location is enabled, because enabling it is what
        // makes the map call activate.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        // routeSearch is created only here, so searchRoute depends on initMap having run.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);

        String driverName = isTake ? resultModel.orderService.returnMemberName : resultModel.orderService.pickMemberName;
        String driverPhone = isTake ? resultModel.orderService.returnMemberMobile : resultModel.orderService.pickMemberMobile;
        String photo = isTake ? resultModel.orderService.returnMemberPhoto : resultModel.orderService.pickMemberPhoto;
        this.driverMobile = driverPhone;
        // Picasso loads the photo only when the URL is non-empty, and shows place_holder both
        // while loading and if the load fails.
        if (!StringUtils.isEmpty(photo)) {
            Picasso.with(this).load(photo)
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.place_holder)
                    .into(mViewCarPhoto);
        }
        // The this. prefix is needed because the local strings above shadow the bound TextView
        // fields.
        this.driverName.setText(driverName);
        this.driverPhone.setText(driverPhone);
    }

    private RouteSearch routeSearch;
    private DriveRouteResult driveRouteResult;
    /**
     * Assigned in initMap and used by the marker, camera and route overlay code.
     */
    private AMap aMap;
    /**
     * 开始搜索路径规划方案
     */
    public void searchRoute(LatLonPoint mStartPoint, LatLonPoint mEndPoint) {
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                RouteSearch.DrivingDefault, null,
                null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        // Nothing is returned here; the result arrives later through onDriveRouteSearched.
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
    protected void onDestroy()
    {
        super.onDestroy();
        mapView.onDestroy();
        // deactivate may already have released the client and set it to null, hence the check.
        if(locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    private void callDriver(){
        MaterialDialog dialog = DialogHelper.createConfirmDialog((Context) this, getString(R.string.taxi_driver_phone), new DialogHelper.DialogConfirmListener() {
            @Override
            public void confirm(MaterialDialog dialog) {
                // ACTION_DIAL opens the dialer with the number filled in, and it runs only after
                // the user confirms the dialog.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driverMobile));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Sets result code 100 for a caller that started this screen for a result.
        setResult(100);
        finish();
        super.onBackPressed();
    }

    /**
     * Only drive queries are issued, so the bus and walk callbacks have nothing to handle.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
        // Non-success codes are ignored. A success with no paths shows the none snackbar, and a
        // success with at least one path draws the first path.
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null
                    && driveRouteResult.getPaths().size() > 0) {
                this.driveRouteResult = driveRouteResult;
                DrivePath drivePath = this.driveRouteResult.getPaths()
                        .get(0);
                // The overlay draws the first path between the result's start and target
                // positions, hides the node markers, adds the route to aMap and zooms the camera
                // to fit it.
                TaxiRouteOverlay drivingRouteOverlay = new TaxiRouteOverlay(
                        ParkRouteActivity.this, aMap, drivePath,
                        this.driveRouteResult.getStartPos(),
                        this.driveRouteResult.getTargetPos());
                drivingRouteOverlay.switchToTranslatedIcons();
                drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();

                // The button is hidden once a route is drawn.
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

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        locationChangedListener = onLocationChangedListener;
        // A client is created only if none exists, so a repeated activate reuses the running one
        // with its 2000 ms high-accuracy updates.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            //设置定位回调监听
            locationClient.setLocationListener(this);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置是否返回地址信息（默认返回地址信息）
            mLocationOption.setNeedAddress(true);
            //设置是否只定位一次,默认为false
            mLocationOption.setOnceLocation(false);
            //设置是否强制刷新WIFI，默认为强制刷新
            mLocationOption.setWifiActiveScan(true);
            //设置是否允许模拟位置,默认为false，不允许模拟位置
            mLocationOption.setMockEnable(false);
            //设置定位间隔,单位毫秒,默认为2000ms
            mLocationOption.setInterval(2000);
            //给定位客户端对象设置定位参数
            locationClient.setLocationOption(mLocationOption);
            //启动定位
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Nulling the client lets the next activate build a fresh one.
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (locationChangedListener != null && amapLocation != null) {
            locationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点

            // A failed fix (error code not 0) carries no position, so the first real fix is awaited.
            if(firstLocation && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                firstLocation = false;
                endPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                mViewSearchRoute.setVisibility(View.VISIBLE);

                LatLng locStart = new LatLng(startPoint.getLatitude(), startPoint.getLongitude());
                LatLng locEnd = new LatLng(endPoint.getLatitude(), endPoint.getLongitude());
                LatLngBounds.Builder b = new LatLngBounds.Builder();
                b.include(locStart).include(locEnd);
                // Bounds built from the two points, plus 50 dp of padding converted to pixels,
                // keep both the meeting point and the user's position on screen.
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), CommonUtils.dpToPx(this, 50)));
            }
        }
    }

}
