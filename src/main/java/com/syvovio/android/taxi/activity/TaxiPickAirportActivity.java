/*
 * Books an airport taxi in two modes, pickup (airport to an address) and see-off (an address to an
 * airport), shown as two tabs of a ViewPager. onCreate only starts loadRemarkTips, and its success
 * callback builds the pager, adapters and listeners, then loads cities from the local database and
 * airports from the server. The airport callback in turn loads cost centers and applies intent
 * extras. The seeOffMode flag chooses which set of time, POI, airport, city, person, cost center,
 * product and pay-type fields every shared method reads and writes. Picking an address or airport
 * calls validateAndQuote, which fetches a quote only when the inputs differ from the last
 * saveSearchState snapshot. placeOrder builds a signed request from the current mode's fields and
 * opens the order screen once it succeeds.
 */
package com.syvovio.android.taxi.activity;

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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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
import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.alipay.ByteEncoder;
import com.syvovio.android.alipay.SignUtils;
import com.syvovio.android.api.CachedResponse;
import com.syvovio.android.business.account.ContactModel;
import com.syvovio.android.business.account.CostCenterModel;
import com.syvovio.android.business.account.CostCenterSelectItem;
import com.syvovio.android.business.account.GetCorpCostRequest;
import com.syvovio.android.business.account.GetCorpCostResponse;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.business.flight.FlightDynamicModel;
import com.syvovio.android.business.taxi.AirportListModel;
import com.syvovio.android.business.taxi.GetTaxiTypeResponse;
import com.syvovio.android.business.taxi.PlaceOrderMiutripRequest;
import com.syvovio.android.business.taxi.PlaceOrderMiutripResponse;
import com.syvovio.android.business.taxi.TaxiCityModel;
import com.syvovio.android.business.taxi.TaxiProductModel;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.syvovio.android.helper.ApiUrls;
import com.syvovio.android.helper.CityDatabase;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.helper.LocationHelper;
import com.syvovio.android.helper.TaxiOrderStatusHelper;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.taxi.adapter.AirportAdapter;
import com.syvovio.android.taxi.adapter.CityAdapter;
import com.syvovio.android.taxi.adapter.PoiAdapter;
import com.syvovio.android.taxi.comparator.ProductPriceComparator;
import com.syvovio.android.taxi.presenter.TaxiHomePresenter;
import com.syvovio.android.taxi.fragment.TaxiCityListFragment;
import com.syvovio.android.taxi.fragment.TaxiDatePickerFragment;
import com.syvovio.android.taxi.fragment.TaxiPicUpkAirportFragment;
import com.syvovio.android.taxi.fragment.TaxiProductDetailFragment;
import com.syvovio.android.taxi.fragment.TaxiProductListFragment;
import com.syvovio.android.taxi.fragment.TaxiSeeOffAirportFragment;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.ListIndexView;
import com.syvovio.android.widget.MyLayoutManager;
import com.syvovio.android.widget.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class TaxiPickAirportActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener,
		PoiSearch.OnPoiSearchListener {
	/**
	 * Overlay that holds both the airport list and the airport city list; airportListShown and
	 * cityListShown record which of the two is in front.
	 */
	@Bind(R.id.airport_list_layout)
	View mLayoutAirportList;
	@Bind(R.id.airport_search_text)
	TextView mTvAirportSearch;
	@Bind(R.id.airport_city_view)
	TextView mTvAirportCity;
	@Bind(R.id.airport_search_marker)
	ImageView mIvAirportSearchMarker;
	@Bind(R.id.view_pager)
	MyViewPager mViewPager;


	/**
	 * Overlay for address search, opened by showStartSearch or showDestSearch and closed by back
	 * or by clicking a POI.
	 */
	@Bind(R.id.search_layout)
	View mLayoutSearchList;
	@Bind(R.id.city_view)
	TextView mTvCityView;
	/**
	 * Typing here fires the TextWatcher set up in loadRemarkTips, which starts searchPoi unless
	 * the text equals the current mode's chosen POI.
	 */
	@Bind(R.id.search_text)
	AppCompatEditText mEditSearchView;


	@Bind(R.id.search_marker)
	ImageView mIvSearchMarker;
	@Bind(R.id.search_recyclerView)
	RecyclerView searchRecyclerView;
	@Bind(R.id.airport_recyclerView)
	RecyclerView mRecViewAirportList;
	@Bind(R.id.sliding_tabs)
	TabLayout tabLayout;
	/**
	 * onBackPressed reads these flags to close one overlay per press.
	 */
	boolean datePickerShown = false;
	/**
	 * Set through setSeeOffMode and by initFromIntent; every mode-dependent branch below reads it
	 * at the time it runs, not when the request was started.
	 */
	boolean seeOffMode = false;// true:送机/接机
	boolean searchShown = false;
	/**
	 * Written by placeOrder (1 when the time is the "now" string, 2 otherwise) and read later by
	 * the order-success callback; fetchTaxiTypes uses its own local instead.
	 */
	int orderType;
	TaxiCityModel seeOffCity;

	PickCarryPagerAdapter pagerAdapter;
	String startAirportName; // 下单时填写的出发机场名称/乘车点
	/**
	 * Set together with startAirportName, either by an airport click or by filterAirportsByFlight,
	 * and sent as the lat/lng of the pickup start_loc.
	 */
	double startAirportLat;
	double startAirportLng;

	String destAirportName; // 下单时填写的到达机场名称
	/**
	 * Paired with destAirportName and sent as the see-off dest_loc coordinates.
	 */
	double destAirportLat;
	double destAirportLng;

	/**
	 * See-off start address; comes from the fromPoiItem extra, from reverse geocoding or from a
	 * POI click. The search TextWatcher also treats it as a precondition for searching in either
	 * mode.
	 */
	PoiItem seeOffStartPoi;
	/**
	 * Pickup destination, set only by a POI click; validateAndQuote refuses to quote while it is
	 * null.
	 */
	PoiItem pickupDestPoi;
	/**
	 * Set by onFlightSelected; when non-empty, pickup orders add flight_code, depart_code and
	 * arrive_code to both the request and the signed string.
	 */
	String flightNo;
	String arriveCode;
	String departCode;
	/**
	 * Each time holds either the localized "now" string or a chosen time; the remark-tips callback
	 * sets both to "now", and that choice decides order type 1 or 2.
	 */
	String pickupTime = "", seeOffTime = "", selectedDate;
	TaxiHomePresenter taxiService;
	boolean productListShown = false, airportListShown = false, cityListShown = false;
	/**
	 * Holds at most one product, the one chosen for pickup; it is cleared before each add and sent
	 * as orderRequest.products.
	 */
	ArrayList<TaxiProductModel> pickupProductsList;
	ArrayList<TaxiCityModel> cityList;
	ArrayList<AirportListModel> airports;
	MaterialDialog payTipDialog;
	RecyclerView cityRecycler;
	ListIndexView cityIndexView;
	/**
	 * sortedCities, letterPositions and indexLetters are rebuilt together by buildCityIndex;
	 * letterPositions.get(i) is the index in sortedCities of the first city under
	 * indexLetters.get(i).
	 */
	ArrayList<TaxiCityModel> sortedCities;
	ArrayList<Integer> letterPositions;
	ArrayList<String> indexLetters;
	GeocodeSearch geocodeSearch;
	LocationHelper locationHelper;
	TaxiCityModel pickupCity;
	String carDetail;
	/**
	 * Both default to true and are replaced by the pay-option setters; true adds the cost center
	 * to the request and signature with expenseType 1, false sends expenseType 2 without it.
	 */
	boolean useCostCenterPickup = true, useCostCenterSeeOff = true;
	int seeOffPayType, pickupPayType;
	/**
	 * City whose airports the airport list shows; showAirportList falls back to seeOffCity the
	 * first time, and a city click in the index list replaces it.
	 */
	TaxiCityModel selectedAirportCity;
	AirportAdapter airportAdapter;
	CostCenterSelectItem pickupCostCenter;
	CostCenterSelectItem seeOffCostCenter;
	UserInfoResponse userInfo;

	/**
	 * Holds the product selected for see-off mode, at most one at a time, and is passed to
	 * orderRequest.products for see-off orders.
	 */
	ArrayList<TaxiProductModel> pickupProducts;
	PersonModel pickupPerson, seeOffPerson;


	PoiAdapter poiAdapter;
	/**
	 * Current-location POI; in see-off mode it is shown first in the suggestion list and re-added
	 * after each search or city change.
	 */
	PoiItem locationPoi;
	PoiResult poiResult;
	PoiSearch poiSearch;
	/**
	 * Latest query sent; onPoiSearched drops any result whose query is not equal to it, so a
	 * slower older search cannot replace newer suggestions.
	 */
	PoiSearch.Query poiQuery;

	boolean productDetailShown = false;

	/**
	 * Last quote response per mode; validateAndQuote reuses it to open the product list when
	 * isSearchChanged reports no change.
	 */
	GetTaxiTypeResponse seeOffTaxiTypes, pickupTaxiTypes;
	ArrayList<CostCenterSelectItem> costCenters;
	CityAdapter cityAdapter;
	/**
	 * Cities from cityList that own at least one airport, in cityList order; buildCityIndex groups
	 * them by first letter.
	 */
	ArrayList<TaxiCityModel> airportCities;
	/**
	 * Airports of the selected city, rebuilt by filterAirportsByCity; filterAirportsByName
	 * searches only within this list.
	 */
	ArrayList<AirportListModel> cityAirports;
	RelativeLayout cityListLayout;
	/**
	 * Filled from the server in loadRemarkTips, where indexes 0 to 2 are read and blanks are
	 * replaced; both tab fragments receive it in getItem.
	 */
	public String[] remarkTips;


	/**
	 * Snapshot taken by saveSearchState; isSearchChanged compares only the start and destination
	 * values, and an initial empty string makes the first check report a change.
	 */
	String savedSeeOffStart = "", savedSeeOffTime = "", savedSeeOffDest = "";
	String savedPickupDest = "", savedPickupTime = "", savedPickupStart = "";

	/**
	 * Only binds views and starts loadRemarkTips; pagerAdapter, poiAdapter, airportAdapter,
	 * cityListLayout, the person models and the product lists are all created in that callback, so
	 * no method using them may run before it succeeds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_pick_up_layout);
		ButterKnife.bind(this);
		setupActionBar();
		getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.taxi_normal_color)));
		taxiService = new TaxiHomePresenter(this);
		loadRemarkTips();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Routes the toolbar home arrow through onBackPressed so it closes overlays one at a time
		// exactly like the back key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Opens the airport list for selectedAirportCity; if the airport list has not loaded yet it
	 * shows an error, starts loadAirports again and returns without opening anything.
	 */
	public void showAirportList() {
		if (airports == null) {
			DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
					getString(R.string.taxi_airport_error));
			loadAirports();
			return;
		}
		if (selectedAirportCity == null) {
			selectedAirportCity = seeOffCity;
		}
		// Filtering runs before the overlay is shown so the adapter already holds only this city's
		// airports when it becomes visible.
		filterAirportsByCity(selectedAirportCity);
		mTvAirportCity.setText(selectedAirportCity.name);
		mTvAirportSearch.setText("");
		cityListLayout.setVisibility(View.GONE);
		mRecViewAirportList.setVisibility(View.VISIBLE);
		airportListShown = true;
		cityListShown = false;
		getSupportActionBar().setTitle(getString(R.string.taxi_select_airport));
		showAirportListForCity(selectedAirportCity);
	}

	/**
	 * Needs both cityList and airports loaded; it swaps the airport overlay to its city panel and
	 * hides the airport list inside the same overlay.
	 */
	public void showAirportCityPicker() {
		if (cityList == null) {
			DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
					getString(R.string.taxi_city_error));
		} else if (airports == null) {
			DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
					getString(R.string.taxi_airport_error));
		} else {
			mLayoutAirportList.setVisibility(View.VISIBLE);
			cityListLayout.setVisibility(View.VISIBLE);
			mRecViewAirportList.setVisibility(View.GONE);
			airportListShown = false;
			cityListShown = true;
			getSupportActionBar().setTitle(getString(R.string.taxi_city_title));
		}
	}

	/**
	 * Writes the contact into the current mode's person, which placeOrder sends as
	 * actual_user_name and actual_user_phone.
	 */
	public void applyContact(ContactModel contact) {
		if (seeOffMode) {
			seeOffPerson.userName = contact.userName;
			seeOffPerson.mobile = contact.mobilephone;
		} else {
			pickupPerson.userName = contact.userName;
			pickupPerson.mobile = contact.mobilephone;
		}
	}

	@OnClick(R.id.city_view)
	void cityView() {
		if (cityList != null) {
			showCityPicker();
		}
	}

	@OnClick(R.id.airport_city_view)
	void airportCityView() {
		showAirportCityPicker();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 must come back with result code 10 carrying a city, and request 107 with
		// result code 522 carrying a flight; any other pairing is ignored.
		switch (requestCode) {
			case 100:
				if (resultCode == 10) {
					if (data != null) {
						TaxiCityModel city = (TaxiCityModel) data.getSerializableExtra("model");
						// The returned city replaces only the current mode's city.
						if (seeOffMode) {
							seeOffCity = city;
						} else {
							pickupCity = city;
						}
						mTvCityView.setText(city.name);
						// The old suggestions belong to the previous city, so the text and list
						// are cleared; see-off mode puts the location POI back at the top.
						mEditSearchView.setText("");
						poiAdapter.clear();
						if (seeOffMode) {
							poiAdapter.addItem(locationPoi);
						}
						poiAdapter.notifyDataSetChanged();
						mEditSearchView.requestFocus();
						showInput(mEditSearchView);
					}
				}
				return;
			case 107: // 选择航班信息
				if (resultCode == 522) {
					if (data != null) {
						FlightDynamicModel flightDynamic = (FlightDynamicModel) data.getSerializableExtra("flightDynamic");
						// Sets pickupCity from the arrival city before onFlightSelected selects an
						// airport, so later searches and the order use the flight's city.
						selectCityByName(flightDynamic.flightArr);
						String date = flightDynamic.flightArrtimePlanDate;
						onFlightSelected(flightDynamic.flightNo, flightDynamic.flightArrAirport, flightDynamic.flightTerminal, date,
								flightDynamic.flightDepcode, flightDynamic.flightArrcode, flightDynamic.flightArr);
					}
				}
				return;
		}
	}


	public void setSeeOffMode(boolean isSeeOff) {
		seeOffMode = isSeeOff;
	}

	/**
	 * The flag selects the cost-center variant of the pickup order; payType is copied into
	 * orderRequest.payType by placeOrder.
	 */
	public void setPickupPayOption(boolean b, int payType) {
		useCostCenterPickup = b;
		pickupPayType = payType;
	}

	public void setSeeOffPayOption(boolean b, int payType) {
		useCostCenterSeeOff = b;
		seeOffPayType = payType;
	}


	/**
	 * Leaves both pay types untouched when userInfo is null. When isBit5Set(orderRange) is false,
	 * both become 2; when it is true, both become 1 only if canUserCorpPay and zcUseCorpPay are
	 * both above 0, otherwise 2.
	 */
	public void applyDefaultPayType() {
		if (userInfo != null) {
			if (!TaxiOrderStatusHelper.isBit5Set(userInfo.orderRange)) {
				pickupPayType = 2;
				seeOffPayType = 2;
			} else {
				if (userInfo.canUserCorpPay > 0 && userInfo.zcUseCorpPay > 0) {
					pickupPayType = 1;
					seeOffPayType = 1;
				} else {
					pickupPayType = 2;
					seeOffPayType = 2;
				}
			}
		}
	}

	/**
	 * Opens the search overlay for the see-off start; suggestions are the location POI followed by
	 * this mode's saved history, but only when locationPoi is known.
	 */
	public void showStartSearch() {
		searchShown = true;
		mEditSearchView.requestFocus();
		showInput(mEditSearchView);
		getSupportActionBar().setTitle(getString(R.string.taxi_start));
		mEditSearchView.setHint(getString(R.string.taxi_start));
		mLayoutSearchList.setVisibility(View.VISIBLE);
		if (seeOffCity != null) {
			mTvCityView.setText(seeOffCity.name);
		}
		mIvSearchMarker.setImageResource(R.drawable.marker_start);
		poiAdapter.clear();
		if (locationPoi != null) {
			// Setting the text fires the TextWatcher, which skips the search because in see-off
			// mode the text equals seeOffStartPoi.
			mEditSearchView.setText(seeOffStartPoi.toString());
			poiAdapter.addItem(locationPoi);
			ArrayList<PoiItem> poiList = new CityDatabase(this).getTaxiHistory(seeOffMode);
			poiAdapter.addItems(poiList);
		}
		poiAdapter.notifyDataSetChanged();
	}

	/**
	 * Opens the search overlay for the pickup destination, listing this mode's history and
	 * prefilling the last chosen destination.
	 */
	public void showDestSearch() {
		searchShown = true;
		mEditSearchView.requestFocus();
		showInput(mEditSearchView);
		poiAdapter.clear();
		ArrayList<PoiItem> poiList = new CityDatabase(this).getTaxiHistory(seeOffMode);
		poiAdapter.addItems(poiList);
		poiAdapter.notifyDataSetChanged();
		mEditSearchView.setHint(getString(R.string.taxi_arrive_add));
		if (pickupDestPoi != null) {
			// As in showStartSearch, the prefilled text equals pickupDestPoi, so the TextWatcher
			// does not start a new search.
			mEditSearchView.setText(pickupDestPoi.toString());
		}
		if (pickupCity != null) {
			mTvCityView.setText(pickupCity.name);
		}
		mIvSearchMarker.setImageResource(R.drawable.marker_end);
		mLayoutSearchList.setVisibility(View.VISIBLE);
		getSupportActionBar().setTitle(getString(R.string.choose_arrive));
	}


	/**
	 * Builds a fresh date picker on each call; for a pickup that came from a chosen flight, it
	 * first scrolls to the flight's planned date.
	 */
	public void showDatePicker(final boolean pickup) {
		TaxiDatePickerFragment datePickerFragment = new TaxiDatePickerFragment();
		if (flightNo != null && !flightNo.equals("") && pickup) {
			datePickerFragment.setSelectedTime(selectedDate); // 滚动到特定时间
		}
		datePickerFragment.setDismissListener(new TaxiDatePickerFragment.DismissListener() {
			@Override
			public void onDismiss() {
				hideDatePicker();
			}
		});
		datePickerFragment.setDateSelectedListener(new TaxiDatePickerFragment.DateSelectedListener() {
			@Override
			public void onDateSelected(String date, String time) {
				// The chosen date goes to the tapped tab's time field and fragment;
				// refreshPayOptions then re-enables submit.
				if (pickup) {
					TaxiPicUpkAirportFragment pickUpFragment = pagerAdapter.getPickupFragment();
					pickupTime = date;
					pickUpFragment.setBookingTime(pickupTime);
				} else {
					TaxiSeeOffAirportFragment seeOffFragment = pagerAdapter.getSeeOffFragment();
					seeOffTime = date;
					seeOffFragment.showBookingTime(seeOffTime);
					seeOffFragment.showBookingTime(time);
				}
				hideDatePicker();
				refreshPayOptions();
			}
		});

		// The fragment is added hidden in one transaction and shown in a second, so the
		// slide-in-bottom animation plays on the show. The tag lets hideDatePicker find it again.
		getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top)
				.add(R.id.taxi_date_picker_layout, datePickerFragment, "TaxiDatePickerFragment").hide(datePickerFragment).commitAllowingStateLoss();
		getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).show(datePickerFragment).commitAllowingStateLoss();
		datePickerShown = true;

	}

	/**
	 * Hides with the slide-out animation and then removes the fragment; the flag is cleared only
	 * when a fragment with the tag exists.
	 */
	public void hideDatePicker() {
		Fragment datePickerFragment = getFragmentManager().findFragmentByTag("TaxiDatePickerFragment");
		if (datePickerFragment != null) {
			getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(datePickerFragment).commitAllowingStateLoss();
			getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(datePickerFragment).commitAllowingStateLoss();
			datePickerShown = false;
		}
	}

	/**
	 * Passes the loaded airport and city lists to the flight screen; its answer comes back in
	 * onActivityResult under request 107.
	 */
	public void openFlightInfo() {
		Intent it = new Intent(this, TaxiFlightInformationActivity.class);
		it.putExtra("airportData", airports);
		it.putExtra("citysList", cityList);
		startActivityForResult(it, 107);
	}

	/**
	 * 搜索航班后，选择了航班
	 */
	public void onFlightSelected(String flightNo, String airportBuilding, String terminal, String planDate, String city1, String city2, String arriveCity) {
		// The airport is chosen first so that startAirportName is already set when it is written
		// into the pickup fragment below. planDate becomes both the booking time and selectedDate,
		// and city1 and city2 are kept as departCode and arriveCode for the order.
		filterAirportsByFlight(airportBuilding, terminal, arriveCity);
		TaxiPicUpkAirportFragment pickUpFragment = pagerAdapter.getPickupFragment();
		pickUpFragment.showFlightInfo(flightNo, planDate);
		pickUpFragment.setBookingTime(planDate);
		pagerAdapter.getPickupFragment().setSelectAirportText(startAirportName);
		this.flightNo = flightNo;
		this.selectedDate = planDate;
		Log.e("time=====", planDate);
		pickupTime = planDate;
		departCode = city1;
		arriveCode = city2;

		refreshPayOptions();
	}

	/**
	 * 选择航班后，按航站楼过滤并选中机场
	 */
	public void filterAirportsByFlight(String airportBuilding, String terminal, String arriveCity) {
		// filter and select airport
		if (airports != null) {
			// cityId stays 0 when no city name matches, and the loop does not break, so the last
			// matching city in cityList wins.
			int cityId = 0;
			for (TaxiCityModel city : cityList) {
				if (arriveCity.equals(city.name)) {
					cityId = city.cityId;
				}
			}
			// With a terminal, each airport of the city overwrites the mode's airport fields and
			// the loop stops at the first name containing the terminal. For example, airports "X
			// T1" then "X T2" with terminal "T2" end on "X T2"; if none contains it, the city's
			// last airport stays. Without a terminal (null, empty or "--"), the city's first
			// airport is kept.
			for (AirportListModel airport : airports) {
				if (terminal != null && !terminal.equals("") && !terminal.equals("--")) {
					Log.e("cityId", cityId + "");
					Log.e("model.cityId", airport.cityId + "");
					Log.e("model.name", airport.name + "");
					Log.e("flightTerminal", terminal + "");
					if (cityId == airport.cityId) {
						// See-off fills the destination airport and pickup fills the start
						// airport.
						if (seeOffMode) {
							destAirportLat = airport.lat;
							destAirportLng = airport.lng;
							destAirportName = airport.name;
						} else {
							startAirportLat = airport.lat;
							startAirportLng = airport.lng;
							startAirportName = airport.name;
						}

						if (airport.name.contains(terminal)) {
							return;
						}
					}

				} else {
					if (cityId == airport.cityId) {
						if (seeOffMode) {
							destAirportLat = airport.lat;
							destAirportLng = airport.lng;
							destAirportName = airport.name;
						} else {
							startAirportLat = airport.lat;
							startAirportLng = airport.lng;
							startAirportName = airport.name;
						}
						return;
					}
				}
			}
		}
	}

	/**
	 * 按城市名选中接机城市
	 */
	public void selectCityByName(String cityName) {
		// Takes the first exact name match; when nothing matches, pickupCity keeps its previous
		// value.
		for (TaxiCityModel model : cityList) {
			if (model.name.equals(cityName)) {
				pickupCity = model;
				break;
			}
		}

	}


	@Override
	public void onBackPressed() {
		// Closes exactly one layer per press in this order: search, airport list, airport city
		// list, date picker, product detail, product list. Only when none is open does the
		// activity finish.
		if (searchShown) {
			mLayoutSearchList.setVisibility(View.GONE);
			searchShown = false;
			hideInput(mEditSearchView);
			getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
		} else if (airportListShown) {
			mLayoutAirportList.setVisibility(View.GONE);
			airportListShown = false;
			hideInput(mTvAirportSearch);
			getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
		} else if (cityListShown) {
			cityListShown = false;
			mLayoutAirportList.setVisibility(View.GONE);
			cityListLayout.setVisibility(View.GONE);
			getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
		} else if (datePickerShown) {
			hideDatePicker();
		} else if (productDetailShown) {
			dismissProductDetail();
		} else if (productListShown) {
			dismissProductList();
		} else {
			super.onBackPressed();
		}
	}

	public void hideInput(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Uses toggleSoftInput instead of showing the keyboard for v, so the result depends on whether
	 * the keyboard is already visible.
	 */
	public void showInput(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Needs a city for the current mode; without one it shows a dialog and sends no request. Each
	 * call replaces poiQuery with keyword, empty type and city name (page size 20, page 0), and
	 * the answer arrives in onPoiSearched.
	 */
	public void searchPoi(String keyWord) {
		String city;
		if (seeOffMode) {
			if (seeOffCity == null) {
				MessageDialogFragment dialog = new MessageDialogFragment();
				dialog.setMessage(getString(R.string.select_canton));
				dialog.show(getFragmentManager(), "");
				return;
			}
			city = seeOffCity.name;
		} else {
			if (pickupCity == null) {
				MessageDialogFragment dialog = new MessageDialogFragment();
				dialog.setMessage(getString(R.string.select_canton));
				dialog.show(getFragmentManager(), "");
				return;
			}
			city = pickupCity.name;
		}
		poiQuery = new PoiSearch.Query(keyWord, "", city);
		poiQuery.setPageSize(20);
		poiQuery.setPageNum(0);
		poiSearch = new PoiSearch(this, poiQuery);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiSearched(PoiResult poiResult, int i) {
		// Only code 1000 with a non-null result is processed; any other code shows the
		// network-failed snackbar.
		if (i == 1000 && poiResult != null) {
			if (poiResult.getQuery() != null) {
				if (poiResult.getQuery().equals(poiQuery)) {
					this.poiResult = poiResult;
					ArrayList<PoiItem> poiItems = new ArrayList<>();
					ArrayList<PoiItem> pois = this.poiResult.getPois();
					String city = null;
					if (seeOffMode) {
						city = seeOffCity.name;
					} else {
						city = pickupCity.name;
					}
					if (pois != null && pois.size() > 0) {
						for (PoiItem poiItem : pois) {
							// Keeps only POIs whose city name contains the selected city's name.
							// The list is replaced only when the server returned at least one POI,
							// so an empty reply leaves the old suggestions, while a reply where
							// all POIs are filtered out clears them.
							if (poiItem.getCityName().contains(city)) {
								poiItems.add(poiItem);
							}
						}
						poiAdapter.clear();
						if (seeOffMode) {
							poiAdapter.addItem(locationPoi);
						}
						poiAdapter.addItems(poiItems);
						poiAdapter.notifyDataSetChanged();
					}
				}
			}
		} else {
			DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
					getString(R.string.internet_failed));
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int i) {
	}


	/**
	 * Synchronous database read; loadRemarkTips calls it before loadAirports so
	 * buildAirportsByCity has cityList in the callback.
	 */
	private void loadCities() {
		CityDatabase db = new CityDatabase(this);
		cityList = db.getTaxiCities();
	}

	private void loadAirports() {
		final ProcessingDialogFragment dialogFragment = new ProcessingDialogFragment();
		dialogFragment.setMessage(getString(R.string.taxi_wait));
		dialogFragment.setCancelable(false);
		dialogFragment.show(getFragmentManager(), "");
		// The signature is computed over the same key/value pairs placed in the map, written as a
		// query string after emptyBase and passed through ByteEncoder and SignUtils. Every signed
		// string in this class lists keys in alphabetical order; keep the string and the map in
		// step when changing parameters.
		String param = ApiUrls.getInstance().emptyBase + "&appkey=your_app_key";
		Map<String, String> map = new HashMap<String, String>();
		map.put("appkey", "your_app_key");
		map.put("sig", SignUtils.sign(ByteEncoder.encode(param.getBytes()).getBytes()));

		taxiService.getAirportList(map).subscribe(new Action1<ArrayList<AirportListModel>>() {
			@Override
			public void call(ArrayList<AirportListModel> list) {
				// Order matters: buildAirportsByCity needs the new list, and initFromIntent may
				// call filterAirportsByFlight, which reads airports.
				dialogFragment.showSuccess(getString(R.string.login_tip_success));
				airports = list;
				buildAirportsByCity();
				loadCostCenters();
				initFromIntent();
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				// Errors that are not RequestErrorThrowable are shown with an empty message.
				String msg = "";
				if ((throwable instanceof RequestErrorThrowable)) {
					RequestErrorThrowable rex = (RequestErrorThrowable) throwable;
					msg = rex.getMessage();
				}
				dialogFragment.showError(msg);
			}
		});
	}


	/**
	 * Acts only when the bookingTime extra is present; the same extra makes loadRemarkTips open
	 * the see-off tab and lock the pager.
	 */
	public void initFromIntent() {
		if (getIntent().getStringExtra("bookingTime") != null) {
			seeOffMode = getIntent().getBooleanExtra("isFromPoiItem", false);
			TaxiSeeOffAirportFragment seeOffFragment = pagerAdapter.getSeeOffFragment();
			// When DateUtils.isLaterThan accepts the booking time with a 7,200,000 ms (two hour)
			// margin, the see-off time is set two hours earlier, e.g. 18:00 becomes 16:00.
			// Otherwise the time is "now".
			if (DateUtils.isLaterThan(DateUtils.parseTime(getIntent().getStringExtra("bookingTime")), 7200000L)) {
				seeOffFragment.showBookingTime(DateUtils.formatTime(DateUtils.parseTime(getIntent().getStringExtra("bookingTime")).getTime() - 7200000L));
				seeOffTime = DateUtils.formatTime(DateUtils.parseTime(getIntent().getStringExtra("bookingTime")).getTime() - 7200000L);
			} else {
				seeOffFragment.showBookingTime(getString(R.string.now));
				seeOffTime = getString(R.string.now);
			}
			// A placeholder start address is shown until onRegeocodeSearched replaces it with the
			// located address.
			pagerAdapter.getSeeOffFragment().setStartAddress(getString(R.string.taxi_gain_address));
			geocodeSearch = new GeocodeSearch(this);
			geocodeSearch.setOnGeocodeSearchListener(this);
			locationHelper = new LocationHelper();
			locationHelper.startLocation(this);
			requestLocation();
			// Reuses the flight matcher with the intent's airport, terminal and departure city; in
			// see-off mode this fills destAirportName, which is then displayed.
			if (getIntent().getStringExtra("airportString") != null && getIntent().getStringExtra("departAirportBuilding") != null) {
				filterAirportsByFlight(getIntent().getStringExtra("airportString"), getIntent().getStringExtra("departAirportBuilding"), getIntent().getStringExtra("flightDep"));
				pagerAdapter.getSeeOffFragment().showDestAirport(destAirportName);
			}

		}


	}

	/**
	 * Registers the callback only while the helper has no location yet; each fix is turned into an
	 * address through reverseGeocode.
	 */
	private void requestLocation() {
		// get current address
		if (!locationHelper.hasLocation()) {

			locationHelper.setCallback(new LocationHelper.LocationCallback() {
				@Override
				public void onLocated(AMapLocation amapLocation) {
					LatLonPoint point = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
					reverseGeocode(point);
				}
			});
		}
	}

	/**
	 * Asks for the address within 300 metres of the point in the AMap coordinate system;
	 * geocodeSearch is created in initFromIntent and the answer arrives in onRegeocodeSearched.
	 */
	public void reverseGeocode(LatLonPoint point) {
		RegeocodeQuery query = new RegeocodeQuery(point, 300f, GeocodeSearch.AMAP);
		geocodeSearch.getFromLocationAsyn(query);
	}

	/**
	 * Only shows the overlay and sets its texts; callers must filter the adapter for the city
	 * first.
	 */
	public void showAirportListForCity(TaxiCityModel city) {
		airportListShown = true;
		getSupportActionBar().setTitle(getString(R.string.taxi_select_airport));
		mTvAirportSearch.setHint(getString(R.string.taxi_select_airport));
		mTvAirportCity.setText(city.name);
		mIvAirportSearchMarker.setImageResource(R.drawable.marker_start);
		mLayoutAirportList.setVisibility(View.VISIBLE);
	}

	/**
	 * Substring match within cityAirports, so an empty keyword lists every airport of the city;
	 * cityAirports must already be set by filterAirportsByCity.
	 */
	public void filterAirportsByName(String keywords) {
		ArrayList<AirportListModel> defaultAirports = new ArrayList<>();
		for (AirportListModel model : cityAirports) {
			if (model.name.contains(keywords)) {
				defaultAirports.add(model);
			}
		}
		airportAdapter.clear();
		airportAdapter.addItems(defaultAirports);
		airportAdapter.notifyDataSetChanged();
	}

	/**
	 * Rebuilds cityAirports from all airports whose cityId equals the city's, then refills the
	 * adapter with exactly that list.
	 */
	public void filterAirportsByCity(TaxiCityModel cityModel) {
		cityAirports = new ArrayList<>();
		for (AirportListModel airportListModel : airports) {
			if (cityModel.cityId == airportListModel.cityId) {
				cityAirports.add(airportListModel);
			}
		}
		airportAdapter.clear();
		airportAdapter.addItems(cityAirports);
		airportAdapter.notifyDataSetChanged();
	}

	/**
	 * Keeps cityList order and adds each city at most once, however many airports it has, then
	 * rebuilds the letter index. It returns early, leaving the index unbuilt, when no airports
	 * were loaded.
	 */
	public void buildAirportsByCity() {
		if (airports == null || airports.size() == 0) {
			return;
		}
		airportCities = new ArrayList<>();
		for (TaxiCityModel model : cityList) {
			boolean molded = false;
			for (AirportListModel airportListModel : airports) {
				if (model.cityId == airportListModel.cityId) {
					if (!molded) {
						molded = true;
						airportCities.add(model);

					}
				}
			}
		}
		buildCityIndex();
	}

	public void showCostCenterPicker() {
		if (costCenters == null) {
			DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
					getString(R.string.taxi_cost_error));
			return;
		}

		// Labels follow the order of costCenters, so the dialog's index maps straight back to the
		// chosen item.
		String[] centersString = new String[costCenters.size()];
		for (int i = 0; i < costCenters.size(); i++) {
			centersString[i] = costCenters.get(i).itemText;
		}

		MaterialDialog dialog = DialogHelper.createListDialog(this, R.string.select_costCenter_hint, centersString, new DialogHelper.ItemSelectListener() {
			@Override
			public void onItemSelected(int which, String item) {
				// The choice applies only to the current mode's cost center and fragment.
				if (seeOffMode) {
					seeOffCostCenter = costCenters.get(which);
					pagerAdapter.getSeeOffFragment().setCostCenterText(seeOffCostCenter.itemText);
				} else {
					pickupCostCenter = costCenters.get(which);
					pagerAdapter.getPickupFragment().setCostCenterText(pickupCostCenter.itemText);
				}
				refreshPayOptions();
			}
		});
		dialog.show();
	}

	/**
	 * Applies the user's default to both modes at once; if several items share the id the last one
	 * wins, and if none matches both stay unchanged.
	 */
	public void selectDefaultCostCenter() {
		for (int i = 0; i < costCenters.size(); i++) {
			if (userInfo.defaultCostCenter == costCenters.get(i).id) {
				pickupCostCenter = costCenters.get(i);
				seeOffCostCenter = costCenters.get(i);
				pagerAdapter.getPickupFragment().setCostCenterText(pickupCostCenter.itemText);
				pagerAdapter.getSeeOffFragment().setCostCenterText(seeOffCostCenter.itemText);
			}
		}
	}

	private void loadCostCenters() {
		// The memory cache is keyed by the response class name, the same key the network branch
		// stores under, so later visits skip the request.
		CachedResponse cachedResponse = ResponseCache.getInstance().getFromMemory(GetCorpCostResponse.class.getName());

		if (cachedResponse != null) {
			// Only the first CostCenterModel's items are offered.
			costCenters = ((GetCorpCostResponse) cachedResponse).costCenters.get(0).selecteItems;
			selectDefaultCostCenter();
		} else {
			GetCorpCostRequest costRequest = new GetCorpCostRequest();
			costRequest.corpId = SharedPrefs.getCropId(this);
			AccountApi.getCorpCost(costRequest).subscribe(new Action1<GetCorpCostResponse>() {
				@Override
				public void call(GetCorpCostResponse response) {
					ResponseCache.getInstance().putToMemory(response.getClass().getName(), response);
					CostCenterModel costCenterModel = response.costCenters.get(0);
					costCenters = costCenterModel.selecteItems;
					selectDefaultCostCenter();
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					if ((throwable instanceof RequestErrorThrowable)) {
						RequestErrorThrowable rex = (RequestErrorThrowable) throwable;
						DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
								rex.getMessage());
					}
				}
			});
		}


	}

	/**
	 * Checks the phone, then the current mode's start, destination and time, stopping at the first
	 * failure with a snackbar. Then it either requests fresh types or reopens the cached ones.
	 * fetchQuote true only preselects the first product; false opens the product list.
	 */
	public void validateAndQuote(boolean fetchQuote) {
		if (userInfo.mobile == null || "".equals(userInfo.mobile)) {
			DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
					getString(R.string.taxi_phone_error));
			return;
		}
		if (seeOffMode) {
			if (seeOffStartPoi == null) {
				DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
						getString(R.string.taxi_start_error));
				return;
			}
			if (destAirportName == null || destAirportName.equals("")) {
				DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
						getString(R.string.taxi_select_airport_error));
				return;
			}
			if (seeOffTime == null || seeOffTime.equals("")) {
				DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
						getString(R.string.taxi_select_time));
				return;
			}
		} else {
			if (startAirportName == null || startAirportName.equals("")) {
				DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
						getString(R.string.taxi_start_airport_error));
				return;
			}
			if (pickupDestPoi == null) {
				DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
						getString(R.string.choose_arrive));
				return;
			}
			if (pickupTime == null || pickupTime.equals("")) {
				DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
						getString(R.string.taxi_select_time));
				return;
			}
		}

		if (isSearchChanged()) {
			fetchTaxiTypes(fetchQuote);
		} else {
			if (seeOffMode) {
				showProductList(seeOffTaxiTypes.data.products);
			} else {
				showProductList(pickupTaxiTypes.data.products);
			}
		}
	}

	/**
	 * True when the start or destination differs from the snapshot; the time is not part of the
	 * check. For example, snapshot "Road A" with the current POI "Road A" and the same airport
	 * gives false, so the cached types are reused.
	 */
	public boolean isSearchChanged() {
		if (seeOffMode) {
			return !savedSeeOffStart.equals(seeOffStartPoi.toString()) || !savedSeeOffDest.equals(destAirportName);
		} else {
			return !savedPickupDest.equals(pickupDestPoi.toString()) || !savedPickupStart.equals(startAirportName);
		}
	}

	/**
	 * Called after a successful quote and when the product list closes, so an unchanged search
	 * reopens the list without another request.
	 */
	public void saveSearchState() {
		if (seeOffMode) {
			savedSeeOffStart = seeOffStartPoi.toString();
			savedSeeOffTime = seeOffTime;
			savedSeeOffDest = destAirportName;
		} else {
			savedPickupDest = pickupDestPoi.toString();
			savedPickupTime = pickupTime;
			savedPickupStart = startAirportName;
		}
	}

	/**
	 * Requests the available car types for the current mode's route and time and stores the
	 * response per mode.
	 */
	public void fetchTaxiTypes(final boolean fetchQuote) {

		final ProcessingDialogFragment dialogFragment = new ProcessingDialogFragment();
		dialogFragment.setMessage(getString(R.string.forecast));
		dialogFragment.setCancelable(false);
		dialogFragment.show(getFragmentManager(), "");
		int orderType;
		String orderTime;
		if (seeOffMode) {
			// The "now" string becomes order type 1 with the current time; any chosen time becomes
			// order type 2 with that string as order_time.
			if (seeOffTime.equals(getString(R.string.now))) {
				orderType = 1;
				orderTime = DateUtils.getNowTime();
			} else {
				orderType = 2;
				orderTime = seeOffTime;
			}
		} else {
			if (pickupTime.equals(getString(R.string.now))) {

				orderType = 1;
				orderTime = DateUtils.getNowTime();
			} else {
				orderType = 2;
				orderTime = pickupTime;
			}
		}
		String start_loc;
		String dest_loc;
		if (seeOffMode) {
			// Locations are sent as a literal such as {addr:"Road A",lat:31.2,lng:121.4}, built by
			// concatenation.
			start_loc = "{addr:\"" + seeOffStartPoi.toString() + "\",lat:"
					+ seeOffStartPoi.getLatLonPoint().getLatitude() + ",lng:"
					+ seeOffStartPoi.getLatLonPoint().getLongitude() + "}";
			dest_loc = "{addr:\"" + destAirportName + "\",lat:"
					+ destAirportLat + ",lng:" + destAirportLng + "}";
		} else {
			start_loc = "{addr:\"" + startAirportName + "\",lat:"
					+ startAirportLat + ",lng:" + startAirportLng + "}";
			dest_loc = "{addr:\"" + pickupDestPoi.toString() + "\",lat:"
					+ pickupDestPoi.getLatLonPoint().getLatitude() + ",lng:"
					+ pickupDestPoi.getLatLonPoint().getLongitude() + "}";
		}

		// Must list the same values as the map below, in alphabetical key order, because the sig
		// is computed over this string.
		String param = ApiUrls.getInstance().emptyBase + "&appkey=your_app_key&city_id=" + seeOffCity.cityId + "&dest_loc=" + dest_loc + "&order_time=" + orderTime + "&order_type=" + orderType
				+ "&start_loc=" + start_loc + "&tp_customer_phone=" + userInfo.mobile;
		Map<String, String> map = new HashMap<String, String>();
		map.put("appkey", "your_app_key");
		map.put("city_id", seeOffCity.cityId + "");
		map.put("dest_loc", dest_loc);
		map.put("order_time", orderTime);
		map.put("order_type", orderType + "");
		map.put("start_loc", start_loc);
		map.put("tp_customer_phone", userInfo.mobile);
		map.put("sig", SignUtils.sign(ByteEncoder.encode(param.getBytes()).getBytes()));
		taxiService.getTaxiTypes(map).subscribe(new Action1<GetTaxiTypeResponse>() {
			@Override
			public void call(GetTaxiTypeResponse taxiTypeResponse) {
				dialogFragment.showSuccess(getString(R.string.login_tip_success));
				if (seeOffMode) {
					seeOffTaxiTypes = taxiTypeResponse;
				} else {
					pickupTaxiTypes = taxiTypeResponse;
				}
				if (fetchQuote) {
					if (seeOffMode) {
						// carDetail is later passed to the order screen, and the first product
						// becomes the only selected item for the mode.
						carDetail = seeOffTaxiTypes.data.products.get(0).name + " " + getString(R.string.taxi_estimate)
								+ seeOffTaxiTypes.data.products.get(0).price;
						pickupProducts.clear();
						pickupProducts.add(seeOffTaxiTypes.data.products.get(0));
						pagerAdapter.getSeeOffFragment().showTaxiType(buildPriceSpan(seeOffTaxiTypes.data.products.get(0).name + "   " + getString(R.string.taxi_estimate) +
								"￥" + seeOffTaxiTypes.data.products.get(0).price).toString());

					} else {
						carDetail = pickupTaxiTypes.data.products.get(0).name + " " + getString(R.string.taxi_estimate)
								+ pickupTaxiTypes.data.products.get(0).price;
						pickupProductsList.clear();
						pickupProductsList.add(pickupTaxiTypes.data.products.get(0));
						pagerAdapter.getPickupFragment().setTaxiTypeText(buildPriceSpan(pickupTaxiTypes.data.products.get(0).name + "   " + getString(R.string.taxi_estimate) +
								"￥" + pickupTaxiTypes.data.products.get(0).price).toString());
					}
				} else {
					showProductList(taxiTypeResponse.data.products);
				}
				saveSearchState(); // 搜索条件不变时避免重复获取 Quote
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				String msg = "";
				if ((throwable instanceof RequestErrorThrowable)) {
					RequestErrorThrowable rex = (RequestErrorThrowable) throwable;
					msg = rex.getMessage();
				}
				dialogFragment.showError(msg);
			}
		});
	}


	/**
	 * Styles everything from the first "￥" to the end with text_rmb_style, the sign itself at 10dp
	 * and the digits after it at 16dp. carInfo must contain "￥", since setSpan rejects index -1;
	 * every caller here appends it. For "Car   Est.￥35", the spans start at the sign.
	 */
	public SpannableString buildPriceSpan(String carInfo) {
		SpannableString spanString = new SpannableString(carInfo);
		int idx = spanString.toString().indexOf("￥");
		TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(this, R.style.text_rmb_style);
		spanString.setSpan(textAppearanceSpan, idx, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(10, true);
		spanString.setSpan(absoluteSizeSpan, idx, idx + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		AbsoluteSizeSpan smallerSpan = new AbsoluteSizeSpan(16, true);
		spanString.setSpan(smallerSpan, idx + 1, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanString;
	}

	/**
	 * Opens the product list with every product and marks the mode's current selection, or none
	 * when nothing is selected yet.
	 */
	public void showProductList(ArrayList<TaxiProductModel> productModels) {
		ArrayList<TaxiProductModel> list = new ArrayList<>();
		list.add(productModels.get(0));
		TaxiProductListFragment fragment = new TaxiProductListFragment();
		if (seeOffMode) {
			fragment.setProductsAndSelection(productModels, pickupProducts.size() > 0 ? pickupProducts.get(0) : null);
		} else {
			fragment.setProductsAndSelection(productModels, pickupProductsList.size() > 0 ? pickupProductsList.get(0) : null);
		}
		fragment.setProductSelectedListener(new TaxiProductListFragment.ProductSelectedListener() {
			@Override
			public void onProductSelected(TaxiProductModel product) {
				// A picked product replaces the mode's single selection, updates the tab's
				// car-type text and closes the list.
				carDetail = product.name + " " + getString(R.string.taxi_estimate) + product.price;
				if (seeOffMode) {
					pickupProducts.clear();
					pickupProducts.add(product);
					pagerAdapter.getSeeOffFragment().showTaxiType(buildPriceSpan(product.name + "   " + getString(R.string.taxi_estimate) + "￥" + product.price).toString());
				} else {
					pickupProductsList.clear();
					pickupProductsList.add(product);
					pagerAdapter.getPickupFragment().setTaxiTypeText(buildPriceSpan(product.name + "   " + getString(R.string.taxi_estimate) + "￥" + product.price).toString());
				}
				dismissProductList();
				refreshPayOptions();
			}
		});

		// When the list reports its products, the detail panel opens over it.
		fragment.setProductsLoadedListener(new TaxiProductListFragment.ProductsLoadedListener() {
			@Override
			public void onProductsLoaded(ArrayList<TaxiProductModel> list) {
				showProductDetail(list);

			}
		});

		// The tag is how dismissProductList finds this fragment later.
		getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0, 0, R.animator.slide_out_bottom)
				.add(R.id.products_layout, fragment, "TaxiProductListFragment").commitAllowingStateLoss();

		getSupportActionBar().setTitle(getString(R.string.taxi_select_car));
		productListShown = true;
	}

	/**
	 * Also snapshots the search so reopening without changes reuses the cached types.
	 */
	public void dismissProductList() {
		Fragment productListFragment = getFragmentManager().findFragmentByTag("TaxiProductListFragment");
		if (productListFragment != null) {
			getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(productListFragment).commitAllowingStateLoss();
			getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
			productListShown = false;
			saveSearchState();
		}
	}

	/**
	 * Uses the same hide-then-show pair of transactions as the date picker so the slide-in
	 * animation plays on show.
	 */
	public void showProductDetail(ArrayList<TaxiProductModel> productModels) {
		TaxiProductDetailFragment detailFragment = new TaxiProductDetailFragment();
		detailFragment.setProducts(productModels);
		detailFragment.setDismissListener(new TaxiProductDetailFragment.DismissListener() {
			@Override
			public void onDismiss() {
				dismissProductDetail();
			}
		});
		getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top)
				.add(R.id.taxi_product_detail_layout, detailFragment, "TaxiProductDetailFragment").hide(detailFragment).commitAllowingStateLoss();
		getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).show(detailFragment).commitAllowingStateLoss();
		productDetailShown = true;
	}

	public void dismissProductDetail() {
		Fragment detailFragment = getFragmentManager().findFragmentByTag("TaxiProductDetailFragment");
		if (detailFragment != null) {
			getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(detailFragment).commitAllowingStateLoss();
			getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(detailFragment).commitAllowingStateLoss();
			productDetailShown = false;
		}
	}

	/**
	 * Shows a city list for the address search; a click sets the current mode's city, closes the
	 * list and re-enables submit.
	 */
	private void showCityPicker() {
		TaxiCityListFragment cityListFragment = new TaxiCityListFragment();
		cityListFragment.setCities((ArrayList<TaxiCityModel>) null);
		cityListFragment.setCityClickListener(new TaxiCityListFragment.CityClickListener() {

			@Override
			public void onCityClick(TaxiCityModel cityModel) {
				if (seeOffMode) {
					seeOffCity = cityModel;
					mTvCityView.setText(seeOffCity.name);
				} else {
					pickupCity = cityModel;
					mTvCityView.setText(pickupCity.name);
				}
				showInput(mTvCityView);
				dismissCityList();
				refreshPayOptions();
			}
		});

		getFragmentManager().beginTransaction().
				add(R.id.taxi_airport_city_list_layout, cityListFragment, "TaxiCityListFragment").commitAllowingStateLoss();
		hideInput(mEditSearchView);

	}

	public void dismissCityList() {
		Fragment cityListFragment = getFragmentManager().findFragmentByTag("TaxiCityListFragment");
		if (cityListFragment != null) {
			getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(cityListFragment).commitAllowingStateLoss();
		}
	}

	/**
	 * Compares each pair i ≤ j and swaps only when compareByPrice returns exactly 1. With prices
	 * 30, 20, 25: i=0 swaps in 20, giving 20, 30, 25; i=1 swaps 30 and 25, giving 20, 25, 30.
	 */
	public void sortProducts(ArrayList<TaxiProductModel> products) {
		ProductPriceComparator comparator = new ProductPriceComparator();
		for (int i = 0; i < products.size(); i++) {
			for (int j = i; j < products.size(); j++) {
				TaxiProductModel product = products.get(i);
				TaxiProductModel nextProduct = products.get(j);
				int result = comparator.compareByPrice(product, nextProduct);
				if (result == 1) {
					products.set(i, nextProduct);
					products.set(j, product);
				}
			}
		}
	}

	/**
	 * Enables submit on both tabs; both fragments must already have been created by the pager.
	 */
	public void refreshPayOptions() {
		pagerAdapter.getPickupFragment().setSubmitEnabled(true);
		pagerAdapter.getSeeOffFragment().setSubmitEnabled(true);

	}

	/**
	 * Shows a non-cancelable progress dialog, then does all the work 500 ms later on the main
	 * thread via a posted Runnable. If validateInputs fails there, the dialog is dismissed and
	 * nothing is sent.
	 */
	public void placeOrder() {
		final ProcessingDialogFragment dialogFragment = new ProcessingDialogFragment();
		dialogFragment.setMessage(getString(R.string.send_submit));
		dialogFragment.setCancelable(false);
		dialogFragment.show(getFragmentManager(), "");
		mTvAirportSearch.postDelayed(new Runnable() {
			@Override
			public void run() {
				// These locals hide the fields of the same names and stay empty unless a pickup
				// with a flight fills them, so other orders send empty flight values.
				String orderTime, departCode = "", arriveCode = "", start_loc, dest_loc, flightCode = "", param = "";
				if (!validateInputs()) {
					dialogFragment.dismissAllowingStateLoss();
					return;
				}
				if (seeOffMode) {
					if (seeOffTime.equals(getString(R.string.now))) {
						// Written to the field so the success callback can pass the order type to
						// the order screen.
						orderType = 1;
						orderTime = DateUtils.getNowTime();
					} else {
						orderType = 2;
						orderTime = seeOffTime;
					}
					pagerAdapter.getPickupFragment().getRemarks();
				} else {
					if (pickupTime.equals(getString(R.string.now))) {
						orderType = 1;
						orderTime = DateUtils.getNowTime();
					} else {
						orderType = 2;
						orderTime = pickupTime;
					}
				}
				final PlaceOrderMiutripRequest orderRequest = new PlaceOrderMiutripRequest();
				if (seeOffMode) {
					// Each mode reads the remarks from its own fragment. Each getRemarks must
					// return at least 3 entries.
					String[] remarks = pagerAdapter.getSeeOffFragment().getRemarks();
					orderRequest.moreRemarkOne = remarks[0];
					orderRequest.moreRemarkTwo = remarks[1];
					orderRequest.moreRemarkThree = remarks[2];
					// 送机
					start_loc = "{addr:\"" + seeOffStartPoi.toString() + "\",lat:"
							+ seeOffStartPoi.getLatLonPoint().getLatitude() + ",lng:"
							+ seeOffStartPoi.getLatLonPoint().getLongitude() + "}";
					dest_loc = "{addr:\"" + destAirportName + "\",lat:"
							+ destAirportLat + ",lng:" + destAirportLng + "}";
					// The mode's selected product list goes into the request as-is.
					orderRequest.products = pickupProducts;
					orderRequest.payType = seeOffPayType;
					// The cost-center variant adds cost_center_id and cost_center_name at their
					// alphabetical places in the signed string and sets expenseType 1; the other
					// variant omits them and sets 2.
					if (useCostCenterSeeOff) {
						param = ApiUrls.getInstance().emptyBase + "&actual_user_name=" + seeOffPerson.userName + "&actual_user_phone="
								+ seeOffPerson.mobile + "&appkey=your_app_key&city_id=" + seeOffCity.cityId + "&cost_center_id="
								+ seeOffCostCenter.id + "&cost_center_name=" + seeOffCostCenter.itemText
								+ "&dest_loc=" + dest_loc
								+ "&order_time=" + orderTime + "&order_type=" + orderType + "&start_loc=" + start_loc + "&tp_customer_phone="
								+ userInfo.mobile;
						orderRequest.costCenterId = seeOffCostCenter.id + "";
						orderRequest.costCenterName = seeOffCostCenter.itemText;
						orderRequest.expenseType = 1;
					} else {
						param = ApiUrls.getInstance().emptyBase + "&actual_user_name=" + seeOffPerson.userName + "&actual_user_phone="
								+ seeOffPerson.mobile + "&appkey=your_app_key&city_id=" + seeOffCity.cityId
								+ "&dest_loc=" + dest_loc
								+ "&order_time=" + orderTime + "&order_type=" + orderType + "&start_loc=" + start_loc + "&tp_customer_phone="
								+ userInfo.mobile;
						orderRequest.expenseType = 2;
					}
				} else {
					// 接机
					String[] remarks = pagerAdapter.getPickupFragment().getRemarks();
					orderRequest.moreRemarkOne = remarks[0];
					orderRequest.moreRemarkTwo = remarks[1];
					orderRequest.moreRemarkThree = remarks[2];
					start_loc = "{addr:\"" + startAirportName + "\",lat:"
							+ startAirportLat + ",lng:" + startAirportLng + "}";
					dest_loc = "{addr:\"" + pickupDestPoi.toString() + "\",lat:"
							+ pickupDestPoi.getLatLonPoint().getLatitude() + ",lng:"
							+ pickupDestPoi.getLatLonPoint().getLongitude() + "}";
					orderRequest.products = pickupProductsList;
					orderRequest.payType = pickupPayType;
					if (useCostCenterPickup) {
						// Without a flight the signed string has no flight keys; with one,
						// arrive_code, depart_code and flight_code are placed at their
						// alphabetical positions.
						if (flightNo == null || flightNo.equals("")) {
							param = ApiUrls.getInstance().emptyBase + "&actual_user_name=" + pickupPerson.userName + "&actual_user_phone="
									+ pickupPerson.mobile + "&appkey=your_app_key&city_id=" + pickupCity.cityId
									+ "&cost_center_id=" + pickupCostCenter.id + "&cost_center_name=" + pickupCostCenter.itemText
									+ "&dest_loc=" + dest_loc
									+ "&order_time=" + orderTime
									+ "&order_type=" + orderType
									+ "&start_loc=" + start_loc
									+ "&tp_customer_phone=" + userInfo.mobile;
						} else {
							flightCode = flightNo;
							departCode = TaxiPickAirportActivity.this.departCode;
							arriveCode = TaxiPickAirportActivity.this.arriveCode;
							param = ApiUrls.getInstance().emptyBase + "&actual_user_name=" + pickupPerson.userName + "&actual_user_phone="
									+ pickupPerson.mobile + "&appkey=your_app_key&arrive_code=" + arriveCode
									+ "&city_id=" + pickupCity.cityId + "&cost_center_id=" + pickupCostCenter.id + "&cost_center_name="
									+ pickupCostCenter.itemText + "&depart_code=" + departCode
									+ "&dest_loc=" + dest_loc
									+ "&flight_code=" + flightCode
									+ "&order_time=" + orderTime
									+ "&order_type=" + orderType
									+ "&start_loc=" + start_loc
									+ "&tp_customer_phone=" + userInfo.mobile;
						}
						orderRequest.costCenterId = pickupCostCenter.id + "";
						orderRequest.costCenterName = pickupCostCenter.itemText;
						orderRequest.expenseType = 1;
					} else {
						if (flightNo == null || flightNo.equals("")) {
							param = ApiUrls.getInstance().emptyBase + "&actual_user_name=" + pickupPerson.userName + "&actual_user_phone="
									+ "" + pickupPerson.mobile + "&appkey=your_app_key&city_id=" + pickupCity.cityId
									+ "&dest_loc=" + dest_loc
									+ "&order_time=" + orderTime
									+ "&order_type=" + orderType
									+ "&start_loc=" + start_loc
									+ "&tp_customer_phone=" + userInfo.mobile;
						} else {
							flightCode = flightNo;
							departCode = TaxiPickAirportActivity.this.departCode;
							arriveCode = TaxiPickAirportActivity.this.arriveCode;
							param = ApiUrls.getInstance().emptyBase + "&actual_user_name=" + pickupPerson.userName + "&actual_user_phone="
									+ pickupPerson.mobile + "&appkey=your_app_key&arrive_code=" + arriveCode
									+ "&city_id=" + pickupCity.cityId + "&depart_code=" + departCode
									+ "&dest_loc=" + dest_loc
									+ "&flight_code=" + flightCode
									+ "&order_time=" + orderTime
									+ "&order_type=" + orderType
									+ "&start_loc=" + start_loc
									+ "&tp_customer_phone=" + userInfo.mobile;
						}
						orderRequest.expenseType = 2;
					}
				}

				// Passenger and city always come from the current mode's fields, whichever variant
				// built the signature.
				if (seeOffMode) {
					orderRequest.actualUserName = seeOffPerson.userName;
					orderRequest.actualUserPhone = seeOffPerson.mobile;
					orderRequest.cityId = seeOffCity.cityId;
					orderRequest.cityName = seeOffCity.name;
				} else {
					orderRequest.actualUserName = pickupPerson.userName;
					orderRequest.actualUserPhone = pickupPerson.mobile;
					orderRequest.cityId = pickupCity.cityId;
					orderRequest.cityName = pickupCity.name;
				}
				orderRequest.destLoc = dest_loc;
				orderRequest.orderTime = orderTime;
				orderRequest.orderType = orderType;
				orderRequest.startLoc = start_loc;
				orderRequest.tpCustomerPhone = userInfo.mobile;
				// Signed with the same ByteEncoder and SignUtils scheme as the other requests,
				// over the param string chosen above.
				orderRequest.sig = SignUtils.sign(ByteEncoder.encode(param.getBytes()).getBytes());
				// Flight fields are sent only for pickup orders.
				if (!seeOffMode) {
					orderRequest.flightCode = flightCode;
					orderRequest.departCode = departCode;
					orderRequest.arriveCode = arriveCode;
				}
				taxiService.placeOrder(orderRequest).subscribe(new Action1<PlaceOrderMiutripResponse>() {
					@Override
					public void call(PlaceOrderMiutripResponse response) {
						dialogFragment.showSuccess(getString(R.string.login_tip_success));
						final PlaceOrderMiutripResponse res = response;
						// Navigation waits until the success dialog is dismissed; the order id,
						// route, coordinates and carDetail are handed to TaxiOrderActivity.
						dialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialogInterface) {
								Intent taxiOrderIntent = new Intent(getApplicationContext(), TaxiOrderActivity.class);
								taxiOrderIntent.putExtra("tpOrderId", res.tpOrderId);
								taxiOrderIntent.putExtra("orderId", res.orderId);
								taxiOrderIntent.putExtra("orderType", orderType);
								taxiOrderIntent.putExtra("carDetail", carDetail);
								taxiOrderIntent.putExtra("switch", true);
								if (seeOffMode) {
									taxiOrderIntent.putExtra("startLoc", seeOffStartPoi.toString());
									taxiOrderIntent.putExtra("start_lat", seeOffStartPoi.getLatLonPoint().getLatitude());
									taxiOrderIntent.putExtra("start_lang", seeOffStartPoi.getLatLonPoint().getLongitude());
									taxiOrderIntent.putExtra("destLoc", destAirportName);
									taxiOrderIntent.putExtra("dest_lat", destAirportLat);
									taxiOrderIntent.putExtra("dest_lang", destAirportLng);
									CityDatabase cityDatabase = new CityDatabase(getApplicationContext());
									// History is saved with the mode flag so
									// getTaxiHistory(seeOffMode) later offers each mode its own
									// past addresses.
									cityDatabase.saveTaxiHistory(seeOffStartPoi.toString(),
											seeOffStartPoi.getLatLonPoint().getLatitude(),
											seeOffStartPoi.getLatLonPoint().getLongitude(),
											seeOffCity.name, seeOffMode);
									startActivity(taxiOrderIntent);
								} else {
									taxiOrderIntent.putExtra("startLoc", startAirportName);
									taxiOrderIntent.putExtra("start_lat", startAirportLat);
									taxiOrderIntent.putExtra("start_lang", startAirportLng);
									taxiOrderIntent.putExtra("destLoc", pickupDestPoi.toString());
									taxiOrderIntent.putExtra("dest_lat", pickupDestPoi.getLatLonPoint().getLatitude());
									taxiOrderIntent.putExtra("dest_lang", pickupDestPoi.getLatLonPoint().getLongitude());
									CityDatabase cityDatabase = new CityDatabase(getApplicationContext());
									cityDatabase.saveTaxiHistory(pickupDestPoi.toString(),
											pickupDestPoi.getLatLonPoint().getLatitude(),
											pickupDestPoi.getLatLonPoint().getLongitude(),
											pickupCity.name, seeOffMode);
									startActivity(taxiOrderIntent);
								}

							}
						});
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						String msg = "";
						if ((throwable instanceof RequestErrorThrowable)) {
							RequestErrorThrowable rex = (RequestErrorThrowable) throwable;
							// Error code 10010 closes the dialog and asks for confirmation instead
							// of showing a failure; every other error shows its message with a
							// retry/contact suffix.
							if (rex.getErrorCode() == 10010) {
								dialogFragment.dismissAllowingStateLoss();
								showAccountConfirm();
								return;
							}
							msg = rex.getMessage();
						}
						msg = msg + ",请重试或联系客服";
						dialogFragment.showFailure(msg);
					}
				});
			}
		}, 500);
	}

	/**
	 * On confirm, the current mode's pay type becomes 2 and placeOrder runs again from the start,
	 * including validation.
	 */
	public void showAccountConfirm() {
		DialogHelper.createConfirmDialog(this, getString(R.string.taxi_acount_confirm), new DialogHelper.DialogConfirmListener() {
			@Override
			public void onConfirm(MaterialDialog dialog) {
				if (seeOffMode) {
					seeOffPayType = 2;
				} else {
					pickupPayType = 2;
				}
				dialog.dismiss();
				placeOrder();
			}
		}).show();
	}

	/**
	 * Builds a non-cancelable tip dialog whose confirm button dismisses it, and records in
	 * SharedPrefs that it was shown so loadRemarkTips shows it only while isPayTipShown is false.
	 */
	public void showPayTip() {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(TaxiPickAirportActivity.this);
		builder.a(getString(R.string.taxi_pay_tip));
		builder.B(R.color.blue);
		builder.x(R.color.blue);
		View v = getLayoutInflater().inflate(R.layout.taxi_pay_tips_layout, null);
		TextView tipsTv = (TextView) v.findViewById(R.id.tips);
		tipsTv.setText(getString(R.string.taxi_tips));
		v.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (payTipDialog != null) {
					payTipDialog.dismiss();
				}
			}
		});
		builder.a(v, false);
		builder.d(false);
		payTipDialog = builder.h();
		payTipDialog.show();
		SharedPrefs.markPayTipShown(getApplicationContext());
	}

	public void showMessageDialog(String msg) {
		MessageDialogFragment dialog = new MessageDialogFragment();
		dialog.setMessage(msg);
		dialog.show(getFragmentManager(), "");
	}

	/**
	 * Returns false when userInfo is null. The gate passes when both cost-center flags are false
	 * or isBit5Set(orderRange) is true; otherwise a dialog explains the order range. Then the
	 * mode's product, cost center (only if used), phone presence and phone format are checked in
	 * that order.
	 */
	public boolean validateInputs() {
		if (userInfo != null) {
			if ((!useCostCenterSeeOff && !useCostCenterPickup) || TaxiOrderStatusHelper.isBit5Set(userInfo.orderRange)) {
				if (seeOffMode) {
					if (pickupProducts.size() == 0) {
						DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
								getString(R.string.choose_car_type));
						return false;
					}
					if (useCostCenterSeeOff) {
						if (seeOffCostCenter == null) {
							DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
									getString(R.string.select_costCenter));
							return false;
						}
					}
					if (seeOffPerson.mobile == null || seeOffPerson.mobile.equals("")) {
						DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
								getString(R.string.input_phone_num));
						return false;
					}
					if (!StringUtils.isMobileNumber(seeOffPerson.mobile)) {
						DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
								getString(R.string.input_phone_error));
						return false;
					}
				} else {
					if (pickupProductsList.size() == 0) {
						DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
								getString(R.string.choose_car_type));
						return false;
					}
					if (useCostCenterPickup) {
						if (pickupCostCenter == null) {
							DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
									getString(R.string.select_costCenter));
							return false;
						}
					}
					if (pickupPerson.mobile == null || pickupPerson.mobile.equals("")) {
						DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
								getString(R.string.input_phone_num));
						return false;
					}
					if (!StringUtils.isMobileNumber(pickupPerson.mobile)) {
						DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
								getString(R.string.input_phone_error));
						return false;
					}
				}
				return true;
			} else {
				showMessageDialog(getString(R.string.text_info_orderRange));
				return false;
			}
		}
		return false;
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int i) {
		// Code 1000 is treated as success and 27 as a network failure. Any other code is ignored
		// silently.
		if (i == 1000) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				String addr = result.getRegeocodeAddress().getFormatAddress();
				if (addr != null && addr.length() != 0) {
					// The formatted address serves as the POI's id, title and snippet.
					final PoiItem poiItem = new PoiItem(addr, result.getRegeocodeQuery().getPoint(), addr, addr);
					// Only when no see-off city is known yet: it picks the first listed city whose
					// name is contained in the located city name, tags the POI with ad code
					// "location" and keeps it as locationPoi.
					if (seeOffCity == null) {
						// When the city field is empty, the province name is matched instead.
						String cityName = result.getRegeocodeAddress().getCity().equals("") ? result.getRegeocodeAddress().getProvince() : result.getRegeocodeAddress().getCity();

						for (TaxiCityModel model : cityList) {
							if (cityName.contains(model.name)) {
								seeOffCity = model;
								break;
							}
						}
						if (seeOffCity != null) {
							mTvCityView.setText(seeOffCity.name);
						}

						poiItem.setAdCode("location");
						locationPoi = poiItem;
						pagerAdapter.getSeeOffFragment().setLocationAddress(locationPoi.toString());
						seeOffStartPoi = locationPoi;
					}
					// Whether or not the city was resolved, the located address becomes the
					// see-off start, and location stops after the first usable address.
					seeOffStartPoi = poiItem;
					pagerAdapter.getSeeOffFragment().setStartAddress(addr);
					refreshPayOptions();
					locationHelper.stopLocation();
				} else {
					DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
							getString(R.string.taxi_start));
				}

			} else {
				DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
						getString(R.string.none));
			}
		} else if (i == 27) {
			DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
					getString(R.string.internet_failed));
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

	}

	/**
	 * Groups airportCities by the letters in R.array.first_letter, in that array's order. For
	 * cities B1, A1, B2 and letters A, B, the result is A1 (title A), B1 (title B), B2, with
	 * indexLetters A, B and positions 0, 1. A city whose first letter is not in the array is left
	 * out.
	 */
	private void buildCityIndex() {
		sortedCities = new ArrayList<>();
		indexLetters = new ArrayList<>();
		letterPositions = new ArrayList<>();
		if (airportCities == null || airportCities.size() == 0) {
			return;
		}
		String[] letters = getResources().getStringArray(R.array.first_letter);
		for (String letter : letters) {
			boolean added = false;
			for (TaxiCityModel model : airportCities) {
				if (model.getFirstLetter().equalsIgnoreCase(letter)) {
					if (!added) {
						model.isTitle = true;
						model.title = letter;
						letterPositions.add(sortedCities.size());
						indexLetters.add(letter);
						added = true;
					}

					sortedCities.add(model);
				}
			}
		}
		// The touched index position lines up with indexLetters, so it looks up the matching start
		// row in letterPositions.
		cityIndexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
			@Override
			public void onTouchIndex(int position) {
				cityRecycler.scrollToPosition(letterPositions.get(position));
			}
		});

		cityAdapter = new CityAdapter(this, sortedCities);
		cityAdapter.setListener(new CityAdapter.OnCityClickListener() {
			@Override
			public void onCityClick(final TaxiCityModel cityModel) {
				// A city click is applied after 300 ms: it filters that city's airports and
				// switches the overlay from the city panel to the airport list.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						selectedAirportCity = cityModel;
						filterAirportsByCity(cityModel);
						mTvAirportCity.setText(cityModel.name);
						mTvAirportSearch.setText("");
						cityListLayout.setVisibility(View.GONE);
						mRecViewAirportList.setVisibility(View.VISIBLE);
						airportListShown = true;
						cityListShown = false;
						getSupportActionBar().setTitle(getString(R.string.taxi_select_airport));
						showAirportListForCity(cityModel);
					}
				}, 300L);
			}
		});

		cityRecycler.setAdapter(cityAdapter);
		cityIndexView.setIndexLetters(indexLetters);
	}

	/**
	 * Shows a non-cancelable progress dialog while the corporate note tips load. On failure only
	 * the dialog text changes and none of the screen setup below runs.
	 */
	private void loadRemarkTips() {
		final ProcessingDialogFragment dialogFragment = new ProcessingDialogFragment();
		dialogFragment.setMessage(getString(R.string.taxi_get_remarks));
		dialogFragment.setCancelable(false);
		dialogFragment.show(getFragmentManager(), "");
		taxiService.loadCorpNoteToolTip(new TaxiHomePresenter.ResultCallback() {
			@Override
			public void onResult(boolean success, String msg) {
				if (!success) {
					dialogFragment.setMessage(msg);
					return;
				}
				dialogFragment.dismissAllowingStateLoss();
				remarkTips = taxiService.corpNoteToolTip.NoteToolTips;
				// Blank tips at indexes 0 to 2 are replaced with "无"; the array must have at least
				// three entries.
				if ("".equals(remarkTips[0])) {
					remarkTips[0] = "无";
				}
				if ("".equals(remarkTips[1])) {
					remarkTips[1] = "无";
				}
				if ("".equals(remarkTips[2])) {
					remarkTips[2] = "无";
				}


				// The pager is created only here because getItem hands remarkTips to each tab
				// fragment.
				pagerAdapter = new PickCarryPagerAdapter(getFragmentManager());
				mViewPager.setAdapter(pagerAdapter);
				pickupProductsList = new ArrayList<>();
				pickupProducts = new ArrayList<>();
				pickupPerson = new PersonModel();
				seeOffPerson = new PersonModel();

				mViewPager.setOffscreenPageLimit(0);

				tabLayout.setTabMode(TabLayout.MODE_FIXED);
				tabLayout.setTabTextColors(0xFF616161, Color.BLACK);
				tabLayout.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.taxi_normal_color)));
				tabLayout.setupWithViewPager(mViewPager);
				mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
				// With a bookingTime extra the screen opens on the see-off tab (index 1), swiping
				// is disabled and the tabs are hidden.
				if (getIntent().getStringExtra("bookingTime") != null) {
					mViewPager.setCurrentItem(1);
					mViewPager.setCanScroll(false);
					tabLayout.setVisibility(View.GONE);
				}
				userInfo = ResponseCache.getInstance().loadUserInfo(getApplicationContext());
				mIvSearchMarker.setClickable(false);
				MyLayoutManager layoutManager = new MyLayoutManager(TaxiPickAirportActivity.this);
				searchRecyclerView.setLayoutManager(layoutManager);
				poiAdapter = new PoiAdapter(TaxiPickAirportActivity.this);
				poiAdapter.setListener(new PoiAdapter.OnPoiClickListener() {
					@Override
					public void onPoiClick(PoiItem poiItem) {
						// A clicked POI becomes the see-off start or the pickup destination, the
						// overlay closes, and validateAndQuote(true) quotes the route right away.
						if (seeOffMode) {
							seeOffStartPoi = poiItem;
							pagerAdapter.getSeeOffFragment().setStartAddress(poiItem.toString());
						} else {
							pickupDestPoi = poiItem;
							pagerAdapter.getPickupFragment().setDestAddress(poiItem.toString());
						}
						mLayoutSearchList.setVisibility(View.GONE);
						getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
						searchShown = false;

						hideInput(mEditSearchView);
						refreshPayOptions();
						validateAndQuote(true);
					}
				});
				searchRecyclerView.setAdapter(poiAdapter);
				mEditSearchView.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

					}

					@Override
					public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
						// While no see-off start is known, every edit shows an error and no search
						// runs, in either mode.
						if (seeOffStartPoi == null) {
							DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
									getString(R.string.taxi_start_error1));
						} else {
							// Searches only when the text differs from the mode's chosen POI, so
							// prefilling the field with that POI starts no request.
							if (seeOffMode ? !charSequence.toString().equals(seeOffStartPoi.toString()) :
									(pickupDestPoi == null || !charSequence.toString().equals(pickupDestPoi.toString()))) {
								searchPoi(charSequence.toString());
							}
						}
					}

					@Override
					public void afterTextChanged(Editable editable) {

					}
				});
				mIvAirportSearchMarker.setClickable(false);

				MyLayoutManager airportRecyclerManager = new MyLayoutManager(TaxiPickAirportActivity.this);
				mRecViewAirportList.setLayoutManager(airportRecyclerManager);
				airportAdapter = new AirportAdapter(TaxiPickAirportActivity.this);
				airportAdapter.setListener(new AirportAdapter.OnAirportClickListener() {
					@Override
					public void onAirportClick(AirportListModel model) {
						// A clicked airport becomes the see-off destination or the pickup start
						// together with its coordinates, followed by an immediate quote.
						if (seeOffMode) {
							pagerAdapter.getSeeOffFragment().setSelectAirportText(model.name);
							destAirportName = model.name;
							destAirportLat = model.lat;
							destAirportLng = model.lng;
						} else {
							pagerAdapter.getPickupFragment().setSelectAirportText(model.name);
							startAirportName = model.name;
							startAirportLat = model.lat;
							startAirportLng = model.lng;
						}
						airportListShown = false;
						getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
						mLayoutAirportList.setVisibility(View.GONE);
						hideInput(mEditSearchView);
						refreshPayOptions();
						validateAndQuote(true);
					}
				});
				mRecViewAirportList.setAdapter(airportAdapter);
				loadCities();
				loadAirports();
				// The fromTaxiCity extra seeds both modes' cities, and each is replaced by the
				// last listed city whose name is contained in it. For example, an extra named
				// "Xcity市" resolves to the entry "Xcity".
				seeOffCity = (TaxiCityModel) getIntent().getSerializableExtra("fromTaxiCity");
				if (seeOffCity != null) {

					pickupCity = seeOffCity;
					for (TaxiCityModel model : cityList) {
						if (seeOffCity.name.contains(model.name)) {
							seeOffCity = model;
						}
						if (pickupCity != null && pickupCity.name.contains(model.name)) {
							pickupCity = model;
						}

					}
				}
				// A passed start POI and location skip waiting for reverse geocoding for the
				// see-off start.
				if (getIntent().getParcelableExtra("fromPoiItem") != null) {
					seeOffStartPoi = (PoiItem) getIntent().getParcelableExtra("fromPoiItem");
					locationPoi = getIntent().getParcelableExtra("location");
				}
				// Both passengers default to the logged-in user until applyContact replaces one.
				if (userInfo != null) {
					pickupPerson.userName = userInfo.userName;
					pickupPerson.mobile = userInfo.mobile;
					seeOffPerson.userName = userInfo.userName;
					seeOffPerson.mobile = userInfo.mobile;
				}
				cityListLayout = (RelativeLayout) findViewById(R.id.city_list_layout);
				cityRecycler = (RecyclerView) findViewById(R.id.city_recycle);
				LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
				llm.setSmoothScrollbarEnabled(true);
				cityRecycler.setLayoutManager(llm);
				cityIndexView = (ListIndexView) findViewById(R.id.city_index);
				if (!SharedPrefs.isPayTipShown(getApplicationContext())) {
					showPayTip();
				}
				// All four time strings start as "now", so a first order is type 1 unless a date
				// is picked.
				pickupTime = seeOffTime = savedPickupTime = savedSeeOffTime = getString(R.string.now);

				// Runs after userInfo is loaded from the cache, since the pay types depend on it.
				applyDefaultPayType();

			}
		});


	}

	/**
	 * Two pages: index 0 is pickup and index 1 is see-off. The fragment references are kept from
	 * getItem, so each getter returns null until the pager has created that page.
	 */
	private class PickCarryPagerAdapter extends FragmentPagerAdapter {
		String titles[] = getResources().getStringArray(R.array.taxi_pick_or_carry_title_array);
		TaxiPicUpkAirportFragment pickupFragment;
		TaxiSeeOffAirportFragment seeOffFragment;

		public PickCarryPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles come from a string array indexed the same way as getItem.
			return titles[position];
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;

			switch (position) {
				case 0:
					pickupFragment = new TaxiPicUpkAirportFragment();
					pickupFragment.setRemarks(remarkTips);
					fragment = pickupFragment;
					break;
				case 1:
					seeOffFragment = new TaxiSeeOffAirportFragment();
					seeOffFragment.setRemarks(remarkTips);
					// If the location is already known, the see-off tab shows it as soon as the
					// tab is created.
					if (locationPoi != null) {
						seeOffFragment.setLocationAddress(locationPoi.toString());
					}
					fragment = seeOffFragment;
					break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

		public TaxiPicUpkAirportFragment getPickupFragment() {
			return pickupFragment;
		}

		public TaxiSeeOffAirportFragment getSeeOffFragment() {
			return seeOffFragment;
		}
	}

}
