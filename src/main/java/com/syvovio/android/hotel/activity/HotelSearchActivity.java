/*
 * Collects hotel search conditions into one shared HotelConditionModel (city, stay dates, star and
 * price range, area filter, pay type and keyword) and starts HotelListActivity with it. onCreate
 * builds the model before anything writes to it. It then sets a default city and dates, applies
 * the company's pay-type setting and starts device location. The location path runs from
 * LocationHelper's callback to an AMap reverse geocode, then to onRegeocodeSearched, which may set
 * selectedCity; prepareSearch needs that city when searching near the current position. City and
 * area choices come back through onActivityResult. The date and star pickers are fragments added
 * and removed on each use, and the back key closes whichever overlay is open first.
 */
package com.syvovio.android.hotel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.veltatro.android.BaseActivity;
import com.veltatro.android.CityListActivity;
import com.syvovio.android.R;
import com.veltatro.android.business.account.CorpInfoRequest;
import com.veltatro.android.business.account.CorpInfoResponse;
import com.veltatro.android.business.comm.BusinessAndDistinctNameRequest;
import com.veltatro.android.business.comm.GetBusinessAndDistinctList;
import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.flight.adapter.LabeledSpinnerAdapter;
import com.syvovio.android.fragment.DatePickerFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.veltatro.android.helper.LocalDataStore;
import com.veltatro.android.helper.CityHistoryStore;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.LocationHelper;
import com.veltatro.android.helper.PassengerValidator;
import com.syvovio.android.hotel.booking.HotelFilterHelper;
import com.veltatro.android.hotel.activity.HotelListActivity;
import com.veltatro.android.hotel.activity.HotelLocationListActivity;
import com.veltatro.android.hotel.fragment.HotelCityListFragment;
import com.veltatro.android.hotel.fragment.HotelStarFragment;
import com.veltatro.android.hotel.model.HotelCityModel;
import com.veltatro.android.hotel.model.HotelConditionModel;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.MyRadioGroup;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Acts as its own listener for the pay-type spinner, AMap geocode results and the star radio
 * group, so those callbacks write straight into conditionModel.
 */
public class HotelSearchActivity extends BaseActivity implements
        AdapterView.OnItemSelectedListener, GeocodeSearch.OnGeocodeSearchListener, MyRadioGroup.OnRadioGroupCheckedListener {

    public static final String TAG = "HotelSearchActivity";
    public boolean cityListShowing = false;
    /**
     * True after the user taps "current address" and false again once a city is picked from the
     * list; prepareSearch uses it to choose between a location search and a plain city search.
     */
    public boolean locationPicked = false;
    @Bind(R.id.focus)
    LinearLayout focus;
    @Bind(R.id.check_in_date)
    TextView checkInDate;
    @Bind(R.id.edit_checkin_city)
    TextView editCheckInCity;
    @Bind(R.id.key_word)
    EditText editKeyWords;
    @Bind(R.id.hotel_location)
    TextView hotelLocation;
    @Bind(R.id.location_address)
    TextView locationAddress;
    @Bind(R.id.location_address_label)
    TextView locationAddressLabel;
    @Bind(R.id.location_address_layout)
    LinearLayout mLocationAddressLayout;
    @Bind(R.id.location_layout)
    RelativeLayout mLocationLayout;
    @Bind(R.id.star)
    TextView starBtn;
    @Bind(R.id.length_line)
    View mViewLengthLine;
    @Bind(R.id.nights)
    TextView mNights;
    @Bind(R.id.spinner_layout)
    LinearLayout mLayoutSpinnerLayout;
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;
    @Bind(R.id.spinner_pay_type)
    Spinner payTypeSpinner;
    /**
     * City matched from the reverse-geocoded address; it stays null until a geocode result's city
     * name finds a match in the local city store.
     */
    private HotelCityModel selectedCity;
    private LocationHelper locationHelper;
    private GeocodeSearch geocodeSearch;
    /**
     * Local store searched by onRegeocodeSearched to turn a geocoded city name into a
     * HotelCityModel.
     */
    private LocalDataStore cityHelper;
    private HotelFilterHelper priceHelper;
    private HotelConditionModel conditionModel;
    /**
     * Must match the code checked in onRequestPermissionsResult, or a granted permission will not
     * restart locating.
     */
    private static int permissionRequestCode = 10;
    /**
     * These flags let onBackPressed close an open overlay instead of leaving the screen.
     */
    boolean datePickerShowing = false;
    boolean cityListOpened = false;
    boolean starPickerShowing = false;
    private LatLng currentLatLng;
    /**
     * Both picker fragments are recreated on every open, so these hold the instance currently
     * attached.
     */
    private DatePickerFragment datePickerFragment;
    private HotelStarFragment starFragment;

    /**
     * The request codes tell onActivityResult whether a result comes from the city list or the
     * area list.
     */
    private static final int REQUEST_CITY_LIST = 11;
    private static final int REQUEST_LOCATION_LIST = 1;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.hotel_search_layout);
        // Views must be bound here before any later step in onCreate touches them.
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle(R.string.hotel_search_title);
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(
                        R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        requestLocationPermission();
        priceHelper = new HotelFilterHelper(this);
        // The model has to exist before applyCorpPayConfig and initDefaultCity, because both write
        // into it.
        conditionModel = new HotelConditionModel();
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        locationHelper = new LocationHelper();
        // Starts the location helper early so a fix may already be available when startLocating
        // runs.
        locationHelper.start(this);

        // The stored prepay code chooses the pay-type UI: -1 asks the server, 0 and 1 set it
        // directly, and any other value leaves the layout as it is.
        applyCorpPayConfig(PrefsStore.getHotelPrepay(getApplicationContext()));

        initDefaultCity();
        // refreshCityName also calls refreshDates, which reads the model's check-in and check-out
        // dates before the user has picked any. The labels therefore show whatever dates the new
        // model holds.
        refreshCityName();
        initPayTypeSpinner(this);
        // cityHelper is created before startLocating installs the callback that leads to
        // onRegeocodeSearched, which uses it.
        cityHelper = new LocalDataStore(this);
        // With no stored service number, the phone row is hidden, since customer_service_click
        // would dial that number.
        if (PrefsStore.getTmcMobile(getApplicationContext()).equals(""))
            phoneLayout.setVisibility(View.GONE);
        startLocating();
    }

    /**
     * Shows or hides the pay type selection according to the stored setting;
     * -1 loads the company setting from the server.
     */
    private void applyCorpPayConfig(int code) {
        switch (code) {
            case -1:
                // The company id from preferences identifies whose settings to fetch; the result
                // and the error each go to their own Action1.
                CorpInfoRequest request = new CorpInfoRequest();
                request.corpId = PrefsStore.getCropId(HotelSearchActivity.this);
                UserApi
                        .getCorpInfo(request)
                        .subscribe(
                                new Action1<CorpInfoResponse>() {
                                    @Override
                                    public void call(CorpInfoResponse getCorpInfoResponse) {
                                        onCorpInfoLoaded(getCorpInfoResponse);
                                    }

                                    private void onCorpInfoLoaded(
                                            CorpInfoResponse response) {
                                        // When the company allows choosing the pay type, the
                                        // spinner is shown and the divider hidden. Otherwise both
                                        // pay flags are cleared, so neither advance payment nor
                                        // the available-only filter is sent.
                                        if (response.htlDisplayPay) {
                                            mViewLengthLine.setVisibility(View.GONE);
                                            mLayoutSpinnerLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            mViewLengthLine.setVisibility(View.VISIBLE);
                                            mLayoutSpinnerLayout.setVisibility(View.GONE);
                                            conditionModel.isAdvancePay = false;
                                            conditionModel.isAvailableOnly = false;
                                        }
                                    }
                                },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        onCorpInfoError(throwable);
                                    }

                                    private void onCorpInfoError(Throwable error) {
                                        // If the request fails, the spinner is shown as a
                                        // fallback, and the pay flags keep their current values.
                                        mViewLengthLine.setVisibility(View.GONE);
                                        mLayoutSpinnerLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                        );
                break;
            case 0:
                // Code 0 keeps the spinner visible and turns on the available-only filter.
                conditionModel.isAvailableOnly = true;
                mViewLengthLine.setVisibility(View.GONE);
                mLayoutSpinnerLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                mViewLengthLine.setVisibility(View.VISIBLE);
                conditionModel.isAvailableOnly = false;
                conditionModel.isAdvancePay = false;
                mLayoutSpinnerLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void requestLocationPermission() {
        // Runtime permissions exist only from Android M, so earlier versions skip the request.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Only coarse location is checked, but both coarse and fine are requested; the answer
            // comes back in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(HotelSearchActivity.this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(HotelSearchActivity.this,
                        new String[]{
                                "android.permission.ACCESS_COARSE_LOCATION",
                                "android.permission.ACCESS_FINE_LOCATION"}, permissionRequestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, coarse location by request order, is checked. An empty result
        // array, which Android gives for an interrupted request, is ignored.
        if (requestCode == permissionRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocating();
        }
    }

    @Override
    public void onDestroy() {
        // Stops location updates before the activity is torn down, so the helper's callback no
        // longer fires for this screen.
        locationHelper.stop();
        super.onDestroy();
    }

    @OnClick(R.id.check_in_date)
    public void pickStayDates() {
        openDatePicker();
        hideKeyboard();
    }

    @OnClick(R.id.edit_checkin_city)
    public void showCityList() {
        openCityList();
        hideKeyboard();
    }

    @OnClick(R.id.search_btn)
    public void searchHotels() {
        // Clears any passenger choice left from an earlier booking before each search attempt.
        PassengerState.getInstance().clearSelection();
        if (prepareSearch())
            search();
        hideKeyboard();
    }

    @OnClick(R.id.current_address)
    public void useCurrentLocation() {
        // Picking the current position drops any area filter chosen for a city and resets
        // hotelType to 0.
        conditionModel.locationName = null;
        conditionModel.addressFilter = null;
        conditionModel.hotelType = 0;
        locationPicked = true;
        // Swaps the city row for the "locating" address panel; onRegeocodeSearched or a new city
        // pick swaps it back.
        editCheckInCity.setVisibility(View.GONE);
        mLocationAddressLayout.setVisibility(View.VISIBLE);
        mLocationLayout.setVisibility(View.GONE);
        // The geocoded city is copied only if it has already been resolved; otherwise
        // prepareSearch blocks the search until it has been.
        if (selectedCity != null)
            conditionModel.city = selectedCity;
        startLocating();
        hideKeyboard();
    }

    @OnClick(R.id.hotel_location_layout)
    public void showLocationList() {
        // The area list depends on a city id, so without a city only a snackbar is shown.
        if (conditionModel.city == null)
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.hotel_no_select_city));
        else {
            Intent intent = new Intent(HotelSearchActivity.this,
                    HotelLocationListActivity.class);
            intent.putExtra("cityId", conditionModel.city.cityId);
            // The current area id is sent along, so the list receives the existing choice.
            intent.putExtra("hotelPositionId", conditionModel.addressFilter);
            startActivityForResult(intent, REQUEST_LOCATION_LIST);
            hideKeyboard();
        }
    }

    @OnClick(R.id.star_layout)
    public void pickStarRating() {
        openStarPicker();
        focus.requestFocus();
        DialogHelper.hideKeyboard(getWindow().getDecorView());
        hideKeyboard();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        if (parent == payTypeSpinner) {
            // Position 0 means not paying in advance, and every other position means paying in
            // advance. Picking item 2, for example, sets isAdvancePay to true.
            switch (pos) {
                case 0:
                    conditionModel.isAdvancePay = false;
                    break;
                default:
                    conditionModel.isAdvancePay = true;
                    break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private void initDefaultCity() {
        // The most recent hotel city from history becomes the default. With an empty history, a
        // fixed Shanghai model is built instead.
        CityHistoryStore historyStore = new CityHistoryStore(this);
        ArrayList<HotelCityModel> list = historyStore.getRecentHotelCities();
        if (list.size() == 0) {
            HotelCityModel model = new HotelCityModel();
            model.cityName = "上海";
            model.cityCode = "ShangHai";
            model.cityId = 448;
            conditionModel.city = model;
            // English locales show the city code and others show the city name. refreshCityName
            // uses the same rule.
            if (PassengerValidator.isEnglish(getApplicationContext())) {
                editCheckInCity.setText(conditionModel.city.cityCode);
            } else {
                editCheckInCity.setText(conditionModel.city.cityName);
            }
        } else {
            conditionModel.city = list.get(0);
            if (PassengerValidator.isEnglish(getApplicationContext())) {
                editCheckInCity.setText(list.get(0).cityCode);
            } else {
                editCheckInCity.setText(list.get(0).cityName);
            }
        }
    }

    private void openCityList() {
        Intent intent = new Intent(this, CityListActivity.class);
        intent.putExtra("businessType", BusinessEnum.BUSINESS_HOTEL.getValue());
        // Passes the geocoded city, which may still be null, as the list's current city.
        intent.putExtra("currentCity", selectedCity);
        startActivityForResult(intent, REQUEST_CITY_LIST);
        cityListOpened = true;
    }

    private void closeCityList() {
        // Finds the city list fragment by its tag and hides its keyboard before clearing the flag.
        HotelCityListFragment fragment = (HotelCityListFragment) getFragmentManager().findFragmentByTag("HotelCityListFragment");
        fragment.hideKeyboard();
        cityListShowing = false;
    }

    public void search() {
        // The keyword box is sent as roomType, with blank input becoming an empty string rather
        // than null.
        if (!StringUtils.isEmpty(editKeyWords.getText().toString()))
            conditionModel.roomType = editKeyWords.getText().toString();
        else
            conditionModel.roomType = "";
        priceHelper.saveSearchCityToHistory(conditionModel);
        // Normalises the price range before sending. A minimum of 100000 becomes 0, and a maximum
        // of 0 becomes 100000, the value the star picker treats as having no upper limit.
        // Untouched bounds of 100000 and 0 thus end up as 0 to 100000.
        if (conditionModel.minPrice == 100000)
            conditionModel.minPrice = 0;
        if (conditionModel.maxPrice == 0)
            conditionModel.maxPrice = 100000;

        // The city name is carried in brandName for the list screen.
        conditionModel.brandName = conditionModel.city.cityName;
        Intent intent = new Intent(HotelSearchActivity.this,
                HotelListActivity.class);
        // The whole condition model goes to the list screen as one extra.
        intent.putExtra("condition", conditionModel);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Overlays close in this order: star picker, then date picker, then city list. Only when
        // none is open does the back key leave the screen.
        if (starPickerShowing)
            hideStarPicker();
        else if (datePickerShowing)
            hideDatePicker();
        else if (cityListShowing)
            closeCityList();
        else
            super.onBackPressed();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only the success code is handled. For any other code, and for a null result, nothing
        // happens, so the location panel stays in its "locating" state.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null
                    && result.getRegeocodeAddress() != null) {
                String formatAddr = result.getRegeocodeAddress()
                        .getFormatAddress();
                // An empty address, or one shorter than three characters, counts as a failed
                // location and shows a snackbar instead.
                if (!TextUtils.isEmpty(formatAddr) && formatAddr.length() >= 3) {
                    locationAddress.setText(formatAddr);
                    String resultCity;
                    if (TextUtils.isEmpty(result.getRegeocodeAddress().getCity()))
                        resultCity = result.getRegeocodeAddress().getProvince();
                    else
                        resultCity = result.getRegeocodeAddress().getCity();

                    // Cities are looked up by the first two characters of the geocoded city name.
                    // If the city is empty, the province is used instead. If that name is shorter
                    // than two characters, no lookup is made. When nothing matches,
                    // selectedCity stays null, and searching by current location keeps reporting
                    // that location is still pending.
                    if (resultCity != null && resultCity.length() >= 2) {
                        ArrayList<HotelCityModel> list = cityHelper.searchHotelCities(resultCity.substring(0, 2));
                        if (list.size() > 0) {
                            // Only the first match from the store is used.
                            selectedCity = list.get(0);
                        }
                    }
                } else {
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.hotel_location_failed));
                }
                // Whether the address was usable or not, the city row is restored and locating
                // stops once a result with an address has arrived.
                editCheckInCity.setVisibility(View.VISIBLE);
                mLocationAddressLayout.setVisibility(View.GONE);
                mLocationLayout.setVisibility(View.VISIBLE);
                locationHelper.stop();
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    @Override
    public void onCheckedChanged(MyRadioGroup myRadioGroup, int i) {
        // Each radio id maps to a star-level string. The first button sets an empty string, and
        // any id not listed leaves starLevel unchanged.
        switch (myRadioGroup.getCheckedRadioButtonId()) {
            case R.id.radio_star_one:
                conditionModel.starLevel = "";
                break;
            case R.id.radio_star_two:
                conditionModel.starLevel = "2";
                break;
            case R.id.radio_star_three:
                conditionModel.starLevel = "3";
                break;
            case R.id.radio_star_four:
                conditionModel.starLevel = "4";
                break;
            case R.id.radio_star_five:
                conditionModel.starLevel = "5";
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (REQUEST_CITY_LIST == requestCode) {
            // A null intent, as from backing out of the list, keeps the current city and location
            // state.
            if (data == null)
                return;
            // Choosing a city leaves current-location mode and resets the panel. The old area text
            // and filter are cleared because they belong to the previous city.
            locationPicked = false;
            editCheckInCity.setVisibility(View.VISIBLE);
            mLocationAddressLayout.setVisibility(View.GONE);
            mLocationLayout.setVisibility(View.VISIBLE);
            hotelLocation.setText("");
            conditionModel.city = data.getParcelableExtra("hotel");
            conditionModel.locationName = null;
            conditionModel.addressFilter = null;
            if (conditionModel.city != null) {
                // The business-area list is loaded only when the returned extra holds a city; a
                // missing one leaves the city label unchanged.
                loadBusinessForCity(conditionModel.city.cityId);
            }
            refreshCityName();
        }
        if (REQUEST_LOCATION_LIST == requestCode && data != null) {
            GetBusinessAndDistinctList model = (GetBusinessAndDistinctList) data.getSerializableExtra("model");
            hotelLocation.setText(model.name);
            // Type 0 shows the returned name but clears the area filter. Any other type keeps both
            // the name and the id, and hotelType is stored either way.
            conditionModel.locationName = model.type != 0 ? model.name : null;
            conditionModel.addressFilter = model.type != 0 ? model.id : null;
            conditionModel.hotelType = model.type;
        }
    }

    private void loadBusinessForCity(int cityId) {
        BusinessAndDistinctNameRequest request = new BusinessAndDistinctNameRequest();
        // The city id is carried in the request's type field.
        request.type = cityId;
        priceHelper.loadBusinessList(request);
    }

    private void startLocating() {
        // A callback is installed only while the helper has no fix, so once a fix exists this
        // method does nothing.
        if (!locationHelper.hasLocation()) {
            locationHelper.setCallback(new LocationHelper.LocationCallback() {
                @Override
                public void onLocation(AMapLocation location) {
                    // Reverse geocoding runs only while no city has been matched. A query within
                    // 300 of the point, in AMap coordinates, answers through onRegeocodeSearched;
                    // after that, later fixes only update the address text.
                    if (selectedCity == null) {
                        RegeocodeQuery query = new RegeocodeQuery(
                                new LatLonPoint(location.getLatitude(), location.getLongitude()), 300, GeocodeSearch.AMAP);
                        geocodeSearch.getFromLocationAsyn(query);
                    } else {
                        locationAddress.setText(location.getAddress());
                    }
                }
            });
        }
    }

    private void hideKeyboard() {
        // Moving focus to a plain layout takes it away from the keyword box before the keyboard is
        // hidden.
        focus.requestFocus();
        DialogHelper.hideKeyboard(getWindow().getDecorView());
    }

    private void showStarPicker() {
        // A new fragment on each open, seeded with the live model so it starts from the current
        // star and price choice; its own pay-type control is hidden.
        starFragment = new HotelStarFragment();
        starFragment.setConditionModel(conditionModel);
        starFragment.setPayTypeHidden(true);

        starFragment.setOutsideTouchListener(new HotelStarFragment.OnOutsideTouchListener() {
            @Override
            public void onOutsideTouch() {
                hideStarPicker();
            }
        });
        starFragment.setFilterListener(new HotelStarFragment.StarFilterListener() {
            @Override
            public void onFilterChanged(String roomType, int min, int max, boolean pay) {
                conditionModel.starLevel = roomType;
                conditionModel.minStar = min;
                conditionModel.maxStar = max;
                // The star picker's min and max indexes are turned into prices through the helper,
                // and its pay choice overwrites isAdvancePay.
                conditionModel.minPrice = priceHelper.getPriceLimit(min);
                conditionModel.maxPrice = priceHelper.getPriceLimit(max);
                conditionModel.isAdvancePay = pay;
                // The label depends on the price bounds. Min 300 and max 100000 gives "room, ¥300
                // above". Min 0 and max 500 gives "¥500 below", and min 300 with max 500 gives
                // "¥300-¥500". A min of 100000, a max of 0, or the full range of 0 to 100000 gives
                // "unlimited".
                if (conditionModel.minPrice != 100000 && conditionModel.maxPrice != 0 &&
                        !(conditionModel.minPrice == 0 && conditionModel.maxPrice == 100000)) {
                    if (conditionModel.maxPrice == 100000) {
                        starBtn.setText(priceHelper.getRoomTypeName(roomType) + "，" + getString(R.string.rmb) + conditionModel.minPrice + getString(R.string.hotel_price_above));

                    } else if (conditionModel.minPrice == 0 &&
                            conditionModel.maxPrice != 100000) {
                        starBtn.setText(priceHelper.getRoomTypeName(roomType) + "，" + getString(R.string.rmb) + conditionModel.maxPrice + getString(R.string.hotel_price_below));
                    } else {
                        starBtn.setText(priceHelper.getRoomTypeName(roomType) + "，" + getString(R.string.rmb) + conditionModel.minPrice + "-" + getString(R.string.rmb) + conditionModel.maxPrice);
                    }
                } else {
                    starBtn.setText(priceHelper.getRoomTypeName(roomType) + "，" + getString(R.string.hotel_price_unlimited));
                }

                hideStarPicker();
            }
        });
        // Adding the fragment hidden and then showing it in a second transaction lets the slide-in
        // animation play on show.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).add(R.id.star_layout, starFragment, "HotelStarFragment").hide(starFragment).commitAllowingStateLoss();
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).show(starFragment).commitAllowingStateLoss();
    }


    private void openStarPicker() {
        showStarPicker();
        starPickerShowing = true;
    }

    private void initDatePicker() {
        datePickerFragment = new DatePickerFragment();
        // Range mode with check-in and check-out, limited to 61 days from today.
        datePickerFragment.setPickerType(DatePickerFragment.TYPE_HOTEL);
        datePickerFragment.setSingleChoice(false);
        datePickerFragment.setMaxDate(DateUtils.today().plusDays(61));
        datePickerFragment.setDismissListener(new DatePickerFragment.OnDismissListener() {
            @Override
            public void onDismissed() {
                hideDatePicker();
            }
        });
        datePickerFragment.setSelectListener(
                new DatePickerFragment.OnDateSelectedListener() {
                    @Override
                    public void onDateRangeSelected(DateTime startDate, DateTime endDate) {
                        // Both dates are stored before refreshDates recomputes the night count and
                        // labels.
                        conditionModel.checkInDate = startDate;
                        conditionModel.checkOutDate = endDate;
                        refreshDates();
                        hideDatePicker();
                    }
                });
        getFragmentManager().beginTransaction().add(R.id.date_picker_layout, datePickerFragment, "DatePickerFragment").hide(datePickerFragment).commitAllowingStateLoss();
    }

    private void openDatePicker() {
        // The fragment is rebuilt on every open and preset to the model's current range.
        initDatePicker();
        datePickerFragment.setSelectedRange(conditionModel.checkInDate, conditionModel.checkOutDate);
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).show(datePickerFragment).commitAllowingStateLoss();
        datePickerShowing = true;
    }

    public void hideDatePicker() {
        // Hiding first plays the slide-out animation, and removing then frees the fragment so the
        // next open builds a new one.
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(datePickerFragment).commitAllowingStateLoss();
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(datePickerFragment).commitAllowingStateLoss();
        datePickerShowing = false;
    }

    public void hideStarPicker() {
        // Same hide-then-remove sequence as hideDatePicker, so the next open builds a fresh star
        // picker.
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(starFragment).commitAllowingStateLoss();
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).remove(starFragment).commitAllowingStateLoss();
        starPickerShowing = false;
    }


    public boolean prepareSearch() {
        boolean valid = false;
        // Searching near the current position needs a resolved city and the helper's coordinates.
        // Until the reverse geocode has set selectedCity, a "locating" message is shown and the
        // search is blocked. Only location searches set hasNoGuarantee to true.
        if (locationPicked) {
            if (selectedCity == null) {
                MessageDialogFragment dialogFragment = new MessageDialogFragment();
                dialogFragment.setMessage("正在获取定位信息...");
                dialogFragment.show(getFragmentManager(), "");
            } else {
                // Coordinates are taken from the helper when search is pressed, not when the
                // location was first found.
                currentLatLng = locationHelper.getLatLng();
                conditionModel.latitude = currentLatLng.latitude;
                conditionModel.longitude = currentLatLng.longitude;
                conditionModel.city = selectedCity;
                conditionModel.hasNoGuarantee = true;
                valid = true;
            }
        } else if (conditionModel.city == null) {
            MessageDialogFragment dialogFragment = new MessageDialogFragment();
            dialogFragment.setMessage(getString(R.string.hotel_city_title));
            dialogFragment.show(getFragmentManager(), "");
        } else {
            // A plain city search always sends hasNoGuarantee as false.
            conditionModel.hasNoGuarantee = false;
            valid = true;
        }
        return valid;
    }

    private void refreshCityName() {
        // The label changes only for a city with a non-empty name, but dates are refreshed either
        // way.
        if (conditionModel.city != null && !StringUtils.isEmpty(conditionModel.city.cityName)) {
            if (PassengerValidator.isEnglish(getApplicationContext())) {
                editCheckInCity.setText(conditionModel.city.cityCode);
            } else {
                editCheckInCity.setText(conditionModel.city.cityName);
            }
        }
        refreshDates();
    }

    public void refreshDates() {
        String start = DateUtils.formatDate(conditionModel.checkInDate, getApplicationContext());
        String end = DateUtils.formatDate(conditionModel.checkOutDate, getApplicationContext());
        // Nights are whole days from check-in to check-out. A check-in on the 10th and check-out
        // on the 12th gives 2, shown as "2" plus the nights suffix.
        conditionModel.stayDays = conditionModel.checkInDate.numDaysFrom(conditionModel.checkOutDate);
        checkInDate.setText(start + "-" + end);
        mNights.setText(conditionModel.stayDays + getString(R.string.check_night));
    }

    /**
     * Initialize pay type spinner
     */
    private void initPayTypeSpinner(Context context) {
        // The spinner's entries come from the prepay string array, and selections are reported to
        // onItemSelected.
        LabeledSpinnerAdapter spinnerAdapter = new LabeledSpinnerAdapter(context, "",
                getResources().getStringArray(R.array.array_trip_prepay));
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        payTypeSpinner.setAdapter(spinnerAdapter);
        payTypeSpinner.setOnItemSelectedListener(this);
    }

    public void customer_service_click(View view) {
        // Asks for confirmation first. ACTION_DIAL then opens the dialer with the stored service
        // number filled in, without placing the call.
        DialogHelper.createConfirmDialog(this, getString(R.string.customer_service), new DialogHelper.DialogConfirmListener() {
            @Override
            public void confirm(MaterialDialog dialog) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PrefsStore.getTmcMobile(getApplicationContext())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                HotelSearchActivity.this.startActivity(intent);
            }
        }).show();
    }
}
