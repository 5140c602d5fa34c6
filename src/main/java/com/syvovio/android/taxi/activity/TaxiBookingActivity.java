/*
 * Lets the user book a taxi on an AMap map by choosing a start point and a destination. The
 * device's first location fix centres the map and is reverse-geocoded into the start address and
 * start city. Later, each time the map settles, the position under the centre marker is
 * reverse-geocoded again. Tapping either address field opens a search list built from history and
 * keyword POI searches; the selectingFrom flag decides which field a pick, city or result belongs
 * to. Once both POIs are set, a driving route is requested, drawn and framed, and the order button
 * passes the chosen cities and POIs on. On start it also looks up the user's in-progress orders
 * and offers to open each one.
 */
package com.syvovio.android.taxi.activity;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.alipay.ByteEncoder;
import com.syvovio.android.alipay.SignUtils;
import com.syvovio.android.business.account.ContactModel;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.business.taxi.GetCityCarRequest;
import com.syvovio.android.business.taxi.OrderListRequest;
import com.syvovio.android.business.taxi.OrderNewListResponse;
import com.syvovio.android.business.taxi.TaxiCityModel;
import com.syvovio.android.business.taxi.TaxiOrderNewModel;
import com.syvovio.android.helper.ApiUrls;
import com.syvovio.android.helper.CityDatabase;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.taxi.adapter.PoiAdapter;
import com.syvovio.android.taxi.api.TaxiApi;
import com.syvovio.android.taxi.presenter.TaxiOrderPresenter;
import com.syvovio.android.taxi.fragment.TaxiCityListFragment;
import com.syvovio.android.taxi.route.FadableDrivingRouteOverlay;
import com.syvovio.android.util.CommonUtils;
import com.syvovio.android.widget.MyLayoutManager;
import com.wunderlist.slidinglayer.SlidingLayer;

import java.io.Serializable;
import java.util.ArrayList;

import rx.functions.Action1;

/**
 * The activity itself receives every asynchronous result: location fixes, camera moves, geocodes,
 * POI searches, route searches and sliding-layer events. Shared state therefore changes only
 * inside these callbacks and the click handlers.
 */
public class TaxiBookingActivity extends BaseActivity implements AMapLocationListener, AMap.OnCameraChangeListener,
        AMap.OnMapClickListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener,
        PoiSearch.OnPoiSearchListener, RouteSearch.OnRouteSearchListener, SlidingLayer.OnInteractListener {

    /**
     * onActivityResult copies a contact into the passenger only for this request code and result
     * code 100; the order screen is started with 123, which that method does not handle.
     */
    public static final int REQUEST_CONTACT = 0x01;

    @Bind(R.id.map)
    MapView mMapView;

    @Bind(R.id.from_address_view)
    TextView mTvFromAddress;

    @Bind(R.id.city_view)
    TextView mTvCityView;

    @Bind(R.id.to_address_view)
    TextView mTvToAddress;

    @Bind(R.id.search_text)
    AppCompatEditText mEditSearchView;

    @Bind(R.id.centerMarkerImg)
    ImageView mImageViewCenter;

    @Bind(R.id.search_marker)
    ImageView mIvSearchMarker;

    @Bind(R.id.search_recyclerView)
    RecyclerView searchRecyclerView;

    @Bind(R.id.search_layout)
    View mLayoutSearchList;

    @Bind(R.id.edit_layout)
    View mEditLayout;

    @Bind(R.id.toFillOrder_button)
    FloatingActionButton toFillOrderButton;

    @Bind(R.id.location_btn)
    View locationBtn;

    private boolean datePickerShown = false;
    /**
     * True while the search list edits the start point. It decides which field a picked POI or
     * city fills, which city scopes the keyword search, and whether currentPoi is put first in the
     * results.
     */
    private boolean selectingFrom = true;
    /**
     * While true, back and up close the search list instead of leaving the screen.
     */
    private boolean searching = false;

    // 出行人
    private PersonModel passenger = new PersonModel();

    private TaxiOrderPresenter taxiService;

    /**
     * Set by reverse-geocode matching, by the city list, or (destination only) by the intent's
     * POI. Its district scopes the POI search for that field, and fromCity must be set before an
     * order can be filled.
     */
    private TaxiCityModel fromCity;
    private TaxiCityModel toCity;

    private UserInfoResponse userInfo;

    private CityDatabase dataHelper;

    private RouteSearch routeSearch;

    /**
     * Endpoints of the last drawn route, read by zoomToRoute; both stay null until the first
     * successful route result.
     */
    private LatLng startLatLng;
    private LatLng endLatLng;

    private PoiItem fromPoi;
    private PoiItem toPoi;

    /**
     * Built from a reverse geocode that ran while fromCity was null and tagged with ad code
     * "location". It is offered as the first row of start-point lists and passed to the order
     * screen.
     */
    private PoiItem currentPoi;

    /**
     * Only the most recent query is kept, so results that arrive late for an earlier keystroke
     * fail the equality check in onPoiSearched and are dropped.
     */
    private PoiSearch.Query poiQuery;

    /**
     * cities comes from getTaxiCities and is used to match the intent's destination and to gate
     * geocode handling. allCities comes from the city list table or the network and is used for
     * start-city matching and the city picker.
     */
    private ArrayList<TaxiCityModel> cities;
    private ArrayList<TaxiCityModel> allCities;

    /**
     * Written by the order query callback and read by orderHandler.
     */
    private ArrayList<TaxiOrderNewModel> orders;

    private AMap aMap;

    private AMapLocationClient locationClient;
    private LocationSource.OnLocationChangedListener locationListener;
    private GeocodeSearch geocodeSearch;
    private PoiAdapter poiAdapter;

    private Animation centerAnimation;

    // 标记首次定位
    private boolean firstLocation = true;
    // 标记获取到初始地址label
    private boolean firstRegeocode = true;

    /**
     * Kept as a field so the custom confirm button inside the dialog's own view can dismiss it.
     */
    private MaterialDialog payTipsDialog;

    /**
     * Latest fix. It is used by the location button and to skip geocoding when the camera settles
     * exactly on the fix.
     */
    private AMapLocation lastLocation;

    private Toolbar toolbar;

    /**
     * The visibility of mEditLayout stands for whether the city list is open. When it is visible,
     * the layout is hidden and the list shown; otherwise hideCityList removes the list and makes
     * the layout visible again.
     */
    @OnClick(R.id.city_view)
    void cityView() {
        if(mEditLayout.getVisibility() == View.VISIBLE) {
            mEditLayout.setVisibility(View.GONE);
            showCityList();
        } else {
            hideCityList();
        }
    }

    /**
     * 出发地址跳转到搜索列表界面
     */
    @OnClick(R.id.from_address_view)
    void submit(final View view) {
        // The flag must be set before getTaxiHistory, which takes it to choose start or
        // destination history.
        selectingFrom = true;
        searching = true;

        poiAdapter.clear();
        // The located start point goes first, above the history entries.
        poiAdapter.addItem(currentPoi);

        CityDatabase database = new CityDatabase(this);
        ArrayList<PoiItem> dataList = database.getTaxiHistory(selectingFrom);
        poiAdapter.addItems(dataList);

        poiAdapter.notifyDataSetChanged();

        mEditSearchView.setHint(getString(R.string.taxi_start));
        // setText fires the TextWatcher, which skips the search when the text equals the chosen
        // start POI's string, so reopening a filled field does not search again.
        mEditSearchView.setText(mTvFromAddress.getText().toString());
        mIvSearchMarker.setImageResource(R.drawable.location_start);

        mLayoutSearchList.setVisibility(View.VISIBLE);
        toFillOrderButton.setVisibility(View.GONE);

        if(fromCity != null) {
            mTvCityView.setText(fromCity.name);
        } else {
            mTvCityView.setText(getString(R.string.select_reason));
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.taxi_start));
        }

        // Full alpha makes the toolbar opaque over the search list.
        toolbar.getBackground().setAlpha(255);
        toolbar.setVisibility(View.VISIBLE);

        DialogHelper.toggleKeyboard(view);
        invalidateOptionsMenu();
    }

    @OnClick(R.id.to_address_view)
    void toAddressView(final View view) {
        selectingFrom = false;
        searching = true;

        // Unlike the start list, no current-location row is added, because currentPoi is only
        // offered as a start point.
        poiAdapter.clear();

        CityDatabase database = new CityDatabase(this);
        ArrayList<PoiItem> dataList = database.getTaxiHistory(selectingFrom);
        poiAdapter.addItems(dataList);

        poiAdapter.notifyDataSetChanged();

        mEditSearchView.setHint(getString(R.string.taxi_arrive_add));
        mEditSearchView.setText(mTvToAddress.getText().toString());
        mIvSearchMarker.setImageResource(R.drawable.location_dest);

        mLayoutSearchList.setVisibility(View.VISIBLE);
        toFillOrderButton.setVisibility(View.GONE);

        if(toCity != null) {
            mTvCityView.setText(toCity.name);
        } else {
            mTvCityView.setText(getString(R.string.select_reason));
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.choose_arrive));
        }
        toolbar.getBackground().setAlpha(255);
        toolbar.setVisibility(View.VISIBLE);

        mEditSearchView.requestFocus();
        DialogHelper.toggleKeyboard(view);
        invalidateOptionsMenu();
    }

    @OnClick(R.id.toFillOrder_button)
    void toFillOrder() {
        // On success, the cities, both POIs and the located point travel as extras; the cities are
        // cast to Serializable because TaxiCityModel is sent that way.
        if (canFillOrder()) {
            Intent intent = new Intent(TaxiBookingActivity.this, TaxiFillOrderActivity.class);
            intent.putExtra("toTaxiCityModel", (Serializable) toCity);
            intent.putExtra("fromTaxiCity", (Serializable) fromCity);
            intent.putExtra("fromPoiItem", fromPoi);
            intent.putExtra("toPoiItemTaxi", toPoi);
            intent.putExtra("location", currentPoi);
            startActivityForResult(intent, 123);
        }
    }

    /**
     * 是否可以填写订单
     */
    private boolean canFillOrder() {
        // Checks run in the order city, start, destination, and only the first missing one is
        // reported. With no cached user info the method returns false without any message.
        boolean valid = false;
        if (userInfo != null) {
            if (fromCity == null) {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_city_error));
            } else if (fromPoi == null) {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_start));
            } else if (toPoi == null) {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_dest_address));
            } else {
                valid = true;
            }
        }
        return valid;
    }

    @OnClick(R.id.location_btn)
    public void action() {
        // Does nothing until a first fix has arrived.
        if(lastLocation != null) {
            // 回到当前定位的位置
            if(toPoi == null) {
                // With no destination yet, clearing fromCity lets the next reverse geocode match
                // the start city again and refresh currentPoi, since onRegeocodeSearched does both
                // only when fromCity is null.
                fromCity = null;
            }
            moveCameraTo(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
        }
    }

    private void moveCameraTo(final LatLng latLng) {
        // Pans over 1000 ms and sets zoom 14 only in onFinish, so an interrupted pan keeps the old
        // zoom.
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng), 1000, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                aMap.moveCamera(CameraUpdateFactory.zoomTo(14f));
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private static int PERMISSION_REQUEST_CODE = 10;

    /**
     * Only on API 23 and later, where location is a runtime permission, and only when coarse
     * location is missing. Both coarse and fine are then requested together.
     */
    private void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                // 申请权限.
                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                        PERMISSION_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result, coarse location, is checked. activate builds and starts the
            // location client if none exists; otherwise it only swaps in the no-op listener, which
            // still lets onLocationChanged run because the listener is non-null.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                activate(new LocationSource.OnLocationChangedListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_booking_layout);
        // Views must be bound here before any field such as mTvFromAddress or mMapView is touched
        // below.
        ButterKnife.bind(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.taxi_normal_color)));

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.use_car));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        requestLocationPermission();

        // Loads the user info itself and may show a loading dialog, so it does not depend on the
        // userInfo assignment further down.
        checkOngoingOrders();

        taxiService = new TaxiOrderPresenter(this);

        dataHelper = new CityDatabase(this);
        // Must be loaded before the intent destination is matched against it below.
        cities = dataHelper.getTaxiCities();

        // 初始化起点地址描述
        mTvFromAddress.setText(getString(R.string.taxi_gain_address));
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        userInfo = ResponseCache.getInstance().loadUserInfo(getApplicationContext());

        MyLayoutManager layoutManager = new MyLayoutManager(this);
        searchRecyclerView.setLayoutManager(layoutManager);

        poiAdapter = new PoiAdapter(this);
        // Closes the search list and stores the pick in the field selectingFrom names. A start
        // pick recentres the map only while the centre marker is visible, that is, before a route
        // has hidden it; a route is requested once both ends are set.
        poiAdapter.setListener(new PoiAdapter.OnPoiClickListener() {
            @Override
            public void onPoiClick(PoiItem poiItem) {
                searching = false;
                mLayoutSearchList.setVisibility(View.GONE);
                toFillOrderButton.setVisibility(View.VISIBLE);
                if (selectingFrom) {
                    mTvFromAddress.setText(poiItem.toString());
                    fromPoi = poiItem;
                    if (mImageViewCenter.getVisibility() == View.VISIBLE) {
                        moveCameraTo(new LatLng(poiItem.getLatLonPoint().getLatitude(),
                                poiItem.getLatLonPoint().getLongitude()));
                    }
                } else {
                    toPoi = poiItem;
                    mTvToAddress.setText(poiItem.toString());
                }
                DialogHelper.hideKeyboard(mEditSearchView);
                invalidateOptionsMenu();

                // 起点到终点都是有效值时，进行路线查询
                if (fromPoi != null && toPoi != null) {
                    searchDriveRoute();
                }
                getSupportActionBar().setTitle(getString(R.string.use_car));
            }
        });

        searchRecyclerView.setAdapter(poiAdapter);
        mEditSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (selectingFrom && fromPoi != null) {
                    if (!s.toString().equals(fromPoi.toString())) {
                        searchPoi(s.toString());
                    }
                } else if (toPoi != null) {
                    if (!s.toString().equals(toPoi.toString())) {
                        searchPoi(s.toString());
                    }
                } else {
                    searchPoi(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 带入终点时，查找终点所在城市
        if (getIntent().getParcelableExtra("toPoiItem") != null) {
            toPoi = getIntent().getParcelableExtra("toPoiItem");
            if (fromPoi != null) {
                searchDriveRoute();
            }
            mTvToAddress.setText(toPoi.toString());

            for (TaxiCityModel model : cities) {
                // The first city whose name is contained in the POI's city name is taken. This is
                // the same containment as the geocode match.
                if (toPoi.getCityName().contains(model.name)) {
                    toCity = model;
                    mTvCityView.setText(toCity.name);
                    break;
                }
            }

            if (toCity == null) {
                showMessage(getString(R.string.taxi_city_error1));
                mTvToAddress.setText("");
                toPoi = null;
            }
        }

        // 默认用户为出行人
        if (userInfo != null) {
            passenger.userName = userInfo.userName;
            // A null mobile becomes an empty string so the passenger always has a non-null number.
            passenger.mobile = userInfo.mobile == null ? "" : userInfo.mobile;
        }

        // showPayTips records that it was shown, so the tips appear at most once per install of
        // the preference.
        if (!SharedPrefs.hasShownTaxiTips(getApplicationContext())) {
            showPayTips();
        }

        // Played on the centre marker each time the camera settles and a new geocode is requested.
        centerAnimation = AnimationUtils.loadAnimation(this, R.anim.center_map_bounds);
        // The MapView lifecycle call must come before setupMap asks it for the map.
        mMapView.onCreate(savedInstanceState);
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        setupMap();

        loadCities();
    }

    /**
     * 设置地图
     */
    private void setupMap() {
        // The null guard makes repeat calls reuse the same map and UI settings.
        if (aMap == null) {
            aMap = mMapView.getMap();
            UiSettings uiSettings = aMap.getUiSettings();

            uiSettings.setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
            uiSettings.setZoomControlsEnabled(false);//设置是否显示默认缩放按钮
        }

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        // Alpha 20 out of 255 gives a faint blue accuracy circle.
        myLocationStyle.radiusFillColor(Color.argb(20, 0, 0, 180));// 设置圆形的填充颜色

        aMap.setMyLocationStyle(myLocationStyle);
        // With this activity as location source, enabling the location layer has the map call
        // activate, which starts the location client.
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true); // 显示定位层
        aMap.setMyLocationType(1);
        setMapListeners();
    }

    private void setMapListeners() {
        aMap.setOnMapClickListener(this);
        aMap.setOnCameraChangeListener(this);
    }

    private void showMessage(String text) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setMessage(text);
        fragment.show(getFragmentManager(), "");
    }

    /**
     * 搜索行车路线
     */
    private void searchDriveRoute() {
        // Hiding the centre marker also stops onCameraChangeFinish from geocoding and the start
        // pick from recentring, because both check its visibility. Both POIs must be non-null
        // here.
        mImageViewCenter.setVisibility(View.GONE);
        double fromLat = fromPoi.getLatLonPoint().getLatitude();
        double fromLon = fromPoi.getLatLonPoint().getLongitude();

        double toLat = toPoi.getLatLonPoint().getLatitude();
        double toLon = toPoi.getLatLonPoint().getLongitude();

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(fromLat, fromLon), new LatLonPoint(toLat, toLon));
        // Mode 0 with no waypoints or avoid areas; the result comes back in onDriveRouteSearched.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);
        locationBtn.setVisibility(View.GONE);
    }

    /**
     * 加载城市列表
     */
    private void loadCities() {
        // The local table is used first; the network is asked only when it is empty, and the
        // answer is saved through the presenter for next time.
        ArrayList<TaxiCityModel> cities = dataHelper.getTaxiCityList();
        if (cities.size() > 0) {
            allCities = cities;
        } else {
            GetCityCarRequest request = new GetCityCarRequest();
            request.phone = "13800000000";
            request.rule = 201;
            taxiService.getCityCars(request)
                    .subscribe(new Action1<ArrayList<TaxiCityModel>>() {
                        @Override
                        public void call(ArrayList<TaxiCityModel> taxiCityModels) {
                            allCities = taxiCityModels;
                            taxiService.saveCities(taxiCityModels);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Only RequestErrorThrowable messages are shown; other failures are
                            // silent, and allCities stays null so the city picker reports an
                            // error.
                            if (throwable instanceof RequestErrorThrowable) {
                                RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), error.getMessage());
                            }
                        }
                    });
        }
    }

    private void reverseGeocode(LatLonPoint point) {
        // Searches within 300 m of the point; the answer comes back in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(point, 300, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = true;
        if (item.getItemId() == android.R.id.home) {
            // Routing up through onBackPressed makes the toolbar arrow close an open search list
            // before it leaves the screen.
            onBackPressed();
        } else {
            success = super.onOptionsItemSelected(item);
        }
        return success;
    }

    private void searchPoi(String text) {
        String cityName;
        if (selectingFrom) {
            // Uses the city's district, or an empty string when that field has no city yet.
            cityName = fromCity == null ? "" : fromCity.district;
        } else {
            cityName = toCity == null ? "" : toCity.district;
        }
        poiQuery = new PoiSearch.Query(text, "", cityName);
        // Only the first page of up to 20 results is requested. Each keystroke builds a new search
        // and replaces poiQuery.
        poiQuery.setPageSize(20);
        poiQuery.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONTACT && resultCode == 100) {
            // The passenger changes only when the returned intent carries a ContactModel under
            // "data".
            if (data != null) {
                ContactModel contact = (ContactModel) data.getSerializableExtra("data");
                if (contact != null) {
                    passenger.userName = contact.userName;
                    passenger.mobile = contact.mobilephone;
                }
            }
        }
    }

    /**
     * 隐藏日期选择界面
     */
    private void hideDatePicker() {
        Fragment dateFragment = getFragmentManager().findFragmentByTag("TaxiDatePickerFragment");
        if (dateFragment != null) {
            // The fragment is hidden and then removed in two transactions, each allowing state
            // loss so they also work after the state has been saved.
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(dateFragment).commitAllowingStateLoss();
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(dateFragment).commitAllowingStateLoss();
            datePickerShown = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling runs in priority order: close search, then close the date picker, then
        // finish with result 100.
        if (searching) {
            hideCityList();
            mLayoutSearchList.setVisibility(View.GONE);
            toFillOrderButton.setVisibility(View.VISIBLE);
            searching = false;
            DialogHelper.hideKeyboard(mEditSearchView);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getString(R.string.use_car));
            }
            invalidateOptionsMenu();
        } else if (datePickerShown) {
            hideDatePicker();
        } else {
            setResult(100);
            finish();
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rcode) {
        // Result code 1000 is the only one handled; any other code leaves the list unchanged.
        if (rcode == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                if (poiResult.getQuery().equals(poiQuery)) {// 是否是同一条
                    ArrayList<PoiItem> allPoiItems = new ArrayList<PoiItem>();
                    ArrayList<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    // An empty result keeps the previous list on screen rather than clearing it.
                    if (poiItems != null && poiItems.size() > 0) {
                        allPoiItems.addAll(poiItems);
                        poiAdapter.clear();
                        if (selectingFrom) {
                            poiAdapter.addItem(currentPoi);
                        }
                        poiAdapter.addItems(allPoiItems);
                        poiAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Nothing happens until the taxi city list has been loaded from the database.
        if (cities != null) {
            // Code 27 gets the network-failure message; any other non-1000 code or a missing
            // address gets the same message at the end.
            if (rCode == 27) {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.internet_failed));
            } else if (result != null && rCode == 1000 && result.getRegeocodeAddress() != null) {
                String address;
                // A location with no nearby POIs is ignored silently and the start address stays
                // as it was.
                if(result.getRegeocodeAddress().getPois().size() == 0) {
                    return;
                }
                address = result.getRegeocodeAddress().getFormatAddress();
                if (address != null && address.length() != 0) {
                    // The formatted address is used as id, title and snippet, so the item's string
                    // form is that address.
                    PoiItem poiItem = new PoiItem(address, result.getRegeocodeQuery().getPoint(), address, address);
                    if (fromCity == null) {
                        // When the city field is empty, the province is used instead. Matching is
                        // by containment: a city "Hangzhou City" matches a model named "Hangzhou",
                        // and the first match in list order wins.
                        String cityName = result.getRegeocodeAddress().getCity().equals("")?
                                result.getRegeocodeAddress().getProvince() : result.getRegeocodeAddress().getCity();
                        // allCities may still be null here if the network city load has not
                        // finished, and the loop is then skipped.
                        if (allCities != null)
                        for (TaxiCityModel city : allCities) {
                            if (cityName.contains(city.name)) {
                                fromCity = city;
                                // Start and destination both default to the located city.
                                toCity = city;
                                break;
                            }
                        }
                        if (fromCity != null) {
                            mTvCityView.setText(fromCity.name);
                        }

                        poiItem.setAdCode("location");
                        currentPoi = poiItem;
                    }
                    // Every successful geocode replaces the start POI, so dragging the map changes
                    // the start even after one was picked from the list.
                    fromPoi = poiItem;

                    mTvFromAddress.setText(address);
                    mImageViewCenter.setImageResource(R.drawable.ic_mark_green);
                    // From here on, camera moves trigger geocoding through onCameraChangeFinish.
                    firstRegeocode = false;
                } else {
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_start));
                }
            } else {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.internet_failed));
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView's lifecycle is forwarded from each activity lifecycle method.
        mMapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Stops location updates while paused. Dropping the client makes the next activate build a
        // fresh one.
        deactivate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        this.locationListener = onLocationChangedListener;
        // A running client is reused, and only the listener is replaced.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationClient.setLocationListener(this);
            AMapLocationClientOption mOption = new AMapLocationClientOption();
            // 高精度定位模式
            mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置是否需要显示地址信息
            mOption.setNeedAddress(true);
            // 设置是否只定位一次,默认为false
            mOption.setOnceLocation(false);
            mOption.setWifiActiveScan(true);
            // 设置是否允许模拟位置,默认为false，不允许模拟位置
            mOption.setMockEnable(false);
            // Continuous high-accuracy fixes every 2000 ms, with address lookup and no mock
            // locations.
            mOption.setInterval(2000);
            // 设置定位参数
            locationClient.setLocationOption(mOption);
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
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Fixes are used only between activate and deactivate, while a listener is set.
            if (locationListener != null) {
                lastLocation = amapLocation;
                locationListener.onLocationChanged(amapLocation);
                if (firstLocation) {
                    firstLocation = false;

                    // The first fix moves the camera to zoom 16 without animation and
                    // reverse-geocodes the fix. This is what fills the start address, since
                    // camera-driven lookups wait on firstRegeocode.
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())));
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(16f));

                    reverseGeocode(new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude()));
                }
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // A camera that settles exactly on the last fix is not geocoded again. Otherwise the
        // centre is geocoded only while the marker is visible and after the first lookup has
        // finished.
        if (lastLocation != null && lastLocation.getLatitude() == cameraPosition.target.latitude &&
                lastLocation.getLongitude() == cameraPosition.target.longitude) {
        } else {
            if (mImageViewCenter.getVisibility() == View.VISIBLE && !firstRegeocode) {
                mImageViewCenter.startAnimation(centerAnimation);
                reverseGeocode(new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude));
            }
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        if (rCode == 1000) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                // Only the first path is drawn. clear removes every overlay, including an earlier
                // route, before the new one is added.
                DrivePath drivePath = result.getPaths().get(0);
                aMap.clear();// 清理地图上的所有覆盖物
                FadableDrivingRouteOverlay drivingRouteOverlay = new FadableDrivingRouteOverlay(
                        this, aMap, drivePath, result.getStartPos(),
                        result.getTargetPos());
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();

                // The endpoints are taken from the result rather than the POIs, so zoomToRoute
                // frames what the route search actually used.
                startLatLng = new LatLng(result.getStartPos().getLatitude(), result.getStartPos().getLongitude());
                endLatLng = new LatLng(result.getTargetPos().getLatitude(), result.getTargetPos().getLongitude());

                zoomToRoute();
            } else {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_none));
            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void g() {

    }

    @Override
    public void h() {

    }

    @Override
    public void i() {

    }

    @Override
    public void j() {

    }

    /**
     * Refits the camera to the drawn route when both endpoints exist; l below does the same.
     */
    @Override
    public void k() {
        if (startLatLng != null && endLatLng != null) {
            zoomToRoute();
        }
    }

    @Override
    public void l() {
        if (startLatLng != null && endLatLng != null) {
            zoomToRoute();
        }
    }

    private void zoomToRoute() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(startLatLng);
        builder.include(endLatLng);

        LatLngBounds bounds = builder.build();

        // The padding is 50 dp converted to pixels, so both endpoints keep the same on-screen
        // margin at any screen density.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, CommonUtils.dpToPx(this, 50f)));
    }

    /**
     * 显示城市列表
     */
    private void showCityList() {
        // allCities stays null until the local table or the network load fills it.
        if (allCities == null) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_city_error4));
        } else {
            TaxiCityListFragment fragment = new TaxiCityListFragment();
            fragment.setCities(allCities);
            fragment.setCityClickListener(new TaxiCityListFragment.CityClickListener() {
                @Override
                public void onCityClick(TaxiCityModel city) {
                    if (selectingFrom) {
                        fromCity = city;
                        mTvCityView.setText(city.name);
                    } else {
                        toCity = city;
                        mTvCityView.setText(city.name);
                    }
                    // Clearing the text fires the TextWatcher, which searches with an empty
                    // keyword scoped to the newly chosen city.
                    mEditSearchView.setText("");
                    mEditSearchView.requestFocus();
                    DialogHelper.toggleKeyboard(mTvCityView);
                    hideCityList();
                }
            });
            // The tag lets hideCityList find and remove this fragment.
            getFragmentManager().beginTransaction().add(R.id.city_list_layout, fragment, "TaxiCityListFragment").commitAllowingStateLoss();
            DialogHelper.hideKeyboard(mEditSearchView);
        }
    }

    /**
     * 隐藏城市列表
     */
    private void hideCityList() {
        Fragment fragment = getFragmentManager().findFragmentByTag("TaxiCityListFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(fragment).commitAllowingStateLoss();
        }
        // The edit layout is restored even when no list fragment was found.
        mEditLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示支付文本提示
     */
    private void showPayTips() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a((CharSequence) getString(R.string.taxi_pay_tip));
        builder.B(R.color.blue);
        builder.x(R.color.blue);

        View contentView = getLayoutInflater().inflate(R.layout.taxi_pay_tips_layout, null);
        TextView tipsView = (TextView) contentView.findViewById(R.id.tips);
        tipsView.setText(getString(R.string.taxi_tips));

        View confirmBtn = contentView.findViewById(R.id.confirm_btn);
        // The dialog's own view carries this confirm button, and it dismisses the stored dialog.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (payTipsDialog != null) {
                    payTipsDialog.dismiss();
                }
            }
        });

        builder.a(contentView, false);
        builder.d(false);

        payTipsDialog = builder.h();
        payTipsDialog.show();

        // Marked as shown as soon as it is displayed, whether or not the user confirms.
        SharedPrefs.markTaxiTipsShown(getApplicationContext());
    }

    //检查订单查询是否有正在进行中的订单
    private void checkOngoingOrders(){
        userInfo = ResponseCache.getInstance().loadUserInfo(this);
        // The query runs only when the cached user has a non-empty mobile number.
        if(userInfo != null && userInfo.mobile!=null && !"".equals(userInfo.mobile)){
            final ProcessingDialogFragment loadingFragment = new ProcessingDialogFragment();
            loadingFragment.setMessage( "查询您是否有正在行程中的订单");
            loadingFragment.show(getFragmentManager(), "");

            String url = ApiUrls.getInstance().emptyBase+"&appkey=your_app_key&order_pay_status=2&page_index=1&page_size=50&tp_customer_phone="+userInfo.mobile;

            OrderListRequest request = new OrderListRequest();
            request.tpCustomerPhone = userInfo.mobile;
            request.orderPayStatus=4;
            request.pageIndex = 1;
            request.pageSize = 50;
            // The signature is computed over the byte-encoded query URL built just above.
            request.sig = SignUtils.sign(ByteEncoder.encode(url.getBytes()).getBytes());

            TaxiApi.getOrderNewList(request)
                    .subscribe(new Action1<OrderNewListResponse>() {
                        @Override
                        public void call(OrderNewListResponse orderNewListResponse) {
                            loadingFragment.dismissAllowingStateLoss();
                            orders=orderNewListResponse.zcOrderListModel.items;
                            // An empty message hands the dialog work to orderHandler once the
                            // orders field is set.
                            Message msg = new Message();
                            orderHandler.sendMessage(msg);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure only the loading dialog is closed, and no prompt appears.
                            loadingFragment.dismissAllowingStateLoss();

                        }
                    });

        }

    }
    /**
     * Created during construction, the Handler uses that thread's looper, so the dialogs are built
     * on the main thread.
     */
    private Handler orderHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each order of type 1 gets its own dialog, so two ongoing orders show two dialogs.
            for(final TaxiOrderNewModel order: orders) {
                if (order.OrderType == 1) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(TaxiBookingActivity.this);
                    builder.a(R.string.hint);
                    builder.c("进入行程");
                    builder.e("否");
                    builder.x(R.color.blue);
                    builder.B(R.color.blue);
                    builder.b("您有正在进行的行程，是否前往查看该行程");
                    builder.a(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void c(MaterialDialog dialog) {
                            super.c(dialog);
                            dialog.dismiss();
                        }
                        // b, shown here, opens the route screen for this order with both of its
                        // ids and the name of the calling screen.
                        @Override
                        public void b(MaterialDialog dialog) {
                            super.b(dialog);
                            Intent it = new Intent(TaxiBookingActivity.this, TaxiRouteActivity.class);
                            it.putExtra("orderId", order.specialId);
                            it.putExtra("tpOrderId", order.OrderId);
                            it.putExtra("activity", "TripFragment");
                            startActivity(it);
                        }
                    });
                    MaterialDialog dialog = builder.h();
                    dialog.show();
                }
            }
        }
    };

}
