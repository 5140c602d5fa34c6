/*
 * Books an airport taxi in two modes that share one ViewPager. In pick-up mode the ride goes from
 * an airport to a searched address, and in see-off mode it goes from a searched or located address
 * to an airport; seeOffMode decides which half of each paired field every handler reads and
 * writes. Start-up is a chain: user info loads, then the pager, adapters and city list are built,
 * and the airport request runs; its response builds the city index, loads cost centers and applies
 * booking extras from the intent. Picking an address or airport triggers a fare estimate, which is
 * cached per mode until the route text changes. submitOrder validates the input, signs the
 * request, places the order and then opens TaxiOrderActivity. Each overlay panel is tracked by a
 * boolean flag, and onBackPressed closes the panels one per press.
 */
package com.quaritia.android.taxi.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.api.CacheItem;
import com.quaritia.android.alipay.AlipayHelper;
import com.quaritia.android.alipay.ByteEncoder;
import com.quaritia.android.business.account.ContactModel;
import com.quaritia.android.business.account.CorpCostRequest;
import com.quaritia.android.business.account.CorpCostResponse;
import com.quaritia.android.business.account.CostCenterModel;
import com.quaritia.android.business.account.CostCenterSelectItem;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.flight.FlightDynamicModel;
import com.quaritia.android.business.taxi.AirportListModel;
import com.quaritia.android.business.taxi.GetTaxiTypeResponse;
import com.quaritia.android.business.taxi.PlaceOrderMiutripRequest;
import com.quaritia.android.business.taxi.PlaceOrderResponse;
import com.quaritia.android.business.taxi.TaxiCityModel;
import com.quaritia.android.business.taxi.TaxiProductModel;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.helper.ApiConfig;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.LocalDatabase;
import com.quaritia.android.helper.LocationHelper;
import com.quaritia.android.helper.TaxiStatusHelper;
import com.quaritia.android.fragment.MessageDialogFragment2;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.taxi.adapter.AirportAdapter;
import com.quaritia.android.taxi.adapter.CityAdapter;
import com.quaritia.android.taxi.adapter.PoiAdapter;
import com.quaritia.android.taxi.fragment.TaxiCityListFragment;
import com.quaritia.android.taxi.fragment.TaxiDatePickerFragment;
import com.quaritia.android.taxi.fragment.TaxiPicUpkAirportFragment;
import com.quaritia.android.taxi.fragment.TaxiProductDetailFragment;
import com.quaritia.android.taxi.fragment.TaxiProductListFragment;
import com.quaritia.android.taxi.fragment.TaxiSeeOffAirportFragment;
import com.quaritia.android.taxi.presenter.TaxiPresenter;
import com.quaritia.android.taxi.sort.PriceComparator;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.ListIndexView;
import com.quaritia.android.widget.MyLayoutManager;
import com.quaritia.android.widget.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class TaxiPickAirportActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {
    /**
     * Set by showDatePicker and cleared by hideDatePicker only when the tagged picker is found;
     * onBackPressed checks it so a back press closes the picker before it leaves the screen.
     */
    boolean datePickerShown = false;
    /**
     * Selects the half of each paired field that is used. True means see-off: fromCity, startPoi,
     * the destination airport and seeOffTime. False means pick-up: toCity, destPoi, the start
     * airport and pickUpTime. readBookingIntent can set it from the isFromPoiItem extra.
     */
    boolean seeOffMode = false;
    /**
     * True while the address search panel is open; the first flag onBackPressed checks.
     */
    boolean searchShown = false;
    @Bind(R.id.search_recyclerView) RecyclerView searchRecyclerView;
    /**
     * Created only in readBookingIntent, so device location and reverse geocoding run only when
     * the intent carries a bookingTime extra.
     */
    LocationHelper locationHelper;

    /**
     * Also assigned only in readBookingIntent; reverseGeocode uses it, so it can only be called
     * after that path.
     */
    GeocodeSearch geocodeSearch;
    /**
     * Start address of a see-off ride. It comes from a search pick, from the fromPoiItem intent
     * extra, or from reverse geocoding of the device location. requestEstimate and submitOrder
     * read its text and coordinates.
     */
    PoiItem startPoi;
    /**
     * Destination address of a pick-up ride, set when the user taps a search result; its text is
     * also saved to history after a successful order.
     */
    PoiItem destPoi;
    PoiAdapter poiAdapter;
    /**
     * Latest query that searchPoi sent. onPoiSearched ignores any result whose query is not equal
     * to it, so a slower earlier search cannot replace the list built for newer text.
     */
    PoiSearch.Query poiQuery;
    PoiSearch poiSearch;
    /**
     * Address built from the located position (ad code "location") or taken from the location
     * intent extra; see-off search lists put it first, and the see-off fragment shows it as the
     * depart city.
     */
    PoiItem currentLocationPoi;
    PoiResult poiResult;
    /**
     * Every taxi city, read synchronously from LocalDatabase. It is used for exact and substring
     * name lookups and as the source list that buildCityAirportList filters.
     */
    ArrayList<TaxiCityModel> cityList;
    /**
     * Each list holds at most one element, the product selected for that mode. Every selection
     * clears and refills it, and submitOrder sends it as the order's products.
     */
    ArrayList<TaxiProductModel> seeOffProducts;
    ArrayList<TaxiProductModel> pickUpProducts;
    RelativeLayout cityListLayout;
    RecyclerView cityRecyclerView;
    ListIndexView cityIndexView;
    CityAdapter cityAdapter;
    /**
     * Built by buildCityIndex. sortedCities groups cities by first letter, indexLetters keeps only
     * letters that have a city, and titleIndexes gives, for each of those letters, the position of
     * its first city in sortedCities.
     */
    ArrayList<String> indexLetters;
    ArrayList<TaxiCityModel> sortedCities;
    ArrayList<Integer> titleIndexes;
    // textView
    @Bind(R.id.airport_search_marker) ImageView mIvAirportSearchMarker;
    @Bind(R.id.city_view) TextView mTvCityView;
    @Bind(R.id.search_marker) ImageView mIvSearchMarker;
    @Bind(R.id.search_text) AppCompatEditText mEditSearchView;
    @Bind(R.id.airport_city_view) TextView mTvAirportCity;
    @Bind(R.id.airport_search_text) TextView mTvAirportSearch;
    //layout
    @Bind(R.id.search_layout) View mLayoutSearchList;
    @Bind(R.id.airport_list_layout) View mLayoutAirportList;
    //viewPager
    @Bind(R.id.view_pager) MyViewPager mViewPager;
    @Bind(R.id.sliding_tabs) TabLayout tabLayout;
    /**
     * Overlay flags for the product list and the airport and city panels. Show and hide methods
     * keep them in step with the visible views so onBackPressed closes the right layer.
     */
    boolean productListShown = false;
    boolean airportListShown = false;
    boolean cityListShown = false;
    /**
     * Whether each mode bills a cost center. The pay-option setters set them; validateOrder and
     * submitOrder read them to require a cost center and to choose expenseType 1 (cost center) or
     * 2.
     */
    boolean pickUpUseCostCenter = true;
    boolean seeOffUseCostCenter = true;
    /**
     * Set while the product detail fragment is on top of the product list; onBackPressed closes
     * the detail before the list.
     */
    boolean productDetailShown = false;
    //recyclerView
    @Bind(R.id.airport_recyclerView) RecyclerView mRecViewAirportList;
    /**
     * Passenger of each mode. Both are created in the user-info callback and filled from userInfo
     * there, and applyContact overwrites the current mode's one; they are null before that
     * callback runs.
     */
    PersonModel pickUpPerson, seeOffPerson;
    /**
     * Holds either a chosen time string or the localized "now" text; requestEstimate and
     * submitOrder treat the "now" text as an immediate order. An empty value means no time was
     * chosen, and checkAndEstimate rejects it.
     */
    String pickUpTime = "", seeOffTime = "";
    //argument
    AirportAdapter airportAdapter;
    /**
     * City whose airports the airport panel lists. A tap in the city index sets it, and
     * showAirportPanel falls back to fromCity when it is still null.
     */
    TaxiCityModel selectedAirportCity;
    ArrayList<AirportListModel> airports;
    ArrayList<TaxiCityModel> citiesWithAirports;
    /**
     * Airports of the selected city, rebuilt by loadAirportsForCity; filterAirports narrows this
     * list, not the full airports list.
     */
    ArrayList<AirportListModel> cityAirports;
    ArrayList<CostCenterSelectItem> costCenters;
    CostCenterSelectItem pickUpCostCenter, seeOffCostCenter;
    UserInfoResponse userInfo;
    /**
     * Set by onFlightSelected. When it is non-empty, pick-up orders carry flight_code, depart_code
     * and arrive_code, and the pick-up date picker starts at flightTime.
     */
    String flightNo;
    String flightTime;
    String departCode, arriveCode;
    String startAirportName, destAirportName;
    /**
     * Coordinates of the pick-up airport (start) and the see-off airport (dest). They are written
     * together with startAirportName and destAirportName by an airport tap or by resolveAirport.
     */
    double startLat, startLng;
    double destLat, destLng;
    /**
     * Written inside submitOrder's delayed task and read later by the order-success dismiss
     * listener: 1 for an immediate order, 2 for a scheduled one.
     */
    int orderType;
    /**
     * Text made of the selected product's name, the estimate label and its price; it is passed to
     * TaxiOrderActivity as carDetail.
     */
    String carDetail;
    TaxiCityModel fromCity, toCity;
    /**
     * 1 or 2. resolvePayTypes sets both from userInfo, and showAccountConfirm switches the current
     * mode to 2 before it submits again.
     */
    int pickUpPayType, seeOffPayType;
    MaterialDialog tipDialog;
    /**
     * Last estimate response for each mode. checkAndEstimate shows its products again without a
     * request when isRouteChanged returns false.
     */
    GetTaxiTypeResponse pickUpTaxiTypeResponse, seeOffTaxiTypeResponse;
    TaxiPresenter taxiPresenter;
    /**
     * Remark values from user info, with empty entries replaced by a fixed text; both pager
     * fragments receive this same array in getItem.
     */
    public String[] remarks;
    TaxiPagerAdapter pagerAdapter;

    /**
     * Does nothing until loadCities has filled cityList, so early taps are dropped silently.
     */
    @OnClick(R.id.city_view)
    void cityView()
    {
        if (cityList != null)
        {
            showCityPickerFragment();
        }
    }

    /**
     * Goes through showCityPanel, which shows a snackbar instead until both cities and airports
     * have loaded.
     */
    @OnClick(R.id.airport_city_view)
    void airportCityView()
    {
        showCityPanel();
    }

    /**
     * When airports have not loaded, it shows an error and requests them again; the user must tap
     * once more after they arrive. Otherwise it lists the airports of selectedAirportCity (or
     * fromCity), hides the city picker, sets the flags and title, and opens the panel. On that
     * path either selectedAirportCity or fromCity must be non-null.
     */
    public void showAirportPanel()
    {
        if (airports == null)
        {

            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_airport_error));
            loadAirports();
        } else
        {
            if (selectedAirportCity == null)
            {
                selectedAirportCity = fromCity;
            }
            loadAirportsForCity(selectedAirportCity);
            mTvAirportCity.setText(selectedAirportCity.name);
            mTvAirportSearch.setText("");
            cityListLayout.setVisibility(View.GONE);
            mRecViewAirportList.setVisibility(View.VISIBLE);
            airportListShown = true;
            cityListShown = false;

            getSupportActionBar().setTitle(getString(R.string.taxi_select_airport));
            showAirportPanelForCity(selectedAirportCity);
        }
    }

    /**
     * Checks cities first and then airports, and shows the first missing one as a snackbar. On
     * success it opens the airport layout with the city list visible and the airport list hidden,
     * then flips the flags so a back press closes the city list.
     */
    public void showCityPanel()
    {
        if (cityList == null)
        {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_city_error));
        } else if (airports == null)
        {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_airport_error));
        } else
        {
            mLayoutAirportList.setVisibility(View.VISIBLE);
            cityListLayout.setVisibility(View.VISIBLE);
            mRecViewAirportList.setVisibility(View.GONE);
            airportListShown = false;
            cityListShown = true;
            getSupportActionBar().setTitle(getString(R.string.taxi_city_title));
        }
    }

    /**
     * Copies the contact's name and phone into the current mode's passenger only; the other mode
     * keeps its own person.
     */
    public void applyContact(ContactModel model)
    {
        if (seeOffMode)
        {
            seeOffPerson.userName = model.userName;
            seeOffPerson.mobilePhone = model.mobilephone;
        } else
        {
            pickUpPerson.userName = model.userName;
            pickUpPerson.mobilePhone = model.mobilephone;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 100 with result 10 returns a city chosen on another screen. It replaces fromCity
        // in see-off mode or toCity in pick-up mode, and the address search then restarts for that
        // city.
        if (requestCode == 100 && resultCode == 10 && null != data)
        {
            TaxiCityModel model = (TaxiCityModel) data.getSerializableExtra("model");
            if (seeOffMode)
            {
                fromCity = model;
            } else
            {
                toCity = model;

            }

            mTvCityView.setText(model.name);
            // setText fires the search TextWatcher, which may start a POI search with the emptied
            // text.
            mEditSearchView.setText("");
            poiAdapter.clear();
            if (seeOffMode)
            {
                // See-off lists start with the located address, so it is added back after the
                // clear; currentLocationPoi may be null here.
                poiAdapter.add(currentLocationPoi);
            }
            poiAdapter.notifyDataSetChanged();
            mEditSearchView.requestFocus();
            showInput(mEditSearchView);

        }
        // Request 107 with result 522 carries a FlightDynamicModel. The arrival city becomes
        // toCity first, and onFlightSelected then resolves the airport by that same city name.
        if (requestCode == 107 && resultCode == 522 && data != null)
        {
            FlightDynamicModel flightDynamicModel = (FlightDynamicModel) data.getSerializableExtra("flightDynamic");
            setCityByName(flightDynamicModel.flightArr);
            onFlightSelected(flightDynamicModel.flightNo, flightDynamicModel.flightArrAirport, flightDynamicModel.flightTerminal, flightDynamicModel.flightArrtimePlanDate, flightDynamicModel.flightDepcode, flightDynamicModel.flightArrcode, flightDynamicModel.flightArr);

        }
    }

    public void setSeeOffMode(boolean mode)
    {
        seeOffMode = mode;
    }

    /**
     * Stores the pick-up billing choice; validateOrder and submitOrder read these two fields, and
     * setSeeOffPayOptions does the same for see-off.
     */
    public void setPickUpPayOptions(boolean useCostCenter, int payType)
    {
        pickUpUseCostCenter = useCostCenter;
        pickUpPayType = payType;
    }

    public void setSeeOffPayOptions(boolean useCorpPay, int payType)
    {
        seeOffUseCostCenter = useCorpPay;
        seeOffPayType = payType;
    }

    /**
     * Sets both modes at once. The pay type is 2 when orderRange lacks the taxi flag. It is 1 only
     * when the flag is set and both canUserCorpPay and zcUseCorpPay are above 0; otherwise it is
     * 2. For example, canUserCorpPay 1 and zcUseCorpPay 0 give 2. A null userInfo leaves both
     * values unchanged.
     */
    public void resolvePayTypes()
    {
        if (userInfo != null)
        {
            if (!TaxiStatusHelper.isTaxiOrderFlagSet(userInfo.orderRange))
            {
                pickUpPayType = 2;
                seeOffPayType = 2;
            } else
            {
                if (userInfo.canUserCorpPay > 0 && userInfo.zcUseCorpPay > 0)
                {
                    pickUpPayType = 1;
                    seeOffPayType = 1;
                } else
                {
                    pickUpPayType = 2;
                    seeOffPayType = 2;
                }
            }
        }
    }

    /**
     * Opens the search panel for the see-off start. The located address and the saved history are
     * listed only when currentLocationPoi exists. On that path startPoi must also be non-null,
     * because its text fills the box.
     */
    public void showStartSearch()
    {
        searchShown = true;
        mEditSearchView.requestFocus();
        showInput(mEditSearchView);
        getSupportActionBar().setTitle(getString(R.string.taxi_start));
        mEditSearchView.setHint(getString(R.string.taxi_start));
        mLayoutSearchList.setVisibility(View.VISIBLE);
        if (fromCity != null)
        {
            mTvCityView.setText(fromCity.name);
        }
        mIvSearchMarker.setImageResource(R.drawable.marker_start);
        poiAdapter.clear();
        if (currentLocationPoi != null)
        {
            // Filling the box with the start text makes the watcher skip a search, since it
            // ignores text equal to startPoi.
            mEditSearchView.setText(startPoi.toString());
            poiAdapter.add(currentLocationPoi);
            // History is read per mode, matching what the order-success listener saves: see-off
            // stores start addresses and pick-up stores destinations.
            ArrayList<PoiItem> poiItems = new LocalDatabase(this).getTaxiHistory(seeOffMode);
            poiAdapter.addAll(poiItems);
        }
        poiAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the search panel for the pick-up destination with that mode's history and the current
     * destPoi text. Unlike the start search, it does not add the located address.
     */
    public void showArriveSearch()
    {
        searchShown = true;
        mEditSearchView.requestFocus();
        showInput(mEditSearchView);
        poiAdapter.clear();
        ArrayList<PoiItem> poiItems = new LocalDatabase(this).getTaxiHistory(seeOffMode);
        poiAdapter.addAll(poiItems);
        poiAdapter.notifyDataSetChanged();
        mEditSearchView.setHint(getString(R.string.taxi_arrive_add));
        if (destPoi != null)
        {
            mEditSearchView.setText(destPoi.toString());
        }
        if (toCity != null)
        {
            mTvCityView.setText(toCity.name);
        }
        mIvSearchMarker.setImageResource(R.drawable.marker_end);
        mLayoutSearchList.setVisibility(View.VISIBLE);
        getSupportActionBar().setTitle(getString(R.string.choose_arrive));
    }

    /**
     * Only wires the layout, toolbar and presenter. Everything that needs user info is built in
     * initViews' callback, so pagerAdapter, poiAdapter, the product lists and the passengers stay
     * null until that callback runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_pick_up_layout);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.taxi_normal_color)));
        taxiPresenter = new TaxiPresenter(this);
        initViews();
    }

    /**
     * The toolbar home button goes through onBackPressed, so it closes the topmost panel before it
     * leaves the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * In pick-up mode with a chosen flight, the picker starts at the flight time. The fragment is
     * added hidden in one transaction and shown in a second one, so the slide-in animation plays
     * on show. The tag lets hideDatePicker find it again.
     */
    public void showDatePicker(final boolean isPickUp)
    {
        TaxiDatePickerFragment timePickerFragment = new TaxiDatePickerFragment();
        if (flightNo != null && !flightNo.equals("") && isPickUp)
        {
            timePickerFragment.setStartTime(flightTime);
        }
        timePickerFragment.setCloseListener(new TaxiDatePickerFragment.CloseListener()
        {
            @Override
            public void onClose()
            {
                hideDatePicker();
            }
        });
        timePickerFragment.setDateListener(new TaxiDatePickerFragment.DateSelectListener()
        {
            @Override
            public void onDateSelected(String date, String dateText)
            {
                // The date value is what requestEstimate and submitOrder later send as the order
                // time. The see-off label is set from the date and then from dateText, so the
                // fragment shows dateText.
                if (isPickUp)
                {
                    TaxiPicUpkAirportFragment fragment = pagerAdapter.getPickUpFragment();
                    pickUpTime = date;
                    fragment.setBookingTime(date);
                } else
                {
                    TaxiSeeOffAirportFragment fragment = pagerAdapter.getSeeOffFragment();
                    seeOffTime = date;
                    fragment.setBookingTimeText(date);
                    fragment.setBookingTimeText(dateText);
                }
                hideDatePicker();
                refreshFragments();
            }
        });
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top).add(R.id.taxi_date_picker_layout, timePickerFragment, "TaxiDatePickerFragment").hide(timePickerFragment).commitAllowingStateLoss();
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).show(timePickerFragment).commitAllowingStateLoss();
        datePickerShown = true;
    }

    /**
     * Hides with the slide-out animation and removes in a second commit; the flag is cleared only
     * when a picker was found.
     */
    public void hideDatePicker()
    {
        Fragment timePickerFragment = getFragmentManager().findFragmentByTag("TaxiDatePickerFragment");
        if (timePickerFragment != null)
        {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(timePickerFragment).commitAllowingStateLoss();
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(timePickerFragment).commitAllowingStateLoss();
            datePickerShown = false;
        }
    }

    /**
     * Passes the loaded airports and cities to the flight screen; its result comes back through
     * onActivityResult with request code 107.
     */
    public void openFlightInfo()
    {
        Intent intent = new Intent(this, TaxiFlightInformationActivity.class);
        intent.putExtra("airportData", airports);
        intent.putExtra("citysList", cityList);
        startActivityForResult(intent, 107);

    }

    /**
     * resolveAirport must run first, because it fills startAirportName in pick-up mode, which the
     * fragment then shows. The flight time also becomes pickUpTime, so the next estimate is sent
     * as a scheduled order (type 2) at that time.
     */
    public void onFlightSelected(String flightNo, String airport, String terminal, String time, String departAirportCode, String arriveAirportCode, String cityName)
    {
        resolveAirport(airport, terminal, cityName);
        TaxiPicUpkAirportFragment fragment = pagerAdapter.getPickUpFragment();
        fragment.showFlightInfo(flightNo, time);
        fragment.setBookingTime(time);
        pagerAdapter.getPickUpFragment().setSelectAirport(startAirportName);
        this.flightNo = flightNo;
        flightTime = time;
        Log.e("time=====", time);
        pickUpTime = time;
        this.departCode = departAirportCode;
        this.arriveCode = arriveAirportCode;
        refreshFragments();
    }

    /**
     * Writes the airport found for a city name into the mode's fields: dest fields in see-off
     * mode, start fields in pick-up mode. Nothing happens until airports are loaded. The
     * flightItem argument is not read.
     */
    public void resolveAirport(String flightItem, String flightTerminal, String cityName)
    {
        if (airports != null)
        {
            // The city id comes from an exact name match. It stays 0 when nothing matches, and the
            // last match wins if names repeat.
            int cityId = 0;
            for (TaxiCityModel city : cityList)
            {
                if (cityName.equals(city.name))
                {
                    cityId = city.cityId;
                }
            }
            for (AirportListModel airport : airports)
            {
                if (cityId == airport.cityId)
                {

                }
            }

            for (AirportListModel airport : airports)
            {
                // With a real terminal, each airport of the city is written into the fields in
                // turn. The loop returns at the first airport whose name contains the terminal; if
                // none does, the last airport of the city remains. For example, airports "X T1"
                // and "X T2" with terminal "T2" end on "X T2".
                if (flightTerminal != null && !flightTerminal.equals("") && !flightTerminal.equals("--"))
                {
                    Log.e("cityId", "" + cityId);
                    Log.e("model.cityId", "" + airport.cityId);
                    Log.e("model.name", "" + airport.name);
                    Log.e("flightTerminal", "" + flightTerminal);

                    if (cityId == airport.cityId)
                    {
                        if (seeOffMode)
                        {
                            destLat = airport.lat;
                            destLng = airport.lng;
                            destAirportName = airport.name;
                        } else
                        {
                            startLat = airport.lat;
                            startLng = airport.lng;
                            startAirportName = airport.name;
                        }
                        if (airport.name.contains(flightTerminal))
                        {
                            return;
                        }
                    }
                } else
                {
                    // Without a terminal (null, empty or "--"), the first airport of the city is
                    // taken and the method returns.
                    if (cityId == airport.cityId)
                    {
                        if (seeOffMode)
                        {
                            destLat = airport.lat;
                            destLng = airport.lng;
                            destAirportName = airport.name;
                            return;
                        } else
                        {
                            startLat = airport.lat;
                            startLng = airport.lng;
                            startAirportName = airport.name;
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Exact name match; toCity keeps its previous value when no city matches.
     */
    public void setCityByName(String name)
    {
        for (TaxiCityModel city : cityList)
        {
            if (city.name.equals(name))
            {
                toCity = city;
                break;
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Closes one layer per press, in this priority: address search, airport list, city list,
        // date picker, product detail, product list. The activity finishes through super only when
        // no flag is set.
        if (searchShown)
        {
            mLayoutSearchList.setVisibility(View.GONE);
            searchShown = false;
            hideInput(mEditSearchView);
            getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
        } else if (airportListShown)
        {
            mLayoutAirportList.setVisibility(View.GONE);
            airportListShown = false;
            hideInput(mTvAirportSearch);
            getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
        } else if (cityListShown)
        {
            cityListShown = false;
            mLayoutAirportList.setVisibility(View.GONE);
            cityListLayout.setVisibility(View.GONE);
            getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
        } else if (datePickerShown)
        {
            hideDatePicker();
        } else if (productDetailShown)
        {
            hideProductDetail();
        } else if (productListShown)
        {
            hideProductList();
        } else
        {
            super.onBackPressed();
        }
    }

    public void hideInput(View view)
    {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * toggleSoftInput flips the keyboard state instead of forcing it open, so a call while the
     * keyboard is already showing hides it.
     */
    public void showInput(View view)
    {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The search city comes from the mode: fromCity for see-off, toCity for pick-up. Without that
     * city a dialog asks for one and no search runs. The results arrive asynchronously in
     * onPoiSearched, as page 0 with up to 20 items.
     */
    public void searchPoi(String keyword)
    {
        String cityName = "";
        if (seeOffMode)
        {
            if (fromCity == null)
            {
                MessageDialogFragment2 dialog = new MessageDialogFragment2();
                dialog.setMessage(getString(R.string.select_canton));
                dialog.show(getFragmentManager(), "");
                return;
            } else
            {
                cityName = fromCity.name;
            }
        } else
        {
            if (toCity == null)
            {
                MessageDialogFragment2 dialog = new MessageDialogFragment2();
                dialog.setMessage(getString(R.string.select_canton));
                dialog.show(getFragmentManager(), "");
                return;
            } else
            {
                cityName = toCity.name;
            }
        }
        // poiQuery is replaced before the asynchronous call so onPoiSearched can tell this
        // request's result apart from earlier ones.
        poiQuery = new PoiSearch.Query(keyword, "", cityName);
        poiQuery.setPageSize(20);
        poiQuery.setPageNum(0);
        poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode)
    {

        /**
         *  poi返回的结果
         */
        if (rCode == 1000 && result != null)
        {
            if (result.getQuery() != null)
            {// 搜索poi的结果
                if (result.getQuery().equals(poiQuery))
                {// 是否是同一条
                    poiResult = result;
                    ArrayList<PoiItem> filteredPois = new ArrayList<>();

                    ArrayList<PoiItem> poiItems = poiResult.getPois();

                    // A hit is kept only when its city name contains the mode's city name; for
                    // example, a hit in "Suzhou City" stays for the city "Suzhou".
                    String cityName = "";
                    if (seeOffMode)
                    {
                        cityName = fromCity.name;
                    } else
                    {
                        cityName = toCity.name;
                    }
                    // An empty page leaves the current list as it was instead of clearing it.
                    if (poiItems != null && poiItems.size() > 0)
                    {
                        for (PoiItem item : poiItems)
                        {
                            if (item.getCityName().contains(cityName))
                            {
                                filteredPois.add(item);
                            }
                        }

                        poiAdapter.clear();
                        if (seeOffMode)
                        {
                            poiAdapter.add(currentLocationPoi);
                        }

                        poiAdapter.addAll(filteredPois);
                        poiAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else
        {
            // Any other code, or a null result, shows the network-failure snackbar.
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.internet_failed));
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i)
    {

    }

    /**
     * Synchronous read. initViews matches the intent city against cityList right after this call,
     * so it must stay before that loop.
     */
    private void loadCities()
    {
        cityList = new LocalDatabase(this).getTaxiCities();
    }

    /**
     * Shows a progress dialog that cannot be cancelled and requests the airport list. The sig
     * field comes from the URL string through ByteEncoder.encode and AlipayHelper.sign; the URL
     * itself is used only for that. On success the start-up chain continues in a fixed order.
     */
    private void loadAirports()
    {
        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setMessage(getString(R.string.taxi_wait));
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "");

        String prefix = ApiConfig.getInstance().emptyPrefix;
        String url = prefix + "&appkey=your_app_key";

        Map<String, String> fields = new HashMap<>();
        fields.put("appkey", "your_app_key");
        fields.put("sig", AlipayHelper.sign(ByteEncoder.encode(url.getBytes()).getBytes()));

        taxiPresenter.getAirportList(fields).subscribe(new Action1<ArrayList<AirportListModel>>()
        {
            @Override
            public void call(ArrayList<AirportListModel> airportListModels)
            {
                handleAirports(airportListModels);
            }

            // buildCityAirportList needs cityList and the city views, selectDefaultCostCenter
            // needs userInfo and both fragments, and readBookingIntent needs the see-off fragment
            // from pagerAdapter.
            public void handleAirports(ArrayList<AirportListModel> result)
            {
                dialog.showSuccess(getString(R.string.login_tip_success));
                airports = result;
                buildCityAirportList();
                loadCostCenters();
                readBookingIntent();
            }
        }, new Action1<Throwable>()
        {
            @Override
            public void call(Throwable throwable)
            {
                handleError(throwable);
            }

            // Only RequestErrorThrowable supplies text; any other failure shows the dialog's error
            // state with an empty message.
            public void handleError(Throwable throwable)
            {
                String message = "";
                if (throwable instanceof RequestErrorThrowable)
                {
                    message = ((RequestErrorThrowable) throwable).getMessage();
                }
                dialog.showError(message);
            }
        });
    }

    /**
     * Runs only when the intent has bookingTime. It sets the mode from isFromPoiItem, derives the
     * see-off time, shows a "getting address" text, starts location with reverse geocoding, and
     * locks the airport when the intent names one.
     */
    public void readBookingIntent()
    {
        if (getIntent().getStringExtra("bookingTime") != null)
        {
            seeOffMode = getIntent().getBooleanExtra("isFromPoiItem", false);
            TaxiSeeOffAirportFragment fragment = pagerAdapter.getSeeOffFragment();
            String dateStr = getIntent().getStringExtra("bookingTime");
            // When DateUtils.isWithinMillis returns true for 7,200,000 ms (two hours), the see-off
            // time is the booking time minus two hours; for example, 18:00 gives 16:00. Otherwise
            // the time is the "now" text.
            boolean isWithinTwoHours = DateUtils.isWithinMillis(DateUtils.parseDate(dateStr), 7200000);
            if (isWithinTwoHours)
            {
                long times = DateUtils.parseDate(dateStr).getTime() - 7200000;
                fragment.setBookingTimeText(DateUtils.formatTime(times));
                seeOffTime = DateUtils.formatTime(times);
            } else
            {
                fragment.setBookingTimeText(getString(R.string.now));
                seeOffTime = getString(R.string.now);
            }
            pagerAdapter.getSeeOffFragment().setDepartText(getString(R.string.taxi_gain_address));
            // The geocoder and location helper are created only here, so startLocating and
            // reverseGeocode depend on this branch having run.
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
            locationHelper = new LocationHelper();
            locationHelper.startLocation(this);
            startLocating();
            // The airport comes from the intent: departAirportBuilding is used as the terminal and
            // flightDep as the city name. setAirportLocked shows destAirportName, which
            // resolveAirport fills only when seeOffMode is true.
            if (getIntent().getStringExtra("airportString") != null && getIntent().getStringExtra("departAirportBuilding") != null)
            {
                resolveAirport(getIntent().getStringExtra("airportString"), getIntent().getStringExtra("departAirportBuilding"), getIntent().getStringExtra("flightDep"));
                pagerAdapter.getSeeOffFragment().setAirportLocked(destAirportName);
            }
        }
    }

    /**
     * Registers the callback only while LocationHelper has no location yet. Each reported fix is
     * reverse geocoded, and onRegeocodeSearched stops location after the first address it can use.
     */
    private void startLocating()
    {
        if (!locationHelper.hasLocation())
        {
            locationHelper.setLocationListener(new LocationHelper.LocationCallback()
            {
                @Override
                public void onLocated(AMapLocation location)
                {
                    reverseGeocode(new LatLonPoint(location.getLatitude(), location.getLongitude()));
                }
            });
        }
    }

    public void reverseGeocode(LatLonPoint point)
    {
        RegeocodeQuery query = new RegeocodeQuery(point, 300, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * Shows the airport layout with the city name and start marker and sets the flag that a back
     * press clears; the list contents come from loadAirportsForCity.
     */
    public void showAirportPanelForCity(TaxiCityModel city)
    {
        airportListShown = true;
        getSupportActionBar().setTitle(getString(R.string.taxi_select_airport));
        mTvAirportSearch.setHint(getString(R.string.taxi_select_airport));
        mTvAirportCity.setText(city.name);
        mIvAirportSearchMarker.setImageResource(R.drawable.marker_start);
        mLayoutAirportList.setVisibility(View.VISIBLE);
    }

    /**
     * Substring match on names within cityAirports, so loadAirportsForCity must have run; an empty
     * filter keeps every airport of the city.
     */
    public void filterAirports(String filterText)
    {
        ArrayList<AirportListModel> filteredAirports = new ArrayList<>();
        for (AirportListModel item : cityAirports)
        {
            if (item.name.contains(filterText))
            {
                filteredAirports.add(item);
            }
        }
        airportAdapter.clear();
        airportAdapter.addAll(filteredAirports);
        airportAdapter.notifyDataSetChanged();
    }

    /**
     * Matches airports by cityId and replaces the adapter contents; the list it builds is the base
     * that filterAirports narrows.
     */
    public void loadAirportsForCity(TaxiCityModel city)
    {
        cityAirports = new ArrayList<>();
        for (AirportListModel airport : airports)
        {
            if (city.cityId == airport.cityId)
            {
                cityAirports.add(airport);
            }
        }
        airportAdapter.clear();
        airportAdapter.addAll(cityAirports);
        airportAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the cityList order and adds each city once, even when it has several airports. For
     * example, cities A, B and C, with two airports in A and one in C, give [A, C]. With no
     * airports it returns before building the index.
     */
    public void buildCityAirportList()
    {
        if (airports == null || airports.size() == 0)
        {
            return;
        }
        citiesWithAirports = new ArrayList<>();
        for (TaxiCityModel city : cityList)
        {
            boolean added = false;
            for (AirportListModel airport : airports)
            {
                if (city.cityId == airport.cityId)
                {
                    if (!added)
                    {
                        citiesWithAirports.add(city);
                        added = true;
                    }
                }
            }
        }
        buildCityIndex();
    }

    /**
     * Needs costCenters from loadCostCenters. The chosen item is stored for the current mode only
     * and shown on that mode's fragment.
     */
    public void showCostCenterDialog()
    {
        if (costCenters == null)
        {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_cost_error));
        } else
        {
            String[] items = new String[costCenters.size()];
            for (int i = 0; i < costCenters.size(); i++)
            {
                items[i] = costCenters.get(i).itemText;
            }
            DialogHelper.showListDialog(this, R.string.select_costCenter_hint, items, new DialogHelper.OnItemSelectListener()
            {
                @Override
                public void onItemSelected(int index, String key)
                {
                    if (seeOffMode)
                    {
                        seeOffCostCenter = costCenters.get(index);
                        pagerAdapter.getSeeOffFragment().setCostCenterText(seeOffCostCenter.itemText);
                    } else
                    {
                        pickUpCostCenter = costCenters.get(index);
                        pagerAdapter.getPickUpFragment().setCostCenterInfo(pickUpCostCenter.itemText);

                    }
                    refreshFragments();
                }
            }).show();
        }
    }

    /**
     * Sets both modes to the item whose id equals userInfo.defaultCostCenter. The loop does not
     * break, so with repeated ids the last one wins; with no match both keep their values. It
     * needs userInfo and both pager fragments.
     */
    public void selectDefaultCostCenter()
    {
        for (int i = 0; i < costCenters.size(); i++)
        {
            if (userInfo.defaultCostCenter == costCenters.get(i).id)
            {
                pickUpCostCenter = costCenters.get(i);
                seeOffCostCenter = costCenters.get(i);
                pagerAdapter.getPickUpFragment().setCostCenterInfo(pickUpCostCenter.itemText);
                pagerAdapter.getSeeOffFragment().setCostCenterText(seeOffCostCenter.itemText);
            }
        }
    }

    /**
     * Uses the in-memory ResponseCache, keyed by the response class name, so a cached response
     * skips the request. Only the items of the first CostCenterModel are used, and a failure
     * leaves costCenters null.
     */
    private void loadCostCenters()
    {
        CacheItem cacheItem = ResponseCache.getInstance().getFromMemory(CorpCostResponse.class.getName());
        if (cacheItem != null)
        {
            CorpCostResponse response = (CorpCostResponse) cacheItem;
            costCenters = response.costs.get(0).selecteItems;
            selectDefaultCostCenter();
        } else
        {
            CorpCostRequest request = new CorpCostRequest();
            request.corpId = AppPreferences.getCropId(this);

            AccountApi.requestCorpCosts(request).subscribe(new Action1<CorpCostResponse>()
            {
                @Override
                public void call(CorpCostResponse costResponse)
                {
                    handleCostCenters(costResponse);
                }

                public void handleCostCenters(CorpCostResponse result)
                {
                    ResponseCache.getInstance().putInMemory(result.getClass().getName(), result);
                    CostCenterModel costModel = result.costs.get(0);
                    costCenters = costModel.selecteItems;
                    selectDefaultCostCenter();
                }
            }, new Action1<Throwable>()
            {
                @Override
                public void call(Throwable throwable)
                {
                    handleError(throwable);
                }

                public void handleError(Throwable throwable)
                {
                    if (throwable instanceof RequestErrorThrowable)
                    {
                        RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                        DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Checks the phone first, then the mode's start, airport or destination, and time, and shows
     * the first failure. A changed route gets a fresh estimate; otherwise the cached products are
     * listed again. estimateAll decides whether a new estimate preselects the first product or
     * opens the list.
     */
    public void checkAndEstimate(final boolean estimateAll)
    {
        if (userInfo.mobile == null || "".equals(userInfo.mobile))
        {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_phone_error));
            return;
        }

        if (seeOffMode)
        {
            if (startPoi == null)
            {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_start_error));
                return;
            } else if (destAirportName == null || destAirportName.equals(""))
            {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_select_airport_error));
                return;
            } else if (seeOffTime == null || seeOffTime.equals(""))
            {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_select_time));
                return;
            }
        } else
        {
            if (startAirportName == null || startAirportName.equals(""))
            {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_start_airport_error));
                return;
            } else if (destPoi == null)
            {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.choose_arrive));
                return;
            } else if (pickUpTime == null || pickUpTime.equals(""))
            {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_select_time));
                return;
            }
        }
        if (isRouteChanged())
        {
            requestEstimate(estimateAll);
        } else
        {
            // Reuses the mode's last estimate response without a network call.
            if (seeOffMode)
            {
                showProductList(seeOffTaxiTypeResponse.data.products);
            } else
            {
                showProductList(pickUpTaxiTypeResponse.data.products);
            }
        }
    }

    /**
     * Compares the current start and destination text with the last snapshot. Time is not
     * compared, so changing only the time reuses the cached products. The snapshots begin empty,
     * so the first check reports a change unless the current text is empty as well.
     */
    public boolean isRouteChanged()
    {
        boolean result = false;
        if (seeOffMode)
        {
            result = !lastSeeOffStart.equals(startPoi.toString()) || !lastSeeOffDest.equals(destAirportName);
        } else
        {
            result = !lastPickUpDest.equals(destPoi.toString()) || !lastPickUpStart.equals(startAirportName);
        }
        return result;
    }

    /**
     * Route snapshots written by saveRouteSnapshot after each successful estimate and when the
     * product list closes; initViews sets both time entries to the "now" text.
     */
    String lastSeeOffStart = "", lastSeeOffTime = "", lastSeeOffDest = "";
    String lastPickUpDest = "", lastPickUpTime = "", lastPickUpStart = "";

    /**
     * Records the route text that isRouteChanged compares against; the current mode's start or
     * destination POI must be non-null.
     */
    public void saveRouteSnapshot()
    {
        if (seeOffMode)
        {
            lastSeeOffStart = startPoi.toString();
            lastSeeOffTime = seeOffTime;
            lastSeeOffDest = destAirportName;
        } else
        {
            lastPickUpDest = destPoi.toString();
            lastPickUpTime = pickUpTime;
            lastPickUpStart = startAirportName;
        }
    }

    /**
     * Requests fare estimates for the current mode's route, city, time and customer phone, and
     * stores the response per mode.
     */
    public void requestEstimate(final boolean estimateAll)
    {
        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setMessage(getString(R.string.forecast));
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "");

        String orderTime = "";
        // Order type 1 sends the current time for the "now" text; any other stored time is sent as
        // given with type 2.
        int orderType = 1;
        if (seeOffMode)
        {
            if (seeOffTime.equals(getString(R.string.now)))
            {
                orderTime = DateUtils.nowTimeString();
                orderType = 1;
            } else
            {
                orderTime = seeOffTime;
                orderType = 2;
            }
        } else
        {
            if (pickUpTime.equals(getString(R.string.now)))
            {
                orderTime = DateUtils.nowTimeString();
                orderType = 1;
            } else
            {
                orderTime = pickUpTime;
                orderType = 2;
            }
        }

        String startLoc = "", destLoc = "";
        if (seeOffMode)
        {
            // Locations are sent as JSON-like text; for example, address "Gate A" at 31.2, 121.4
            // becomes {addr:"Gate A",lat:31.2,lng:121.4}.
            startLoc = "{addr:\"" + startPoi.toString() + "\",lat:" + startPoi.getLatLonPoint().getLatitude() + ",lng:" + startPoi.getLatLonPoint().getLongitude() + "}";
            destLoc = "{addr:\"" + destAirportName + "\",lat:" + destLat + ",lng:" + destLng + "}";
        } else
        {
            startLoc = "{addr:\"" + startAirportName + "\",lat:" + startLat + ",lng:" + startLng + "}";
            destLoc = "{addr:\"" + destPoi.toString() + "\",lat:" + destPoi.getLatLonPoint().getLatitude() + ",lng:" + destPoi.getLatLonPoint().getLongitude() + "}";
        }
        String prefix = ApiConfig.getInstance().emptyPrefix;
        // The URL lists the same pairs as fields, in alphabetical key order, and is used only to
        // compute sig. The signature therefore covers exactly these values; a field added to the
        // map needs the matching pair here.
        String url = prefix + "&appkey=your_app_key&city_id=" + (seeOffMode ? fromCity : toCity).cityId + "&dest_loc=" + destLoc + "&order_time=" + orderTime + "&order_type=" + orderType + "&start_loc=" + startLoc + "&tp_customer_phone=" + userInfo.mobile;

        Map<String, String> fields = new HashMap<>();
        fields.put("appkey", "your_app_key");
        fields.put("city_id", "" + (seeOffMode ? fromCity : toCity).cityId);
        fields.put("dest_loc", destLoc);
        fields.put("order_time", orderTime);
        fields.put("order_type", "" + orderType);
        fields.put("start_loc", startLoc);
        fields.put("tp_customer_phone", userInfo.mobile);
        fields.put("sig", AlipayHelper.sign(ByteEncoder.encode(url.getBytes()).getBytes()));
        taxiPresenter.getTaxiTypes(fields).subscribe(new Action1<GetTaxiTypeResponse>()
        {
            @Override
            public void call(GetTaxiTypeResponse getTaxiTypeResponse)
            {
                handleTaxiTypes(getTaxiTypeResponse);
            }

            public void handleTaxiTypes(GetTaxiTypeResponse result)
            {
                dialog.showSuccess(getString(R.string.login_tip_success));

                // The response is stored for the mode before any UI update, so checkAndEstimate
                // can reuse it later.
                if (seeOffMode)
                {
                    seeOffTaxiTypeResponse = result;
                } else
                {
                    pickUpTaxiTypeResponse = result;
                }
                // preselect the first product
                if (estimateAll)
                {
                    if (seeOffMode)
                    {
                        // Assumes at least one product. carDetail and the fragment label use the
                        // same name and price, and the label includes the ￥ that highlightPrice
                        // searches for.
                        carDetail = seeOffTaxiTypeResponse.data.products.get(0).name + " " + getString(R.string.taxi_estimate) + seeOffTaxiTypeResponse.data.products.get(0).price;
                        seeOffProducts.clear();
                        seeOffProducts.add(seeOffTaxiTypeResponse.data.products.get(0));
                        pagerAdapter.getSeeOffFragment().setTaxiTypeText(highlightPrice(seeOffTaxiTypeResponse.data.products.get(0).name + "   " + getString(R.string.taxi_estimate) + "￥" + seeOffTaxiTypeResponse.data.products.get(0).price).toString());
                    } else
                    {
                        carDetail = pickUpTaxiTypeResponse.data.products.get(0).name + " " + getString(R.string.taxi_estimate) + pickUpTaxiTypeResponse.data.products.get(0).price;
                        pickUpProducts.clear();
                        pickUpProducts.add(pickUpTaxiTypeResponse.data.products.get(0));
                        pagerAdapter.getPickUpFragment().setTaxiType(highlightPrice(pickUpTaxiTypeResponse.data.products.get(0).name + "   " + getString(R.string.taxi_estimate) + "￥" + pickUpTaxiTypeResponse.data.products.get(0).price).toString());
                    }
                } else
                {
                    showProductList(result.data.products);
                }
                // The snapshot is saved only after success, so a failed estimate leaves the old
                // snapshot and the next check asks again.
                saveRouteSnapshot();
            }
        }, new Action1<Throwable>()
        {
            @Override
            public void call(Throwable throwable)
            {
                handleError(throwable);
            }

            public void handleError(Throwable throwable)
            {
                String message = "";
                if (throwable instanceof RequestErrorThrowable)
                {
                    message = ((RequestErrorThrowable) throwable).getMessage();
                }
                dialog.showError(message);
            }
        });
    }

    /**
     * Styles the text from the first ￥ to the end with text_rmb_style, the ￥ itself at 10 dp and
     * the characters after it at 16 dp. For example, "Car   Est￥35" has ￥ at index 9 and length
     * 12, giving spans 9–12, 9–10 and 10–12. Every caller here includes ￥; without it, indexOf
     * would give -1 and the span range would be rejected.
     */
    public SpannableString highlightPrice(String priceString)
    {
        SpannableString hash = new SpannableString(priceString);
        int firstIndex = hash.toString().indexOf("￥");
        hash.setSpan(new TextAppearanceSpan(this, R.style.text_rmb_style), firstIndex, hash.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hash.setSpan(new AbsoluteSizeSpan(10, true), firstIndex, firstIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hash.setSpan(new AbsoluteSizeSpan(16, true), firstIndex + 1, hash.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return hash;
    }

    /**
     * Opens the product list with the mode's current pick, or null when there is none. Selecting a
     * product replaces the mode's single-element product list, updates carDetail and the fragment
     * label, and closes the list. A detail request opens TaxiProductDetailFragment above it. The
     * tag lets hideProductList find the fragment.
     */
    public void showProductList(final ArrayList<TaxiProductModel> products)
    {
        ArrayList<TaxiProductModel> hotProducts = new ArrayList<>();
        hotProducts.add(products.get(0));

        TaxiProductListFragment fragment = new TaxiProductListFragment();
        if (seeOffMode)
        {
            fragment.setData(products, seeOffProducts.size() > 0 ? seeOffProducts.get(0) : null);
        } else
        {
            fragment.setData(products, pickUpProducts.size() > 0 ? pickUpProducts.get(0) : null);
        }
        fragment.setProductSelectListener(new TaxiProductListFragment.ProductSelectListener()
        {
            @Override
            public void onProductSelected(TaxiProductModel model)
            {
                carDetail = model.name + " " + getString(R.string.taxi_estimate) + model.price;
                if (seeOffMode)
                {
                    seeOffProducts.clear();
                    seeOffProducts.add(model);
                    pagerAdapter.getSeeOffFragment().setTaxiTypeText(highlightPrice(model.name + "   " + getString(R.string.taxi_estimate) + "￥" + model.price).toString());
                } else
                {
                    pickUpProducts.clear();
                    pickUpProducts.add(model);
                    pagerAdapter.getPickUpFragment().setTaxiType(highlightPrice(model.name + "   " + getString(R.string.taxi_estimate) + "￥" + model.price).toString());
                }
                hideProductList();
                refreshFragments();
            }
        });
        fragment.setProductsListener(new TaxiProductListFragment.ProductsListener()
        {
            @Override
            public void onProductsChanged(ArrayList<TaxiProductModel> products)
            {
                showProductDetail(products);
            }
        });
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0, 0, R.animator.slide_out_bottom).add(R.id.products_layout, fragment, "TaxiProductListFragment").commitAllowingStateLoss();
        getSupportActionBar().setTitle(getString(R.string.taxi_select_car));
        productListShown = true;
    }

    /**
     * Saving the snapshot here means that closing the list without changing the route lets the
     * next checkAndEstimate reuse the cached products.
     */
    public void hideProductList()
    {

        Fragment fragment = getFragmentManager().findFragmentByTag("TaxiProductListFragment");
        if (fragment != null)
        {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(fragment).commitAllowingStateLoss();
            getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
            productListShown = false;
            saveRouteSnapshot();
        }
    }

    /**
     * Uses the same add-hidden-then-show pair of commits as the date picker, so the slide-in
     * animation plays on show; productDetailShown makes a back press close it before the list.
     */
    public void showProductDetail(ArrayList<TaxiProductModel> products)
    {
        TaxiProductDetailFragment fragment = new TaxiProductDetailFragment();
        fragment.setProducts(products);
        fragment.setCloseListener(new TaxiProductDetailFragment.CloseListener()
        {
            @Override
            public void onClose()
            {
                hideProductDetail();
            }
        });
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top).add(R.id.taxi_product_detail_layout, fragment, "TaxiProductDetailFragment").hide(fragment).commitAllowingStateLoss();
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).show(fragment).commitAllowingStateLoss();
        productDetailShown = true;
    }

    /**
     * Hides and removes in two commits; the flag is cleared only when the tagged fragment exists.
     */
    public void hideProductDetail()
    {
        Fragment fragment = getFragmentManager().findFragmentByTag("TaxiProductDetailFragment");
        if (fragment != null)
        {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(fragment).commitAllowingStateLoss();
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(fragment).commitAllowingStateLoss();
            productDetailShown = false;
        }
    }

    /**
     * A picked city replaces fromCity in see-off mode or toCity in pick-up mode and updates the
     * city label; hideCityPickerFragment finds the fragment again by its tag.
     */
    private void showCityPickerFragment()
    {
        TaxiCityListFragment fragment = new TaxiCityListFragment();
        fragment.setCities(null);
        fragment.setOnCityPickListener(new TaxiCityListFragment.CityPickListener()
        {
            @Override
            public void onCityPicked(TaxiCityModel city)
            {
                if (seeOffMode)
                {
                    fromCity = city;
                    mTvCityView.setText(city.name);
                } else
                {
                    toCity = city;
                    mTvCityView.setText(city.name);
                }
                showInput(mTvCityView);
                hideCityPickerFragment();
                refreshFragments();
            }
        });
        getFragmentManager().beginTransaction().add(R.id.taxi_airport_city_list_layout, fragment, "TaxiCityListFragment").commitAllowingStateLoss();
        hideInput(mEditSearchView);
    }

    public void hideCityPickerFragment()
    {
        Fragment fragment = getFragmentManager().findFragmentByTag("TaxiCityListFragment");
        if (fragment != null)
        {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Sorts in place by exchanging elements. For each position i, every later element k is
     * compared with whatever currently sits at i, and the two swap when comparePrice returns 1. If
     * comparePrice returned 1 for a higher first price, [30, 10, 20] would become [10, 30, 20] and
     * then [10, 20, 30].
     */
    public void sortProducts(ArrayList<TaxiProductModel> data)
    {
        PriceComparator comparator = new PriceComparator();
        for (int i = 0; i < data.size(); i++)
        {
            for (int k = i; k < data.size(); k++)
            {
                TaxiProductModel o1 = data.get(i);
                TaxiProductModel o2 = data.get(k);
                if (comparator.comparePrice(o1, o2) == 1)
                {
                    data.set(i, o2);
                    data.set(k, o1);
                }
            }
        }
    }

    /**
     * Enables submit on both pager fragments, so both must have been instantiated.
     */
    public void refreshFragments()
    {
        pagerAdapter.getPickUpFragment().setSubmitEnabled(true);
        pagerAdapter.getSeeOffFragment().setSubmitEnabled(true);
    }

    /**
     * Shows the progress dialog, then runs the rest 500 ms later on mTvAirportSearch's handler. A
     * validation failure dismisses the dialog and sends nothing.
     */
    public void submitOrder()
    {
        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setMessage(getString(R.string.send_submit));
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "");

        mTvAirportSearch.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (!validateOrder())
                {
                    dialog.dismissAllowingStateLoss();
                    return;
                }
                String orderTime;
                PlaceOrderMiutripRequest submitRequest;
                if (seeOffMode)
                {
                    if (seeOffTime.equals(getString(R.string.now)))
                    {
                        orderTime = DateUtils.nowTimeString();
                        // Writes the orderType field rather than a local, because the success
                        // dismiss listener reads it when it starts TaxiOrderActivity.
                        orderType = 1;
                    } else
                    {
                        orderTime = seeOffTime;
                        orderType = 2;
                    }
                    // Each mode reads the remarks from its own fragment in the branch below.
                    // Both are given the same remarks array in getItem.
                    pagerAdapter.getPickUpFragment().getRemarks();

                } else
                {
                    if (pickUpTime.equals(getString(R.string.now)))
                    {
                        orderTime = DateUtils.nowTimeString();
                        orderType = 1;
                    } else
                    {
                        orderTime = pickUpTime;
                        orderType = 2;
                    }

                }
                String flightCode = "";
                String departCode = "";
                String arriveCode = "";
                submitRequest = new PlaceOrderMiutripRequest();
                String startLoc = "", destLoc = "", prefix, url;
                if (seeOffMode)
                {
                    // Expects at least three remark entries, one for each moreRemark field.
                    String[] remarks = pagerAdapter.getSeeOffFragment().getRemarks();
                    submitRequest.moreRemarkOne = remarks[0];
                    submitRequest.moreRemarkTwo = remarks[1];
                    submitRequest.moreRemarkThree = remarks[2];

                    startLoc = "{addr:\"" + startPoi.toString() + "\",lat:" + startPoi.getLatLonPoint().getLatitude() + ",lng:" + startPoi.getLatLonPoint().getLongitude() + "}";
                    destLoc = "{addr:\"" + destAirportName + "\",lat:" + destLat + ",lng:" + destLng + "}";
                    submitRequest.products = seeOffProducts;
                    submitRequest.payType = seeOffPayType;
                    // With a cost center, the signed URL adds cost_center_id and cost_center_name
                    // and expenseType is 1; without one, both are left out and expenseType is 2.
                    // In every variant the keys stay in alphabetical order.
                    if (seeOffUseCostCenter)
                    {
                        prefix = ApiConfig.getInstance().emptyPrefix;
                        url = prefix + "&actual_user_name=" + seeOffPerson.userName + "&actual_user_phone=" + seeOffPerson.mobilePhone + "&appkey=your_app_key&city_id=" + fromCity.cityId + "&cost_center_id=" + seeOffCostCenter.id + "&cost_center_name=" + seeOffCostCenter.itemText + "&dest_loc=" + destLoc + "&order_time=" + orderTime + "&order_type=" + orderType + "&start_loc=" + startLoc + "&tp_customer_phone=" + userInfo.mobile;
                        submitRequest.costCenterId = "" + seeOffCostCenter.id;
                        submitRequest.costCenterName = seeOffCostCenter.itemText;
                        submitRequest.expenseType = 1;
                    } else
                    {
                        prefix = ApiConfig.getInstance().emptyPrefix;
                        url = prefix + "&actual_user_name=" + seeOffPerson.userName + "&actual_user_phone=" + seeOffPerson.mobilePhone + "&appkey=your_app_key&city_id=" + fromCity.cityId + "&dest_loc=" + destLoc + "&order_time=" + orderTime + "&order_type=" + orderType + "&start_loc=" + startLoc + "&tp_customer_phone=" + userInfo.mobile;
                        submitRequest.expenseType = 2;
                    }
                } else
                {
                    String[] remarks = pagerAdapter.getPickUpFragment().getRemarks();
                    submitRequest.moreRemarkOne = remarks[0];
                    submitRequest.moreRemarkTwo = remarks[1];
                    submitRequest.moreRemarkThree = remarks[2];

                    startLoc = "{addr:\"" + startAirportName + "\",lat:" + startLat + ",lng:" + startLng + "}";
                    destLoc = "{addr:\"" + destPoi.toString() + "\",lat:" + destPoi.getLatLonPoint().getLatitude() + ",lng:" + destPoi.getLatLonPoint().getLongitude() + "}";
                    submitRequest.products = pickUpProducts;
                    submitRequest.payType = pickUpPayType;
                    if (pickUpUseCostCenter)
                    {
                        // Pick-up with a chosen flight adds arrive_code, depart_code and
                        // flight_code to the signed URL. The locals share names with fields, so
                        // the field values are read through the outer class prefix.
                        if (flightNo != null && !flightNo.equals(""))
                        {
                            flightCode = flightNo;
                            departCode = TaxiPickAirportActivity.this.departCode;
                            arriveCode = TaxiPickAirportActivity.this.arriveCode;
                            prefix = ApiConfig.getInstance().emptyPrefix;
                            url = prefix + "&actual_user_name=" + pickUpPerson.userName + "&actual_user_phone=" + pickUpPerson.mobilePhone + "&appkey=your_app_key&arrive_code=" + arriveCode + "&city_id=" + toCity.cityId + "&cost_center_id=" + pickUpCostCenter.id + "&cost_center_name=" + pickUpCostCenter.itemText + "&depart_code=" + departCode + "&dest_loc=" + destLoc + "&flight_code=" + flightCode + "&order_time=" + orderTime + "&order_type=" + orderType + "&start_loc=" + startLoc + "&tp_customer_phone=" + userInfo.mobile;

                        } else
                        {
                            prefix = ApiConfig.getInstance().emptyPrefix;
                            url = prefix + "&actual_user_name=" + pickUpPerson.userName + "&actual_user_phone=" + pickUpPerson.mobilePhone + "&appkey=your_app_key&city_id=" + toCity.cityId + "&cost_center_id=" + pickUpCostCenter.id + "&cost_center_name=" + pickUpCostCenter.itemText + "&dest_loc=" + destLoc + "&order_time=" + orderTime + "&order_type=" + orderType + "&start_loc=" + startLoc + "&tp_customer_phone=" + userInfo.mobile;
                        }
                        submitRequest.costCenterId = "" + pickUpCostCenter.id;
                        submitRequest.costCenterName = pickUpCostCenter.itemText;
                        submitRequest.expenseType = 1;
                    } else
                    {
                        if (flightNo != null && !flightNo.equals(""))
                        {
                            flightCode = flightNo;
                            departCode = TaxiPickAirportActivity.this.departCode;
                            arriveCode = TaxiPickAirportActivity.this.arriveCode;
                            prefix = ApiConfig.getInstance().emptyPrefix;
                            url = prefix + "&actual_user_name=" + pickUpPerson.userName + "&actual_user_phone=" + pickUpPerson.mobilePhone + "&appkey=your_app_key&arrive_code=" + arriveCode + "&city_id=" + toCity.cityId + "&depart_code=" + departCode + "&dest_loc=" + destLoc + "&flight_code=" + flightCode + "&order_time=" + orderTime + "&order_type=" + orderType + "&start_loc=" + startLoc + "&tp_customer_phone=" + userInfo.mobile;
                        } else
                        {
                            prefix = ApiConfig.getInstance().emptyPrefix;
                            url = prefix + "&actual_user_name=" + pickUpPerson.userName + "&actual_user_phone=" + pickUpPerson.mobilePhone + "&appkey=your_app_key&city_id=" + toCity.cityId + "&dest_loc=" + destLoc + "&order_time=" + orderTime + "&order_type=" + orderType + "&start_loc=" + startLoc + "&tp_customer_phone=" + userInfo.mobile;
                        }
                        submitRequest.expenseType = 2;
                    }
                }
                if (seeOffMode)
                {
                    submitRequest.actualUserName = seeOffPerson.userName;
                    submitRequest.actualUserPhone = seeOffPerson.mobilePhone;
                    submitRequest.cityId = fromCity.cityId;
                    submitRequest.cityName = fromCity.name;
                } else
                {
                    submitRequest.actualUserName = pickUpPerson.userName;
                    submitRequest.actualUserPhone = pickUpPerson.mobilePhone;
                    submitRequest.cityId = toCity.cityId;
                    submitRequest.cityName = toCity.name;
                }
                submitRequest.destLoc = destLoc;
                submitRequest.orderTime = orderTime;
                submitRequest.orderType = orderType;
                submitRequest.startLoc = startLoc;
                submitRequest.tpCustomerPhone = userInfo.mobile;
                // sig is computed over whichever URL variant was built above, so it covers the
                // cost center and flight values exactly when they are set on the request.
                submitRequest.sig = AlipayHelper.sign(ByteEncoder.encode(url.getBytes()).getBytes());
                // Flight fields are set only for pick-up; a see-off request leaves them untouched.
                if (!seeOffMode)
                {
                    submitRequest.flightCode = flightCode;
                    submitRequest.departCode = departCode;
                    submitRequest.arriveCode = arriveCode;
                }
                taxiPresenter.placeOrder(submitRequest).subscribe(new Action1<PlaceOrderResponse>()
                {
                    @Override
                    public void call(PlaceOrderResponse placeOrderResponse)
                    {
                        handleOrder(placeOrderResponse);
                    }

                    // The order screen opens only after the success dialog is dismissed. Each mode
                    // saves its own typed address to history: see-off saves the start and pick-up
                    // saves the destination, which matches getTaxiHistory(seeOffMode).
                    public void handleOrder(final PlaceOrderResponse response)
                    {
                        dialog.showSuccess(getString(R.string.login_tip_success));
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                        {
                            @Override
                            public void onDismiss(DialogInterface dialog)
                            {
                                Intent intent = new Intent(getApplicationContext(), TaxiOrderActivity.class);
                                intent.putExtra("tpOrderId", response.tpOrderId);
                                intent.putExtra("orderId", response.orderId);
                                intent.putExtra("orderType", orderType);
                                intent.putExtra("carDetail", carDetail);
                                intent.putExtra("switch", true);

                                if (seeOffMode)
                                {
                                    intent.putExtra("startLoc", startPoi.toString());
                                    intent.putExtra("start_lat", startPoi.getLatLonPoint().getLatitude());
                                    intent.putExtra("start_lang", startPoi.getLatLonPoint().getLongitude());
                                    intent.putExtra("destLoc", destAirportName);
                                    intent.putExtra("dest_lat", destLat);
                                    intent.putExtra("dest_lang", destLng);

                                    new LocalDatabase(getApplicationContext()).saveTaxiHistory(startPoi.toString(), startPoi.getLatLonPoint().getLatitude(), startPoi.getLatLonPoint().getLongitude(), fromCity.name, seeOffMode);
                                    startActivity(intent);
                                } else
                                {
                                    intent.putExtra("startLoc", startAirportName);
                                    intent.putExtra("start_lat", startLat);
                                    intent.putExtra("start_lang", startLng);
                                    intent.putExtra("destLoc", destPoi.toString());
                                    intent.putExtra("dest_lat", destPoi.getLatLonPoint().getLatitude());
                                    intent.putExtra("dest_lang", destPoi.getLatLonPoint().getLongitude());

                                    new LocalDatabase(getApplicationContext()).saveTaxiHistory(destPoi.toString(), destPoi.getLatLonPoint().getLatitude(), destPoi.getLatLonPoint().getLongitude(), toCity.name, seeOffMode);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable)
                    {
                        String message = "";
                        if (throwable instanceof RequestErrorThrowable)
                        {
                            RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                            // ask whether to pay personally instead
                            if (error.getErrorCode() == 10010)
                            {
                                // Error 10010 closes the progress dialog and asks for
                                // confirmation; confirming switches the mode to pay type 2 and
                                // calls submitOrder again.
                                dialog.dismissAllowingStateLoss();
                                showAccountConfirm();
                                return;
                            }
                            message = error.getMessage();
                        }
                        // The fixed suffix is added to every other error, including errors that
                        // are not request errors, whose base message stays empty.
                        message += ",请重试或联系客服";
                        dialog.showRetryError(message);
                    }
                });
            }
        }, 500);
    }

    /**
     * Runs from the 10010 error path. On confirm it changes only the current mode's pay type to 2,
     * closes the dialog and resubmits the whole order.
     */
    public void showAccountConfirm()
    {
        DialogHelper.showConfirmDialog(this, getString(R.string.taxi_acount_confirm), new DialogHelper.DialogCallback()
        {
            @Override
            public void onConfirm(MaterialDialog dialog)
            {
                if (seeOffMode)
                {
                    seeOffPayType = 2;
                } else
                {
                    pickUpPayType = 2;
                }
                dialog.dismiss();
                submitOrder();
            }
        }).show();
    }

    /**
     * The dialog is kept in tipDialog so the confirm button in the inflated layout can dismiss it.
     * The shown state is recorded right after showing, and initViews calls this only when
     * hasNewTaxiTips returns false.
     */
    public void showPayTip()
    {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a(getString(R.string.taxi_pay_tip));
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        View customView = getLayoutInflater().inflate(R.layout.taxi_pay_tips_layout, null);
        TextView tipText = (TextView) customView.findViewById(R.id.tips);
        tipText.setText(getString(R.string.taxi_tips));
        customView.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (tipDialog != null)
                {
                    tipDialog.dismiss();
                }
            }
        });
        builder.a(customView, false);
        builder.d(false);
        tipDialog = builder.h();
        tipDialog.show();
        AppPreferences.markTaxiTipsShown(getApplicationContext());
    }

    public void showMessage(String text)
    {
        MessageDialogFragment2 dialog = new MessageDialogFragment2();
        dialog.setMessage(text);
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Returns false with no message when userInfo is null. Because && binds tighter than ||,
     * ordering is allowed when both cost-center flags are off or when orderRange has the taxi
     * flag; otherwise the order-range message is shown. Each mode then needs a product, a cost
     * center if it bills one, and a non-empty phone that StringHelper.isPhoneNumber accepts.
     * Checks stop at the first failure.
     */
    public boolean validateOrder()
    {
        boolean valid = false;

        if (userInfo != null)
        {
            // The check reads both modes' cost-center flags, not only the current mode's.
            if (!seeOffUseCostCenter && !pickUpUseCostCenter || TaxiStatusHelper.isTaxiOrderFlagSet(userInfo.orderRange))
            {
                if (seeOffMode)
                {
                    if (seeOffProducts.size() == 0)
                    {
                        DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.choose_car_type));
                        return valid;
                    } else if (seeOffUseCostCenter && seeOffCostCenter == null)
                    {
                        DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.select_costCenter));
                        return valid;
                    } else if (seeOffPerson.mobilePhone == null || seeOffPerson.mobilePhone.equals(""))
                    {
                        DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.input_phone_num));
                        return valid;
                    } else if (!StringHelper.isPhoneNumber(seeOffPerson.mobilePhone))
                    {
                        DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.input_phone_error));
                        return valid;
                    }
                } else
                {
                    if (pickUpProducts.size() == 0)
                    {
                        DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.choose_car_type));
                        return valid;
                    } else if (pickUpUseCostCenter && pickUpCostCenter == null)
                    {
                        DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.select_costCenter));
                        return valid;
                    } else if (pickUpPerson.mobilePhone == null || pickUpPerson.mobilePhone.equals(""))
                    {
                        DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.input_phone_num));
                        return valid;
                    } else if (!StringHelper.isPhoneNumber(pickUpPerson.mobilePhone))
                    {
                        DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.input_phone_error));
                        return valid;
                    }
                }
                valid = true;
            } else
            {
                showMessage(getString(R.string.text_info_orderRange));
            }
        }
        return valid;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode)
    {
        // The reverse-geocode result is only used when rCode is 1000. Code 27 shows the
        // network-failure snackbar; other codes are ignored silently.
        if (rCode == 1000)
        {
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null)
            {
                String markString = result.getRegeocodeAddress().getFormatAddress();
                if (markString == null || markString.length() == 0)
                {
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_start));
                } else
                {
                    // The formatted address serves as title and snippet of a new POI at the
                    // queried point.
                    PoiItem poiItem = new PoiItem(markString, result.getRegeocodeQuery().getPoint(), markString, markString);

                    // City detection and the location POI are set only while fromCity is unknown;
                    // later results only replace startPoi and the depart text.
                    if (fromCity == null)
                    {
                        String cityName = "";
                        // When the reverse-geocoded city is empty, the province is used instead.
                        // The first cityList entry whose name it contains wins; for example,
                        // "Suzhou City" matches "Suzhou".
                        if (result.getRegeocodeAddress().getCity().equals(""))
                        {
                            cityName = result.getRegeocodeAddress().getProvince();
                        } else
                        {
                            cityName = result.getRegeocodeAddress().getCity();
                        }
                        for (TaxiCityModel city : cityList)
                        {
                            if (cityName.contains(city.name))
                            {
                                fromCity = city;
                                break;
                            }
                        }
                        if (fromCity != null)
                        {
                            mTvCityView.setText(fromCity.name);
                        }

                        poiItem.setAdCode("location");
                        currentLocationPoi = poiItem;
                        pagerAdapter.getSeeOffFragment().setDepartCity(currentLocationPoi.toString());
                        startPoi = currentLocationPoi;

                    }
                    // startPoi is assigned here on both paths, so it ends as the newly built POI.
                    startPoi = poiItem;
                    pagerAdapter.getSeeOffFragment().setDepartText(markString);
                    refreshFragments();
                    // Location stops after the first address it can use, so later movement does
                    // not change the start.
                    locationHelper.stopLocation();
                }
            } else
            {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.none));
            }

        } else if (rCode == 27)
        {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.internet_failed));

        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i)
    {

    }
    // city list picker

    private void buildCityIndex()
    {
        // Rebuilt from scratch on each call. For letters A and B with cities Anqing, Baotou and
        // Beijing in citiesWithAirports order, sortedCities is [Anqing, Baotou, Beijing],
        // indexLetters is [A, B] and titleIndexes is [0, 1].
        this.sortedCities = new ArrayList<>();
        this.indexLetters = new ArrayList<>();
        this.titleIndexes = new ArrayList<>();

        if (citiesWithAirports == null || citiesWithAirports.size() == 0)
        {
            return;
        }
        // Cities whose first letter is not in the first_letter array are left out of both the
        // index and the list.
        String[] letters = getResources().getStringArray(R.array.first_letter);
        for (String letter : letters)
        {
            boolean titleAdded = false;
            for (TaxiCityModel city : citiesWithAirports)
            {
                if (city.getFirstLetter().equalsIgnoreCase(letter))
                {
                    if (!titleAdded)
                    {
                        // isTitle and title are set on the shared city objects and are never reset
                        // here, marking the first city of each letter as a section head.
                        city.isTitle = true;
                        city.title = letter;
                        titleIndexes.add(this.sortedCities.size());
                        this.indexLetters.add(letter);
                        titleAdded = true;
                    }
                    this.sortedCities.add(city);
                }
            }
        }
        // The touched index is a position in indexLetters, which matches titleIndexes one to one.
        cityIndexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener()
        {
            @Override
            public void onTouchIndex(int index)
            {
                cityRecyclerView.scrollToPosition(titleIndexes.get(index));
            }
        });
        cityAdapter = new CityAdapter(this, sortedCities);
        cityAdapter.setListener(new CityAdapter.CityClickListener()
        {

            @Override
            public void onCityClick(final TaxiCityModel item)
            {
                // 选完了
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Runs 300 ms after the tap. It switches from the city list to the tapped
                        // city's airports and remembers that city for the next showAirportPanel.
                        selectedAirportCity = item;
                        loadAirportsForCity(item);
                        mTvAirportCity.setText(item.name);
                        mTvAirportSearch.setText("");
                        cityListLayout.setVisibility(View.GONE);
                        mRecViewAirportList.setVisibility(View.VISIBLE);
                        airportListShown = true;
                        cityListShown = false;

                        getSupportActionBar().setTitle(getString(R.string.taxi_select_airport));
                        showAirportPanelForCity(item);
                    }
                }, 300);

            }

        });
        cityRecyclerView.setAdapter(cityAdapter);
        cityIndexView.setIndexLetters(indexLetters);
    }

    private void initViews()
    {

        // Everything after user info lives in this callback. On failure the progress dialog stays
        // up with the message, and nothing else is built.
        final ProgressDialogFragment dialog = new ProgressDialogFragment();// 加载 进度弹窗
        dialog.setMessage(getString(R.string.taxi_get_remarks));
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "");
        taxiPresenter.loadUserInfo(new TaxiPresenter.UserInfoCallback()
        {
            @Override
            public void onResult(boolean success, String message)
            {
                if (!success)
                {
                    dialog.setMessage(message);
                } else
                {
                    dialog.dismissAllowingStateLoss();
                    // remarks is the presenter's own array, changed in place. Empty entries among
                    // the first three get a fixed non-empty text, and at least three entries are
                    // assumed.
                    remarks = taxiPresenter.userInfo.remarks;
                    if ("".equals(remarks[0]))
                    {
                        remarks[0] = "无";
                    }
                    if ("".equals(remarks[1]))
                    {
                        remarks[1] = "无";
                    }
                    if ("".equals(remarks[2]))
                    {
                        remarks[2] = "无";
                    }
                    pagerAdapter = new TaxiPagerAdapter(getFragmentManager());
                    mViewPager.setAdapter(pagerAdapter);
                    pickUpProducts = new ArrayList<>();
                    seeOffProducts = new ArrayList<>();
                    pickUpPerson = new PersonModel();
                    seeOffPerson = new PersonModel();
                    // ViewPager raises an offscreen limit below 1 to 1, so with two pages both
                    // fragments are created and both adapter getters return them.
                    mViewPager.setOffscreenPageLimit(0);
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                    tabLayout.setTabTextColors(0xFF616161, Color.BLACK);
                    tabLayout.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.taxi_normal_color)));
                    tabLayout.setupWithViewPager(mViewPager);
                    mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                    // A bookingTime extra locks the screen to the see-off page, with swiping and
                    // tabs disabled; readBookingIntent fills that page later.
                    if (getIntent().getStringExtra("bookingTime") != null)
                    {
                        mViewPager.setCurrentItem(1);
                        mViewPager.setCanScroll(false);
                        tabLayout.setVisibility(View.GONE);

                    }
                    userInfo = ResponseCache.getInstance().loadUserInfo(getApplicationContext());

                    mIvSearchMarker.setClickable(false);
                    //点击搜索
                    MyLayoutManager layoutManager = new MyLayoutManager(TaxiPickAirportActivity.this);
                    searchRecyclerView.setLayoutManager(layoutManager);
                    poiAdapter = new PoiAdapter(TaxiPickAirportActivity.this);
                    // A tapped address becomes startPoi in see-off mode or destPoi in pick-up
                    // mode. The search panel closes, and checkAndEstimate(true) runs at once and
                    // preselects the first product once the route is complete.
                    poiAdapter.setListener(new PoiAdapter.PoiClickListener()
                    {
                        @Override
                        public void onItemClick(PoiItem item)
                        {
                            // 选好地址，填充

                            if (seeOffMode)
                            {
                                startPoi = item;
                                pagerAdapter.getSeeOffFragment().setDepartText(item.toString());
                            } else
                            {
                                destPoi = item;
                                pagerAdapter.getPickUpFragment().setDepart(item.toString());
                            }
                            mLayoutSearchList.setVisibility(View.GONE);
                            getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
                            searchShown = false;
                            hideInput(mEditSearchView);
                            refreshFragments();

                            checkAndEstimate(true);
                        }
                    });
                    searchRecyclerView.setAdapter(poiAdapter);
                    mEditSearchView.addTextChangedListener(new TextWatcher()
                    {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after)
                        {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count)
                        {
                            // While no start point is set in see-off mode, typing only shows a
                            // hint and never searches. In see-off mode the search is skipped when
                            // the text equals the chosen start, which avoids a search after setText.
                            if (seeOffMode && startPoi == null)
                            {
                                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_start_error1));
                            } else
                            {
                                if (seeOffMode)
                                {
                                    if (!s.toString().equals(startPoi.toString()))
                                    {
                                        searchPoi(s.toString());
                                    }
                                } else
                                {
                                    if (destPoi == null || !s.toString().equals(destPoi.toString()))
                                    {
                                        searchPoi(s.toString());
                                    }
                                }
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s)
                        {
                        }
                    });
                    //搜索机场

                    mIvAirportSearchMarker.setClickable(false);
                    MyLayoutManager airportLayoutManager = new MyLayoutManager(TaxiPickAirportActivity.this);
                    mRecViewAirportList.setLayoutManager(airportLayoutManager);
                    airportAdapter = new AirportAdapter(TaxiPickAirportActivity.this);
                    // A tapped airport becomes the see-off destination or the pick-up start, with
                    // its coordinates. The panel closes and checkAndEstimate(true) runs as for
                    // addresses.
                    airportAdapter.setListener(new AirportAdapter.AirportClickListener()
                    {
                        @Override
                        public void onItemClick(AirportListModel item)
                        {
                            if (seeOffMode)
                            {
                                pagerAdapter.getSeeOffFragment().setSelectAirportText(item.name);
                                destAirportName = item.name;
                                destLat = item.lat;
                                destLng = item.lng;
                            } else
                            {
                                pagerAdapter.getPickUpFragment().setSelectAirport(item.name);
                                startAirportName = item.name;
                                startLat = item.lat;
                                startLng = item.lng;
                            }
                            airportListShown = false;
                            getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
                            mLayoutAirportList.setVisibility(View.GONE);
                            hideInput(mEditSearchView);
                            refreshFragments();
                            checkAndEstimate(true);
                        }
                    });
                    mRecViewAirportList.setAdapter(airportAdapter);
                    // loadCities must come before the city matching below. loadAirports starts the
                    // chain whose response uses cityRecyclerView and cityIndexView, which are
                    // looked up further down.
                    loadCities();
                    loadAirports();
                    // The intent city is replaced by a cityList entry whose name it contains, and
                    // the last such entry in list order wins; for example, "Xi'an City" matches
                    // "Xi'an". toCity starts as the same city and is matched the same way.
                    fromCity = (TaxiCityModel) getIntent().getSerializableExtra("fromTaxiCity");
                    if (fromCity != null)
                    {
                        toCity = fromCity;
                        for (TaxiCityModel city : cityList)
                        {
                            if (fromCity.name.contains(city.name))
                            {
                                fromCity = city;

                            }
                            if (toCity != null && toCity.name.contains(city.name))
                            {
                                toCity = city;
                            }
                        }
                    }
                    // An intent address becomes the see-off start, and the location extra becomes
                    // the located POI that see-off search lists show first.
                    if (getIntent().getParcelableExtra("fromPoiItem") != null)
                    {
                        startPoi = getIntent().getParcelableExtra("fromPoiItem");
                        currentLocationPoi = getIntent().getParcelableExtra("location");

                    }

                    if (userInfo != null)
                    {
                        pickUpPerson.userName = userInfo.userName;
                        pickUpPerson.mobilePhone = userInfo.mobile;
                        seeOffPerson.userName = userInfo.userName;
                        seeOffPerson.mobilePhone = userInfo.mobile;
                    }
                    //加载城市列表
                    cityListLayout = (RelativeLayout) findViewById(R.id.city_list_layout);
                    cityRecyclerView = (RecyclerView) findViewById(R.id.city_recycle);

                    LinearLayoutManager cityLayoutManager = new LinearLayoutManager(getApplicationContext());
                    cityLayoutManager.setSmoothScrollbarEnabled(true);
                    cityRecyclerView.setLayoutManager(cityLayoutManager);

                    cityIndexView = (ListIndexView) findViewById(R.id.city_index);


                    if (!AppPreferences.hasNewTaxiTips(getApplicationContext()))
                    {
                        showPayTip();
                    }
                    // Both modes and both time snapshots start as the "now" text, so an untouched
                    // time counts as chosen and is sent as an immediate order of type 1.
                    seeOffTime = pickUpTime = lastSeeOffTime = lastPickUpTime = getString(R.string.now);
                    resolvePayTypes();

                }

            }
        });

    }

    /**
     * Two-page adapter whose fragments the activity reaches through the getters; page 0 is pick-up
     * and page 1 is see-off, and the titles come from a string array.
     */
    private class TaxiPagerAdapter extends FragmentPagerAdapter
    {
        String[] titles;
        TaxiPicUpkAirportFragment pickUpFragment;//接机
        TaxiSeeOffAirportFragment seeOffFragment;//送机

        public TaxiPagerAdapter(FragmentManager fm)
        {
            super(fm);
            titles = getResources().getStringArray(R.array.taxi_pick_or_carry_title_array);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return titles[position];
        }

        /**
         * Fragments are created lazily by the pager. The getters return null until the page has
         * been instantiated for that position.
         */
        @Override
        public Fragment getItem(int position)
        {
            switch (position)
            {
                case 0:
                    pickUpFragment = new TaxiPicUpkAirportFragment();
                    pickUpFragment.setRemarks(remarks);
                    return pickUpFragment;
                case 1:
                    seeOffFragment = new TaxiSeeOffAirportFragment();
                    seeOffFragment.setRemarks(remarks);
                    if (currentLocationPoi != null)
                    {
                        seeOffFragment.setDepartCity(currentLocationPoi.toString());
                    }
                    return seeOffFragment;
            }
            return null;
        }

        /**
         * FragmentPagerAdapter returns a fragment that already exists in the FragmentManager and
         * calls getItem only when none exists, so the references are refreshed here as well, for
         * example after the activity is recreated.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0)
            {
                pickUpFragment = (TaxiPicUpkAirportFragment) fragment;
            } else
            {
                seeOffFragment = (TaxiSeeOffAirportFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount()
        {
            return 2;
        }

        public TaxiPicUpkAirportFragment getPickUpFragment()
        {
            return pickUpFragment;
        }

        public TaxiSeeOffAirportFragment getSeeOffFragment()
        {
            return seeOffFragment;
        }
    }
}
