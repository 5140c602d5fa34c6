/*
 * Lets the user choose a taxi pickup and destination on an AMap map and passes both to the
 * order-filling screen. The first location fix centres the camera and reverse-geocodes that point
 * into the pickup. After that, each finished camera move re-geocodes the map centre while the
 * centre pin is visible. Tapping an address opens a search panel filled from stored history and
 * from POI searches limited to the chosen city's district; once both fromPoi and toPoi are set, a
 * drive route is drawn and the centre pin is hidden. The flags editingFromAddress and searchActive
 * decide which address the search panel, the city picker and the back button act on, and the city
 * list is loaded from local storage or the network.
 */
package com.veltatro.android.taxi.activity;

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
import android.view.LayoutInflater;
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
import com.amap.api.services.core.AMapException;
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
import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.alipay.Base64Encoder;
import com.veltatro.android.alipay.ParamEncoder;
import com.veltatro.android.business.account.ContactModel;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.taxi.TaxiCityModel;
import com.veltatro.android.business.taxi.TaxiOrderNewModel;
import com.veltatro.android.business.taxi.GetCityCarRequest2;
import com.veltatro.android.business.taxi.OrderListRequest2;
import com.veltatro.android.business.taxi.OrderListNewResponse;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.helper.LocalDataStore;
import com.veltatro.android.helper.ApiUrlConfig;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.taxi.adapter.PoiResultAdapter;
import com.veltatro.android.taxi.api.TaxiApi;
import com.veltatro.android.taxi.presenter.TaxiBookingPresenter;
import com.veltatro.android.taxi.fragment.TaxiCityListFragment;
import com.veltatro.android.taxi.overlay.TaxiRouteOverlay;
import com.veltatro.android.util.CommonUtils;
import com.veltatro.android.widget.MyLayoutManager;
import com.wunderlist.slidinglayer.SlidingLayer;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The activity is itself the callback for location fixes, camera moves, reverse geocoding, POI
 * search, route search and the sliding layer, so all results arrive on these overridden methods.
 */
public class TaxiBookingActivity extends BaseActivity implements AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMapClickListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener,
        PoiSearch.OnPoiSearchListener, RouteSearch.OnRouteSearchListener, SlidingLayer.OnInteractListener {

    /**
     * onActivityResult replaces the passenger only when a result comes back with this request code
     * and result code 100.
     */
    public static final int contactRequestCode = 1;

    @Bind(R.id.map)
    MapView mMapView;
    /**
     * Obtained from mMapView in initMap, so it is null until onCreate reaches that call.
     */
    private AMap aMap;
    /**
     * Pin fixed at the map centre. While it is visible, finished camera moves are reverse-geocoded
     * into the pickup and choosing a pickup moves the camera; searchRoute hides it.
     */
    @Bind(R.id.centerMarkerImg)
    ImageView mImageViewCenter;
    @Bind(R.id.search_marker)
    ImageView mIvSearchMarker;
    @Bind(R.id.from_address_view)
    TextView mTvFromAddress;
    @Bind(R.id.to_address_view)
    TextView mTvToAddress;
    @Bind(R.id.city_view)
    TextView mTvCityView;
    @Bind(R.id.search_recyclerView)
    RecyclerView searchRecyclerView;
    @Bind(R.id.location_btn)
    View locationBtn;
    /**
     * Visible while the city list is closed; cityView uses its visibility to decide whether to
     * open or close the list.
     */
    @Bind(R.id.edit_layout)
    View mEditLayout;

    @Bind(R.id.toFillOrder_button)
    FloatingActionButton toFillOrderButton;

    @Bind(R.id.search_layout)
    View mLayoutSearchList;
    @Bind(R.id.search_text)
    AppCompatEditText mEditSearchView;

    private Toolbar toolbar;

    /**
     * Set by the map in activate and cleared in deactivate; onLocationChanged ignores fixes while
     * it is null.
     */
    private OnLocationChangedListener locationChangedListener;
    private AMapLocationClient locationClient;
    /**
     * Latest accepted fix; null until the first fix, which disables the location button and
     * changes the camera-change test.
     */
    private AMapLocation lastLocation;
    private GeocodeSearch geocodeSearch;
    private Animation centerAnimation;
    private RouteSearch routeSearch;
    private PoiResultAdapter searchAdapter;

    /**
     * Route endpoints from the last successful drive search; fitRouteBounds needs both of them
     * non-null.
     */
    private LatLng startLatLng;
    private LatLng endLatLng;

    private PoiItem fromPoi;
    private PoiItem toPoi;
    /**
     * Pickup built from the geocoded device position, tagged with adCode "location". It is listed
     * first in pickup suggestions.
     */
    private PoiItem locationPoi;
    /**
     * When true, a back press removes the date picker fragment instead of finishing.
     */
    private boolean datePickerShown = false;
    /**
     * True while the search panel, city picker and POI search target the pickup, false for the
     * destination.
     */
    private boolean editingFromAddress = true;
    /**
     * True while the search panel is open; onBackPressed then closes the panel rather than leaving
     * the activity.
     */
    private boolean searchActive = false;
    /**
     * Passenger details, filled from the cached user info and replaced by a contact returned to
     * onActivityResult.
     */
    private PersonModel passenger = new PersonModel();
    /**
     * Ensures that only the first location fix moves the camera and starts a reverse geocode.
     */
    private boolean firstLocationPending = true;
    /**
     * Starts true so camera moves before the first successful reverse geocode do not start more
     * geocodes; onRegeocodeSearched clears it.
     */
    private boolean ignoreCameraChange = true;
    /**
     * Cities matched for pickup and destination. searchPoi uses their district to limit the
     * search, and checkOrderReady requires fromCity.
     */
    private TaxiCityModel fromCity;
    private TaxiCityModel toCity;
    /**
     * Cities read from cityStore in onCreate. They are used to match an incoming destination, and
     * onRegeocodeSearched returns early while this is null.
     */
    private ArrayList<TaxiCityModel> cityList;
    /**
     * Full list from loadCities, used by the city picker and by geocode city matching; null until
     * loading succeeds.
     */
    private ArrayList<TaxiCityModel> allCities;
    private TaxiBookingPresenter taxiCityService;
    private MaterialDialog payTipDialog;
    /**
     * Most recent POI query; onPoiSearched drops any result whose query differs, so only the
     * latest typing is shown.
     */
    private PoiSearch.Query poiQuery;
    private LocalDataStore cityStore;
    /**
     * Orders returned by loadUnfinishedOrders and read by orderHandler.
     */
    private ArrayList<TaxiOrderNewModel> unfinishedOrders;
    private UserInfoResponse userInfo;


    /**
     * Toggles the city picker: if the edit row is visible it is hidden and the list is shown,
     * otherwise hideCityList removes the list and restores the row.
     */
    @OnClick(R.id.city_view)
    void cityView() {
        if (mEditLayout.getVisibility() == View.VISIBLE) {
            mEditLayout.setVisibility(View.GONE);

            showCityList();


        } else {
            hideCityList();
        }

    }

    /**
     * Opens the search panel for the pickup. The list shows locationPoi first, then stored pickup
     * history, and the city label shows fromCity or a prompt.
     */
    @OnClick(R.id.from_address_view)
    void showFromAddressSearch(View view) {
        editingFromAddress = true;
        searchActive = true;
        searchAdapter.clear();
        searchAdapter.addItem(locationPoi);
        LocalDataStore dataStore = new LocalDataStore(this);
        ArrayList<PoiItem> poiItems = dataStore.getTaxiHistory(editingFromAddress);
        searchAdapter.addItems(poiItems);
        searchAdapter.notifyDataSetChanged();
        mEditSearchView.setHint(getString(R.string.taxi_start));
        // setText fires the TextWatcher, which starts a POI search unless the text equals the
        // selected POI's text.
        mEditSearchView.setText(mTvFromAddress.getText().toString());
        mIvSearchMarker.setImageResource(R.drawable.location_start);
        mLayoutSearchList.setVisibility(View.VISIBLE);
        toFillOrderButton.setVisibility(View.GONE);
        if (fromCity != null) {
            mTvCityView.setText(fromCity.name);
        } else {
            mTvCityView.setText(getString(R.string.select_reason));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.taxi_start));
        }

        // Full alpha keeps the toolbar opaque over the search panel.
        toolbar.getBackground().setAlpha(255);
        toolbar.setVisibility(View.VISIBLE);
        DialogHelper.toggleKeyboard(view);

        // Menu contents depend on searchActive, so the menu is rebuilt after the state changes.
        invalidateOptionsMenu();
    }

    /**
     * Destination counterpart of showFromAddressSearch. It has no current-location row, reads
     * destination history (false) and takes focus before the keyboard toggles.
     */
    @OnClick(R.id.to_address_view)
    void toAddressView(View view) {
        editingFromAddress = false;
        searchActive = true;
        searchAdapter.clear();
        LocalDataStore dataStore = new LocalDataStore(this);
        ArrayList<PoiItem> poiItems = dataStore.getTaxiHistory(editingFromAddress);
        searchAdapter.addItems(poiItems);
        searchAdapter.notifyDataSetChanged();
        mEditSearchView.setHint(getString(R.string.taxi_arrive_add));
        mEditSearchView.setText(mTvToAddress.getText().toString());
        mIvSearchMarker.setImageResource(R.drawable.location_dest);
        mLayoutSearchList.setVisibility(View.VISIBLE);
        toFillOrderButton.setVisibility(View.GONE);
        if (toCity != null) {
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

    /**
     * Moves on only when checkOrderReady passes. It hands both cities (as Serializable), both POIs
     * and the location POI to TaxiFillOrderActivity with request code 123.
     */
    @OnClick(R.id.toFillOrder_button)
    void toFillOrder() {
        if (checkOrderReady()) {
            Intent intent = new Intent(this, TaxiFillOrderActivity.class);
            intent.putExtra("toTaxiCityModel", (Serializable) toCity);
            intent.putExtra("fromTaxiCity", (Serializable) fromCity);
            intent.putExtra("fromPoiItem", fromPoi);
            intent.putExtra("toPoiItemTaxi", toPoi);
            intent.putExtra("location", locationPoi);

            startActivityForResult(intent, 123);
        }

    }

    /**
     * Returns true only when userInfo, fromCity, fromPoi and toPoi are all set. It checks them in
     * that order and shows a snackbar for the first one missing. A null userInfo returns false
     * without a message, and toCity is not checked.
     */
    private boolean checkOrderReady() {
        boolean checkResult = false;
        if (userInfo != null) {
            if (fromCity == null) {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content)
                        , getString(R.string.taxi_city_error));
            } else if (fromPoi == null) {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content)
                        , getString(R.string.taxi_start));

            } else if (toPoi == null) {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content)
                        , getString(R.string.taxi_dest_address));
            } else {
                checkResult = true;
            }
        }
        return checkResult;
    }

    /**
     * Does nothing before the first fix. With no destination chosen, it clears fromCity so the
     * next reverse geocode matches the city again and sets toCity and locationPoi afresh.
     */
    @OnClick(R.id.location_btn)
    public void moveToMyLocation() {
        if (lastLocation != null) {
            if (toPoi == null) {
                fromCity = null;
            }
            LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            animateCameraTo(latLng);
        }
    }

    /**
     * Pans for 1000 ms and sets zoom 14 only when the pan finishes; a cancelled pan leaves the
     * zoom as it was. Each camera move ends in onCameraChangeFinish.
     */
    private void animateCameraTo(LatLng latLng) {
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng), 1000L, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                aMap.moveCamera(CameraUpdateFactory.zoomTo(14F));
            }

            @Override
            public void onCancel() {

            }
        });

    }

    // check location permission
    private static int locationPermissionRequestCode = 10;

    /**
     * On API 23 and above, asks only when coarse location is not yet granted, and requests coarse
     * and fine together. Older versions grant these at install time.
     */
    private void requestLocationPermission() {
        // request location permission
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION},
                        locationPermissionRequestCode);

            }
        }
    }

    /**
     * Only the first result is checked, which is coarse location because it was requested first.
     * Granting it turns the my-location layer back on so the map calls activate again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == locationPermissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // re-activate location showing
                aMap.setMyLocationEnabled(true);
            }
        }
    }

    /**
     * Order matters here: ButterKnife.bind must run before any view field is used, cityList must
     * be loaded before the incoming destination is matched, and mMapView.onCreate must run before
     * initMap calls getMap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_booking_layout);
        ButterKnife.bind(this);
        initToolbar();

        requestLocationPermission();
        // Starts the network check for trips in progress right away; it reads userInfo itself
        // because the assignment below comes later.
        loadUnfinishedOrders();
        taxiCityService = new TaxiBookingPresenter(this);
        cityStore = new LocalDataStore(this);
        cityList = cityStore.getTaxiCities();
        mTvFromAddress.setText(getString(R.string.taxi_gain_address));
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        userInfo = ResponseCache.getInstance().getUserInfo(getApplicationContext());
        MyLayoutManager layoutManager = new MyLayoutManager(this);
        searchRecyclerView.setLayoutManager(layoutManager);
        searchAdapter = new PoiResultAdapter(this);
        // Choosing a result closes the panel and fills whichever address is being edited. A pickup
        // choice moves the camera only while the centre pin is visible, and the route is searched
        // once both ends exist.
        searchAdapter.setOnItemClickListener(new PoiResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final PoiItem poiItem) {
                searchActive = false;
                mLayoutSearchList.setVisibility(View.GONE);
                toFillOrderButton.setVisibility(View.VISIBLE);
                if (editingFromAddress) {
                    mTvFromAddress.setText(poiItem.toString());
                    fromPoi = poiItem;
                    if (mImageViewCenter.getVisibility() == View.VISIBLE)
                        animateCameraTo(new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()));
                } else {
                    toPoi = poiItem;
                    mTvToAddress.setText(poiItem.toString());

                }

                DialogHelper.hideKeyboard(mEditSearchView);
                invalidateOptionsMenu();
                if (fromPoi != null && toPoi != null) {
                    searchRoute();
                }
                getSupportActionBar().setTitle(getString(R.string.use_car));

            }
        });
        searchRecyclerView.setAdapter(searchAdapter);
        // Each edit starts a new POI search unless the text equals the selected POI's text, so
        // filling the field with a chosen address does not search again.
        mEditSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (editingFromAddress && fromPoi != null) {
                    if (!charSequence.toString().equals(fromPoi.toString())) {
                        searchPoi(charSequence.toString());
                    }
                } else if (toPoi != null) {
                    if (!charSequence.toString().equals(toPoi.toString())) {
                        searchPoi(charSequence.toString());
                    }
                } else {
                    searchPoi(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // A destination can arrive in the intent. It is kept only if its city name contains the
        // name of one of the cached cities.
        if (getIntent().getParcelableExtra("toPoiItem") != null) {
            toPoi = getIntent().getParcelableExtra("toPoiItem");
            if (fromPoi != null) {
                searchRoute();
            }
            mTvToAddress.setText(toPoi.toString());
            // The first cached city whose name is a substring of the POI city wins; for example,
            // POI city "Springfield City" matches a model named "Springfield". If none matches, a
            // notice is shown and the destination is cleared.
            for (TaxiCityModel model : cityList) {
                if (toPoi.getCityName().contains(model.name)) {
                    toCity = model;
                    mTvCityView.setText(toCity.name);
                    break;
                }
            }
            if (toCity == null) {
                showNoticeDialog(getString(R.string.taxi_city_error1));
                mTvToAddress.setText("");
                toPoi = null;

            }

        }
        if (userInfo != null) {
            passenger.userName = userInfo.userName;
            // A missing mobile number becomes an empty string.
            passenger.mobile = userInfo.mobile == null ? "" : userInfo.mobile;
        }
        //若尚未记录过"支付方式的相关提示"已显示，则打开提示框并记录
        if (!PrefsStore.isNewTaxiTipsShown(getApplicationContext())) {
            showPayTips();

        }
        // Played on the centre pin each time a camera move starts a reverse geocode.
        centerAnimation = AnimationUtils.loadAnimation(this, R.anim.center_map_bounds);
        mMapView.onCreate(savedInstanceState);
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        initMap();
        loadCities();
    }

    protected void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.taxi_normal_color)));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.use_car));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

    }

    /**
     * The built-in location and zoom buttons are turned off because the layout has its own
     * location button. setLocationSource(this) makes the map call activate and deactivate, which
     * feed it fixes from AMapLocationClient.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
        }
        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        locationStyle.strokeColor(Color.TRANSPARENT);
        // Accuracy circle with alpha 20 of 255, a faint blue, and no outline.
        locationStyle.radiusFillColor(Color.argb(20, 0, 0, 180));
        aMap.setMyLocationStyle(locationStyle);
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        bindMapListeners();
    }

    private void bindMapListeners() {
        aMap.setOnMapClickListener(this);
        aMap.setOnCameraChangeListener(this);
    }

    private void showNoticeDialog(String msg) {
        MessageDialogFragment dialogFragment = new MessageDialogFragment();
        dialogFragment.setMessage(msg);
        dialogFragment.show(getFragmentManager(), "");

    }

    /**
     * Requires both POIs to be non-null. Hiding the centre pin stops camera moves from changing
     * the pickup. The query uses mode 0 with no waypoints or avoid areas, and its result arrives
     * in onDriveRouteSearched.
     */
    private void searchRoute() {
        mImageViewCenter.setVisibility(View.GONE);
        double fromlat = fromPoi.getLatLonPoint().getLatitude();
        double fromlong = fromPoi.getLatLonPoint().getLongitude();
        double tolat = toPoi.getLatLonPoint().getLatitude();
        double tolong = toPoi.getLatLonPoint().getLongitude();
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(fromlat, fromlong), new LatLonPoint(tolat, tolong));
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);
        locationBtn.setVisibility(View.GONE);

    }

    /**
     * A non-empty saved list is used as it is. Otherwise cities are requested with a fixed phone
     * and rule 201; success stores the list in allCities and saves it for the next launch. Only a
     * RequestErrorThrowable shows a message, and allCities stays null after a failure.
     */
    private void loadCities() {
        ArrayList<TaxiCityModel> cityList=cityStore.getSavedTaxiCities();
        if (cityList.size()>0){
            allCities=cityList;
        }else {

            GetCityCarRequest2 cityRequest = new GetCityCarRequest2();
            cityRequest.phone = "13000000000";
            cityRequest.rule = 201;
            taxiCityService.getTaxiCities(cityRequest).subscribe(new rx.functions.Action1<ArrayList<TaxiCityModel>>() {
                @Override
                public void call(ArrayList<TaxiCityModel> taxiCityModels) {
                    onCitiesLoaded(taxiCityModels);

                }

                public void onCitiesLoaded(ArrayList<TaxiCityModel> citys) {
                    allCities = citys;
                    taxiCityService.saveCityList(citys);
                }
            }, new rx.functions.Action1<Throwable>() {
                       @Override
                       public void call(Throwable throwable) {
                           onCitiesError(throwable);
                       }

                       public void onCitiesError(Throwable throwable) {
                           if (throwable instanceof RequestErrorThrowable) {
                               RequestErrorThrowable throwable1 = (RequestErrorThrowable) throwable;
                               DialogHelper.showSnackbar(TaxiBookingActivity.this.getWindow().getDecorView().findViewById(android.R.id.content)
                                       , throwable1.getMessage());
                           }
                       }
                   }
            );

        }


    }

    /**
     * Looks up addresses within 300 m of the point using AMap coordinates; the result arrives in
     * onRegeocodeSearched.
     */
    private void reverseGeocode(LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 300F, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean response;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            response = true;
        } else {
            response = super.onOptionsItemSelected(item);
        }
        return response;
    }

    /**
     * Limits the search to the target city's district, or to no city when none is chosen, and asks
     * for the first page of 20. Each call replaces poiQuery, which makes earlier pending results
     * stale.
     */
    private void searchPoi(String query) {
        String cityName;
        if (editingFromAddress) {
            cityName = (fromCity == null) ? "" : fromCity.district;
        } else {
            cityName = (toCity == null) ? "" : toCity.district;
        }

        poiQuery = new PoiSearch.Query(query, "", cityName);
        poiQuery.setPageSize(20);
        poiQuery.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == contactRequestCode) {
            if (resultCode == 100) {
                if (data != null) {
                    ContactModel datas = (ContactModel) data.getSerializableExtra("data");
                    if (datas != null) {
                        passenger.userName = datas.userName;
                        passenger.mobile = datas.mobilephone;
                    }
                }
            }
        }

    }


    /**
     * Hides the fragment, then removes it, in separate transactions with a slide-out animation.
     * commitAllowingStateLoss lets this run even after the state has been saved.
     */
    private void removeDatePicker() {
        Fragment dateDialogFrag = getFragmentManager().findFragmentByTag("TaxiDatePickerFragment");
        if (dateDialogFrag != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .hide(dateDialogFrag).commitAllowingStateLoss();
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(dateDialogFrag).commitAllowingStateLoss();
            datePickerShown = false;
        }
    }

    /**
     * Works in three levels: an open search panel closes first, then an open date picker, and only
     * then does the activity finish with result 100.
     */
    @Override
    public void onBackPressed() {
        if (searchActive) {
            hideCityList();
            mLayoutSearchList.setVisibility(View.GONE);
            toFillOrderButton.setVisibility(View.VISIBLE);
            searchActive = false;
            DialogHelper.hideKeyboard(mEditSearchView);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getString(R.string.use_car));
            }
            invalidateOptionsMenu();
        } else {
            if (datePickerShown) {
                removeDatePicker();
            } else {
                setResult(100);
                finish();
            }
        }
    }

    /**
     * Ignores failures and stale queries. An empty result leaves the current list in place. Pickup
     * results again list locationPoi first.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        if (i == AMapException.CODE_AMAP_SUCCESS && poiResult != null && poiResult.getQuery() != null) {
            if (poiResult.getQuery() != null && poiResult.getQuery().equals(poiQuery)) {
                ArrayList<PoiItem> poiItemsTemp = new ArrayList<>();
                ArrayList<PoiItem> poiItems = poiResult.getPois();
                if (poiItems != null && poiItems.size() > 0) {
                    poiItemsTemp.addAll(poiItems);
                    searchAdapter.clear();
                    if (editingFromAddress) {
                        searchAdapter.addItem(locationPoi);
                    }
                    searchAdapter.addItems(poiItemsTemp);
                    searchAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Turns a geocoded point into the pickup. Code 27 and other failures show a network message;
     * results with no nearby POIs or no formatted address are dropped. The city is matched, and
     * locationPoi recorded, only while fromCity is null.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        if (cityList == null) {
            return;
        }
        if (i == 27) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.internet_failed));
        } else if (regeocodeResult != null && i == AMapException.CODE_AMAP_SUCCESS
                && regeocodeResult.getRegeocodeAddress() != null) {
            if (regeocodeResult.getRegeocodeAddress().getPois().size() == 0) {
                return;
            }
            String addressFormatted = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            if (addressFormatted == null || addressFormatted.length() == 0) {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_start));
                return;
            }
            // The formatted address serves as title and snippet, at the exact point that was
            // queried.
            PoiItem poiItem = new PoiItem(addressFormatted, regeocodeResult.getRegeocodeQuery().getPoint(), addressFormatted, addressFormatted);
            if (fromCity == null) {
                String cityName;
                // When the city field is empty, the province is used for matching instead.
                if (regeocodeResult.getRegeocodeAddress().getCity().equals("")) {
                    cityName = regeocodeResult.getRegeocodeAddress().getProvince();
                } else {
                    cityName = regeocodeResult.getRegeocodeAddress().getCity();
                }
                // allCities is null until the city list loads; the city is then picked by a later
                // lookup, as fromCity stays null.
                if (allCities != null)
                for (TaxiCityModel cityModel : allCities) {
                    // Substring match: "Springfield City" matches a model named "Springfield". The
                    // same model becomes both pickup and destination city.
                    if (cityName.contains(cityModel.name)) {
                        fromCity = cityModel;
                        toCity = cityModel;
                        break;
                    }
                }
                if (fromCity != null) {
                    mTvCityView.setText(fromCity.name);
                }
                poiItem.setAdCode("location");
                locationPoi = poiItem;
            }
            fromPoi = poiItem;
            mTvFromAddress.setText(addressFormatted);
            mImageViewCenter.setImageResource(R.drawable.ic_mark_green);
            // From now on, camera moves with the centre pin visible trigger reverse geocoding.
            ignoreCameraChange = false;

        } else {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.internet_failed));
        }
    }


    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * MapView needs these lifecycle calls forwarded to save, pause, resume and destroy its map
     * state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Stops location updates while the activity is paused.
        deactivate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * Builds and starts the client only once per activation: high accuracy, address included,
     * continuous updates every 2000 ms, mock locations not allowed.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationChangedListener = onLocationChangedListener;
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

    /**
     * Stops and drops the client so the next activate builds a new one.
     */
    @Override
    public void deactivate() {
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        locationClient = null;
    }


    @Override
    public void onMapClick(LatLng latLng) {

    }

    /**
     * Every accepted fix updates lastLocation and the map's location dot. Only the first one
     * centres the camera at zoom 16 and reverse-geocodes the point. These camera moves do not
     * geocode again because ignoreCameraChange is still true.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (locationChangedListener != null) {
                lastLocation = aMapLocation;
                locationChangedListener.onLocationChanged(aMapLocation);
                if (firstLocationPending) {
                    firstLocationPending = false;
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(16F));
                    reverseGeocode(new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                }
            }


        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Skips a camera target that exactly equals the last fix, since equal doubles mean the user's
     * own position. Otherwise it geocodes the centre only when the pin is visible and the first
     * geocode has finished.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (lastLocation == null ||
                (lastLocation.getLatitude() != cameraPosition.target.latitude ||
                        lastLocation.getLongitude() != cameraPosition.target.longitude)) {
            if (mImageViewCenter.getVisibility() == View.VISIBLE && !ignoreCameraChange) {
                mImageViewCenter.startAnimation(centerAnimation);
                reverseGeocode(new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude));
            }

        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    /**
     * Draws only the first returned path and stores its endpoints for later refits. A non-success
     * code does nothing, and success with no paths shows a no-route message.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null
                    && driveRouteResult.getPaths().size() > 0) {
                final DrivePath drivePath = driveRouteResult.getPaths()
                        .get(0);
                aMap.clear();// 清理地图上的所有覆盖物
                TaxiRouteOverlay drivingRouteOverlay = new TaxiRouteOverlay(
                        this, aMap, drivePath,
                        driveRouteResult.getStartPos(),
                        driveRouteResult.getTargetPos());
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                startLatLng = new LatLng(driveRouteResult.getStartPos().getLatitude(), driveRouteResult.getStartPos().getLongitude());
                endLatLng = new LatLng(driveRouteResult.getTargetPos().getLatitude(), driveRouteResult.getTargetPos().getLongitude());
                fitRouteBounds();

            } else {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_none));
            }
        }

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onOpen() {
    }

    @Override
    public void onShowPreview() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onOpened() {

    }

    /**
     * Refits the route when the sliding layer shows its preview, if a route has been drawn.
     */
    @Override
    public void onPreviewShowed() {
        if (startLatLng != null && endLatLng != null) {
            fitRouteBounds();
        }
    }

    /**
     * Refits the route when the sliding layer closes, for the same reason.
     */
    @Override
    public void onClosed() {
        if (startLatLng != null && endLatLng != null) {
            fitRouteBounds();
        }
    }

    /**
     * Builds bounds from the two endpoints and leaves 50 dp of padding so the endpoint markers are
     * not clipped.
     */
    private void fitRouteBounds() {
        LatLngBounds bounds = new LatLngBounds.Builder().include(startLatLng).include(endLatLng).build();
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,
                CommonUtils.dpToPx(TaxiBookingActivity.this,50f)));
    }

    /**
     * Shows a snackbar until allCities has loaded. A picked city goes to fromCity or toCity
     * depending on editingFromAddress. Clearing the search text fires the TextWatcher. The
     * fragment tag must match the one hideCityList looks up.
     */
    private void showCityList() {
        if (allCities == null) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_city_error4));
        } else {
            TaxiCityListFragment fragment = new TaxiCityListFragment();
            fragment.setCityList(allCities);
            fragment.setCitySelectedListener(new TaxiCityListFragment.CityPickListener() {
                @Override
                public void onCitySelected(TaxiCityModel model) {
                    if (editingFromAddress) {
                        fromCity = model;
                        mTvCityView.setText(model.name);
                    } else {
                        toCity = model;
                        mTvCityView.setText(model.name);
                    }
                    mEditSearchView.setText("");
                    mEditSearchView.requestFocus();
                    DialogHelper.toggleKeyboard(mTvCityView);
                    hideCityList();

                }
            });
            getFragmentManager().beginTransaction().add(R.id.city_list_layout, fragment, "TaxiCityListFragment").commitAllowingStateLoss();
            DialogHelper.hideKeyboard(mEditSearchView);
        }

    }

    /**
     * Removes the picker if it is present and always restores the edit row.
     */
    private void hideCityList() {
        Fragment fragment = getFragmentManager().findFragmentByTag("TaxiCityListFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(fragment).commitAllowingStateLoss();
        }
        mEditLayout.setVisibility(View.VISIBLE);
    }

    /**
     * autoDismiss(false) means only the custom confirm button, through payTipDialog, closes the
     * dialog. The shown flag is saved as soon as the dialog opens.
     */
    private void showPayTips() {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title((CharSequence) getString(R.string.taxi_pay_tip));
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.taxi_pay_tips_layout, null);
        TextView tip = (TextView) view.findViewById(R.id.tips);
        tip.setText(getString(R.string.taxi_tips));
        view.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (payTipDialog != null) {
                    payTipDialog.dismiss();
                }
            }
        });
        builder.customView(view, false);
        builder.autoDismiss(false);
        payTipDialog = builder.build();
        payTipDialog.show();
        PrefsStore.setNewTaxiTipsShown(getApplicationContext());
    }

    /**
     * Runs only when the cached user has a non-empty mobile number, and shows a progress dialog
     * while the request runs. Success stores the orders and posts a message to orderHandler; an
     * error only closes the dialog.
     */
    private void loadUnfinishedOrders() {
        userInfo = ResponseCache.getInstance().getUserInfo(this);
        if (userInfo != null && userInfo.mobile != null && !userInfo.mobile.equals("")) {
            final ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
            dialogFragment.setMessage("查询您是否有正在行程中的订单");
            dialogFragment.show(getFragmentManager(), "");
            // signature source for the order list request
            String sigStr = ApiUrlConfig.getInstance().apiSuffix + "&appkey=YOUR_APP_KEY&order_pay_status=4&page_index=1&page_size=50&tp_customer_phone="
                    + userInfo.mobile;
            OrderListRequest2 request = new OrderListRequest2();
            request.tpCustomerPhone = userInfo.mobile;
            request.orderPayStatus = 4;
            request.pageIndex = 1;
            request.pageSize = 50;
            // The signature is the string Base64-encoded and then passed through ParamEncoder.
            request.sig = ParamEncoder.encode(Base64Encoder.encode(sigStr.getBytes()).getBytes());
            TaxiApi.getNewOrderList(request).subscribe(new rx.functions.Action1<OrderListNewResponse>() {
                                     @Override
                                     public void call(OrderListNewResponse response) {
                                         onOrdersLoaded(response);
                                     }

                                     public void onOrdersLoaded(OrderListNewResponse response) {
                                         dialogFragment.dismissAllowingStateLoss();
                                         unfinishedOrders = response.zcOrderList.items;
                                         // Posting to orderHandler builds the dialogs in
                                         // handleMessage rather than in the subscriber callback.
                                         Message msg = new Message();
                                         orderHandler.sendMessage(msg);
                                     }
                                 }
                    , new rx.functions.Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onOrdersError(throwable);
                        }

                        public void onOrdersError(Throwable error) {
                            dialogFragment.dismissAllowingStateLoss();
                        }
                    });
        }
    }

    // Offers to open each order whose trip is still in progress
    private Handler orderHandler = new Handler() {
        // Opens one dialog for each order with OrderType 1, so several such orders stack several
        // dialogs. Accepting opens TaxiRouteActivity with specialId as orderId and OrderId as
        // tpOrderId.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            for (final TaxiOrderNewModel newModel : unfinishedOrders) {
                if (newModel.OrderType == 1) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(TaxiBookingActivity.this);
                    builder.title(R.string.hint);
                    builder.positiveText("进入行程");
                    builder.negativeText("否");
                    builder.positiveColorRes(R.color.blue);
                    builder.negativeColorRes(R.color.blue);
                    builder.content("您有正在进行的行程，是否前往查看该行程");
                    builder.callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            dialog.dismiss();
                        }

                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            Intent intent = new Intent(TaxiBookingActivity.this, TaxiRouteActivity.class);
                            intent.putExtra("orderId", newModel.specialId);
                            intent.putExtra("tpOrderId", newModel.OrderId);
                            intent.putExtra("activity", "TripFragment");
                            startActivity(intent);
                        }
                    });
                    builder.build().show();
                }

            }
        }
    };
}
