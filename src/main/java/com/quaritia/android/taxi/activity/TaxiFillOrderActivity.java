/*
 * Collects and submits a taxi order: start and destination points, booking time, passenger,
 * company or private payment, cost center, car level and up to three remarks. onCreate binds the
 * views, loads the city list, user info, cost centers and payment types, and reverse-geocodes the
 * current location when no start city was passed in. Choosing a point, a time or a payment mode
 * clears the matching cached estimates and calls requestEstimate, whose response fills the
 * price-sorted car levels that the car dialog and price detail read. Shared flags route the shared
 * search list and city picker to the start or the destination (isFromSearch) and decide whether a
 * cached estimate is reused (needRefreshEstimate, priceType). Submitting validates the form,
 * builds a signed request, places the order, opens the order screen and saves both points to the
 * local history.
 */
package com.quaritia.android.taxi.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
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
import com.quaritia.android.alipay.AlipayHelper;
import com.quaritia.android.alipay.ByteEncoder;
import com.quaritia.android.business.account.ContactModel;
import com.quaritia.android.business.account.PaymentSupportResult;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.comm.CostCenterListResponse;
import com.quaritia.android.business.comm.GetAppVersionBatchRequest;
import com.quaritia.android.business.comm.GetCostCenterModel;
import com.quaritia.android.business.comm.YunBarPushModel;
import com.quaritia.android.business.taxi.CityCarLevel;
import com.quaritia.android.business.taxi.CityCarRequest;
import com.quaritia.android.business.taxi.EstimatePriceRequest;
import com.quaritia.android.business.taxi.GetDiEstimatePriceResponse;
import com.quaritia.android.business.taxi.PlaceOrderMiutripRequest;
import com.quaritia.android.business.taxi.PlaceOrderResponse;
import com.quaritia.android.business.taxi.TaxiCityModel;
import com.quaritia.android.business.taxi.TaxiProductModel;
import com.quaritia.android.common.activity.SelectGroupOrderActivity;
import com.quaritia.android.common.api.ServiceApi;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.common2.TaxiOrderState;
import com.quaritia.android.fragment.MessageDialogFragment2;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.ApiConfig;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.LocalDatabase;
import com.quaritia.android.helper.LocationHelper;
import com.quaritia.android.helper.TaxiStatusHelper;
import com.quaritia.android.d.PayManager;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.taxi.adapter.CarLevelAdapter;
import com.quaritia.android.taxi.adapter.PoiAdapter;
import com.quaritia.android.taxi.fragment.TaxiCityListFragment;
import com.quaritia.android.taxi.fragment.TaxiDatePickerFragment;
import com.quaritia.android.taxi.presenter.TaxiMapPresenter;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.MyLayoutManager;
import com.quaritia.android.widget.PaperButton;
import com.quaritia.android.widget.SlideSwitcher;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Implements TextWatcher for the three remark fields, which setupRemarks registers. It receives
 * reverse-geocoding results for the current location and POI search results for the shared search
 * list.
 */
public class TaxiFillOrderActivity extends BaseActivity implements TextWatcher, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {
	/**
	 * Also used as the cost switch tag. onCostSwitchChanged compares incoming events against the
	 * same literal text, so the two must change together.
	 */
	public static final String TAG = "TaxiFillOrderActivity";

	@Bind(R.id.edit_layout)
	View mEditLayout;
	@Bind(R.id.from_address_view)
	TextView mTvFromAddress;
	@Bind(R.id.search_layout)
	View mLayoutSearchList;
	@Bind(R.id.search_text)
	AppCompatEditText mEditSearchView;
	@Bind(R.id.search_marker)
	ImageView mIvSearchMarker;
	@Bind(R.id.to_address_view)
	TextView mTvToAddress;
	@Bind(R.id.booking_time)
	TextView mTvBookingTime;
	@Bind(R.id.booking_name)
	TextView mTvBookingName;
	@Bind(R.id.taxi_didi_price)
	TextView mTvTaxiDidiPrice;
	@Bind(R.id.taxi_type)
	TextView mTvTaxiType;
	@Bind(R.id.cost_switch)
	SlideSwitcher mCostSwitch;
	@Bind(R.id.city_view)
	TextView mTvCityView;
	@Bind(R.id.submit_taxi_type)
	PaperButton mTvSubmitTaxiType;
	@Bind(R.id.cost_center_info)
	TextView mTvCostCenterInfo;
	@Bind(R.id.pay_select)
	TextView mTvPaySelect;
	@Bind(R.id.cost_center_info_layout)
	View mLayoutCostCenter;
	@Bind(R.id.line)
	View mLine;
	@Bind(R.id.car_type_image)
	ImageView carTypeImageView;
	@Bind(R.id.scroll_view)
	ScrollView scrollView;
	@Bind(R.id.search_recyclerView)
	RecyclerView searchRecyclerView;
	@Bind(R.id.phone_layout)
	LinearLayout phoneLayout;
	@Bind(R.id.estimate_price)
	LinearLayout estimatePriceLayout;
	@Bind(R.id.remarkOne_input_layout)
	TextInputLayout remarkOneInput;
	@Bind(R.id.remarkOne)
	AppCompatEditText remarkOneText;
	@Bind(R.id.remarkTwo_input_layout)
	TextInputLayout remarkTwoInput;
	@Bind(R.id.remarkTwo)
	AppCompatEditText remarkTwoText;
	@Bind(R.id.remarkThree_input_layout)
	TextInputLayout remarkThreeInput;
	@Bind(R.id.remarkThree)
	AppCompatEditText remarkThreeText;
	
	/**
	 * fromCity supplies the district for start searches and the cityId and name for the estimate
	 * and the order. toCity starts as a copy of fromCity when no destination city is passed in.
	 */
	private TaxiCityModel fromCity;
	private TaxiCityModel toCity;
	private PoiSearch poiSearch;
	/**
	 * fromPoi and toPoi are the chosen endpoints; requestEstimate, updateSubmitButton and
	 * placeOrder all need both of them to be non-null.
	 */
	private PoiItem fromPoi;
	private PoiItem toPoi;
	/**
	 * Current-location item built in onRegeocodeSearched with ad code "location". It is put at the
	 * top of the start-point list only, both when the list opens and after each start search.
	 */
	private PoiItem locationPoi;
	private LocalDatabase cityDb;
	private PoiSearch.Query poiQuery;
	private PoiAdapter searchAdapter;
	/**
	 * These three flags tell onBackPressed what to close first: the search list, then the date
	 * picker, and only then the activity.
	 */
	private boolean datePickerShowing = false;
	private boolean isFromSearch = true;
	private boolean searching = false;
	/**
	 * Starts as the logged-in user (set in onCreate) and is replaced when a contact comes back
	 * from SelectContactActivity.
	 */
	private PersonModel bookingPerson = new PersonModel();
	/**
	 * Holds either the exact R.string.now text or the raw time from the date picker. placeOrder
	 * and requestEstimate compare it with R.string.now to tell an immediate ride from a booked
	 * one.
	 */
	private String bookingTime;
	/**
	 * Sent as the order's payType. It is set to 1 together with the company-payment label and to 2
	 * together with the private-payment label.
	 */
	private int payType;
	/**
	 * One cached estimate per expense type, so flipping the cost switch can redraw without a
	 * request. Both are cleared whenever an endpoint or the time changes.
	 */
	private GetDiEstimatePriceResponse privateEstimate = null;
	private GetDiEstimatePriceResponse companyEstimate = null;
    private ArrayList<CityCarLevel> carLevels;
	/**
	 * 1 for an immediate ride and 2 for a booked one. It is set in placeOrder and passed on to the
	 * order screen and TaxiOrderState.
	 */
	private int orderType;
	private LinearLayout carTypeLayout;
	private PlaceOrderResponse orderResponse;
	private MaterialDialog carTypeDialog;
	private MaterialDialog tipsDialog;
	LocalBroadcastManager localBroadcastManager;
	BroadcastReceiver pushReceiver;
	/**
	 * When false, requestEstimate redraws the cached response for the current priceType instead of
	 * calling the server.
	 */
	private boolean needRefreshEstimate = true;
	/**
	 * Makes onRegeocodeSearched act on the first result only, whether that result is a success or
	 * a code 27 failure.
	 */
	private boolean firstRegeocode = true;
	private ArrayList<TaxiCityModel> cityList;
	private LocationHelper locationHelper;
	private GeocodeSearch geocodeSearch;
	/**
	 * Sent as expenseType in the estimate request: 1 while the cost switch is off and 2 while it
	 * is on. It also picks which cached estimate is used.
	 */
	private int priceType = 1;
	/**
	 * Display labels that line up index by index with carLevels. They are rebuilt by showEstimate
	 * and shown in the car dialog, which opens only when this list is non-null.
	 */
	private ArrayList<String> carLevelNames;
	/**
	 * Comma-separated remark labels from preferences. An entry equal to "无" hides that remark
	 * field and sends an empty tooltip.
	 */
	private String[] remarkHints;
	/**
	 * Kept across estimates so the same position in the price-sorted list stays selected.
	 * showEstimate resets it to 0 when the new list is shorter.
	 */
	private int selectedCarIndex = 0;
	private TaxiMapPresenter taxiApi;
	private CityCarLevel selectedCarLevel;
	private PaymentSupportResult payInfo;
	private UserInfoResponse userInfo;
	/**
	 * False between onPause and the next onStart. The push receiver shows the cancellation dialog
	 * only while this is true.
	 */
	private boolean isActive = true;
	private List<GetCostCenterModel> costCenters;
	private GetCostCenterModel costCenter;
	private ProgressDialogFragment submitDialog;
	private String priceDetail;
	/**
	 * Set by showSubmitFailure so the order error handler closes the progress dialog instead of
	 * writing the error into it. Both buttons of that failure dialog reset it.
	 */
	private boolean submitFailed = false;
	/**
	 * Written when loading payment types fails; nothing in this class reads it back.
	 */
	private String lastErrorMessage;

	/**
	 * The estimate row is enabled only after an estimate produced a selected level (see
	 * onEstimateLoaded), so the detail dialog always has a selectedCarLevel to show.
	 */
	@OnClick(R.id.estimate_price)
	public void showDetail() {
		showPriceDetail();
	}

	@OnClick(R.id.booking_layout)
	void bookingOnClick() {
		showDatePicker();
	}

	/**
	 * Toggles the city picker: when the search edit area is visible it is hidden and the list
	 * opens; otherwise hideCityList removes the list and shows the edit area again.
	 */
	@OnClick(R.id.city_view)
	void cityView() {
		if (mEditLayout.getVisibility() == View.VISIBLE) {
			mEditLayout.setVisibility(View.GONE);
			showCityPicker();
		} else {
			hideCityList();
		}
	}

	/**
	 * Opens the shared search list for the start point. The list starts with the current-location
	 * item followed by stored start history. isFromSearch tells the result click, the city picker
	 * and searchPoi to work on the start side.
	 */
	@OnClick(R.id.from_address_layout)
	void submit(View view) {
		isFromSearch = true;
		searching = true;
		searchAdapter.clear();
		searchAdapter.add(locationPoi);
		ArrayList<PoiItem> itemArrayList=new LocalDatabase(this).getTaxiHistory(isFromSearch);
		searchAdapter.addAll(itemArrayList);
		searchAdapter.notifyDataSetChanged();
		mEditSearchView.setHint(getString(R.string.taxi_start));
		// Pre-fills the search box with the current start text. The watcher in onCreate skips the
		// search when this text equals the selected POI's text.
		mEditSearchView.setText(mTvFromAddress.getText().toString());
		mIvSearchMarker.setImageResource(R.drawable.location_start);
		mLayoutSearchList.setVisibility(View.VISIBLE);
		if (fromCity != null) {
			mTvCityView.setText(fromCity.name);
		} else {
			mTvCityView.setText(getString(R.string.select_reason));
		}
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(getString(R.string.taxi_start));
		}
		showInput(view);
	}

	/**
	 * Opens the same search list for the destination. It shows stored destination history only,
	 * with no current-location item, and sets isFromSearch to false so later clicks fill toPoi.
	 */
	@OnClick(R.id.to_address_layout)
	void toAddressView(View view) {
		isFromSearch = false;
		searching = true;
		searchAdapter.clear();
		ArrayList<PoiItem> itemArrayList=new LocalDatabase(this).getTaxiHistory(isFromSearch);
		searchAdapter.addAll(itemArrayList);
		searchAdapter.notifyDataSetChanged();
		mEditSearchView.setHint(getString(R.string.taxi_arrive_add));
		mEditSearchView.setText(mTvToAddress.getText().toString());
		mIvSearchMarker.setImageResource(R.drawable.location_dest);
		mLayoutSearchList.setVisibility(View.VISIBLE);
		if (toCity != null) {
			mTvCityView.setText(toCity.name);
		} else {
			mTvCityView.setText(getString(R.string.select_reason));
		}
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(getString(R.string.choose_arrive));
		}
		showInput(view);
	}

	@OnClick(R.id.submit_taxi_type)
	void submitTaxiType() {
		submitOrder();
	}

	/**
	 * Request code 1; onActivityResult accepts the contact only when the result code is 100.
	 */
	@OnClick(R.id.booking_other_layout)
	void bookingOtherLayout() {
		Intent mIntent = new Intent(this, SelectContactActivity.class);
		mIntent.putExtra("type_color", 13);
		startActivityForResult(mIntent, 1);
	}

	@OnClick(R.id.cost_center_layout)
	void costLayout() {
		showCostCenters();
	}

	/**
	 * Checks the start point, then the destination, then the time, and shows a snackbar for the
	 * first one missing. showCarTypeDialog itself still does nothing until an estimate has filled
	 * carLevelNames.
	 */
	@OnClick(R.id.select_taxi_type_layout)
	void selectType() {
		if (fromPoi == null) {
			DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_start));
		} else if (toPoi == null) {
			DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.choose_arrive));
		} else if (bookingTime.equals("")) {
			DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_select_time));
		} else {
			showCarTypeDialog();
		}
	}

	@OnClick(R.id.pay_tips)
	void payTips() {
		showPayTipsDialog();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_fill_order_layout);
		ButterKnife.bind(this);
		initToolbar();
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(getString(R.string.fill_order));
		}
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.taxi_normal_color)));
		String remarkString = AppPreferences.getRemarkOrder(this.getApplicationContext());
		if (!StringHelper.isEmpty(remarkString)) {
			// The limit of -1 keeps trailing empty entries, so "a,," becomes three entries ("a",
			// "", "") and setupRemarks can read indexes 0 to 2.
			remarkHints = remarkString.split(",", -1);
		}
		carTypeImageView.setBackground(getResources().getDrawable(R.drawable.common));
		taxiApi = new TaxiMapPresenter(this);
		// The submit button starts disabled and grey; updateSubmitButton and updateSubmitState
		// enable it later.
		mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
		mTvSubmitTaxiType.setEnabled(false);
		mCostSwitch.setTag(TAG);
		cityDb = new LocalDatabase(this);
		// Fills cityList from the local store when it has entries, or else from the server.
		// onRegeocodeSearched and showCityPicker both depend on that list.
		loadCityList();
		fromCity = (TaxiCityModel) getIntent().getSerializableExtra("fromTaxiCity");
		toCity = (TaxiCityModel) getIntent().getSerializableExtra("toTaxiCityModel");
		// A start city passed in the intent skips location lookup. Without one, the start field
		// shows a placeholder while the device is located and the position is reverse-geocoded.
		if (fromCity != null) {
			mTvCityView.setText(fromCity.name);
		} else {
			mTvFromAddress.setText(getString(R.string.taxi_gain_address));
			geocodeSearch = new GeocodeSearch(this);
			geocodeSearch.setOnGeocodeSearchListener(this);
			locationHelper = new LocationHelper();
			locationHelper.startLocation(this);
			startLocate();
		}
		if (toCity == null) {
			// Defaults the destination city to the start city, which may still be null here;
			// searchPoi refuses to search until both are set.
			toCity = fromCity;
		}
        userInfo = ResponseCache.getInstance().loadUserInfo(getApplicationContext());
		MyLayoutManager layoutManager = new MyLayoutManager(this);
		searchRecyclerView.setLayoutManager(layoutManager);
		searchAdapter = new PoiAdapter(this);
		// Result click for both sides: it stores the item on the side chosen by isFromSearch,
		// drops both cached estimates, and requests a new estimate only once both endpoints exist.
		searchAdapter.setListener(new PoiAdapter.PoiClickListener() {
			@Override
			public void onItemClick(PoiItem item) {
				searching = false;
				mLayoutSearchList.setVisibility(View.GONE);
				if (isFromSearch) {
					mTvFromAddress.setText(item.toString());
					fromPoi = item;
				} else {
					toPoi = item;
					mTvToAddress.setText(item.toString());
				}
				needRefreshEstimate = true;
				companyEstimate = null;
				privateEstimate = null;
				if (fromPoi != null && toPoi != null) {
					requestEstimate();
				}
				updateSubmitButton();
				hideInput(mEditSearchView);
				getSupportActionBar().setTitle(getString(R.string.fill_order));
			}
		});
		searchRecyclerView.setAdapter(searchAdapter);
		mEditSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				
			}
			
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// A search runs only when the typed text differs from the selected POI's text.
				// Because of this, pre-filling the box with the chosen address does not start a
				// search.
				boolean shouldSearch;
				if (isFromSearch) {
					shouldSearch = fromPoi == null || !charSequence.toString().equals(fromPoi.toString());
				} else {
					shouldSearch = toPoi == null || !charSequence.toString().equals(toPoi.toString());
				}
				if (shouldSearch) {
					searchPoi(charSequence.toString());
                }
            }
            
            @Override
            public void afterTextChanged(Editable editable) {
				
			}
		});
		// Start and destination points can be passed in together with the current-location item.
		// companyEstimate is still null at this point in onCreate.
		if (getIntent().getParcelableExtra("fromPoiItem") != null) {
			fromPoi = getIntent().getParcelableExtra("fromPoiItem");
			toPoi = getIntent().getParcelableExtra("toPoiItemTaxi");
			locationPoi = getIntent().getParcelableExtra("location");
			mTvFromAddress.setText(fromPoi.toString());
			if (toPoi != null) {
				mTvToAddress.setText(toPoi.toString());
			}
			if (companyEstimate != null) {
				requestEstimate();
			}
		}
		// A destination passed in with "toPoiItem" also brings a booking time. If isLaterThan
		// holds for that time and 3,600,000 ms (one hour), the field shows the time one hour
		// earlier, so a parsed 15:00 shows 14:00; otherwise it shows the "now" text.
		if (getIntent().getParcelableExtra("toPoiItem") != null) {
			toPoi = getIntent().getParcelableExtra("toPoiItem");
			mTvToAddress.setText(toPoi.toString());
			String timeString = getIntent().getStringExtra("bookingTime");
			if (DateUtils.isLaterThan(DateUtils.parseDate(timeString), 3600000L)) {
				long selectedTime = DateUtils.parseDate(timeString).getTime() - 3600000L;
				mTvBookingTime.setText(DateUtils.formatTime(selectedTime));
			} else {
				mTvBookingTime.setText(getString(R.string.now));
			}
			// bookingTime copies the displayed text, so the "now" case matches R.string.now
			// exactly.
			bookingTime = mTvBookingTime.getText().toString();
			// Picks the first stored city whose name contains the destination POI's city name,
			// then shows that city in the city field.
			for (TaxiCityModel city : cityDb.getTaxiCities()) {
				if (city.name.contains(toPoi.getCityName())) {
					toCity = city;
					mTvCityView.setText(toCity.name);
					break;
				}
			}
			if (toCity == null) {
				showMessageDialog(getString(R.string.taxi_city_error1));
				mTvToAddress.setText("");
				toPoi = null;
			}
		} else {
			bookingTime = getString(R.string.now);
			mTvBookingTime.setText(bookingTime);
		}
		// userInfo from ResponseCache must be non-null here; the passenger defaults to the user's
		// own name and mobile.
		bookingPerson.userName = userInfo.userName;
		bookingPerson.mobilePhone = userInfo.mobile;
		mTvBookingName.setText(getString(R.string.for_self) + " " + userInfo.userName);
		loadCostCenters();
		// The tips dialog marks itself as shown, so this check opens it on the first visit only.
		if (!AppPreferences.hasNewTaxiTips(getApplicationContext())) {
			showPayTipsDialog();
        }
        // Hides the phone layout when no service number is stored; the dial actions here read the
        // same stored number.
        if (AppPreferences.getTmcMobile(getApplicationContext()).equals("")) {
            phoneLayout.setVisibility(View.GONE);
        }
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION");
        // Listens for local broadcasts with action "ACTION" that carry a "PushModel" extra, and
        // shows them only while isActive is true.
        pushReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getSerializableExtra("PushModel") != null) {
                    if (isActive) {
                        showCallCarCanceled((YunBarPushModel) intent.getSerializableExtra("PushModel"));
					}
				}
			}
		};
		localBroadcastManager.registerReceiver(pushReceiver, intentFilter);
		// Loading payment types, wiring the remarks and the first estimate run after cost centers
		// are requested. The estimate call does nothing until both cities and both points exist.
		loadPayInfo();
		setupRemarks();
		requestEstimate();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		localBroadcastManager.unregisterReceiver(pushReceiver);
	}

	@Override
	protected void onActivityResult(int i, int i1, Intent intent) {
		super.onActivityResult(i, i1, intent);
		if (i == 1 && i1 == 100 && intent != null) {
			ContactModel data = (ContactModel) intent.getSerializableExtra("data");
			if (data != null) {
				bookingPerson.userName = data.userName;
                bookingPerson.mobilePhone = data.mobilephone;
                if (data.mobilephone.equals(userInfo.mobile) && data.userName.equals(userInfo.userName)) {
					mTvBookingName.setText(getString(R.string.for_self) + "  " + data.userName);
				} else {
					mTvBookingName.setText(data.userName);
				}
			}
		}
	}
	
	/**
	 * Closes the open layer in order: search list and city list together, then the date picker.
	 * Only when neither is open does it finish with result code 100.
	 */
	@Override
	public void onBackPressed() {
		localBroadcastManager.unregisterReceiver(pushReceiver);
		if (searching) {
			hideCityList();
			mLayoutSearchList.setVisibility(View.GONE);
			searching = false;
			hideInput(mEditSearchView);
			if (getSupportActionBar() != null) {
				getSupportActionBar().setTitle(getString(R.string.fill_order));
			}
		} else if (datePickerShowing) {
			hideDatePicker();
		} else {
			setResult(100);
			finish();
		}
	}
	
	public void showMessageDialog(String content) {
		MessageDialogFragment2 dialog = new MessageDialogFragment2();
		dialog.setMessage(content);
		dialog.show(getFragmentManager(), "");
	}
	
	// region payInfo
	public void loadPayInfo() {
		PayManager payManager = new PayManager(this);
		payManager.queryPayTypes(true, 4, new PayManager.PayTypeCallback() {
			@Override
			public void onPayTypes(PaymentSupportResult result, String error) {
				if (result != null) {
					if (result.success.equals("T")) {
						TaxiFillOrderActivity.this.payInfo = result;
						updateSubmitButton();
						// The first two checks can both match; when either withholding flag is
						// true, the second check fails, so payType stays 1.
						if (result.supportPreDepositWithhold || result.supportCreditConsumeWithhold) {
							payType = 1;
							mTvPaySelect.setText(getText(R.string.use_car_company));
						}
						if (!result.supportPreDepositWithhold && !result.supportCreditConsumeWithhold && result.supportThirdParty) {
							payType = 2;
							mTvPaySelect.setText(getText(R.string.use_car_private));
						}
						if (!result.supportPreDepositWithhold && !result.supportCreditConsumeWithhold && !result.supportThirdParty) {
							// The switch is flipped after a 500 ms delay rather than at once.
							// setChecked fires the switch event, which calls onCostSwitchChanged
							// with checked true.
							mCostSwitch.postDelayed(new Runnable() {
								@Override
								public void run() {
									mCostSwitch.setChecked(true);
                                }
                            }, 500);
                            payType = 2;
                            mTvPaySelect.setText(getText(R.string.use_car_private));
                            DialogHelper.showMessageDialog(TaxiFillOrderActivity.this, "公司支付方式设置不支持因公出行，已为您设置因私用车").show();
                        }
					} else {
						lastErrorMessage = error;
						showRetryPayDialog(error);
					}
				} else {
					lastErrorMessage = error;
					showRetryPayDialog(error);
				}
			}
		});
	}

	/**
	 * The parameter carries the error text shown in the dialog. One callback moves the order to
	 * private use (switch on after 500 ms, payType 2). The other calls loadPayInfo again, which
	 * can reopen this same dialog on another failure.
	 */
	private void showRetryPayDialog(String defaultCostCenter) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(TaxiFillOrderActivity.this);
		builder.c("重新获取");
		builder.e("取消");
		builder.x(R.color.blue);
		builder.B(R.color.blue);
		builder.b(defaultCostCenter);
		builder.b(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
				materialDialog.dismiss();
				mCostSwitch.postDelayed(new Runnable() {
					@Override
					public void run() {
						mCostSwitch.setChecked(true);
					}
				}, 500);
				payType = 2;
				mTvPaySelect.setText(getText(R.string.use_car_private));
			}
		});
		builder.a(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
				materialDialog.dismiss();
				loadPayInfo();
			}
		}).i();
	}

	// endregion

	@Override
	protected void onPause() {
		isActive = false;
		super.onPause();
	}

	@Override
	protected void onStart() {
		isActive = true;
		super.onStart();
	}

	// region 城市列表
	public void loadCityList() {
		ArrayList<TaxiCityModel> citys = cityDb.getSavedTaxiCities();
		if (citys.size() > 0) {
			cityList = citys;
		} else {
			CityCarRequest request = new CityCarRequest();
			request.phone = "13000000000";
			request.rule = 201;
			taxiApi.getTaxiCities(request).subscribe(new Action1() {

				@Override
				public void call(Object o) {
					onCitiesLoaded((ArrayList<TaxiCityModel>)o);
				}

				public void onCitiesLoaded(ArrayList<TaxiCityModel> cities) {
					cityList = cities;
					taxiApi.saveCities(cities);
				}
			}, new Action1() {

				@Override
				public void call(Object o) {
					onError((Throwable)o);

				}

				public void onError(Throwable throwable) {
				}
			});
		}
	}
	// endregion

	// region Poi
	private void startLocate() {
		if (!locationHelper.hasLocation()) {
			locationHelper.setLocationListener(new LocationHelper.LocationCallback() {
				@Override
				public void onLocated(AMapLocation aMapLocation) {
					regeocode(new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
				}
			});
		}
	}

	/**
	 * Searches within a 300.0 radius around the point using the "autonavi" coordinate type. The
	 * result arrives in onRegeocodeSearched.
	 */
	public void regeocode(LatLonPoint latLonPoint) {
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 300.0f, "autonavi");
		geocodeSearch.getFromLocationAsyn(query);
	}

	/**
	 * The toolbar home button takes the same layered path as the back key.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean result = true;
		if (menuItem.getItemId() == android.R.id.home) {
			onBackPressed();
		} else{
			result = super.onOptionsItemSelected(menuItem);
		}
		return result;
	}

	/**
	 * Searches POIs in the district of the city for the side being edited, 20 results on page 0.
	 * Each call replaces poiQuery, so onPoiSearched drops results of older queries. Without both
	 * cities set it shows a message dialog and does not search.
	 */
	public void searchPoi(String searchKey) {
		if (fromCity == null) {
			MessageDialogFragment2 dialog = new MessageDialogFragment2();
			dialog.setMessage(getString(R.string.title_select_depart_city));
			dialog.show(getFragmentManager(), "");
		} else {
			if (toCity == null) {
				MessageDialogFragment2 dialog = new MessageDialogFragment2();
				dialog.setMessage(getString(R.string.title_select_arrive_city));
				dialog.show(getFragmentManager(), "");
			} else {
				poiQuery = new PoiSearch.Query(searchKey, "", isFromSearch ? fromCity.district : toCity.district);
				poiQuery.setPageSize(20);
				poiQuery.setPageNum(0);

				poiSearch = new PoiSearch(this, poiQuery);
				poiSearch.setOnPoiSearchListener(this);
				poiSearch.searchPOIAsyn();
			}
		}
	}

	/**
	 * Each block overwrites the state set by the one before it, so the last block that runs
	 * decides. With the switch on, the button ends enabled whatever the first check found. With it
	 * off, it ends enabled only when a cost center is set and payInfo has loaded.
	 */
	public void updateSubmitButton() {
		if (bookingTime.equals("") || fromPoi == null || toPoi == null) {
			mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
			mTvSubmitTaxiType.setEnabled(false);
		} else {
			mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
			mTvSubmitTaxiType.setEnabled(true);
		}
		if (!mCostSwitch.isChecked()) {
			if (costCenter == null) {
				mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
				mTvSubmitTaxiType.setEnabled(false);
			} else {
				mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
				mTvSubmitTaxiType.setEnabled(true);
			}
		} else {
			mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
			mTvSubmitTaxiType.setEnabled(true);
		}
		if (!mCostSwitch.isChecked() && payInfo==null) {
			mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
			mTvSubmitTaxiType.setEnabled(false);
		}
	}

	/**
	 * Same rule as updateSubmitButton, but it takes the switch state from the event rather than
	 * reading the switch. It treats a missing cost center or missing payInfo as one disabling
	 * case.
	 */
	public void updateSubmitState(boolean isCostSwitch) {
		if (bookingTime.equals("") || fromPoi == null || toPoi == null) {
			mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
			mTvSubmitTaxiType.setEnabled(false);
		} else {
			mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
			mTvSubmitTaxiType.setEnabled(true);
		}
		if (!isCostSwitch) {
			if (costCenter == null || payInfo == null) {
				mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
				mTvSubmitTaxiType.setEnabled(false);
			} else {
				mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
				mTvSubmitTaxiType.setEnabled(true);
			}
		} else {
			mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
			mTvSubmitTaxiType.setEnabled(true);
		}
	}
	
	public void hideInput(View view) {
		InputMethodManager imm =  (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);        
	    imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
	}
	
	public void showInput(View view){
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, 2);
	}

    /**
     * Builds a fresh list view each time from carLevels and carLevelNames, with selectedCarIndex
     * marked. The dialog is kept in carTypeDialog so the item click can close it.
     */
    public void showCarTypeDialog() {
        if (carLevelNames != null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            buildCarTypeView();
            builder.a(carTypeLayout, false);
			builder.a(R.string.car_type);
			builder.x(R.color.blue);
			carTypeDialog = builder.h();
			carTypeDialog.show();

		}
	}

	private void buildCarTypeView() {
		carTypeLayout = new LinearLayout(this);
		carTypeLayout.setOrientation(LinearLayout.VERTICAL);
		View view = getLayoutInflater().inflate(R.layout.car_type_recycle_layout, null);
		RecyclerView carTypeRv = (RecyclerView) view.findViewById(R.id.car_type_rv);
		carTypeRv.setLayoutManager(new MyLayoutManager(this));
		CarLevelAdapter carLevelAdapter = new CarLevelAdapter(this);
		carLevelAdapter.setData(carLevels, carLevelNames, selectedCarIndex);
		// Selecting a level updates the type label, icon and price, and rebuilds priceDetail for
		// the detail dialog. Whole prices drop the decimal through the int cast, so 35.0 shows as
		// "35".
		carLevelAdapter.setOnItemClickListener(new CarLevelAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View itemView, int position) {
				selectedCarIndex = position;
				selectedCarLevel = carLevels.get(position);
				mTvTaxiType.setText(selectedCarLevel.name);
				carTypeImageView.setBackground(getResources().getDrawable(carTypeDrawable(selectedCarLevel.name)));
				if (StringHelper.hasFraction(selectedCarLevel.price)) {
					mTvTaxiDidiPrice.setText(taxiApi.buildPriceSpan("" + StringHelper.truncateToTwoDecimals(selectedCarLevel.price)));
				} else {
					mTvTaxiDidiPrice.setText(taxiApi.buildPriceSpan("" + ((int) selectedCarLevel.price)));
				}
				String str2;
				String normal;
				if(StringHelper.hasFraction(selectedCarLevel.normalUnitPrice))
				{
					normal = ""+StringHelper.truncateToTwoDecimals(selectedCarLevel.normalUnitPrice);
				}else
				{
					normal = ""+(int) selectedCarLevel.normalUnitPrice;
				}
				if(StringHelper.hasFraction(selectedCarLevel.dynamicPrice))
				{
					str2 = ""+StringHelper.truncateToTwoDecimals(selectedCarLevel.dynamicPrice);
				}else
				{
					str2 = ""+(int) selectedCarLevel.dynamicPrice;
				}
				// Start price, per-kilometre price and dynamic surcharge, one per line; the same
				// layout is built in showEstimate.
				priceDetail = selectedCarLevel.startPrice + "元起步费\n"
						+ normal + "元/公里\n"
						+ str2 + "元动调溢价";
				carTypeDialog.dismiss();
			}
		});
		carTypeRv.setAdapter(carLevelAdapter);
		carTypeLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Maps the four known level names to their icons; any other name, including an empty one, gets
	 * the common icon.
	 */
	private int carTypeDrawable(String carTypeName) {
		if (carTypeName.equals("舒适型")) {
			return R.drawable.comfort;
		} else if (carTypeName.equals("豪华型")) {
			return R.drawable.luxury;
		} else if (carTypeName.equals("商务型")) {
			return R.drawable.business;
		} else if (carTypeName.equals("优选型")) {
			return R.drawable.perferably;
		}
		return R.drawable.common;
	}

	// endregion

	// region DatePicker
	public void showDatePicker() {
		TaxiDatePickerFragment fragment = new TaxiDatePickerFragment();
		fragment.setCloseListener(new TaxiDatePickerFragment.CloseListener() {
			@Override
			public void onClose() {
				hideDatePicker();
			}
		});
		fragment.setDateListener(new TaxiDatePickerFragment.DateSelectListener() {
			@Override
			public void onDateSelected(String time, String formatDt) {
				mTvBookingTime.setText(formatDt);
				bookingTime = time;
				hideDatePicker();
				updateSubmitButton();
				needRefreshEstimate = true;
				companyEstimate = null;
				privateEstimate = null;
				requestEstimate();
			}
		});
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction().setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top);
		transaction.add(R.id.taxi_date_picker_layout, fragment, "TaxiDatePickerFragment").hide(fragment).commitAllowingStateLoss();
		getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).show(fragment).commitAllowingStateLoss();
		datePickerShowing = true;
	}

	/**
	 * Hides and then removes the fragment found by tag. datePickerShowing is cleared only when the
	 * fragment was found.
	 */
	public void hideDatePicker() {
		Fragment fragment = getFragmentManager().findFragmentByTag("TaxiDatePickerFragment");
		if (fragment != null) {
			FragmentManager manager = getFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom);
			transaction.hide(fragment).commitAllowingStateLoss();
			getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(fragment).commitAllowingStateLoss();
			datePickerShowing = false;
		}
	}

	// endregion

	// region PoiCallback
	@Override
	public void onPoiSearched(PoiResult poiResult, int statusCode) {
		if (statusCode != 1000) {
			if (statusCode == 27) {
				DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.internet_failed));
			}
		} else if (poiResult == null || poiResult.getQuery() == null) {
			DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.none));
		} else {
			if (poiResult.getQuery().equals(poiQuery)) {
				ArrayList<PoiItem> locations = new ArrayList<>();
				ArrayList<PoiItem> items = poiResult.getPois();
				if (isFromSearch) {
					if (fromCity != null) {
						String fromCityName = fromCity.name;
					}
				} else if(toCity != null){
					String toCityName = toCity.name;
                }
                // An empty result keeps the previous list on screen. A non-empty one replaces it,
                // with the current-location item first when searching for the start point.
                if (items != null && items.size() > 0) {
                    locations.addAll(items);
					searchAdapter.clear();
					if (isFromSearch) {
						searchAdapter.add(locationPoi);
					}
					searchAdapter.addAll(locations);
					searchAdapter.notifyDataSetChanged();
                }
            }
        }
	}

	@Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

	/**
	 * Only the first result is used. It fills the start field with the formatted address and, when
	 * no start city is set, matches a city from cityList. It then refreshes the submit button and
	 * requests an estimate.
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
		if (resultCode == 1000) {
			if (firstRegeocode) {
				if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
						&& regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
					// success
					String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
					if (address == null || address.length() == 0) {
						DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_start));
						return;
					} else {
						PoiItem item = new PoiItem(address, regeocodeResult.getRegeocodeQuery().getPoint(), address, address);
						if (fromCity == null) {
							// Uses the province when the city is empty. A stored city matches when
							// this name contains the city's name, and the first match in list
							// order wins.
							String cityName = regeocodeResult.getRegeocodeAddress().getCity().equals("") ? regeocodeResult.getRegeocodeAddress().getProvince() : regeocodeResult.getRegeocodeAddress().getCity();
							for (TaxiCityModel city : cityList != null ? cityList : new ArrayList<TaxiCityModel>()) {
								if (cityName.contains(city.name)) {
									fromCity = city;
									break;
								}
							}
							if (fromCity != null) {
								mTvCityView.setText(fromCity.name);
							}
							// The location item is tagged and stored for the start list only when
							// the start city came from this lookup.
							item.setAdCode("location");
							locationPoi = item;
						}
						fromPoi = item;
						mTvFromAddress.setText(address);
						updateSubmitButton();
						requestEstimate();
					}
				} else {
					DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.none));
				}
				firstRegeocode = false;
			}
		} else if (resultCode == 27) {
			DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.internet_failed));
			firstRegeocode = false;
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

	}

	// endregion

	// region 提交订单
	public void submitOrder() {
		submitDialog = new ProgressDialogFragment();
		submitDialog.setMessage(getString(R.string.send_submit));
		submitDialog.setCancelable(false);
		submitDialog.show(getFragmentManager(), "");
		mTvSubmitTaxiType.postDelayed(new Runnable() {
			@Override
			public void run() {
				placeOrder(submitDialog);
			}
		}, 500);
	}

	/**
	 * Validation failures close the progress dialog at once. Otherwise the request is built from
	 * the form state and sent; success opens the order screen, and errors are routed to payment or
	 * retry dialogs.
	 */
	private void placeOrder(final ProgressDialogFragment progressDialog) {
		if (!validateOrder()) {
			progressDialog.dismissAllowingStateLoss();
		} else {
			String bookingTimeString = "";
			final PlaceOrderMiutripRequest miutripRequest = new PlaceOrderMiutripRequest();
			// A time equal to R.string.now gives order type 1 with an empty order time. Any other
			// time gives type 2 and is sent as is.
			if (bookingTime.equals(getString(R.string.now))) {
				orderType = 1;
			} else {
				bookingTimeString = bookingTime;
				orderType = 2;
			}
			// Each location is a small object literal, for example
			// {addr:"Station",lat:31.2,lng:121.4}, built from the POI text and its coordinates.
			String startLoc = "{addr:\"" + fromPoi.toString() + "\",lat:" + fromPoi.getLatLonPoint().getLatitude() + ",lng:" + fromPoi.getLatLonPoint().getLongitude() + "}";
			String destLoc = "{addr:\"" + toPoi.toString() + "\",lat:" + toPoi.getLatLonPoint().getLatitude() + ",lng:" + toPoi.getLatLonPoint().getLongitude() + "}";
			String content = "";
			// The switch on means private use (expenseType 2) with no cost center fields. Off
			// means company use (expenseType 1) and needs costCenter, which validateOrder has
			// checked.
			if (mCostSwitch.isChecked()) {
				miutripRequest.expenseType = 2;
				// The keys run in alphabetical order and the cost center pair fits in that order.
				// The signature covers this exact string, so changing any key, value or its
				// position changes sig.
				content = ApiConfig.getInstance().emptyPrefix + "&actual_user_name=" + bookingPerson.userName + "&actual_user_phone=" + bookingPerson.mobilePhone + "&appkey=YOUR_APP_KEY&city_id=" + fromCity.cityId + "&city_name=" + fromCity.name + "&dest_loc=" + destLoc + "&order_time=" + bookingTimeString + "&order_type=" + orderType + "&start_loc=" + startLoc + "&tp_customer_phone=" + userInfo.mobile;
			} else {
				content = ApiConfig.getInstance().emptyPrefix + "&actual_user_name=" + bookingPerson.userName + "&actual_user_phone=" + bookingPerson.mobilePhone + "&appkey=YOUR_APP_KEY&city_id=" + fromCity.cityId + "&city_name=" + fromCity.name + "&cost_center_id=" + costCenter.CostCenterListId + "&cost_center_name=" + costCenter.CostCenterListName + "&dest_loc=" + destLoc + "&order_time=" + bookingTimeString + "&order_type=" + orderType + "&start_loc=" + startLoc + "&tp_customer_phone=" + userInfo.mobile;
				miutripRequest.expenseType = 1;
				miutripRequest.costCenterId = "" + costCenter.CostCenterListId;
				miutripRequest.costCenterName = costCenter.CostCenterListName;
			}
			miutripRequest.payType = payType;
			miutripRequest.actualUserName = bookingPerson.userName;
			miutripRequest.actualUserPhone = bookingPerson.mobilePhone;
			miutripRequest.cityId = fromCity.cityId;
			miutripRequest.cityName = fromCity.name;
			miutripRequest.destLoc = destLoc;
			miutripRequest.orderTime = bookingTimeString;
			miutripRequest.orderType = orderType;
			miutripRequest.startLoc = startLoc;
			miutripRequest.tpCustomerPhone = userInfo.mobile;
			// The content bytes are passed through ByteEncoder and then AlipayHelper.toSignature;
			// the result goes in the request.
			miutripRequest.sig = AlipayHelper.toSignature(ByteEncoder.encode(content.getBytes()).getBytes());
			miutripRequest.moreRemarkOne = remarkOneText.getText().toString();
			miutripRequest.moreRemarkTwo = remarkTwoText.getText().toString();
			miutripRequest.moreRemarkThree = remarkThreeText.getText().toString();
			miutripRequest.dynamicMD5 = selectedCarLevel.dynamicMD5;
			// A tooltip is sent only when the hint entry exists and is not "无"; otherwise the
			// matching tooltip is empty, as in setupRemarks.
			if(remarkHints == null || remarkHints.length < 1 || remarkHints[0].equals("无"))
			{
				miutripRequest.noteTooLTipOne = "";
			}else
			{
				miutripRequest.noteTooLTipOne = remarkHints[0];
			}
			if(remarkHints == null || remarkHints.length < 2 || remarkHints[1].equals("无"))
			{
				miutripRequest.noteTooLTipTwo = "";
			}else
			{
				miutripRequest.noteTooLTipTwo = remarkHints[1];
			}
			if(remarkHints == null || remarkHints.length < 3 || remarkHints[2].equals("无"))
			{
				miutripRequest.noteTooLTipThree = "";
			}else
			{
				miutripRequest.noteTooLTipThree = remarkHints[2];
			}
			miutripRequest.orderProvider = 19;
			miutripRequest.rule = 201;
			miutripRequest.requireLevel = "" + selectedCarLevel.code;
			// The order carries a single product built from the selected level, with the same
			// price in both price fields and the per-kilometre price as the only detail entry.
			TaxiProductModel productModel = new TaxiProductModel();
			productModel.sProdId = selectedCarLevel.code;
			productModel.name = selectedCarLevel.name;
			productModel.price = selectedCarLevel.price;
			productModel.price2 = selectedCarLevel.price;
			productModel.priceDetail = new String[]{"" + selectedCarLevel.normalUnitPrice};
			ArrayList<TaxiProductModel> productModels = new ArrayList<>();
			productModels.add(productModel);
			miutripRequest.products = productModels;
			// Only booked rides get a departure time, which is the same raw value as the order
			// time.
			if (!bookingTime.equals(getString(R.string.now))) {
				miutripRequest.departureTime = bookingTimeString;
			}
			taxiApi.placeOrder(miutripRequest).subscribe(new Action1() {
				@Override
				public void call(Object o) {
					onOrderPlaced((PlaceOrderResponse) o);
				}

				// Logs the success event, opens TaxiOrderActivity with the order ids, both points
				// and the request, and copies the same data into the TaxiOrderState singleton. It
				// then closes the progress dialog and saves the start (true) and destination
				// (false) points to history.
				public void onOrderPlaced(PlaceOrderResponse response) {
					MobclickAgent.onEvent(TaxiFillOrderActivity.this.getApplicationContext(), "submit_order_succeed", "Taxi;uid:" + AppPreferences.getUserName(TaxiFillOrderActivity.this.getApplicationContext()) + "channel:travelapp");
					Intent intent = new Intent(TaxiFillOrderActivity.this.getApplicationContext(), TaxiOrderActivity.class);
					intent.putExtra("tpOrderId", response.tpOrderId);
					intent.putExtra("orderId", response.orderId);
					intent.putExtra("startLoc", fromPoi.toString());
					intent.putExtra("start_lat", fromPoi.getLatLonPoint().getLatitude());
					intent.putExtra("start_lang", fromPoi.getLatLonPoint().getLongitude());
					intent.putExtra("destLoc", toPoi.toString());
					intent.putExtra("dest_lat", toPoi.getLatLonPoint().getLatitude());
					intent.putExtra("dest_lang", toPoi.getLatLonPoint().getLongitude());
					intent.putExtra("orderType", orderType);
					intent.putExtra("request", miutripRequest);
					TaxiFillOrderActivity.this.startActivity(intent);
					TaxiOrderState orderState = TaxiOrderState.getInstance();
					orderState.taxiRequest = miutripRequest;
					orderState.startPoi = fromPoi;
					orderState.endPoi = toPoi;
					orderState.requestType = orderType;
					progressDialog.dismissAllowingStateLoss();
					LocalDatabase mDb = new LocalDatabase(TaxiFillOrderActivity.this.getApplicationContext());
					mDb.saveTaxiHistory(fromPoi.toString(),fromPoi.getLatLonPoint().getLatitude(),fromPoi.getLatLonPoint().getLongitude(),fromCity.name,true);
					mDb.saveTaxiHistory(toPoi.toString(),toPoi.getLatLonPoint().getLatitude(),toPoi.getLatLonPoint().getLongitude(),toCity.name,false);
				}
			}, new Action1() {

				@Override
				public void call(Object o) {
					onOrderError((Throwable)o);

				}
				// Code 10010 shows the balance dialog when the message contains "账户余额不足" and the
				// payment-failure dialog otherwise, then returns. Other request errors use their
				// message, or submit_order_failed when it is empty. A non-request error keeps an
				// empty message with code 0 before the suffix is added.
				public void onOrderError(Throwable throwable) {
					String errorMsg = "";
					int errorCode = 0;
					if (throwable instanceof RequestErrorThrowable) {
						RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
						errorCode = errorThrowable.getErrorCode();
						if (errorThrowable.getErrorCode() == 10010) {
							if (errorThrowable.getMessage().contains("账户余额不足")) {
                                TaxiFillOrderActivity.this.showBalanceInsufficientDialog();
							} else {
								showPayFailDialog();
							}
							return;
						}
						errorMsg = StringHelper.isEmpty(errorThrowable.getMessage()) ? getString(R.string.submit_order_failed) : errorThrowable.getMessage();
						// Code 20028 also opens the failure dialog, which sets submitFailed; the
						// progress dialog is then closed instead of showing the error.
						if (errorCode == 20028) {
							showSubmitFailure(errorCode, errorMsg);
						}
					}
					errorMsg = errorMsg + ",请重试或联系客服";
					if (submitFailed) {
						progressDialog.dismissAllowingStateLoss();
					} else {
						progressDialog.showError(errorMsg);
					}
					MobclickAgent.onEvent(getApplicationContext(), "submit_order_failed", "Taxi,code:" + errorCode + ",msg=" + errorMsg + "uid:" + AppPreferences.getUserName(getApplicationContext()) + "channel:travelapp");
				}
			}, new Action0() {
				// Completion also closes the progress dialog; dismissAllowingStateLoss is called
				// again after onOrderPlaced has already dismissed it.
				@Override
				public void call() {
					progressDialog.dismissAllowingStateLoss();
				}
			});
		}
	}

	/**
	 * Reads payInfo, which is set once payment types have loaded. With third-party support, one
	 * callback switches to payType 2, changes the label and submits again, and the other just
	 * closes. Without it, a single callback closes the dialog.
	 */
	private void showBalanceInsufficientDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(TaxiFillOrderActivity.this);
        if (payInfo.supportThirdParty) {
            builder.v(R.string.ok);
			builder.D(R.string.cancel);
            builder.x(R.color.blue);
            builder.B(R.color.blue);
            builder.b("公司账户余额不足，您是否选择用车结束后使用支付宝支付继续下单");
			builder.b(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
					materialDialog.dismiss();
					submitDialog.dismissAllowingStateLoss();
				}
			});
			builder.a(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
					payType = 2;
					mTvPaySelect.setText("支付宝");
					materialDialog.dismiss();
					submitDialog.dismissAllowingStateLoss();
					submitOrder();
				}
			});
		} else {
			builder.c("知道了");
			builder.x(R.color.blue);
			builder.b("呼叫专车失败，公司账户余额不足，请联系管理员处理");
			builder.a(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
					materialDialog.dismiss();
					submitDialog.dismissAllowingStateLoss();
				}
			});
		}
		builder.h().show();
	}

	/**
	 * With third-party support it offers to resubmit with payType 2, leaving the payment label
	 * unchanged. Without it, one callback dials the stored service number and the other just
	 * closes; both close the submit progress dialog.
	 */
	public void showPayFailDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(TaxiFillOrderActivity.this);
        if (payInfo.supportThirdParty) {
            builder.v(R.string.ok);
			builder.D(R.string.cancel);
            builder.x(R.color.blue);
            builder.B(R.color.blue);
            builder.b(getString(R.string.taxi_acount_confirm));
			builder.b(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
					materialDialog.dismiss();
					submitDialog.dismissAllowingStateLoss();
				}
			});
			builder.a(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
					payType = 2;
					materialDialog.dismiss();
					submitDialog.dismissAllowingStateLoss();
					submitOrder();
				}
			});
		} else {
			builder.v(R.string.ok);
			builder.D(R.string.cancel);
			builder.x(R.color.blue);
			builder.B(R.color.blue);
			builder.b("公司账户代扣失败，请联系客服");
			builder.b(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
					materialDialog.dismiss();
					submitDialog.dismissAllowingStateLoss();
				}
			});
			builder.a(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
					materialDialog.dismiss();
					submitDialog.dismissAllowingStateLoss();
					Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + AppPreferences.getTmcMobile(TaxiFillOrderActivity.this)));
					intent.setFlags(268435456);
					startActivity(intent);
				}
			});
		}
		builder.h().show();
	}
	// endregion

	// region 验证
	public boolean validateOrder() {
		boolean z = false;
		if (userInfo != null) {
			if (bookingPerson.userName.length() > 10) {
				DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.input_name_num));
				return z;
			}
			if (bookingPerson.mobilePhone == null || bookingPerson.mobilePhone.equals("")) {
				DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.input_phone_num));
				return z;
			}
			if (!StringHelper.isPhoneNumber(bookingPerson.mobilePhone)) {
				DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.input_phone_error));
				return z;
			}
			if (fromCity == null) {
				DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.title_select_depart_city));
				return z;
			}
			if (toCity == null) {
				DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.title_select_arrive_city));
				return z;
			}
			// Company use needs a cost center, and the user's orderRange must have the taxi flag;
			// private use skips both checks.
			if (!mCostSwitch.isChecked()) {
				if (costCenter == null) {
					DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.select_costCenter));
					return z;
				}else if (!TaxiStatusHelper.isTaxiOrderFlagSet(userInfo.orderRange)) {
					showMessageDialog(getString(R.string.text_info_orderRange));
					return z;
				}
			}
			if (fromPoi == null) {
				DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_start_error));
				return z;
			}
			if (toPoi == null) {
				DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_dest_address));
				return z;
			}
			if (selectedCarLevel == null) {
				DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_select_car));
				return z;
			}
			// Each remark is trimmed before the symbol check, and the first field that fails gets
			// the error.
			if (!taxiApi.hasNoSymbols(remarkOneText.getText().toString().trim())) {
				remarkOneText.setError(getString(R.string.remarks_not_special_character));
				return z;
			}
			if (!taxiApi.hasNoSymbols(remarkTwoText.getText().toString().trim())) {
				remarkTwoText.setError(getString(R.string.remarks_not_special_character));
				return z;
			}
			if (!taxiApi.hasNoSymbols(remarkThreeText.getText().toString().trim())) {
				remarkThreeText.setError(getString(R.string.remarks_not_special_character));
				return z;
			}
			return true;
		}
		return z;
	}
	// endregion

	// region 成本中心
	private void loadCostCenters() {
		GetAppVersionBatchRequest centerRequest = new GetAppVersionBatchRequest();
		centerRequest.corpId = AppPreferences.getCropId(getApplicationContext());
		centerRequest.userIds = new String[] { userInfo.uid };
		ServiceApi.getCostCenters(centerRequest).subscribe(new Action1() {
			@Override
			public void call(Object o) {
				onCostCentersLoaded((CostCenterListResponse) o);
			}

			public void onCostCentersLoaded(final CostCenterListResponse response) {
				costCenters = Arrays.asList(response.results.get(userInfo.uid));
				// The loop has no break, so if several entries share the default id, the last one
				// is kept.
				for (GetCostCenterModel costCenter : response.results.get(userInfo.uid)) {
					if (costCenter.CostCenterListId == userInfo.defaultCostCenter) {
						mTvCostCenterInfo.setText(costCenter.CostCenterListName);
						TaxiFillOrderActivity.this.costCenter = costCenter;
					}
				}
				updateSubmitButton();
			}
		}, new Action1() {
			@Override
			public void call(Object o) {
				onError((Throwable)o);
			}

			public void onError(Throwable throwable) {
				if (throwable instanceof RequestErrorThrowable) {
					RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
					DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), errorThrowable.getMessage());
				}
			}
		});
	}

	/**
	 * With no loaded list it shows a snackbar and reloads. Otherwise it opens the selection
	 * screen, whose choice comes back through onCostCenterSelected on the bus.
	 */
	public void showCostCenters() {
		if (costCenters == null) {
			DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), "成本中心接口获取失败");
			loadCostCenters();
		} else {
			Intent intent = new Intent(this, SelectGroupOrderActivity.class);
			intent.putExtra("data", (Serializable) costCenters);
			intent.putExtra("type_color", 13);
			startActivity(intent);
		}
	}

	@BusReceiver
	public void onCostCenterSelected(GetCostCenterModel costCenter) {
		this.costCenter = costCenter;
		mTvCostCenterInfo.setText(costCenter.CostCenterListName);
		updateSubmitButton();
	}

	// endregion

	// region 开关
	@BusReceiver
	public void onCostSwitchChanged(SlideSwitcher.SwitchEvent event) {
		if ("TaxiFillOrderActivity".equals(event.getTag())) {
			if (event.isChecked()) {
				mLayoutCostCenter.setVisibility(View.GONE);
				mLine.setVisibility(View.GONE);
				mTvPaySelect.setText(getText(R.string.use_car_private));
				payType = 2;
				priceType = 2;
				if (privateEstimate == null) {
					needRefreshEstimate = true;
					requestEstimate();
				} else {
					showEstimate(privateEstimate);
				}
				updateSubmitState(event.isChecked());
			} else if (!TaxiStatusHelper.isTaxiOrderFlagSet(userInfo.orderRange)) {
				showMessageDialog(getString(R.string.text_info_orderRange));
				mCostSwitch.postDelayed(new Runnable() {
					@Override
					public void run() {
						mCostSwitch.setChecked(true);
					}
				}, 500);
				mTvPaySelect.setText(getText(R.string.use_car_private));
				payType = 2;
				if (privateEstimate == null) {
					requestEstimate();
				} else {
					showEstimate(privateEstimate);
				}
				updateSubmitState(event.isChecked());
			} else {
				// The mode follows the same rules as loadPayInfo. Missing payInfo opens the retry
				// dialog and moves back to private use.
				if (payInfo != null) {
					if (payInfo.supportPreDepositWithhold || payInfo.supportCreditConsumeWithhold) {
						payType = 1;
						mTvPaySelect.setText(getText(R.string.use_car_company));
						mLayoutCostCenter.setVisibility(View.VISIBLE);
						mLine.setVisibility(View.VISIBLE);
					}
					if (!payInfo.supportPreDepositWithhold && !payInfo.supportCreditConsumeWithhold) {
						if (payInfo.supportThirdParty) {
							payType = 2;
							mTvPaySelect.setText(getText(R.string.use_car_private));
							mLayoutCostCenter.setVisibility(View.VISIBLE);
							mLine.setVisibility(View.VISIBLE);
						}
					}
					if (!payInfo.supportPreDepositWithhold && !payInfo.supportCreditConsumeWithhold && !payInfo.supportThirdParty) {
						mCostSwitch.postDelayed(new Runnable() {
							@Override
							public void run() {
								mCostSwitch.setChecked(true);
							}
						}, 500);
						payType = 2;
						mTvPaySelect.setText(getText(R.string.use_car_private));
						DialogHelper.showMessageDialog(this, "公司支付方式设置不支持因公出行，已为您设置因私用车").show();
					}
				} else {
					showRetryPayDialog("获取支付方式失败，请重新获取");
					mCostSwitch.postDelayed(new Runnable() {
						@Override
						public void run() {
							mCostSwitch.setChecked(true);
						}
					}, 500);
					payType = 2;
					mTvPaySelect.setText(getText(R.string.use_car_private));
				}
				// priceType becomes 1 even when the branches above turned the switch back on; the
				// company estimate is then drawn from cache or fetched.
				priceType = 1;
				if (companyEstimate == null) {
					needRefreshEstimate = true;
					requestEstimate();
				} else {
					showEstimate(companyEstimate);
				}
				updateSubmitState(event.isChecked());
			}
		}
	}
	// endregion

	// region TextWatch
	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
	}

	/**
	 * Any non-empty text clears the error of the focused remark's input layout; empty text leaves
	 * the error as it is.
	 */
	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		if (charSequence.length() > 0) {
			if (remarkOneText.hasFocus()) {
				remarkOneInput.setError(null);
			} else if (remarkTwoText.hasFocus()) {
				remarkTwoInput.setError(null);
			} else if (remarkThreeText.hasFocus()) {
				remarkThreeInput.setError(null);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

	// endregion

	// region 估算价格
	public void showEstimate(GetDiEstimatePriceResponse response) {
		carLevels = new ArrayList<CityCarLevel>();
		Iterator localIterator = response.data.entrySet().iterator();
		while (localIterator.hasNext()){
			Map.Entry entry = (Map.Entry)localIterator.next();
			carLevels.add((CityCarLevel)entry.getValue());
        }
        Collections.sort(carLevels, new CarLevelComparator());
        // selectedCarIndex is kept from the previous selection. If a new estimate returns fewer
        // levels than before, the cheapest level is selected instead. With no levels nothing is
        // selected.
        if (carLevels.isEmpty()) {
            selectedCarLevel = null;
            carLevelNames = null;
            mTvTaxiType.setText("");
            mTvTaxiDidiPrice.setText("");
            return;
        }
        if (selectedCarIndex >= carLevels.size()) {
            selectedCarIndex = 0;
        }
        selectedCarLevel = carLevels.get(selectedCarIndex);
        mTvTaxiType.setText(selectedCarLevel.name);
        if (StringHelper.hasFraction(selectedCarLevel.price)) {
			mTvTaxiDidiPrice.setText(taxiApi.buildPriceSpan("" + StringHelper.truncateToTwoDecimals(selectedCarLevel.price)));
        } else {
            mTvTaxiDidiPrice.setText(taxiApi.buildPriceSpan("" + (int) selectedCarLevel.price));
		}
		// Each label is the level name, four spaces, the estimate text and the price; for example
		// a price of 35.0 ends in "￥35".
		carLevelNames = new ArrayList<String>();
		if (carLevels != null) {
			for (CityCarLevel carLevel : carLevels) {
				if (StringHelper.hasFraction(carLevel.price)) {
					carLevelNames.add(carLevel.name+"    " + getString(R.string.taxi_estimate) +"￥"+ StringHelper.truncateToTwoDecimals(carLevel.price));
				} else {
					carLevelNames.add(carLevel.name+"    " + getString(R.string.taxi_estimate)+"￥"+ (int) carLevel.price);
				}
			}
		}
		String str1;
		if(StringHelper.hasFraction(selectedCarLevel.normalUnitPrice))
		{
			str1 = ""+StringHelper.truncateToTwoDecimals(selectedCarLevel.normalUnitPrice);
		}else
		{
			str1 = ""+(int) selectedCarLevel.normalUnitPrice;
		}
		String str2;
		if(StringHelper.hasFraction(selectedCarLevel.dynamicPrice))
		{
			str2 = ""+StringHelper.truncateToTwoDecimals(selectedCarLevel.dynamicPrice);
		}else
		{
			str2 = ""+(int) selectedCarLevel.dynamicPrice;
		}
		priceDetail = selectedCarLevel.startPrice + "元起步费\n" +
				str1+ "元/公里\n" +
				str2 + "元动调溢价";
	}

	/**
	 * Without a pending refresh it redraws the cached estimate for the current priceType.
	 * Otherwise it asks the server, but only when both cities and both points are set. Each
	 * request shows its own progress dialog that cannot be cancelled.
	 */
	public void requestEstimate() {
		if (!needRefreshEstimate) {
			if (priceType == 1) {
				showEstimate(companyEstimate);
			} else {
				showEstimate(privateEstimate);
			}
			updateSubmitButton();
        } else if (fromCity != null && toCity != null && fromPoi != null && toPoi != null){
            final ProgressDialogFragment progressFragment = new ProgressDialogFragment();
			progressFragment.setMessage(getString(R.string.forecast));
			progressFragment.setCancelable(false);
			progressFragment.show(getFragmentManager(), "");
			EstimatePriceRequest priceRequest = new EstimatePriceRequest();
			priceRequest.phone = "13000000000";
			priceRequest.cityId = fromCity.cityId;
			priceRequest.rule = 201;
			priceRequest.fromLat = "" + fromPoi.getLatLonPoint().getLatitude();
			priceRequest.fromLng = "" + fromPoi.getLatLonPoint().getLongitude();
			priceRequest.toLat = "" + toPoi.getLatLonPoint().getLatitude();
			priceRequest.toLng = "" + toPoi.getLatLonPoint().getLongitude();
			priceRequest.expenseType = priceType;
			priceRequest.serviceType = 0;
			// serviceType 0 is for an immediate ride and 1 for a booked one, using the same
			// R.string.now comparison as placeOrder.
			if (bookingTime.equals(getString(R.string.now))) {
				priceRequest.serviceType = 0;
			} else {
				priceRequest.serviceType = 1;
			}
			taxiApi.getEstimatePrice(priceRequest).subscribe(new Action1() {
				@Override
				public void call(Object o) {
					onEstimateLoaded((GetDiEstimatePriceResponse) o);
				}

				// The response is cached under the priceType in effect when it arrives. The
				// estimate row is enabled only when a level was selected, so an empty response
				// leaves the detail dialog closed.
				public void onEstimateLoaded(GetDiEstimatePriceResponse response) {
					if (priceType == 1) {
						companyEstimate = response;
						showEstimate(companyEstimate);
					} else {
						privateEstimate = response;
						showEstimate(privateEstimate);
					}
					needRefreshEstimate = false;
					updateSubmitButton();
					progressFragment.dismissAllowingStateLoss();
					estimatePriceLayout.setEnabled(selectedCarLevel != null);
				}
			}, new Action1() {

				@Override
				public void call(Object o) {
					onError((Throwable)o);
				}

				public void onError(Throwable throwable) {
					progressFragment.dismissAllowingStateLoss();
					// Request errors carry their own message. Other failures show the network error.
					String errorMessage = throwable instanceof RequestErrorThrowable ? throwable.getMessage() : getString(R.string.internet_failed);
					MessageDialogFragment2 dialog = new MessageDialogFragment2();
					dialog.setMessage(errorMessage);
					dialog.show(getFragmentManager(), "");
					estimatePriceLayout.setEnabled(false);
				}
			});
		}
	}
	// endregion

	// region 备注
	private void setupRemarks() {
		remarkOneText.addTextChangedListener(this);
		remarkTwoText.addTextChangedListener(this);
		remarkThreeText.addTextChangedListener(this);
		if (remarkHints != null) {
			if(remarkHints[0].equals("无"))
			{
				remarkOneInput.setVisibility(View.GONE);
				remarkOneText.setVisibility(View.GONE);
			}else
			{
				remarkOneInput.setHint(remarkHints[0]);
			}
			if(remarkHints[1].equals("无"))
			{
				remarkTwoInput.setVisibility(View.GONE);
				remarkTwoText.setVisibility(View.GONE);
			}else
			{
				remarkTwoInput.setHint(remarkHints[1]);
			}
			if(remarkHints[2].equals("无"))
			{
				remarkThreeInput.setVisibility(View.GONE);
				remarkThreeText.setVisibility(View.GONE);
			}else
			{
				remarkThreeInput.setHint(remarkHints[2]);
			}
		}
	}
	// endregion

	// region 城市选择
	private void showCityPicker() {
		if (cityList == null) {
			DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_city_error4));
		} else {
			TaxiCityListFragment cityListFragment = new TaxiCityListFragment();
			cityListFragment.setCities(cityList);
			cityListFragment.setOnCityPickListener(new TaxiCityListFragment.CityPickListener() {

				@Override
				public void onCityPicked(TaxiCityModel taxiCityModel) {
					if (isFromSearch) {
						fromCity = taxiCityModel;
						mTvCityView.setText(taxiCityModel.name);
					} else {
						toCity = taxiCityModel;
						mTvCityView.setText(taxiCityModel.name);
					}
					mEditSearchView.setText("");
					TaxiFillOrderActivity.this.showInput(mTvCityView);
					hideCityList();
				}
			});
			getFragmentManager().beginTransaction().add(R.id.city_list_layout, cityListFragment, "TaxiCityListFragment").commitAllowingStateLoss();
			hideInput(mEditSearchView);
		}
	}

	/**
	 * Shows the edit area again even when no list fragment is present, so it can also follow a
	 * back press.
	 */
	public void hideCityList() {
		Fragment listFragment = getFragmentManager().findFragmentByTag("TaxiCityListFragment");
		if (listFragment != null) {
			getFragmentManager().beginTransaction().setCustomAnimations( 0, R.animator.slide_out_bottom).remove(listFragment).commitAllowingStateLoss();
		}
		mEditLayout.setVisibility(View.VISIBLE);
	}
	// endregion

	// region 支付 tips
	public void showPayTipsDialog() {
		MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
		dialogBuilder.a((CharSequence) getString(R.string.taxi_pay_tip));
		dialogBuilder.B(R.color.blue);
		dialogBuilder.x(R.color.blue);
		View contentView = getLayoutInflater().inflate(R.layout.taxi_pay_tips_layout, null);
		((TextView) contentView.findViewById(R.id.tips)).setText(getString(R.string.taxi_tips));
		contentView.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (tipsDialog != null) {
					tipsDialog.dismiss();
				}
			}
		});
		dialogBuilder.a(contentView, false);
		dialogBuilder.d(false);
		tipsDialog = dialogBuilder.h();
		tipsDialog.show();
		AppPreferences.markTaxiTipsShown(this.getApplicationContext());
	}
	// endregion

	public void customer_service_click(View v) {
		DialogHelper.showConfirmDialog(this, getString(R.string.customer_service), new DialogHelper.DialogCallback() {
			@Override
			public void onConfirm(MaterialDialog dialog) {
				Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + AppPreferences.getTmcMobile(TaxiFillOrderActivity.this.getApplicationContext())));
				intent.setFlags(268435456);
				TaxiFillOrderActivity.this.startActivity(intent);
			}
		}).show();
	}

	// region price detail
	private void showPriceDetail() {
		MaterialDialog.Builder dialog = new MaterialDialog.Builder(this);
		View detailView = LayoutInflater.from(this).inflate(R.layout.taxi_estimate, null, false);
		fillCarDetailView(detailView);
		dialog.a(R.string.taxi_price_detail);
		dialog.a(detailView, false);
		dialog.v(R.string.ok);
		dialog.x(R.color.blue);
		dialog.a(new MaterialDialog.ButtonCallback() {
			
			@Override
			public void b(MaterialDialog dialog) {
				super.b(dialog);
				dialog.dismiss();
			}
		}).i();
	}

	private void fillCarDetailView(View parentView) {
		ImageView car_image = (ImageView) parentView.findViewById(R.id.car_image);
		TextView car_type = (TextView) parentView.findViewById(R.id.car_type);
		TextView car_price = (TextView) parentView.findViewById(R.id.car_price);
		TextView price_detail = (TextView) parentView.findViewById(R.id.price_detail);
		car_type.setText(selectedCarLevel.name);
		if (StringHelper.hasFraction(selectedCarLevel.price)) {
			car_price.setText(taxiApi.buildPriceSpan("" + StringHelper.truncateToTwoDecimals(selectedCarLevel.price)));
		} else {
			car_price.setText(taxiApi.buildPriceSpan("" + (int) selectedCarLevel.price));
		}
		price_detail.setText(priceDetail);
		car_image.setImageResource(carImageRes());
	}

	/**
	 * Same name mapping as carTypeDrawable, but with the larger photo images.
	 */
	private int carImageRes() {
		if (selectedCarLevel.name.equals("舒适型")) {
			return R.drawable.comfort_real;
		}
		if (selectedCarLevel.name.equals("豪华型")) {
			return R.drawable.luxury_real;
		}
		if (selectedCarLevel.name.equals("商务型")) {
			return R.drawable.business_real;
		}
		if (selectedCarLevel.name.equals("优选型")) {
			return R.drawable.perferably_real;
		}
		return R.drawable.common_real;
	}
	// endregion

	// region 处理YunBarPushModel
    private void showCallCarCanceled(YunBarPushModel yunBarPushModel) {
        if (yunBarPushModel.action == 4006) {
            View view = LayoutInflater.from(this).inflate(R.layout.fresh_call_car_dialog, null, false);
            MaterialDialog.Builder dialog = new MaterialDialog.Builder(this);
            dialog.a((CharSequence)"司机因故取消订单，请重新叫车");
            dialog.c("确定");
            dialog.x(R.color.blue);
            dialog.a(view, false);
            dialog.a(new MaterialDialog.ButtonCallback() {
                @Override
                public void b(MaterialDialog dialog) {
                    super.b(dialog);
                    dialog.dismiss();
                }
            }).h().show();
        }
    }
	// endregion

	// region 提交失败处理
	private void showSubmitFailure(int errorCode, String errorMsg) {
		submitFailed = true;
		MobclickAgent.onEvent(getApplicationContext(), "submit_order_failed", "Taxi," + "code:" + errorCode + ",msg=" + errorMsg + "uid:" + AppPreferences.getUserName(getApplicationContext()) + "channel:travelapp");
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		builder.v(R.string.again_estimate);
		builder.D(R.string.i_know);
		builder.x(R.color.blue);
		builder.B(R.color.blue);
		builder.b(errorMsg);
		builder.b(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
				materialDialog.dismiss();
				submitFailed = false;
			}
		});
		builder.a(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
				materialDialog.dismiss();
				needRefreshEstimate = true;
				requestEstimate();
				submitFailed = false;
			}
		}).i();
	}
	// endregion

	class CarLevelComparator implements Comparator {
		CarLevelComparator() {
		}

		@Override
		public int compare(Object lhs, Object rhs) {
			return compareCarLevels((CityCarLevel)lhs, (CityCarLevel)rhs);
		}

		public int compareCarLevels(CityCarLevel lhs, CityCarLevel rhs) {
			float leftP = lhs.price;
			float rightP = rhs.price;
			return leftP > rightP ? 1 : (leftP < rightP ? -1 : 0);
		}
	}
}
