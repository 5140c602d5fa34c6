package com.veltatro.android.taxi.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.alipay.Base64Encoder;
import com.veltatro.android.alipay.ParamEncoder;
import com.veltatro.android.api.BaseResponse;
import com.veltatro.android.business.account.ContactModel;
import com.syvovio.android.business.account.CostCenterModel;
import com.syvovio.android.business.account.CostCenterSelectItem;
import com.veltatro.android.business.account.CorpCostRequest;
import com.veltatro.android.business.account.CorpCostResponse;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.flight.FlightDynamicModel;
import com.veltatro.android.business.taxi.AirportListModel;
import com.veltatro.android.business.taxi.GetTaxiTypeResponse;
import com.veltatro.android.business.taxi.PlaceOrderMiutripRequest;
import com.veltatro.android.business.taxi.PlaceOrderResponse;
import com.veltatro.android.business.taxi.TaxiCityModel;
import com.veltatro.android.business.taxi.TaxiProductModel;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.helper.ApiUrlConfig;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.LocalDataStore;
import com.veltatro.android.helper.LocationHelper;
import com.veltatro.android.helper.TaxiOrderHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.taxi.adapter.AirportListAdapter;
import com.veltatro.android.taxi.adapter.CityListAdapter;
import com.veltatro.android.taxi.adapter.PoiResultAdapter;
import com.veltatro.android.taxi.comparator.PriceComparator;
import com.veltatro.android.taxi.presenter.TaxiUserPresenter;
import com.veltatro.android.taxi.fragment.TaxiCityListFragment;
import com.veltatro.android.taxi.fragment.TaxiDatePickerFragment;
import com.veltatro.android.taxi.fragment.TaxiPicUpkAirportFragment;
import com.veltatro.android.taxi.fragment.TaxiProductDetailFragment;
import com.veltatro.android.taxi.fragment.TaxiProductListFragment;
import com.veltatro.android.taxi.fragment.TaxiSeeOffAirportFragment;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.ListIndexView;
import com.veltatro.android.widget.MyLayoutManager;
import com.veltatro.android.widget.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

/**
 * 接到 和 送到 机场服务页面
 * 随着点击跳转不同，改变界面方式
 */
public class TaxiPickAirportActivity extends BaseActivity implements
        GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {
    @Bind(R.id.view_pager)
    MyViewPager mViewPager;
    @Bind(R.id.sliding_tabs)
    TabLayout tabLayout;
    @Bind(R.id.search_text)
    AppCompatEditText mEditSearchView;
    @Bind(R.id.airport_city_view)
    TextView mTvAirportCity;
    @Bind(R.id.search_marker)
    ImageView mIvSearchMarker;
    @Bind(R.id.airport_search_text)
    TextView mTvAirportSearch;
    @Bind(R.id.city_view)
    TextView mTvCityView;
    @Bind(R.id.search_layout)
    View mLayoutSearchList;
    @Bind(R.id.airport_list_layout)
    View mLayoutAirportList;
    @Bind(R.id.airport_recyclerView)
    RecyclerView mRecViewAirportList;
    @Bind(R.id.search_recyclerView)
    RecyclerView searchRecyclerView;
    @Bind(R.id.airport_search_marker)
    ImageView mIvAirportSearchMarker;

    /**
     * Three corporate note tooltip texts from orderService, set in initViews with empty entries
     * replaced; TaxiPagerAdapter hands this array to both pages, so it must be filled before the
     * adapter is created.
     */
    public String[] remarks;
    /**
     * Created only in the success callback of initViews, so no fragment getter may be used before
     * that callback has run.
     */
    TaxiPagerAdapter pagerAdapter;
    /**
     * Origin when pickUpMode is true, taken from a POI search row, the intent's fromPoiItem extra
     * or the reverse-geocoded device location.
     */
    PoiItem startPoiItem;
    /**
     * Device location as a POI, built by onRegeocodeSearched with ad code "location" or taken from
     * the intent's location extra; in pickUpMode it is put at the head of the search list.
     */
    PoiItem myLocationPoi;
    /**
     * Destination when pickUpMode is false, chosen from the POI search list; hasOrderChanged and
     * the location strings read its toString text.
     */
    PoiItem destPoiItem;
    /**
     * City for pickUpMode true; it scopes POI search and supplies the city id and name to the
     * quote and order requests.
     */
    TaxiCityModel startCity;
    /**
     * City for pickUpMode false, with the same uses as startCity; a flight result can also set it
     * through selectCityByName.
     */
    TaxiCityModel destCity;
    TaxiUserPresenter orderService;
    LocationHelper locationHelper;
    /**
     * Chooses the live half of the paired state: true uses startPoiItem, destAirport*, startCity,
     * secondaryPerson, selectedAirportProducts, otherPriceResponse, otherPayType, otherCostCenter,
     * pickUpTime and the see-off page; false uses startAirport*, destPoiItem, destCity,
     * primaryPerson, selectedProducts, priceResponse, payType, costCenter, startTime and the
     * pick-up page. It is set through setPickUpMode and by handleBookingTimeIntent.
     */
    boolean pickUpMode;
    /**
     * Overlay flags read by onBackPressed; each show and hide method must keep its flag in step
     * with its view, or a back press closes the wrong layer.
     */
    boolean searchActive;
    boolean airportListShown;
    boolean cityPickerShown;
    GeocodeSearch geocodeSearch;
    PoiResultAdapter searchAdapter;
    AirportListAdapter airportListAdapter;
    /**
     * Latest POI query; onPoiSearched drops any result whose query is not equal to it, so a reply
     * to an older keyword cannot overwrite newer rows.
     */
    PoiSearch.Query poiQuery;
    PoiSearch poiSearch;
    PoiResult poiResult;
    UserInfoResponse userInfo;

    /**
     * Text of the chosen car and its estimate, passed to TaxiOrderActivity as the carDetail extra.
     */
    String carDetail;
    /**
     * Chosen product for pickUpMode false; every writer clears the list before adding, so it holds
     * at most one entry, and it is sent as request.products.
     */
    ArrayList<TaxiProductModel> selectedProducts;
    /**
     * Chosen product for pickUpMode true, kept to the same one-entry rule as selectedProducts.
     */
    ArrayList<TaxiProductModel> selectedAirportProducts;
    boolean datePickerShown = false;
    /**
     * Departure time for pickUpMode false: either the "now" resource string or a picked or flight
     * time. initViews seeds it with the now string, and the quote and order code test for that
     * string to choose order type 1.
     */
    String startTime = "";
    RecyclerView cityListRecycler;
    /**
     * Taxi cities from LocalDataStore; buildCityAirportGroups, fillAirportFromFlight,
     * selectCityByName and the intent city matching all iterate it.
     */
    ArrayList<TaxiCityModel> cityList;
    /**
     * Airport cities regrouped by first letter in buildCityIndex; the first city of each group
     * carries isTitle and title.
     */
    ArrayList<TaxiCityModel> sortedCities;
    ListIndexView cityIndexView;
    /**
     * Index into sortedCities where each letter group starts, parallel to titleLetters; the
     * touched position on the index view looks up its scroll target here.
     */
    ArrayList<Integer> titlePositions;
    ArrayList<String> titleLetters;
    CityListAdapter cityListAdapter;
    RelativeLayout cityListLayout;
    /**
     * Cities from cityList that have at least one airport, kept in cityList order.
     */
    ArrayList<TaxiCityModel> airportCities;
    /**
     * Airports of the city last passed to loadAirportsOfCity; filterAirportsByName searches only
     * this list.
     */
    ArrayList<AirportListModel> cityAirports;
    /**
     * Full airport list from the server; it is null until loadAirports succeeds, and
     * showAirportList and showCityList refuse to open until then.
     */
    ArrayList<AirportListModel> airports;
    PersonModel primaryPerson;
    PersonModel secondaryPerson;
    /**
     * Pay types for pickUpMode false and true. updatePayType sets each to 1 or 2, the
     * apply*PayOption setters can override them, and showAccountConfirm forces 2 before it
     * resubmits.
     */
    int payType;
    int otherPayType;
    /**
     * Order type of the last submit: 1 for the now string and 2 for a chosen time. The success
     * dismiss listener reads it again for the order screen.
     */
    int orderType;
    /**
     * City whose airports the airport list shows; it defaults to startCity on the first open and
     * changes when a city index row is tapped.
     */
    TaxiCityModel selectedAirportCity;
    boolean productListShown;
    /**
     * Kept so the custom confirm button can dismiss the dialog, since autoDismiss is turned off in
     * showPayTip.
     */
    MaterialDialog payTipDialog;
    boolean productDetailShown;
    /**
     * Sets both pay types together from userInfo. They become 1 only when
     * TaxiOrderHelper.isFlag32Set(orderRange) is true and both canUserCorpPay and zcUseCorpPay are
     * positive, and 2 otherwise; for example canUserCorpPay 1 with zcUseCorpPay 0 gives 2. With
     * userInfo null nothing changes, and the int fields keep their default of 0.
     */
    public void updatePayType() {
        if (userInfo != null) {
            if (!TaxiOrderHelper.isFlag32Set(userInfo.orderRange)) {
                payType = 2;
                otherPayType = 2;
            } else if (userInfo.canUserCorpPay <= 0
                    || userInfo.zcUseCorpPay <= 0) {
                payType = 2;
                otherPayType = 2;
            } else {
                payType = 1;
                otherPayType = 1;
            }
        }
    }

    /**
     * Opens the city picker fragment only once cityList has loaded; before that the tap does
     * nothing.
     */
    @OnClick(R.id.city_view)
    void cityView() {
        if (cityList != null) {
            showCityPicker();
        }
    }

    @OnClick(R.id.airport_city_view)
    void airportCityView() {
        showCityList();
    }




    /**
     * Last price response per mode; validateAndQuote reuses them without a network call when
     * hasOrderChanged is false.
     */
    GetTaxiTypeResponse priceResponse;
    GetTaxiTypeResponse otherPriceResponse;
    /**
     * Snapshot of the last quoted route per mode, written by saveOrderSnapshot and compared by
     * hasOrderChanged; the place and airport entries start empty, so the first comparison reports
     * a change.
     */
    String lastPickUpTime = "";
    String lastDestName = "";
    String lastStartName = "";
    String lastDestPoi = "";
    String lastStartTime = "";
    String lastStartPoi = "";

    /**
     * 切换机场选择界面
     */
    public void showAirportList() {
        // Without airports it only warns and starts another loadAirports, so the list opens on a
        // later tap. With airports it shows the list for selectedAirportCity, falling back to
        // startCity, and clears the airport search text.
        if (airports == null) {
            DialogHelper.showSnackbar(getWindow().getDecorView()
                    .findViewById(android.R.id.content), getString(R.string.taxi_airport_error));
            loadAirports();
        } else {
            if (selectedAirportCity == null) {
                selectedAirportCity = startCity;
            }
            // Rebuilds cityAirports before the layer appears, so the adapter rows and later
            // filtering match the chosen city.
            loadAirportsOfCity(selectedAirportCity);
            mTvAirportCity.setText(selectedAirportCity.name);
            mTvAirportSearch.setText("");
            // The city index and the airport rows share mLayoutAirportList, so one is hidden
            // whenever the other is shown.
            cityListLayout.setVisibility(View.GONE);
            mRecViewAirportList.setVisibility(View.VISIBLE);
            airportListShown = true;
            cityPickerShown = false;
            getSupportActionBar().setTitle(getString(R.string.taxi_select_airport));
            showAirportSelection(selectedAirportCity);
        }
    }

    /**
     * Needs both cityList and airports, because the index rows come from airportCities, which is
     * built from both. It shows the shared container with the city index in place of the airport
     * rows and swaps the two flags.
     */
    public void showCityList() {
        if (cityList == null) {
            DialogHelper.showSnackbar(getWindow().getDecorView()
                    .findViewById(android.R.id.content), getString(R.string.taxi_city_error));
        } else {
            if (airports == null) {
                DialogHelper.showSnackbar(getWindow().getDecorView()
                        .findViewById(android.R.id.content), getString(R.string.taxi_airport_error));
            } else {
                mLayoutAirportList.setVisibility(View.VISIBLE);
                cityListLayout.setVisibility(View.VISIBLE);
                mRecViewAirportList.setVisibility(View.GONE);
                airportListShown = false;
                cityPickerShown = true;
                getSupportActionBar().setTitle(getString(R.string.taxi_city_title));
            }
        }
    }

    /**
     * Copies the contact's name and mobile into the rider of the live mode; validateOrderInput
     * later checks that mobile, and submitOrderRequest sends both as the actual user fields.
     */
    public void fillContact(ContactModel contact) {
        if (pickUpMode) {
            secondaryPerson.userName = contact.userName;
            secondaryPerson.mobile = contact.mobilephone;
        } else {
            primaryPerson.userName = contact.userName;
            primaryPerson.mobile = contact.mobilephone;
        }
    }

    /**
     * Handles two results: request 100 with result 10 carrying a TaxiCityModel, and request 107
     * from openFlightInfo carrying flight details. Any other combination, or a null intent, is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 10 && data != null) {
            TaxiCityModel model = (TaxiCityModel) data.getSerializableExtra("model");
            if (pickUpMode) {
                startCity = model;
            } else {
                destCity = model;
            }
            mTvCityView.setText(model.name);
            // Clearing the text resets the search. In pickUpMode the device-location row is put
            // back so it stays first, and the keyboard is reopened for the new city.
            mEditSearchView.setText("");
            searchAdapter.clear();
            if (pickUpMode) {
                searchAdapter.addItem(myLocationPoi);
            }
            searchAdapter.notifyDataSetChanged();
            mEditSearchView.requestFocus();
            showInput(mEditSearchView);
        }
        // selectCityByName runs first, so destCity matches the flight's arrival city before the
        // airport fill and any later quote use it.
        if (requestCode == 107 && resultCode == TaxiFlightInformationActivity.RESULT_FLIGHT && data != null) {// 航班补充信息成功
            FlightDynamicModel flightDynamic = (FlightDynamicModel) data.getSerializableExtra("flightDynamic");
            selectCityByName(flightDynamic.flightArr);
            onFlightInfoReceived(flightDynamic.flightNo, flightDynamic.flightArrAirport, flightDynamic.flightTerminal, flightDynamic.flightArrtimePlanDate, flightDynamic.flightDepcode, flightDynamic.flightArrcode, flightDynamic.flightArr);
        }
    }

    /**
     * Only switches which paired fields the other methods use; no view changes here.
     */
    public void setPickUpMode(boolean pickup) {
        pickUpMode = pickup;
    }

    /**
     * Setter for pickUpMode false: costEnable decides whether validateOrderInput demands a cost
     * center and whether the order carries one with expenseType 1.
     */
    public void applyPayOption(boolean costEnable, int type) {
        costCenterEnabled = costEnable;
        payType = type;
    }

    /**
     * Setter for pickUpMode true, feeding otherCostCenterEnabled and otherPayType in the same way.
     */
    public void applyOtherPayOption(boolean costEnable, int type) {
        otherCostCenterEnabled = costEnable;
        otherPayType = type;
    }

    /**
     * Opens the search layer for the origin. Only when myLocationPoi is known does it prefill the
     * box with startPoiItem and list the location row plus saved history. In pickUpMode the
     * TextWatcher skips a search when the text equals startPoiItem, so this prefill does not start
     * one.
     */
    public void showStartSearch() {
        searchActive = true;
        mEditSearchView.requestFocus();
        showInput(mEditSearchView);
        getSupportActionBar().setTitle(getString(R.string.taxi_start));
        mEditSearchView.setHint(getString(R.string.taxi_start));
        mLayoutSearchList.setVisibility(View.VISIBLE);
        if (startCity != null) {
            mTvCityView.setText(startCity.name);
        }
        mIvSearchMarker.setImageResource(R.drawable.marker_start);
        searchAdapter.clear();
        if (myLocationPoi != null) {
            mEditSearchView.setText(startPoiItem.toString());
            searchAdapter.addItem(myLocationPoi);
            ArrayList<PoiItem> list = new LocalDataStore(TaxiPickAirportActivity.this).getTaxiHistory(pickUpMode);
            searchAdapter.addItems(list);
        }
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the search layer for the destination, listing saved history for the current mode
     * before any typing. With pickUpMode false, setting the text to destPoiItem does not search,
     * because the TextWatcher ignores text equal to it.
     */
    public void showDestSearch() {
        searchActive = true;
        mEditSearchView.requestFocus();
        showInput(mEditSearchView);
        searchAdapter.clear();
        ArrayList<PoiItem> list = new LocalDataStore(TaxiPickAirportActivity.this).getTaxiHistory(pickUpMode);
        searchAdapter.addItems(list);
        searchAdapter.notifyDataSetChanged();
        mEditSearchView.setHint(getString(R.string.taxi_arrive_add));
        if (destPoiItem != null) {
            mEditSearchView.setText(destPoiItem.toString());
        }
        if (destCity != null) {
            mTvCityView.setText(destCity.name);
        }
        mIvSearchMarker.setImageResource(R.drawable.marker_end);
        mLayoutSearchList.setVisibility(View.VISIBLE);
        getSupportActionBar().setTitle(getString(R.string.choose_arrive));
    }

    /**
     * Binds views and the toolbar, then hands off to initViews; orderService must exist first
     * because initViews loads the note tooltips through it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_pick_up_layout);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.taxi_normal_color)));
        orderService = new TaxiUserPresenter(this);
        initViews();
    }

    /**
     * Routes the toolbar home button through onBackPressed so it closes overlays in the same order
     * as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * isPickUp true writes startTime and the pick-up page, and false writes pickUpTime and the
     * see-off page, matching the pairing of pickUpMode false and true. The fragment is added
     * hidden in one transaction and shown in a second, so the show step plays slide_in_bottom.
     */
    public void showDatePicker(final boolean isPickUp) {
        TaxiDatePickerFragment datePicker = new TaxiDatePickerFragment();
        // A known flight presets the picker to flightTime, which onFlightInfoReceived stored, and
        // only on the pick-up page.
        if (flightNo != null && !flightNo.equals("") && isPickUp) {
            datePicker.setSelectedTime(flightTime);
        }
        datePicker.setOutsideTouchListener(new TaxiDatePickerFragment.OnOutsideTouchListener() {
            @Override
            public void onOutsideTouch() {
                hideDatePicker();
            }
        });
        datePicker.setPickListener(new TaxiDatePickerFragment.DatePickedListener() {
            @Override
            public void onDatePicked(String day, String time) {
                if (isPickUp) {
                    TaxiPicUpkAirportFragment pickUpFragment = pagerAdapter.getPickUpFragment();
                    startTime = day;
                    pickUpFragment.setBookingTime(day);
                }else {
                    TaxiSeeOffAirportFragment carryFragment = pagerAdapter.getSeeOffFragment();
                    pickUpTime = day;
                    carryFragment.setBookingTimeText(day);
                    carryFragment.setBookingTimeText(time);
                }
                hideDatePicker();
                // A changed time re-enables submit on both pages.
                refreshOrderPages();
            }
        });
        // Added under a fixed tag so hideDatePicker can find and remove it later.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top)
                .add(R.id.taxi_date_picker_layout, datePicker, "TaxiDatePickerFragment").hide(datePicker)
                .commitAllowingStateLoss();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0).show(datePicker).commitAllowingStateLoss();
        datePickerShown = true;
    }

    /**
     * Hides and then removes the tagged picker in separate transactions, both with
     * slide_out_bottom; with no picker present, datePickerShown stays as it was.
     */
    public void hideDatePicker() {
        Fragment fragment = getFragmentManager().findFragmentByTag(
                "TaxiDatePickerFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .hide(fragment).commitAllowingStateLoss();
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(fragment).commitAllowingStateLoss();
            datePickerShown = false;
        }
    }

    /**
     * Passes the loaded airports and cities to the flight screen; its result comes back through
     * onActivityResult with request code 107.
     */
    public void openFlightInfo() {
        Intent intent = new Intent(this, TaxiFlightInformationActivity.class);
        intent.putExtra("airportData", airports);
        intent.putExtra("citysList", cityList);
        startActivityForResult(intent, 107);
    }

    /**
     * Fills the airport from the flight, shows the flight on the pick-up page with its time as the
     * booking time, and stores the flight number and codes. Because startTime becomes the flight
     * time, the quote and order use order type 2. The order adds flight_code, depart_code and
     * arrive_code only when flightNo is non-empty and pickUpMode is false.
     */
    public void onFlightInfoReceived(String flightNo, String flightArrAirport, String flightTerminal, String flightArrtimePlanDate, String flightDepcode, String flightArrcode, String flightArr) {
        fillAirportFromFlight(flightArrAirport, flightTerminal, flightArr);
        TaxiPicUpkAirportFragment pickup = pagerAdapter.getPickUpFragment();
        pickup.showFlightInfo(flightNo, flightArrtimePlanDate);
        pickup.setBookingTime(flightArrtimePlanDate);
        // Uses startAirportName, which fillAirportFromFlight writes only when pickUpMode is false.
        pagerAdapter.getPickUpFragment().setSelectAirport(startAirportName);
        this.flightNo = flightNo;
        this.flightTime = flightArrtimePlanDate;
        Log.e("time=====", flightArrtimePlanDate);
        this.startTime = flightArrtimePlanDate;
        this.departCode = flightDepcode;
        this.arriveCode = flightArrcode;
        refreshOrderPages();
    }

    /**
     * Flight data from onFlightInfoReceived, plus the chosen airports and their coordinates; the
     * airport names also serve as the addr values in start_loc and dest_loc.
     */
    String flightNo, flightTime, departCode, arriveCode;
    String startAirportName, destAirportName;
    double startLatitude, startLongitude;
    double destLatitude, destLongitude;

    /**
     * Takes the cityId of the last cityList entry named exactly flightArr (0 if none), then walks
     * the airports of that city. With no usable terminal (null, empty or "--") the first airport
     * is taken. Otherwise each airport is written in turn, and the walk stops at the first name
     * that contains the terminal, so with no match the last airport stays. Example: "X T1", "X T2"
     * and terminal "T2" end on "X T2". pickUpMode true writes dest*, false writes start*; with no
     * airport in the city nothing is written.
     */
    public void fillAirportFromFlight(String flightArrAirport, String flightTerminal, String flightArr) {
        if (airports != null) {
            int cityId = 0;
            for (TaxiCityModel city : cityList)
                if (flightArr.equals(city.name))
                    cityId = city.cityId;

            for (AirportListModel airportModel : airports)
                if (cityId == airportModel.cityId);
            for (AirportListModel airportModel : airports)
                if (flightTerminal != null && !flightTerminal.equals("") && !flightTerminal.equals("--")) {
                    Log.e("cityId","" + cityId);
                    Log.e("model.cityId","" + airportModel.cityId);
                    Log.e("model.name","" + airportModel.name);
                    Log.e("flightTerminal","" + flightTerminal);
                    if (cityId == airportModel.cityId)
                        if (pickUpMode) {
                            destLatitude = airportModel.lat;
                            destLongitude = airportModel.lng;
                            destAirportName = airportModel.name;
                            if (airportModel.name.contains(flightTerminal))
                            break;
                        } else {
                            startLatitude = airportModel.lat;
                            startLongitude = airportModel.lng;
                            startAirportName = airportModel.name;
                            if (airportModel.name.contains(flightTerminal))
                            break;
                        }
                }else {
                    if (cityId == airportModel.cityId)
                        if (pickUpMode) {
                            destLatitude = airportModel.lat;
                            destLongitude = airportModel.lng;
                            destAirportName = airportModel.name;
                            break;
                        } else {
                            startLatitude = airportModel.lat;
                            startLongitude = airportModel.lng;
                            startAirportName = airportModel.name;
                            break;
                        }
                }
        }
    }

    /**
     * Sets destCity to the first cityList entry whose name equals flightArr exactly; with no match
     * destCity is left unchanged.
     */
    public void selectCityByName(String flightArr) {
        for (TaxiCityModel cityModel : cityList) {
            if (cityModel.name.equals(flightArr)) {
                destCity = cityModel;
                break;
            }
        }
    }

    /**
     * Each press closes one layer in a fixed priority: search, airport list, city index, date
     * picker, product detail, product list, and only then the screen itself. The detail is checked
     * before the list because the detail is opened from the list.
     */
    @Override
    public void onBackPressed() {
        if (searchActive) {
            mLayoutSearchList.setVisibility(View.GONE);
            searchActive = false;
            hideInput(mEditSearchView);
            getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
        } else if (airportListShown) {
            mLayoutAirportList.setVisibility(View.GONE);
            airportListShown = false;
            hideInput(mTvAirportSearch);
            getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
        } else if (cityPickerShown) {
            cityPickerShown = false;
            mLayoutAirportList.setVisibility(View.GONE);
            cityListLayout.setVisibility(View.GONE);
            getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
        } else if (datePickerShown) {
            hideDatePicker();
        } else if (productDetailShown) {
            hideProductDetail();
        } else if (productListShown) {
            hideProductList();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hides the keyboard for the window that holds view; HIDE_NOT_ALWAYS leaves it open if it was
     * shown with SHOW_FORCED.
     */
    public void hideInput(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Toggles rather than shows the keyboard, so calling this while the keyboard is already up
     * hides it; the view only supplies the context.
     */
    public void showInput(View view) {
        Context context = view.getContext();
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Searches POIs for keyword within the live mode's city name and answers through
     * onPoiSearched. With no city chosen it shows a dialog and searches nothing. The query is kept
     * in poiQuery so stale replies can be told apart.
     */
    public void searchPoi(String keyword) {
        String cityname = "";
        if (pickUpMode) {
            if (startCity != null) {
                cityname = startCity.name;
            } else {
                MessageDialogFragment dialog = new MessageDialogFragment();
                dialog.setMessage(getString(R.string.select_canton));
                dialog.show(getFragmentManager(), "");
                return;
            }
        } else {
            if (destCity != null) {
                cityname = destCity.name;
            } else {
                MessageDialogFragment dialog = new MessageDialogFragment();
                dialog.setMessage(getString(R.string.select_canton));
                dialog.show(getFragmentManager(), "");
                return;
            }
        }
        poiQuery = new PoiSearch.Query(keyword, "", cityname);
        // Only the first page of up to 20 results is requested; no later page is fetched.
        poiQuery.setPageSize(20);
        poiQuery.setPageNum(0);
        poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Keeps only items whose city name contains the live city name, then rebuilds the list
        // with the location row first in pickUpMode. A successful reply with no items leaves the
        // list as it was, and a failed reply shows a network snackbar.
        if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null) {
            if (result.getQuery() != null && result.getQuery() != null) {
                if (result.getQuery().equals(poiQuery)) {
                    poiResult = result;
                    ArrayList<PoiItem> filteredPois = new ArrayList<>();
                    ArrayList<PoiItem> poiItems = poiResult.getPois();
                    String selectedCity = pickUpMode ? startCity.name : destCity.name;
                    if (poiItems != null && poiItems.size() > 0) {
                        for (PoiItem poiItem : poiItems) {
                            if (poiItem.getCityName().contains(selectedCity)) {
                                filteredPois.add(poiItem);
                            }
                        }
                        searchAdapter.clear();
                        if (pickUpMode) {
                            searchAdapter.addItem(myLocationPoi);
                        }
                        searchAdapter.addItems(filteredPois);
                        searchAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            DialogHelper.showSnackbar(
                    getWindow().getDecorView().findViewById(
                            android.R.id.content), getString(R.string.internet_failed));
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {

    }

    /**
     * Reads the taxi city list from LocalDataStore synchronously, so it is in place before the
     * airport callback groups cities by airport.
     */
    private void loadCities() {
        LocalDataStore store = new LocalDataStore(this);
        cityList = store.getTaxiCities();
    }

    /**
     * Fetches all airports behind a non-cancelable progress dialog. On success it stores airports,
     * builds the city index, then loads cost centers and applies the booking-time intent, in that
     * order. An error shows the message of a RequestErrorThrowable and an empty message for
     * anything else.
     */
    private void loadAirports() {
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.taxi_wait));
        progressDialog.setCancelable(false);
        progressDialog.show(getFragmentManager(), "");
        // The appkey is part of both the signed string and the parameter map; the signature is the
        // Base64 of that string, passed through ParamEncoder.encode.
        String apiString = ApiUrlConfig.getInstance().apiSuffix + "&appkey=your_app_key";
        Map<String, String> request = new HashMap<>();
        request.put("appkey", "your_app_key");
        request.put("sig",
                com.veltatro.android.alipay.ParamEncoder.encode(Base64Encoder
                        .encode(apiString.getBytes()).getBytes()));
        orderService
                .getAirportList(request)
                .subscribe(new Action1<ArrayList<AirportListModel>>() {
                    @Override
                    public void call(ArrayList<AirportListModel> airportListModels) {
                        handleAirports(airportListModels);
                    }

                    public void handleAirports(ArrayList<AirportListModel> result) {
                        progressDialog.showSuccess(getString(R.string.login_tip_success));
                        airports = result;
                        buildCityAirportGroups();
                        loadCostCenters();
                        // Runs last, because it needs the pages, airports and cities that the
                        // earlier steps and initViews set up.
                        handleBookingTimeIntent();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        String error = "";
                        if (throwable instanceof RequestErrorThrowable) {
                            error = ((RequestErrorThrowable) throwable)
                                    .getMessage();
                        }
                        progressDialog.showError(error);
                    }
                });
    }

    /**
     * Runs only when the intent carries bookingTime. It sets pickUpMode from isFromPoiItem,
     * derives the see-off page's time, starts location and reverse geocoding for the origin, and
     * fixes the airport when both airportString and departAirportBuilding are given.
     */
    public void handleBookingTimeIntent() {
        if (getIntent().getStringExtra("bookingTime") != null) {
            pickUpMode = getIntent().getBooleanExtra("isFromPoiItem", false);
            TaxiSeeOffAirportFragment pickup = pagerAdapter.getSeeOffFragment();
            String bookingtime = getIntent().getStringExtra("bookingTime");
            // Picks up two hours (2*60*60*1000 ms) before bookingTime when DateUtils.isLaterThan
            // returns true for that margin, otherwise uses now; for example a bookingTime of 18:30
            // that passes the check gives 16:30.
            if (DateUtils.isLaterThan(DateUtils.parseDate(bookingtime), 2 * 60 * 60 * 1000)) {
                long time = DateUtils.parseDate(bookingtime).getTime() - 2 * 60 * 60 * 1000;
                pickup.setBookingTimeText(DateUtils.format(time));
                pickUpTime = DateUtils.format(time);
            }else {
                pickup.setBookingTimeText(getString(R.string.now));
                pickUpTime = getString(R.string.now);
            }
            pagerAdapter.getSeeOffFragment().setDepartText(getString(R.string.taxi_gain_address));

            // 反地理查询坐标
            geocodeSearch = new GeocodeSearch(this);
            // geocodeSearch is created only on this path, so regeocodeAt and its callback work
            // only after this has run.
            geocodeSearch.setOnGeocodeSearchListener(this);
            locationHelper = new LocationHelper();
            locationHelper.start(this);
            requestLocation();
            if (getIntent().getStringExtra("airportString") != null
                    && getIntent().getStringExtra("departAirportBuilding") != null) {
                // flightDep is used as the city name when looking up the airport; with pickUpMode
                // true the match lands in destAirportName, which the page then locks.
                fillAirportFromFlight(getIntent().getStringExtra("airportString"), getIntent().getStringExtra("departAirportBuilding"), getIntent().getStringExtra("flightDep"));
                pagerAdapter.getSeeOffFragment().lockAirportText(destAirportName);
            }
        }
    }

    /**
     * Registers the reverse-geocode callback only when the helper has no location yet; if it
     * already has one, no lookup starts here.
     */
    private void requestLocation() {
        if (!locationHelper.hasLocation()) {
            locationHelper.setCallback(new LocationHelper.LocationCallback() {
                @Override
                public void onLocation(AMapLocation location) {
                    regeocodeAt(new LatLonPoint(location.getLatitude(),
                            location.getLongitude()));
                }
            });
        }
    }

    /**
     * Asks for the address around center within a radius of 300 in the SDK's own coordinate
     * system; the answer arrives in onRegeocodeSearched.
     */
    public void regeocodeAt(LatLonPoint center) {
        RegeocodeQuery query = new RegeocodeQuery(center, 300f,
                GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * Shows the airport layer titled with the given city and sets airportListShown. It does not
     * rebuild the rows, so callers run loadAirportsOfCity first.
     */
    public void showAirportSelection(TaxiCityModel city) {
        airportListShown = true;
        getSupportActionBar().setTitle(getString(R.string.taxi_select_airport));
        mTvAirportSearch.setHint(getString(R.string.taxi_select_airport));
        mTvAirportCity.setText(city.name);
        mIvAirportSearchMarker.setImageResource(R.drawable.marker_start);
        mLayoutAirportList.setVisibility(View.VISIBLE);
    }

    /**
     * Case-sensitive substring filter over cityAirports; an empty key matches every airport and so
     * restores the full city list.
     */
    public void filterAirportsByName(String key) {
        ArrayList<AirportListModel> filtered = new ArrayList<>();
        for (AirportListModel airport : cityAirports) {
            if (airport.name.contains(key)) {
                filtered.add(airport);
            }
        }
        airportListAdapter.clear();
        airportListAdapter.addAirports(filtered);
        airportListAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces cityAirports with the airports whose cityId equals the city's and refreshes the
     * adapter; a city with no airports shows an empty list.
     */
    public void loadAirportsOfCity(TaxiCityModel city) {
        cityAirports = new ArrayList<>();
        for (AirportListModel airport : airports) {
            if (city.cityId == airport.cityId) {
                cityAirports.add(airport);
            }
        }
        airportListAdapter.clear();
        airportListAdapter.addAirports(cityAirports);
        airportListAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps each city of cityList that has at least one airport, once, in cityList order: cities
     * A, B, C with two airports in A and one in C give A, C. A null or empty airport list leaves
     * airportCities and the index untouched.
     */
    public void buildCityAirportGroups() {
        if (airports != null && airports.size() != 0) {
            airportCities = new ArrayList<>();
            for (TaxiCityModel city : cityList) {
                boolean added = false;
                for (AirportListModel airport : airports) {
                    if (city.cityId == airport.cityId) {
                        if (!added) {
                            airportCities.add(city);
                            added = true;
                        }
                    }
                }
            }
            buildCityIndex();
        }
    }

    /**
     * Lists the cost center texts in order and maps the chosen index back into costCenters.
     * pickUpMode true stores otherCostCenter on the see-off page, and false stores costCenter on
     * the pick-up page.
     */
    public void showCostCenterPicker() {
        if (costCenters == null) {
            DialogHelper.showSnackbar(getWindow().getDecorView()
                    .findViewById(android.R.id.content), getString(R.string.taxi_cost_error));
        } else {
            String[] options = new String[costCenters.size()];
            for (int i = 0; i < costCenters.size(); i++) {
                options[i] = costCenters.get(i).itemText;
            }
            DialogHelper.createListDialog(this, R.string.select_costCenter_hint,
                    options, new DialogHelper.ListItemSelectListener() {

                        @Override
                        public void onItemSelected(int which, String result) {
                            if (pickUpMode) {
                                otherCostCenter = costCenters.get(which);
                                pagerAdapter.getSeeOffFragment().setCostCenterText(otherCostCenter.itemText);
                            } else {
                                costCenter = costCenters.get(which);
                                pagerAdapter.getPickUpFragment().setCostCenterInfo(costCenter.itemText);
                            }
                            refreshOrderPages();
                        }
                    }).show();
        }
    }

    /**
     * Sets both modes' cost center to the entry whose id equals userInfo.defaultCostCenter and
     * writes both pages. If several entries match, the last one wins; if none match, both stay as
     * they were. Needs userInfo and both pages to exist.
     */
    public void selectDefaultCostCenter() {
        for (int i = 0; i < costCenters.size(); i++) {
            if (userInfo.defaultCostCenter == costCenters.get(i).id) {
                costCenter = costCenters.get(i);
                otherCostCenter = costCenters.get(i);

                pagerAdapter.getPickUpFragment().setCostCenterInfo(costCenter.itemText);
                pagerAdapter.getSeeOffFragment().setCostCenterText(otherCostCenter.itemText);
            }
        }
    }

    /**
     * Choices come from the first cost model of the corp cost response, with one pick per mode.
     * The enabled flags start true, so validation demands a pick until the apply*PayOption setters
     * turn them off.
     */
    ArrayList<CostCenterSelectItem> costCenters;
    CostCenterSelectItem costCenter;
    CostCenterSelectItem otherCostCenter;
    boolean costCenterEnabled = true;
    boolean otherCostCenterEnabled = true;

    /**
     * Prefers the in-memory CorpCostResponse cached under its class name; otherwise it fetches by
     * corp id and caches the reply. Either way only costs.get(0) is used and the default is
     * preselected. Failures other than RequestErrorThrowable show nothing.
     */
    private void loadCostCenters() {
        BaseResponse response = ResponseCache.getInstance().getFromMemory(
                CorpCostResponse.class.getName());
        if (response != null) {
            CorpCostResponse costResponse = (CorpCostResponse) response;
            CostCenterModel model = costResponse.costs.get(0);
            costCenters = model.selecteItems;
            selectDefaultCostCenter();
        } else {
            CorpCostRequest request = new CorpCostRequest();
            request.corpId = PrefsStore.getCropId(this);
            UserApi.getCorpCost(request)
                    .subscribe(new Action1<CorpCostResponse>() {
                        @Override
                        public void call(CorpCostResponse corpCostResponse) {
                            handleCostCenters(corpCostResponse);
                        }

                        public void handleCostCenters(CorpCostResponse response) {
                            // add response cache
                            ResponseCache.getInstance().putToMemory(
                                    response.getClass().getName(), response);

                            CostCenterModel model = response.costs.get(0);
                            costCenters = model.selecteItems;
                            selectDefaultCostCenter();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleError(throwable);
                        }

                        public void handleError(Throwable throwable) {
                            if (throwable instanceof RequestErrorThrowable) {
                                RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                                DialogHelper.showSnackbar(getWindow().getDecorView()
                                        .findViewById(android.R.id.content), error
                                        .getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Requires a phone on userInfo, then checks origin, airport and time for the live mode in that
     * order, stopping at the first gap with a snackbar. When hasOrderChanged is true it requests
     * prices; otherwise it opens the product list from the cached response, whatever updateBox is.
     */
    public void validateAndQuote(final boolean updateBox) {
        if (userInfo.mobile != null && !"".equals(userInfo.mobile)) {
            if (pickUpMode) {
                if (startPoiItem == null) {
                    DialogHelper.showSnackbar(
                            getWindow().getDecorView().findViewById(
                                    android.R.id.content),
                            getString(R.string.taxi_start_error));
                    return;
                } else if (destAirportName == null || destAirportName.equals("")) {
                    DialogHelper.showSnackbar(
                            getWindow().getDecorView().findViewById(
                                    android.R.id.content),
                            getString(R.string.taxi_select_airport_error));
                    return;
                } else if (pickUpTime == null || pickUpTime.equals("")) {
                    DialogHelper.showSnackbar(
                            getWindow().getDecorView().findViewById(
                                    android.R.id.content),
                            getString(R.string.taxi_select_time));
                    return;
                }
            } else {
                if (startAirportName == null || startAirportName.equals("")) {
                    DialogHelper.showSnackbar(
                            getWindow().getDecorView().findViewById(
                                    android.R.id.content),
                            getString(R.string.taxi_start_airport_error));
                    return;
                } else if (destPoiItem == null) {
                    DialogHelper.showSnackbar(
                            getWindow().getDecorView().findViewById(
                                    android.R.id.content),
                            getString(R.string.choose_arrive));
                    return;
                } else if (startTime == null || startTime.equals("")) {
                    DialogHelper.showSnackbar(
                            getWindow().getDecorView().findViewById(
                                    android.R.id.content),
                            getString(R.string.taxi_select_time));
                    return;
                }
            }
            // 如果订单未变更 不需要请求网络
            if (hasOrderChanged()) {
                requestEstimatedPrice(updateBox);
            } else {
                // Reuses the stored response of the live mode; it was set by the same quote that
                // wrote the snapshot.
                if (pickUpMode) {
                    showProductList(otherPriceResponse.data.products);
                } else {
                    showProductList(priceResponse.data.products);
                }
            }
        } else {
            DialogHelper.showSnackbar(
                    getWindow().getDecorView().findViewById(
                            android.R.id.content),
                    getString(R.string.taxi_phone_error));
        }
    }

    /**
     * Compares the current origin text and airport name, or the destination text and start
     * airport, with the snapshot. Times are stored in the snapshot but not compared here. The POI
     * must be non-null, which validateAndQuote checks first.
     */
    public boolean hasOrderChanged() {
        boolean changed = true;
        if (pickUpMode) {
            changed = !lastStartPoi.equals(startPoiItem.toString())
                    || !lastDestName.equals(destAirportName);
        } else {
            changed = !lastDestPoi.equals(destPoiItem.toString())
                    || !lastStartName.equals(startAirportName);
        }
        return changed;
    }

    /**
     * Records the just-quoted route for the live mode; it is called after a price reply and when
     * the product list closes.
     */
    public void saveOrderSnapshot() {
        if (pickUpMode) {
            lastStartPoi = startPoiItem.toString();
            lastPickUpTime = pickUpTime;
            lastDestName = destAirportName;
        } else {
            lastDestPoi = destPoiItem.toString();
            lastStartTime = startTime;
            lastStartName = startAirportName;
        }
    }

    /**
     * Order type is 1 with the current time when the chosen time is the now string, and 2 with the
     * chosen time otherwise. Each location is written as text like {addr:"Terminal
     * 2",lat:31.15,lng:121.8}, and the city id comes from the live mode's city.
     */
    public void requestEstimatedPrice(final boolean updateBox) {
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.forecast));
        progressDialog.setCancelable(false);
        progressDialog.show(getFragmentManager(), "");
        int ordertype = 1;
        String orderTime = "";
        if (pickUpMode) {
            if (pickUpTime.equals(getString(R.string.now))) {
                orderTime = com.veltatro.android.util.DateUtils.getCurrentTime();
            } else {
                orderTime = pickUpTime;
                ordertype = 2;
            }
        } else {
            if (startTime.equals(getString(R.string.now))) {
                orderTime = com.veltatro.android.util.DateUtils.getCurrentTime();
            } else {
                orderTime = startTime;
                ordertype = 2;
            }
        }
        String start_loc = "";
        String dest_loc = "";
        if (pickUpMode) {
            start_loc = "{addr:\"" + startPoiItem.toString() + "\",lat:"
                    + startPoiItem.getLatLonPoint().getLatitude() + ",lng:"
                    + startPoiItem.getLatLonPoint().getLongitude() + "}";
            dest_loc = "{addr:\"" + destAirportName + "\",lat:"
                    + destLatitude + ",lng:" + destLongitude + "}";
        } else {
            start_loc = "{addr:\"" + startAirportName + "\",lat:"
                    + startLatitude + ",lng:" + startLongitude + "}";
            dest_loc = "{addr:\"" + destPoiItem.toString() + "\",lat:"
                    + destPoiItem.getLatLonPoint().getLatitude() + ",lng:"
                    + destPoiItem.getLatLonPoint().getLongitude() + "}";
        }
        int cityId = (pickUpMode ? startCity : destCity).cityId;
        // The signed string lists the same parameters as the map in alphabetical order; the two
        // are built side by side, so a change to one needs the same change to the other.
        String url = ApiUrlConfig.getInstance().apiSuffix
                + "&appkey=your_app_key&city_id=" + cityId + "&dest_loc="
                + dest_loc + "&order_time=" + orderTime + "&order_type="
                + ordertype + "&start_loc=" + start_loc + "&tp_customer_phone="
                + userInfo.mobile;
        Map<String, String> request = new HashMap<>();
        request.put("appkey", "your_app_key");
        request.put("city_id", "" + cityId);
        request.put("dest_loc", dest_loc);
        request.put("order_time", orderTime);
        request.put("order_type", "" + ordertype);
        request.put("start_loc", start_loc);
        request.put("tp_customer_phone", userInfo.mobile);
        request.put("sig",
                com.veltatro.android.alipay.ParamEncoder.encode(Base64Encoder
                        .encode(url.getBytes()).getBytes()));
        orderService
                .getTaxiType(request)
                .subscribe(new Action1<GetTaxiTypeResponse>() {
                    @Override
                    public void call(GetTaxiTypeResponse getTaxiTypeResponse) {
                        handleResult(getTaxiTypeResponse);
                    }

                    public void handleResult(GetTaxiTypeResponse result) {
                        // The reply goes to the live mode's slot so validateAndQuote can reuse it
                        // without a new request.
                        progressDialog.showSuccess(getString(R.string.login_tip_success));
                        if (pickUpMode) {
                            otherPriceResponse = result;
                        } else {
                            priceResponse = result;
                        }
                        // With updateBox true the first product becomes the default choice and is
                        // shown on the page, which needs at least one product; otherwise the full
                        // list opens for picking.
                        if (updateBox) {
                            if (pickUpMode) {
                                carDetail = otherPriceResponse.data.products.get(0).name
                                        + " "
                                        + getString(R.string.taxi_estimate)
                                        + otherPriceResponse.data.products
                                        .get(0).price;
                                selectedAirportProducts.clear();
                                selectedAirportProducts.add(otherPriceResponse.data.products
                                        .get(0));
                                // toString drops the spans, so the page receives plain text.
                                pagerAdapter
                                        .getSeeOffFragment()
                                        .setTaxiTypeText(buildPriceSpan(otherPriceResponse.data.products.get(0).name + "   "
                                                + getString(R.string.taxi_estimate)
                                                + "￥"
                                                + otherPriceResponse.data.products.get(0).price)
                                                .toString());
                            } else {
                                carDetail = priceResponse.data.products.get(0).name
                                        + " "
                                        + getString(R.string.taxi_estimate)
                                        + priceResponse.data.products.get(0).price;
                                selectedProducts.clear();
                                selectedProducts.add(priceResponse.data.products
                                        .get(0));
                                pagerAdapter
                                        .getPickUpFragment()
                                        .setTaxiType(buildPriceSpan(priceResponse.data.products.get(0).name
                                                + "   "
                                                + getString(R.string.taxi_estimate)
                                                + "￥"
                                                + priceResponse.data.products.get(0).price)
                                                .toString());
                            }
                        } else {
                            showProductList(result.data.products);
                        }
                        // The snapshot is saved only on success, so after a failed quote the next
                        // call requests again.
                        saveOrderSnapshot();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        String error = "";
                        if (throwable instanceof RequestErrorThrowable) {
                            error = ((RequestErrorThrowable) throwable)
                                    .getMessage();
                        }
                        progressDialog.showError(error);
                    }
                });
    }

    /**
     * Styles the text from the ￥ sign to the end with text_rmb_style, and sizes the sign at 10dp
     * and the digits after it at 16dp. For "Car   estimate￥35" the sign sits at index 14, so 14–15
     * is 10dp and 15–17 is 16dp. The text must contain ￥; with index -1, setSpan rejects the
     * range.
     */
    public SpannableString buildPriceSpan(String text) {
        SpannableString spannable = new SpannableString(text);
        int index = spannable.toString().indexOf("￥");
        spannable.setSpan(
                new TextAppearanceSpan(this, R.style.text_rmb_style), index,
                spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(10, true), index, index + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(16, true), index + 1,
                spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Opens the product list over products_layout, preselecting the live mode's current product or
     * null. A tap stores the product and carDetail, labels the page, closes the list and
     * re-enables submit, and the products listener opens the detail layer. Needs a non-empty list.
     */
    public void showProductList(ArrayList<TaxiProductModel> products) {
        TaxiProductModel model1 = null;
        ArrayList<TaxiProductModel> p = new ArrayList<TaxiProductModel>();
        p.add(products.get(0));
        TaxiProductListFragment fragment = new TaxiProductListFragment();
        if (pickUpMode) {
            fragment.setProductsAndSelection(products , selectedAirportProducts.size() > 0 ? selectedAirportProducts
                    .get(0) : model1);
        } else {
            fragment.setProductsAndSelection(products, selectedProducts.size() > 0 ? selectedProducts
                    .get(0) : model1);
        }
        fragment.setClickListener(new TaxiProductListFragment.ProductClickListener() {
            @Override
            public void onProductClick(TaxiProductModel model) {
                carDetail = model.name + " "
                        + getString(R.string.taxi_estimate) + model.price;
                if (pickUpMode) {
                    selectedAirportProducts.clear();
                    selectedAirportProducts.add(model);
                    pagerAdapter.getSeeOffFragment().setTaxiTypeText(
                            buildPriceSpan(model.name + "   "
                                    + getString(R.string.taxi_estimate) + "￥"
                                    + model.price).toString());
                } else {
                    selectedProducts.clear();
                    selectedProducts.add(model);
                    pagerAdapter.getPickUpFragment().setTaxiType(
                            buildPriceSpan(model.name + "   "
                                    + getString(R.string.taxi_estimate) + "￥"
                                    + model.price).toString());
                }
                hideProductList();
                refreshOrderPages();
            }
        });
        fragment.setProductsListener(new TaxiProductListFragment.ProductsListener() {
            @Override
            public void onProductsReady(ArrayList<TaxiProductModel> products) {
                showProductDetail(products);
            }
        });
        // Added under a fixed tag, which hideProductList uses to find the fragment.
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0,
                        0, R.animator.slide_out_bottom)
                .add(R.id.products_layout, fragment,
                        "TaxiProductListFragment").commitAllowingStateLoss();
        getSupportActionBar().setTitle(getString(R.string.taxi_select_car));
        productListShown = true;
    }

    /**
     * Removes the list only if it is present, then saves the snapshot so the next validateAndQuote
     * can reuse the quote.
     */
    public void hideProductList() {
        Fragment fragment = getFragmentManager()
                .findFragmentByTag("TaxiProductListFragment");
        if (fragment != null) {
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(fragment).commitAllowingStateLoss();
            getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
            productListShown = false;
            saveOrderSnapshot();
        }
    }

    /**
     * Uses the same add-hidden-then-show pattern as the date picker; a touch outside the detail
     * closes it.
     */
    public void showProductDetail(
            ArrayList<TaxiProductModel> products) {
        TaxiProductDetailFragment fragment = new TaxiProductDetailFragment();
        fragment.setProducts(products);
        fragment.setOutsideTouchListener(new TaxiProductDetailFragment.OnOutsideTouchListener() {
            @Override
            public void onOutsideTouch() {
                hideProductDetail();
            }
        });
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.slide_in_top, 0,
                        0, R.animator.slide_out_top)
                .add(R.id.taxi_product_detail_layout, fragment,
                        "TaxiProductDetailFragment").hide(fragment).commitAllowingStateLoss();
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(fragment).commitAllowingStateLoss();
        productDetailShown = true;
    }

    /**
     * Mirrors hideDatePicker for the detail layer, clearing productDetailShown only when the
     * fragment was found.
     */
    public void hideProductDetail() {
        Fragment fragment = getFragmentManager().findFragmentByTag(
                "TaxiProductDetailFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .hide(fragment).commitAllowingStateLoss();
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(fragment).commitAllowingStateLoss();
            productDetailShown = false;
        }
    }

    /**
     * On a pick, sets the live mode's city and the city label, removes the picker fragment and
     * re-enables submit; the search keyboard is hidden while it is open.
     */
    private void showCityPicker() {
        TaxiCityListFragment fragment = new TaxiCityListFragment();
        fragment.setCityList((ArrayList<TaxiCityModel>) null);
        fragment.setCitySelectedListener(new TaxiCityListFragment.CityPickListener() {
            @Override
            public void onCitySelected(TaxiCityModel city) {
                if (pickUpMode) {
                    startCity = city;
                    mTvCityView.setText(city.name);
                } else {
                    destCity = city;
                    mTvCityView.setText(city.name);
                }
                showInput(mTvCityView);
                hideCityPicker();
                refreshOrderPages();
            }
        });
        getFragmentManager()
                .beginTransaction()
                .add(R.id.taxi_airport_city_list_layout, fragment,
                        "TaxiCityListFragment").commitAllowingStateLoss();
        hideInput(mEditSearchView);
    }

    /**
     * Removes the tagged city fragment if present; otherwise it does nothing.
     */
    public void hideCityPicker() {
        Fragment fragment = getFragmentManager().findFragmentByTag(
                "TaxiCityListFragment");
        if (fragment != null) {
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * In-place swap sort: for each i it compares the element at i with every j from i onward and
     * swaps them when comparePrice returns 1, re-reading position i after each swap. For example
     * [a, b] with comparePrice(a, b) == 1 becomes [b, a]. About n²/2 comparisons for n items.
     */
    public void sortProducts(ArrayList<TaxiProductModel> products) {
        PriceComparator comparator = new PriceComparator();
        for (int i=0;i<products.size();i++) {
            for (int j=i;j<products.size();j++) {
                TaxiProductModel model1 = products.get(i);
                TaxiProductModel model2 = products.get(j);
                if (comparator.comparePrice(model1, model2) == 1) {
                    products.set(i, model2);
                    products.set(j, model1);
                }
            }
        }
    }

    /**
     * Re-enables submit on both pages after any input change; both pages must already exist.
     */
    public void refreshOrderPages() {
        pagerAdapter.getPickUpFragment().setSubmitState(true);
        pagerAdapter.getSeeOffFragment().setSubmitEnabled(true);
    }

    /**
     * Departure time for pickUpMode true, with the same now-string rule as startTime.
     */
    String pickUpTime = "";

    /**
     * Shows a non-cancelable dialog, then after 500 ms on the UI thread validates and builds the
     * order for the live mode; a failed validation just dismisses the dialog. The request fields
     * and the signed string are built side by side, and the string lists only the parameters that
     * apply, in alphabetical order.
     */
    public void submitOrderRequest() {
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.send_submit));
        progressDialog.setCancelable(false);
        progressDialog.show(getFragmentManager(), "");
        mTvAirportSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!validateOrderInput()) {
                    progressDialog.dismissAllowingStateLoss();
                } else {
                    String orderTime = "";
                    if (pickUpMode) {
                        if (pickUpTime.equals(getString(R.string.now))) {
                            orderTime = com.veltatro.android.util.DateUtils.getCurrentTime();
                            orderType = 1;
                        } else {
                            orderTime = pickUpTime;
                            orderType = 2;
                        }
                        pagerAdapter.getPickUpFragment().getRemarks();
                    } else {
                        if (startTime.equals(getString(R.string.now))) {
                            orderTime = com.veltatro.android.util.DateUtils.getCurrentTime();
                            orderType = 1;
                        } else {
                            orderTime = startTime;
                            orderType = 2;
                        }
                    }
                    // The flight values stay empty unless pickUpMode is false and flightNo is set,
                    // and request.flightCode and the codes are written only when pickUpMode is
                    // false.
                    String flightno = "";
                    String departcode = "";
                    String arrivecode = "";
                    String start_loc = "";
                    String dest_loc = "";
                    String url;
                    PlaceOrderMiutripRequest request = new PlaceOrderMiutripRequest();
                    if (pickUpMode) {
                        // Remarks come from the page of the live mode; the array must have at
                        // least three entries.
                        String[] remarks = pagerAdapter.getSeeOffFragment().getRemarks();
                        request.moreRemarkOne = remarks[0];
                        request.moreRemarkTwo = remarks[1];
                        request.moreRemarkThree = remarks[2];

                        start_loc = "{addr:\"" + startPoiItem.toString()
                                + "\",lat:"
                                + startPoiItem.getLatLonPoint().getLatitude()
                                + ",lng:"
                                + startPoiItem.getLatLonPoint().getLongitude()
                                + "}";
                        dest_loc = "{addr:\"" + destAirportName + "\",lat:"
                                + destLatitude + ",lng:" + destLongitude + "}";
                        request.products = selectedAirportProducts;
                        request.payType = otherPayType;
                        // With a cost center the order carries its id and name with expenseType 1;
                        // without one it uses expenseType 2, and the signed string has no cost
                        // center parameters.
                        if (otherCostCenterEnabled) {
                            url = ApiUrlConfig.getInstance().apiSuffix
                                    + "&actual_user_name="
                                    + secondaryPerson.userName
                                    + "&actual_user_phone="
                                    + secondaryPerson.mobile
                                    + "&appkey=your_app_key&city_id="
                                    + startCity.cityId + "&cost_center_id="
                                    + otherCostCenter.id + "&cost_center_name="
                                    + otherCostCenter.itemText + "&dest_loc="
                                    + dest_loc + "&order_time=" + orderTime
                                    + "&order_type=" + orderType
                                    + "&start_loc=" + start_loc
                                    + "&tp_customer_phone=" + userInfo.mobile;
                            request.costCenterId = otherCostCenter.id + "";
                            request.costCenterName = otherCostCenter.itemText;
                            request.expenseType = 1;
                        } else {
                            url = ApiUrlConfig.getInstance().apiSuffix
                                    + "&actual_user_name="
                                    + secondaryPerson.userName
                                    + "&actual_user_phone="
                                    + secondaryPerson.mobile
                                    + "&appkey=your_app_key&city_id="
                                    + startCity.cityId + "&dest_loc=" + dest_loc
                                    + "&order_time=" + orderTime
                                    + "&order_type=" + orderType
                                    + "&start_loc=" + start_loc
                                    + "&tp_customer_phone=" + userInfo.mobile;
                            request.expenseType = 2;
                        }
                    } else {
                        String[] remarks = pagerAdapter.getPickUpFragment().getRemarks();
                        request.moreRemarkOne = remarks[0];
                        request.moreRemarkTwo = remarks[1];
                        request.moreRemarkThree = remarks[2];

                        start_loc = "{addr:\"" + startAirportName + "\",lat:"
                                + startLatitude + ",lng:" + startLongitude + "}";
                        dest_loc = "{addr:\"" + destPoiItem.toString()
                                + "\",lat:"
                                + destPoiItem.getLatLonPoint().getLatitude()
                                + ",lng:"
                                + destPoiItem.getLatLonPoint().getLongitude()
                                + "}";
                        request.products = selectedProducts;
                        request.payType = payType;
                        if (costCenterEnabled) {
                            // With a flight the signed string adds arrive_code, depart_code and
                            // flight_code in their alphabetical places.
                            if (flightNo == null || flightNo.equals("")) {
                                url = ApiUrlConfig.getInstance().apiSuffix
                                        + "&actual_user_name="
                                        + primaryPerson.userName
                                        + "&actual_user_phone="
                                        + primaryPerson.mobile
                                        + "&appkey=your_app_key&city_id="
                                        + destCity.cityId + "&cost_center_id="
                                        + costCenter.id + "&cost_center_name="
                                        + costCenter.itemText + "&dest_loc="
                                        + dest_loc + "&order_time=" + orderTime
                                        + "&order_type=" + orderType
                                        + "&start_loc=" + start_loc
                                        + "&tp_customer_phone="
                                        + userInfo.mobile;
                            } else {
                                flightno = flightNo;
                                departcode = departCode;
                                arrivecode = arriveCode;
                                url = ApiUrlConfig.getInstance().apiSuffix
                                        + "&actual_user_name="
                                        + primaryPerson.userName
                                        + "&actual_user_phone="
                                        + primaryPerson.mobile
                                        + "&appkey=your_app_key&arrive_code="
                                        + arrivecode + "&city_id="
                                        + destCity.cityId + "&cost_center_id="
                                        + costCenter.id + "&cost_center_name="
                                        + costCenter.itemText
                                        + "&depart_code=" + departcode
                                        + "&dest_loc=" + dest_loc
                                        + "&flight_code=" + flightno
                                        + "&order_time=" + orderTime
                                        + "&order_type=" + orderType
                                        + "&start_loc=" + start_loc
                                        + "&tp_customer_phone="
                                        + userInfo.mobile;
                            }
                            request.costCenterId = costCenter.id + "";
                            request.costCenterName = costCenter.itemText;
                            request.expenseType = 1;
                        } else {
                            if (flightNo == null || flightNo.equals("")) {
                                url = ApiUrlConfig.getInstance().apiSuffix
                                        + "&actual_user_name="
                                        + primaryPerson.userName
                                        + "&actual_user_phone="
                                        + primaryPerson.mobile
                                        + "&appkey=your_app_key&city_id="
                                        + destCity.cityId + "&dest_loc="
                                        + dest_loc + "&order_time=" + orderTime
                                        + "&order_type=" + orderType
                                        + "&start_loc=" + start_loc
                                        + "&tp_customer_phone="
                                        + userInfo.mobile;
                            } else {
                                flightno = flightNo;
                                departcode = departCode;
                                arrivecode = arriveCode;
                                url = ApiUrlConfig.getInstance().apiSuffix
                                        + "&actual_user_name="
                                        + primaryPerson.userName
                                        + "&actual_user_phone="
                                        + primaryPerson.mobile
                                        + "&appkey=your_app_key&arrive_code="
                                        + arrivecode + "&city_id="
                                        + destCity.cityId + "&depart_code="
                                        + departcode + "&dest_loc=" + dest_loc
                                        + "&flight_code=" + flightno
                                        + "&order_time=" + orderTime
                                        + "&order_type=" + orderType
                                        + "&start_loc=" + start_loc
                                        + "&tp_customer_phone="
                                        + userInfo.mobile;
                            }
                            request.expenseType = 2;
                        }
                    }
                    // The rider and city follow the live mode, as in the signed string built
                    // above.
                    if (pickUpMode) {
                        request.actualUserName = secondaryPerson.userName;
                        request.actualUserPhone = secondaryPerson.mobile;
                        request.cityId = startCity.cityId;
                        request.cityName = startCity.name;
                    } else {
                        request.actualUserName = primaryPerson.userName;
                        request.actualUserPhone = primaryPerson.mobile;
                        request.cityId = destCity.cityId;
                        request.cityName = destCity.name;
                    }
                    request.destLoc = dest_loc;
                    request.orderTime = orderTime;
                    request.orderType = orderType;
                    request.startLoc = start_loc;
                    request.tpCustomerPhone = userInfo.mobile;
                    // The signature uses the url branch that matched, encoded the same way as the
                    // quote.
                    request.sig = ParamEncoder.encode(Base64Encoder.encode(
                            url.getBytes()).getBytes());
                    if (!pickUpMode) {
                        request.flightCode = flightno;
                        request.departCode = departcode;
                        request.arriveCode = arrivecode;
                    }
                    orderService
                            .placeOrder(request)
                            .subscribe(new Action1<PlaceOrderResponse>() {
                                @Override
                                public void call(PlaceOrderResponse placeOrderResponse) {
                                    handleOrder(placeOrderResponse);
                                }

                                public void handleOrder(
                                        final PlaceOrderResponse result) {
                                    // The order screen starts from the dialog's dismiss listener,
                                    // not directly from this callback.
                                    progressDialog.showSuccess(getString(R.string.login_tip_success));
                                    progressDialog
                                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(
                                                        DialogInterface dialog) {
                                                    Intent intent = new Intent(
                                                            getApplicationContext(),
                                                            TaxiOrderActivity.class);
                                                    intent.putExtra("tpOrderId", result.tpOrderId);
                                                    intent.putExtra("orderId", result.orderId);
                                                    intent.putExtra("orderType", orderType);
                                                    intent.putExtra("carDetail", carDetail);
                                                    intent.putExtra("switch", true);
                                                    if (pickUpMode)
                                                    {
                                                        intent.putExtra("startLoc", startPoiItem.toString());
                                                        intent.putExtra("start_lat", startPoiItem.getLatLonPoint().getLatitude());
                                                        intent.putExtra("start_lang", startPoiItem.getLatLonPoint().getLongitude());

                                                        intent.putExtra("destLoc", destAirportName);
                                                        intent.putExtra("dest_lat", destLatitude);
                                                        intent.putExtra("dest_lang", destLongitude);

                                                        // Saves the searched place (here the origin) to the
                                                        // history for this mode, which showStartSearch and
                                                        // showDestSearch read back.
                                                        new com.veltatro.android.helper.LocalDataStore(getApplicationContext()).saveTaxiHistory(startPoiItem.toString(), startPoiItem.getLatLonPoint().getLatitude(),
                                                                startPoiItem.getLatLonPoint().getLongitude(), startCity.name, pickUpMode);

                                                        startActivity(intent);
                                                    }
                                                    else
                                                    {
                                                        intent.putExtra("startLoc", startAirportName);
                                                        intent.putExtra("start_lat", startLatitude);
                                                        intent.putExtra("start_lang", startLongitude);

                                                        intent.putExtra("destLoc", destPoiItem.toString());
                                                        intent.putExtra("dest_lat", destPoiItem.getLatLonPoint().getLatitude());
                                                        intent.putExtra("dest_lang", destPoiItem.getLatLonPoint().getLongitude());

                                                        // With pickUpMode false the destination is the
                                                        // searched place, so it is the entry saved to
                                                        // history.
                                                        new com.veltatro.android.helper.LocalDataStore(getApplicationContext()).saveTaxiHistory(destPoiItem.toString(), destPoiItem.getLatLonPoint().getLatitude(),
                                                                destPoiItem.getLatLonPoint().getLongitude(), destCity.name, pickUpMode);
                                                        startActivity(intent);
                                                    }
                                                }
                                            });
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    handleError(throwable);
                                }

                                public void handleError(Throwable throwable) {
                                    String error = "";
                                    if (throwable instanceof RequestErrorThrowable) {
                                        RequestErrorThrowable errorinfo = (RequestErrorThrowable) throwable;
                                        // Error code 10010 skips the failure dialog and asks for
                                        // confirmation, after which the order is resent with pay
                                        // type 2; other errors show their message followed by a
                                        // fixed suffix.
                                        if (errorinfo.getErrorCode() == 10010) {
                                            progressDialog
                                                    .dismissAllowingStateLoss();
                                            showAccountConfirm();
                                            return;
                                        }
                                        error = errorinfo.getMessage();
                                    }
                                    error += ",请重试或联系客服";
                                    progressDialog.showFailure(error);
                                }
                            });
                }
            }
        }, 500);
    }

    /**
     * On confirm it sets the live mode's pay type to 2 and calls submitOrderRequest again, which
     * rebuilds the whole request with the new pay type.
     */
    public void showAccountConfirm() {
        DialogHelper.createConfirmDialog(this,
                getString(R.string.taxi_acount_confirm),
                new DialogHelper.DialogConfirmListener() {
                    @Override
                    public void confirm(MaterialDialog dialog) {
                        if (pickUpMode) {
                            otherPayType = 2;
                        } else {
                            payType = 2;
                        }
                        dialog.dismiss();
                        submitOrderRequest();
                    }
                }).show();
    }

    /**
     * Shows the tip with autoDismiss off, and the confirm button dismisses it through
     * payTipDialog. The tip is marked as shown at once, so initViews skips it on later visits
     * whether or not it was confirmed.
     */
    public void showPayTip() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title((CharSequence) getString(R.string.taxi_pay_tip));
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        View contentView = getLayoutInflater().inflate(
                R.layout.taxi_pay_tips_layout, null);
        TextView textView = (TextView) contentView.findViewById(R.id.tips);
        textView.setText(getString(R.string.taxi_tips));
        contentView.findViewById(R.id.confirm_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (payTipDialog != null) {
                            payTipDialog.dismiss();
                        }
                    }
                });
        builder.customView(contentView, false);
        builder.autoDismiss(false);
        payTipDialog = builder.build();
        payTipDialog.show();
        PrefsStore.setNewTaxiTipsShown(getApplicationContext());
    }

    public void showMessage(String message) {
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setMessage(message);
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Returns true only when userInfo exists and the live mode's checks pass in order: a product
     * is chosen, a cost center is set when enabled, and the rider mobile is non-empty and accepted
     * by StringUtils.isMobilePhone. If either mode has cost centers enabled and
     * isFlag32Set(orderRange) is false, a message dialog shows and it returns false first. A null
     * userInfo returns false with no message.
     */
    public boolean validateOrderInput() {
        boolean result = false;
        if (userInfo != null) {
            if (otherCostCenterEnabled || costCenterEnabled) {
                if (!TaxiOrderHelper.isFlag32Set(userInfo.orderRange)) {
                    showMessage(getString(R.string.text_info_orderRange));
                    return result;
                }
            }
            if (pickUpMode) {
                if (selectedAirportProducts.size() == 0) {
                    DialogHelper
                            .showSnackbar(
                                    getWindow().getDecorView().findViewById(
                                            android.R.id.content),
                                    getString(R.string.choose_car_type));
                } else if (otherCostCenterEnabled && otherCostCenter == null) {
                    DialogHelper.showSnackbar(getWindow().getDecorView()
                            .findViewById(android.R.id.content), getString(R.string.select_costCenter));
                } else if (secondaryPerson.mobile == null
                        || secondaryPerson.mobile.equals("")) {
                    DialogHelper.showSnackbar(
                            getWindow().getDecorView().findViewById(
                                    android.R.id.content),
                            getString(R.string.input_phone_num));
                } else if (!StringUtils
                        .isMobilePhone(secondaryPerson.mobile)) {
                    DialogHelper
                            .showSnackbar(
                                    getWindow().getDecorView().findViewById(
                                            android.R.id.content),
                                    getString(R.string.input_phone_error));
                } else {
                    result = true;
                }
            } else {
                if (selectedProducts.size() == 0) {
                    DialogHelper
                            .showSnackbar(
                                    getWindow().getDecorView().findViewById(
                                            android.R.id.content),
                                    getString(R.string.choose_car_type));
                } else if (costCenterEnabled && costCenter == null) {
                    DialogHelper.showSnackbar(getWindow().getDecorView()
                            .findViewById(android.R.id.content), getString(R.string.select_costCenter));
                } else if (primaryPerson.mobile == null
                        || primaryPerson.mobile.equals("")) {
                    DialogHelper.showSnackbar(
                            getWindow().getDecorView().findViewById(
                                    android.R.id.content),
                            getString(R.string.input_phone_num));
                } else if (!StringUtils.isMobilePhone(primaryPerson.mobile)) {
                    DialogHelper
                            .showSnackbar(
                                    getWindow().getDecorView().findViewById(
                                            android.R.id.content),
                                    getString(R.string.input_phone_error));
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Turns the formatted address into a PoiItem at the queried point. The first time (startCity
     * null) it also picks the city and records the point as myLocationPoi; later replies only
     * replace startPoiItem. Location updates stop after one usable address. Code 27 shows a
     * network message, and other failure codes show nothing.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = result.getRegeocodeAddress().getFormatAddress();
                if (addressName != null && addressName.length() != 0) {
                    PoiItem poiItem = new PoiItem(result.getRegeocodeAddress()
                            .getFormatAddress(), result.getRegeocodeQuery().getPoint(), result
                            .getRegeocodeAddress().getFormatAddress(), result
                            .getRegeocodeAddress().getFormatAddress());
                    if (startCity == null) {
                        // Uses the province when the city is empty, then takes the first cityList
                        // name contained in it; a reply city "Foo City" matches the list entry
                        // "Foo". With no match startCity stays null.
                        String cityName = result.getRegeocodeAddress().getCity()
                                .equals("") ? result.getRegeocodeAddress().getProvince()
                                : result.getRegeocodeAddress().getCity();
                        for (TaxiCityModel model : cityList) {
                            if (cityName.contains(model.name)) {
                                startCity = model;
                                break;
                            }
                        }
                        if (startCity != null) {
                            mTvCityView.setText(startCity.name);
                        }
                        poiItem.setAdCode("location");
                        myLocationPoi = poiItem;
                        pagerAdapter.getSeeOffFragment().setDepartName(myLocationPoi.toString());
                        startPoiItem = myLocationPoi;
                    } else {
                        startPoiItem = poiItem;
                    }
                    // The see-off page shows the formatted address whether or not this was the
                    // first reply.
                    pagerAdapter.getSeeOffFragment().setDepartText(
                            result.getRegeocodeAddress().getFormatAddress());
                    refreshOrderPages();
                    locationHelper.stop();
                } else {
                    DialogHelper.showSnackbar(
                            getWindow().getDecorView().findViewById(
                                    android.R.id.content),
                            getString(R.string.taxi_start));
                }
            } else {
                DialogHelper.showSnackbar(getWindow().getDecorView()
                        .findViewById(android.R.id.content), getString(R.string.none));
            }
        } else if (rCode == 27) {
            DialogHelper.showSnackbar(getWindow().getDecorView()
                    .findViewById(android.R.id.content), getString(R.string.internet_failed));
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    /**
     * Groups airportCities by first letter, case-insensitively, in the order of
     * R.array.first_letter. It flags the first city of each group as a title and records where
     * each group starts. Letters A, B with cities Bx, Ay, Bz give [Ay(title A), Bx(title B), Bz]
     * and titlePositions [0, 1]. Cities whose letter is not in the array are left out, and isTitle
     * is set on the shared city objects.
     */
    private void buildCityIndex() {
        sortedCities = new ArrayList<>();
        titleLetters = new ArrayList<>();
        titlePositions = new ArrayList<>();
        if (airportCities != null && airportCities.size() != 0) {
            String[] array = getResources().getStringArray(R.array.first_letter);
            for (String letter : array) {
                boolean added = false;
                for (TaxiCityModel city : airportCities) {
                    if (city.getFirstLetter().equalsIgnoreCase(letter)) {
                        if (!added) {
                            city.isTitle = true;
                            city.title = letter;
                            titlePositions.add(sortedCities.size());
                            titleLetters.add(letter);
                            added = true;
                        }
                        sortedCities.add(city);
                    }
                }
            }
            cityIndexView.setOnTouchIndexListener(new ListIndexView.IndexTouchListener() {
                @Override
                public void onTouchIndex(int position) {
                    // position indexes titleLetters, so it maps straight to the group's first row.
                    cityListRecycler.scrollToPosition(titlePositions.get(position));
                }
            });
            cityListAdapter = new CityListAdapter(this, sortedCities);
            cityListAdapter.setClickListener(new CityListAdapter.CityClickListener() {
                @Override
                public void onCityClick(final TaxiCityModel city) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The tapped city becomes selectedAirportCity, so later opens of
                            // showAirportList start from it; the switch runs after a 300 ms delay.
                            selectedAirportCity = city;
                            loadAirportsOfCity(city);
                            mTvAirportCity.setText(city.name);
                            mTvAirportSearch.setText("");
                            cityListLayout.setVisibility(View.GONE);
                            mRecViewAirportList.setVisibility(View.VISIBLE);
                            airportListShown = true;
                            cityPickerShown = false;
                            getSupportActionBar().setTitle(getString(R.string.taxi_select_airport));
                            showAirportSelection(city);
                        }
                    }, 300);
                }
            });
            cityListRecycler.setAdapter(cityListAdapter);
            cityIndexView.setIndexLetters(titleLetters);
        }
    }

    /**
     * Everything except the view binding waits for the note tooltips. On success the dialog
     * closes; the pager, adapters, listeners, product lists and riders are created; then cities
     * and airports load. On failure the non-cancelable dialog only switches to the returned
     * message, and none of this is set up.
     */
    private void initViews() {
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.taxi_get_remarks));
        progressDialog.setCancelable(false);
        progressDialog.show(getFragmentManager(), "");
        orderService.loadCorpNoteToolTip(new TaxiUserPresenter.UserCallback() {
            @Override
            public void onResult(boolean success, String message) {
                if (!success) {
                    progressDialog.setMessage(message);
                } else {
                    progressDialog.dismissAllowingStateLoss();
                    remarks = orderService.corpNoteToolTip.noteToolTips;
                    // Needs at least three tooltip entries; each empty one is replaced by a fixed
                    // text before the pages receive it.
                    if ("".equals(remarks[0]))
                        remarks[0] = "无";
                    if ("".equals(remarks[1]))
                        remarks[1] = "无";
                    if ("".equals(remarks[2]))
                        remarks[2] = "无";
                    // Created after remarks are final, because getItem passes remarks to each new
                    // page.
                    pagerAdapter = new TaxiPagerAdapter(
                            getFragmentManager());
                    mViewPager.setAdapter(pagerAdapter);
                    selectedProducts = new ArrayList<>();
                    selectedAirportProducts = new ArrayList<>();
                    primaryPerson = new PersonModel();
                    secondaryPerson = new PersonModel();
                    mViewPager.setOffscreenPageLimit(0);
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                    tabLayout.setTabTextColors(0xFF616161, 0xFF000000);
                    tabLayout.setBackgroundDrawable(new ColorDrawable(getResources()
                            .getColor(R.color.taxi_normal_color)));
                    tabLayout.setupWithViewPager(mViewPager);
                    mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(
                            tabLayout));
                    // A bookingTime intent fixes the pager on position 1 and hides the tabs,
                    // matching handleBookingTimeIntent, which fills that page.
                    if (getIntent().getStringExtra("bookingTime") != null) {
                        mViewPager.setCurrentItem(1);
                        mViewPager.setCanScroll(false);
                        tabLayout.setVisibility(View.GONE);
                    }
                    userInfo = ResponseCache.getInstance().getUserInfo(getApplicationContext());

                    mIvSearchMarker.setClickable(false);
                    MyLayoutManager searchLayoutManager = new MyLayoutManager(
                            TaxiPickAirportActivity.this);
                    searchRecyclerView.setLayoutManager(searchLayoutManager);
                    searchAdapter = new PoiResultAdapter(
                            TaxiPickAirportActivity.this);
                    searchAdapter
                            .setOnItemClickListener(new PoiResultAdapter.OnItemClickListener() {
                                // A tapped row becomes the origin (pickUpMode true) or the
                                // destination, closes the search layer and requests a quote with
                                // updateBox true.
                                @Override
                                public void onItemClick(PoiItem item) {
                                    if (pickUpMode) {
                                        startPoiItem = item;
                                        pagerAdapter.getSeeOffFragment().setDepartText(item.toString());
                                    } else {
                                        destPoiItem = item;
                                        pagerAdapter.getPickUpFragment().setDepart(item.toString());
                                    }
                                    mLayoutSearchList.setVisibility(View.GONE);
                                    getSupportActionBar().setTitle(
                                            getString(R.string.taxi_order_type2));
                                    searchActive = false;
                                    hideInput(mEditSearchView);
                                    refreshOrderPages();
                                    validateAndQuote(true);
                                }
                            });
                    searchRecyclerView.setAdapter(searchAdapter);
                    mEditSearchView.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence keyword,
                                                  int start, int before, int count) {
                            // The located start is needed only when it is the start; from the
                            // airport, the destination is searched in the airport's city.
                            if (pickUpMode && startPoiItem == null) {
                                DialogHelper.showSnackbar(getWindow().getDecorView()
                                        .findViewById(android.R.id.content), getString(R.string.taxi_start_error1));
                                return;
                            }
                            // Searches only when the text differs from the current POI's text, so
                            // setText with that same text does not search; with pickUpMode false
                            // and no destination chosen yet, any text searches.
                            boolean isEditedStart = pickUpMode ? !keyword
                                    .toString().equals(startPoiItem.toString())
                                    : (destPoiItem == null || !keyword
                                    .toString().equals(
                                            destPoiItem.toString()));
                            if (isEditedStart) {
                                searchPoi(keyword.toString());
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s,
                                                      int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    mIvAirportSearchMarker.setClickable(false);
                    MyLayoutManager airportLayoutManager = new MyLayoutManager(
                            TaxiPickAirportActivity.this);
                    mRecViewAirportList.setLayoutManager(airportLayoutManager);
                    airportListAdapter = new AirportListAdapter(
                            TaxiPickAirportActivity.this);
                    airportListAdapter
                            .setClickListener(new AirportListAdapter.AirportClickListener() {
                                // Stores the airport's name and coordinates for the live mode,
                                // closes the airport layer and requests a quote with updateBox
                                // true.
                                @Override
                                public void onAirportClick(AirportListModel model) {
                                    if (pickUpMode) {
                                        pagerAdapter.getSeeOffFragment().setAirportText(model.name);
                                        destAirportName = model.name;
                                        destLatitude = model.lat;
                                        destLongitude = model.lng;
                                    } else {
                                        pagerAdapter.getPickUpFragment().setSelectAirport(model.name);
                                        startAirportName = model.name;
                                        startLatitude = model.lat;
                                        startLongitude = model.lng;
                                    }
                                    airportListShown = false;
                                    getSupportActionBar().setTitle(
                                            getString(R.string.taxi_order_type2));
                                    mLayoutAirportList.setVisibility(View.GONE);
                                    hideInput(mEditSearchView);
                                    refreshOrderPages();
                                    validateAndQuote(true);
                                }
                            });
                    mRecViewAirportList.setAdapter(airportListAdapter);
                    // cityList loads synchronously first; the airport callback relies on it for
                    // the city groups.
                    loadCities();
                    loadAirports();
                    // The fromTaxiCity extra seeds both cities, then each is replaced by a
                    // cityList entry whose name it contains, the last match winning. A passed name
                    // "Foo City" becomes the list entry "Foo" with that entry's cityId.
                    startCity = (TaxiCityModel) getIntent().getSerializableExtra("fromTaxiCity");
                    if (startCity != null) {
                        destCity = startCity;
                        for (TaxiCityModel model : cityList) {
                            if (startCity.name.contains(model.name)) {
                                startCity = model;
                            }
                            if (destCity != null && destCity.name.contains(model.name))
                                destCity = model;
                        }
                    }
                    // A passed POI becomes the origin and the passed location becomes the location
                    // row, without reverse geocoding.
                    if (getIntent().getParcelableExtra("fromPoiItem") != null) {
                        startPoiItem = getIntent().getParcelableExtra("fromPoiItem");
                        myLocationPoi = getIntent().getParcelableExtra("location");
                    }
                    // Both riders default to the signed-in user; fillContact can later replace one
                    // of them.
                    if (userInfo != null) {
                        primaryPerson.userName = userInfo.userName;
                        primaryPerson.mobile = userInfo.mobile;

                        secondaryPerson.userName = userInfo.userName;
                        secondaryPerson.mobile = userInfo.mobile;
                    }
                    // These views are looked up here rather than bound, so showAirportList,
                    // showCityList and buildCityIndex depend on this callback having run.
                    cityListLayout = (RelativeLayout) findViewById(R.id.city_list_layout);
                    cityListRecycler = (RecyclerView) findViewById(R.id.city_recycle);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                    linearLayoutManager.setSmoothScrollbarEnabled(true);
                    cityListRecycler.setLayoutManager(linearLayoutManager);
                    cityIndexView = (ListIndexView) findViewById(R.id.city_index);
                    if (!PrefsStore.isNewTaxiTipsShown(getApplicationContext())) {
                        showPayTip();
                    }
                    // All four times start as the now string, which the quote and order code map
                    // to order type 1 with the current time.
                    lastPickUpTime = startTime = pickUpTime = lastStartTime = getString(R.string.now);
                    updatePayType();
                }
            }
        });
    }

    /**
     * Two-page adapter: position 0 builds the pick-up page and position 1 the see-off page, and it
     * keeps references to both so the activity can push text into them. The getters return null
     * until the page has been instantiated.
     */
    private class TaxiPagerAdapter extends FragmentPagerAdapter {
        /**
         * Titles come from a resource array indexed by position, so it needs at least two entries.
         */
        String[] titles = getResources().getStringArray(
                R.array.taxi_pick_or_carry_title_array);
        TaxiPicUpkAirportFragment pickUpFragment;
        TaxiSeeOffAirportFragment seeOffFragment;

        public TaxiPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:// pick up
                    pickUpFragment = new TaxiPicUpkAirportFragment();
                    // Each new page receives the tooltip remarks, which is why the adapter is
                    // created only after they load.
                    pickUpFragment.setRemarks(remarks);
                    fragment = pickUpFragment;
                    break;
                case 1:// see off
                    seeOffFragment = new TaxiSeeOffAirportFragment();
                    seeOffFragment.setRemarks(remarks);
                    // If the location is already known when the page is built, it is shown at
                    // once; otherwise onRegeocodeSearched sets it later.
                    if (myLocationPoi != null) {
                        seeOffFragment.setDepartName(myLocationPoi.toString());
                    }
                    fragment = seeOffFragment;
                    break;
            }
            return fragment;
        }

        /**
         * Fragments restored after recreation bypass getItem, so the getters are set here too.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                pickUpFragment = (TaxiPicUpkAirportFragment) fragment;
            } else {
                seeOffFragment = (TaxiSeeOffAirportFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two cases in getItem and the two getters.
            return 2;
        }

        public TaxiPicUpkAirportFragment getPickUpFragment() {
            return pickUpFragment;
        }

        public TaxiSeeOffAirportFragment getSeeOffFragment() {
            return seeOffFragment;
        }
    }
}
