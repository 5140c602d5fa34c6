/*
 * Drives the screen where a user fills in and places a taxi order. The start point comes from
 * intent extras or from the first reverse-geocoded location fix, and the destination comes from
 * AMap POI searches that are scoped to the district of the city being edited. Once both points and
 * cities are known, the screen asks the presenter for a price estimate. It caches one estimate per
 * expense type, sorts the car levels by price and selects one. The cost switch chooses between
 * company use (cost center and company pay config required) and private use. On submit it
 * validates the fields, builds a signed PlaceOrderMiutripRequest and opens the order screen on
 * success. Failed submits open dialogs that can switch the payment and submit again.
 */
package com.veltatro.android.taxi.activity;

import android.app.Fragment;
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
import com.veltatro.android.account.TaxiOrderState;
import com.veltatro.android.alipay.Base64Encoder;
import com.veltatro.android.alipay.ParamEncoder;
import com.veltatro.android.business.account.ContactModel;
import com.veltatro.android.business.account.PaymentMethodResponse;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.comm.AppVersionUsersRequest;
import com.veltatro.android.business.comm.CostCenterListResponse;
import com.veltatro.android.business.comm.GetCostCenterModel;
import com.veltatro.android.business.comm.YunBarPushModel;
import com.veltatro.android.business.taxi.CityCarLevel;
import com.veltatro.android.business.taxi.DiEstimatePriceRequest;
import com.veltatro.android.business.taxi.GetCityCarRequest2;
import com.veltatro.android.business.taxi.GetDiEstimatePriceResponse;
import com.veltatro.android.business.taxi.PlaceOrderMiutripRequest;
import com.veltatro.android.business.taxi.PlaceOrderResponse;
import com.veltatro.android.business.taxi.TaxiCityModel;
import com.veltatro.android.business.taxi.TaxiProductModel;
import com.veltatro.android.common.activity.SelectGroupOrderActivity;
import com.veltatro.android.common.api.ApiRequests;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.helper.ApiUrlConfig;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.LocalDataStore;
import com.veltatro.android.helper.LocationHelper;
import com.veltatro.android.helper.TaxiOrderHelper;
import com.veltatro.android.pay.PaymentHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.taxi.adapter.CarTypeAdapter;
import com.veltatro.android.taxi.adapter.PoiResultAdapter;
import com.veltatro.android.taxi.presenter.TaxiBookingPresenter;
import com.veltatro.android.taxi.fragment.TaxiCityListFragment;
import com.veltatro.android.taxi.fragment.TaxiDatePickerFragment;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.MyLayoutManager;
import com.veltatro.android.widget.PaperButton;
import com.veltatro.android.widget.SlideSwitcher;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 叫车 Controller
 */
public class TaxiFillOrderActivity extends BaseActivity implements TextWatcher,
        GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {
    /**
     * Also set as the tag of mCostSwitch, so onCostSwitchChanged reacts only to switch events that
     * carry this tag.
     */
    public static final String TAG = "TaxiFillOrderActivity";
    /**
     * 日期选择器是否显示
     */
    private boolean datePickerShown = false;
    /**
     * 用车人
     */
    private PersonModel bookingPerson = new PersonModel();
    /**
     * 用车时间
     */
    private String bookingTime;
    /**
     * 订单类型，1立即，2预约
     */
    private int orderType;
    /**
     * 用户信息
     */
    private UserInfoResponse userInfo;
    /**
     * Selects which end of the trip the shared search box, result list, city label and city picker
     * work on. The two address click handlers set it before the panel opens, and the item click,
     * onPoiSearched, searchPoi and the city picker all read it.
     */
    private boolean editingFromAddress = true;
    /**
     * 搜索地点输入框
     */
    @Bind(R.id.search_text)
    AppCompatEditText mEditSearchView;
    /**
     * 地图图标
     */
    @Bind(R.id.search_marker)
    ImageView mIvSearchMarker;
    /**
     * 当前城市
     */
    @Bind(R.id.city_view)
    TextView mTvCityView;
    /**
     * Toggles between the search edit row and the city list. While the edit row is visible it is
     * hidden and the city picker opens. Otherwise hideCityPicker removes the list fragment and
     * shows the edit row again.
     */
    @OnClick(R.id.city_view)
    void cityView(){
        if (mEditLayout.getVisibility()==View.VISIBLE){
            mEditLayout.setVisibility(View.GONE);
            showCityPicker();
        }else {
            hideCityPicker();
        }
    }
    /**
     * Hidden while the city list fragment covers the search panel, and made visible again by
     * hideCityPicker.
     */
    @Bind(R.id.edit_layout)
    View mEditLayout;
    /**
     * 出发地至目的地布局，点击有效
     */
    @Bind(R.id.from_address_view)TextView mTvFromAddress;
    @Bind(R.id.to_address_view) TextView mTvToAddress;
    
    /**
     * Opens the search panel for the start point. The list is seeded with the current location
     * first and then the saved start history, so either can be picked without typing. The city
     * label shows the start city, or a prompt string when no start city is known yet.
     */
    @OnClick(R.id.from_address_view)
    void showFromAddressSearch(View view){
        editingFromAddress = true;
        searching = true;
        adapter.clear();
        // Keeps the located address at the top of the start list. onPoiSearched puts it back in
        // the same place after every search that returns results.
        adapter.addItem(currentLocation);
        ArrayList<PoiItem> history=  new LocalDataStore(this).getTaxiHistory(editingFromAddress);
        adapter.addItems(history);
        adapter.notifyDataSetChanged();
        mEditSearchView.setHint(getString(R.string.taxi_start));
        // Setting the text fires the search watcher added in onCreate. When it matches fromPoi's
        // label no search runs and the seeded history stays visible. When no start is chosen yet,
        // the label text (for example the locating placeholder) is searched.
        mEditSearchView.setText(mTvFromAddress.getText().toString());
        mIvSearchMarker.setImageResource(R.drawable.location_start);
        mLayoutSearchList.setVisibility(View.VISIBLE);
        if (fromCity != null)
            mTvCityView.setText(fromCity.name);
        else {
            mTvCityView.setText(getString(R.string.select_reason));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.taxi_start));
        }
        // showInput toggles the soft keyboard rather than forcing it open.
        showInput(view);
    }
    /**
     * Same flow as the start search, but for the destination. There is no current-location entry,
     * only the saved destination history, and the city label and title follow toCity.
     */
    @OnClick(R.id.to_address_view)
    void toAddressView(View view){
        editingFromAddress = false;
        searching = true;
        adapter.clear();
        ArrayList<PoiItem> history=  new LocalDataStore(this).getTaxiHistory(editingFromAddress);
        adapter.addItems(history);
        adapter.notifyDataSetChanged();
        mEditSearchView.setHint(getString(R.string.taxi_arrive_add));
        // As with the start field, the watcher skips the search when this text equals toPoi's
        // label, and searches it when no destination has been chosen yet.
        mEditSearchView.setText(mTvToAddress.getText().toString());
        mIvSearchMarker.setImageResource(R.drawable.location_dest);
        mLayoutSearchList.setVisibility(View.VISIBLE);
        if (toCity != null)
            mTvCityView.setText(toCity.name);
        else {
            mTvCityView.setText(getString(R.string.select_reason));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.choose_arrive));
        }
        showInput(view);
    }
    /**
     *
     * 搜索列表布局
     */
    @Bind(R.id.search_layout)
    View mLayoutSearchList;
    @Bind(R.id.search_recyclerView)
    RecyclerView searchRecyclerView;
    @Bind(R.id.line)
    View mLine;
    /**
     * Rebuilt by buildCarTypeList every time the car type picker opens, then used as the dialog's
     * custom view.
     */
    private LinearLayout carTypeContainer;
    /**
     * Kept so the car selection listener can dismiss the picker once a level is chosen.
     */
    private MaterialDialog carTypeDialog;
    /**
     * Progress dialog shown by startSubmit. The insufficient-balance and company-pay-error dialogs
     * dismiss it from their buttons, because the 10010 error path returns without dismissing it.
     */
    private ProgressDialogFragment loadingDialog;
    @Bind(R.id.car_type_image)
    ImageView carTypeImageView;
    /**
     * 打车方式
     */
    @Bind(R.id.taxi_type)
    TextView mTvTaxiType;

    /**
     * Opens the car type picker only after a start, a destination and a non-empty booking time
     * exist. Each missing item gets its own snackbar, checked in that order. The picker itself
     * does nothing until an estimate has produced labels.
     */
    @OnClick(2131363207)
    void selectType() {
        if (fromPoi == null) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
                    getString(R.string.taxi_start));
        } else if (toPoi == null) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
                    getString(R.string.choose_arrive));
        } else if (bookingTime.equals("")) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
                    getString(R.string.taxi_select_time));
        } else {
            showCarTypePicker();
        }
    }
    /**
     * 提交按钮
     */
    @Bind(R.id.submit_taxi_type)
    PaperButton mTvSubmitTaxiType;

    @OnClick(R.id.submit_taxi_type)
    void submitTaxiType(){
        //点击提交之后，开始准备叫车
        startSubmit();
    }
    /**
    * 客服电话布局
    * */
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;
    /**
     * 选择的用车人布局
     */
    @Bind(R.id.booking_name)
    TextView mTvBookingName;

    /**
     * Request code 1 is what onActivityResult checks before it reads the chosen contact. The same
     * type_color value 13 is passed to the cost center list screen.
     */
    @OnClick(R.id.booking_other_layout)
    void bookingOtherLayout() {
        Intent intent = new Intent(this, SelectContactActivity.class);
        intent.putExtra("type_color", 13);
        startActivityForResult(intent, 1);
    }
    /**
     * 订车时间显示信息布局
     */
    @Bind(R.id.booking_time)
    TextView mTvBookingTime;

    @OnClick(R.id.booking_time_layout)
    void bookingOnClick() {
        showDatePicker();
    }
    /**
     * 成本中心布局
     */
    @Bind(R.id.cost_center_info)
    TextView mTvCostCenterInfo;

    @OnClick(R.id.cost_center_layout)
    void costLayout() {
        showCostCenterList();
    }
    /**
     * 成本中心布局设置布局
     */
    @Bind(R.id.cost_center_info_layout)
    View mLayoutCostCenter;
    /**
     * 支付方式选择
     */
    @Bind(R.id.pay_select)
    TextView mTvPaySelect;

    /**
     * Shows the payment tips dialog on demand. showPayTips also records the tips as shown, so they
     * are not opened automatically on a later launch.
     */
    @OnClick(2131363217)
    void payTips() {
        showPayTips();
    }
    /**
     * 成本中心开关
     */
    @Bind(R.id.cost_switch)
    SlideSwitcher mCostSwitch;
    /**
     * 备注一 textinputlayout
     */
    @Bind(R.id.remarkOne_input_layout)
    TextInputLayout remarkOneInput;
    /**
     * 备注二 textinputlayout
     */
    @Bind(R.id.remarkTwo_input_layout)
    TextInputLayout remarkTwoInput;
    /**
     * 备注三 textinputlayout
     */
    @Bind(R.id.remarkThree_input_layout)
    TextInputLayout remarkThreeInput;
    /**
     * 备注一 编辑框
     */
    @Bind(R.id.remarkOne)
    AppCompatEditText remarkOneText;
    /**
     * 备注二 编辑框
     */
    @Bind(R.id.remarkTwo)
    AppCompatEditText remarkTwoText;
    /**
     * 备注三 编辑框
     */
    @Bind(R.id.remarkThree)
    AppCompatEditText remarkThreeText;
    /**
     * 支付提示对话框
     */
    private MaterialDialog payTipsDialog;
    /**
     * 嘀嘀价格
     */
    @Bind(R.id.taxi_didi_price)
    TextView mTvTaxiDidiPrice;
    /**
     * ScrollView
     */
    @Bind(R.id.scroll_view)
    ScrollView scrollView;
    /**
     * 嘀嘀预估总价
     */
    @Bind(R.id.estimate_price)
    LinearLayout estimatePriceLayout;

    /**
     * The price detail reads selectedCarLevel. requestEstimate enables this layout only when an
     * estimate produced a level, and disables it when an estimate fails.
     */
    @OnClick(R.id.estimate_price)
    public void showDetail() {
        showPriceDetail();
    }

    /**
     * 出发城市
     */
    private TaxiCityModel fromCity;
    /**
     * 终点城市
     */
    private TaxiCityModel toCity;
    /**
     * 在城市地址列表中选取出发地
     */
    private PoiItem fromPoi;
    /**
     * 在城市地址列表中选取目的地
     */
    private PoiItem toPoi;
    /**
     * 当前位置信息
     */
    private PoiItem currentLocation;
    /**
     * One adapter serves both ends of the trip. Its contents are replaced wholesale by the history
     * lists and by each successful POI search.
     */
    private PoiResultAdapter adapter;
    /**
     * 支付方式 1:公司支付，2:私用
     */
    private int payType;
    /**
     * Reads the cached city lists in onCreate and loadCities. The success handler of an order
     * creates its own instance to save history.
     */
    private LocalDataStore localDataHelper;
    /**
     * Presenter for the city, estimate and order requests, and for the price text and remark
     * validation helpers. onCreate creates it before loadCities, which may use it.
     */
    private TaxiBookingPresenter taxiService;
    /**
     * 公私支付方式配置
     */
    private PaymentMethodResponse companyPayConfig;
    /**
     * 成本中心列表
     */
    private List<GetCostCenterModel> costCenterList;
    /**
     * Selected cost center. It is required for company orders (switch off), both by
     * refreshSubmitButton and by isInputValid. It is preset from the user's default when the list
     * loads, and replaced through onCostCenterSelected.
     */
    private GetCostCenterModel costCenter;
    /**
     * 城市列表
     */
    private ArrayList<TaxiCityModel> cityList;
    /**
     * 所有车型列表
     */
    private ArrayList<CityCarLevel> carLevels;
    /**
     * 车型标题列表
     */
    private ArrayList<String> carLevelLabels;
    /**
     * 被选中的车型
     */
    private CityCarLevel selectedCarLevel;
    /**
     * 是否正在检索地点
     */
    private boolean searching = false;
    /**
     * Three-line text with the start fee, the per-kilometre price and the dynamic surcharge of the
     * selected level. applyEstimate and the car picker listener rebuild it, and the price detail
     * dialog displays it.
     */
    private String priceDetail;
    /**
     * An entry equal to "无" hides its remark field in setupRemarkInputs, and submitOrder then
     * sends an empty tooltip for that field.
     */
    private String[] remarkHints;

    //地址搜索相关
    private PoiSearch.Query poiQuery;// 当前查询
    private PoiSearch poiSearch;// POI搜索
    /**
     * Created only when no start city came with the intent. Its listener is this activity, so
     * reverse geocode results arrive in onRegeocodeSearched.
     */
    private GeocodeSearch geocodeSearch;
    private LocationHelper locationHelper;
    /**
     * Estimate for private use (priceType 2). Cleared together with companyEstimate whenever a
     * point or the booking time changes, because both depend on the coordinates and the order
     * type.
     */
    private GetDiEstimatePriceResponse privateEstimate = null;
    /**
     * Estimate for company use (priceType 1). Reused by requestEstimate and onCostSwitchChanged
     * while it is still valid.
     */
    private GetDiEstimatePriceResponse companyEstimate = null;
    /**
     * 预估是否需要重新获取
     */
    private boolean estimateExpired = true;
    /**
     * 等待获取当前位置
     */
    private boolean awaitingRegeocode = true;
    /**
     * 1 means a company estimate and 2 a private one. It is sent as expenseType in the estimate
     * request and selects which cached response is applied.
     */
    private int priceType = 1;
    /**
     * Index into the price-sorted carLevels. It survives estimate refreshes and is reset only when
     * it falls outside the new list.
     */
    private int selectedCarIndex = 0;

    /**
     * Receives local broadcasts with action "ACTION" and passes any attached PushModel to
     * handleCancelPush.
     */
    BroadcastReceiver pushReceiver;
    LocalBroadcastManager localBroadcastManager;
    private String lastPayError;
    /**
     * Cleared in onPause and set again in onStart. Push broadcasts are ignored while it is false.
     */
    private boolean visible = true;
    /**
     * True while the dialog for error 20028 is open. onOrderError then just dismisses the progress
     * dialog instead of writing its own error into it.
     */
    private boolean submitErrorShown = false;
    private PlaceOrderResponse orderResponse;

    /**
     * Setup order matters here. The presenter and local store are created before loadCities. The
     * address adapter and search watcher are in place before the intent extras fill the points.
     * The passenger comes from the cached user info. Cost centers, pay config, remark fields and
     * the first estimate are started last.
     */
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
        //初始化备注信息
        String remarkText = PrefsStore.getRemarkOrder(getApplicationContext());
        if (!StringUtils.isEmpty(remarkText)) {
            // The remark hints preference is split on commas, keeping empty pieces, and the pieces
            // are later read by index 0 to 2. When the preference is empty, remarkHints stays null
            // and all three remark fields stay at their layout defaults.
            remarkHints = remarkText.split(",", -1);
        }
        // Default car image shown before any car level has been chosen.
        carTypeImageView.setBackground(getResources().getDrawable(R.drawable.common));
        taxiService = new TaxiBookingPresenter(this);
        // Submit starts grey and disabled. refreshSubmitButton and refreshSubmitState enable it
        // later, once the pay config, cost center or estimate arrive.
        mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
        mTvSubmitTaxiType.setEnabled(false);
        mCostSwitch.setTag(TAG);
        localDataHelper = new LocalDataStore(this);
        // Either takes the cached city list at once or fetches it in the background. Until the
        // fetch completes, cityList is null and the city picker shows an error.
        loadCities();
        fromCity = (TaxiCityModel) getIntent().getSerializableExtra("fromTaxiCity");
        toCity = (TaxiCityModel) getIntent().getSerializableExtra("toTaxiCityModel");
        // With a start city from the caller, the screen skips locating. Otherwise the start label
        // shows a placeholder, and the first location fix is reverse-geocoded into the start point
        // and, if possible, the start city.
        if (fromCity!=null) {
            mTvCityView.setText(fromCity.name);
        } else {
            mTvFromAddress.setText(getString(R.string.taxi_gain_address));
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
            locationHelper = new LocationHelper();
            locationHelper.start(this);
            startLocating();
        }
        // The destination city defaults to the start city, so destination searches work without a
        // separate city pick.
        if (toCity==null){
            toCity = fromCity;
        }
        userInfo = ResponseCache.getInstance().getUserInfo(getApplicationContext());
        MyLayoutManager linearLayoutManager = new MyLayoutManager(this);
        searchRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new PoiResultAdapter(this);
        // Writes the chosen POI to the end being edited and closes the panel. Both cached
        // estimates are dropped, because they belong to the old coordinates. A new estimate is
        // requested only once both ends are set.
        adapter.setOnItemClickListener(new PoiResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PoiItem poiItem) {
                searching = false;
                mLayoutSearchList.setVisibility(View.GONE);
                if (editingFromAddress) {
                    mTvFromAddress.setText(poiItem.toString());
                    fromPoi = poiItem;
                } else {
                    toPoi = poiItem;
                    mTvToAddress.setText(poiItem.toString());
                }
                estimateExpired = true;
                companyEstimate = null;
                privateEstimate = null;
                if (fromPoi != null && toPoi != null) {
                    requestEstimate();
                }
                refreshSubmitButton();
                hideInput(mEditSearchView);
                getSupportActionBar().setTitle(getString(R.string.fill_order));
            }
        });
        searchRecyclerView.setAdapter(adapter);
        // Searches only when the text differs from the chosen POI's label, so programmatic setText
        // calls with the current label do not search. For example, with start "A" chosen,
        // setText("A") does nothing, while typing "Ab" searches "Ab" in the start city's district.
        mEditSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editingFromAddress ? fromPoi == null || !s.toString().equals(fromPoi.toString()) :
                        toPoi == null ? true : !s.toString().equals(toPoi.toString())) {
                    searchPoi(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A caller may preset the start, the destination (which may be null) and the current
        // location. These replace any values the reverse geocode step would otherwise fill.
        if (getIntent().getParcelableExtra("fromPoiItem") != null) {
            fromPoi = (PoiItem) getIntent().getParcelableExtra("fromPoiItem");
            toPoi = (PoiItem) getIntent().getParcelableExtra("toPoiItemTaxi");
            currentLocation = (PoiItem) getIntent().getParcelableExtra("location");
            mTvFromAddress.setText(fromPoi.toString());
            if (toPoi != null)
                mTvToAddress.setText(toPoi.toString());
            if (companyEstimate != null) {
                requestEstimate();
            }
        }
        // A caller-supplied destination also brings a booking time string, which is turned into a
        // pickup time and used to find the destination city.
        if (getIntent().getParcelableExtra("toPoiItem") != null) {
            toPoi = (PoiItem) getIntent().getParcelableExtra("toPoiItem");
            mTvToAddress.setText(toPoi.toString());
            String time = getIntent().getStringExtra("bookingTime");
            //判断选取时间是否大于本身1小时以上,大于则选择一小时前
            if (DateUtils.isLaterThan(DateUtils.parse(time), 1000*60*60)) {
                long date = DateUtils.parse(time).getTime();
                date -= 3600000;
                String pickupTime = DateUtils.format(date);
                mTvBookingTime.setText(pickupTime);
            } else {
                mTvBookingTime.setText(getString(R.string.now));
            }
            // bookingTime takes the displayed text. An immediate order therefore holds exactly the
            // localized "now" string that submitOrder and requestEstimate compare against.
            bookingTime = mTvBookingTime.getText().toString();
            //判断城市列表是否有目的地的城市
            List< TaxiCityModel > mCitys = localDataHelper.getTaxiCities();
            for (TaxiCityModel cityModel : mCitys) {
                if (toPoi.getCityName().contains(cityModel.name)) {
                    toCity = cityModel;
                    mTvCityView.setText(toCity.name);
                    break;
                }
            }
            // Reached only when no city was known from the extras and no cached city matched. The
            // destination is then cleared and an error dialog explains why.
            if (toCity == null) {
                showMessageDialog(getString(R.string.taxi_city_error1));
                mTvToAddress.setText("");
                toPoi = null;
            }
        } else {
            // Without a destination extra the order defaults to an immediate one.
            bookingTime = getString(R.string.now);
            mTvBookingTime.setText(bookingTime);
        }
        // The passenger defaults to the logged-in user. This reads userInfo directly, so it relies
        // on the cached user info being present.
        bookingPerson.userName = userInfo.userName;
        bookingPerson.mobile = userInfo.mobile;
        mTvBookingName.setText(getString(R.string.for_self) + " " + userInfo.userName);
        loadCostCenters();
        if (!PrefsStore.isNewTaxiTipsShown(getApplicationContext())) {
            showPayTips();
        }
        //没有客服电话时隐藏
        if (PrefsStore.getTmcMobile(getApplicationContext()).equals("")) {
            phoneLayout.setVisibility(View.GONE);
        }
        //注册订单结果广播监听
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // The receiver is registered on the local broadcast manager for the action string
        // "ACTION". onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION");
        pushReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getSerializableExtra("PushModel") != null && visible) {
                    handleCancelPush((YunBarPushModel) intent.getSerializableExtra("PushModel"));
                }
            }
        };
        localBroadcastManager.registerReceiver(pushReceiver, intentFilter);
        loadPayConfig();
        setupRemarkInputs();
        // This first estimate goes to the network only when both cities are known, because
        // estimateExpired starts true.
        requestEstimate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(pushReceiver);
    }

    /**
     * Handles the contact picked through request code 1. The name gets the "for self" prefix only
     * when both name and mobile equal the logged-in user's.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == SelectContactActivity.RESULT_CONTACT_SELECTED && data != null) {
            ContactModel contactModel = (ContactModel) data.getSerializableExtra("data");
            if (contactModel != null) {
                bookingPerson.userName = contactModel.userName;
                bookingPerson.mobile = contactModel.mobilephone;
                if (contactModel.mobilephone.equals(userInfo.mobile) &&
                        contactModel.userName.equals(userInfo.userName)) {
                    mTvBookingName.setText(getString(R.string.for_self) + "  " + contactModel.userName);
                } else {
                    mTvBookingName.setText(contactModel.userName);
                }
            }
        }
    }

    /**
     * 加载城市列表
     */
    public void loadCities() {
        ArrayList< TaxiCityModel > cityModels = localDataHelper.getSavedTaxiCities();
        if (cityModels.size() > 0) {
            cityList = cityModels;
        } else {
            GetCityCarRequest2 request = new GetCityCarRequest2();
            request.phone = "13036000101";
            request.rule = 201;
            taxiService.getTaxiCities(request)
                    .subscribe(new rx.functions.Action1< ArrayList< TaxiCityModel > >() {
                           @Override
                           public void call(ArrayList< TaxiCityModel > cityModels) {
                               cityList = cityModels;
                               //缓存城市列表，以便快速显示
                               taxiService.saveCityList(cityModels);
                           }
                       }, new rx.functions.Action1< Throwable >() {
                           @Override
                           public void call(Throwable t) {
                           }
                       }
                    );
        }
    }

    /**
     * Installs the callback only while the helper has no location. Every fix it reports is
     * reverse-geocoded, but awaitingRegeocode lets only the first usable result through.
     */
    private void startLocating() {
        if (!locationHelper.hasLocation()) {
            locationHelper.setCallback(new LocationHelper.LocationCallback() {
                @Override
                public void onLocation(AMapLocation location) {
                    reverseGeocode(new LatLonPoint(location.getLatitude(), location.getLongitude()));
                }
            });
        }
    }

    /**
     * Asks AMap for the address within a 300-metre radius of the point, with coordinate type
     * "autonavi". The answer comes back asynchronously in onRegeocodeSearched.
     */
    public void reverseGeocode(LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 300, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }

    public void showMessageDialog(String message) {
        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
        messageDialogFragment.setMessage(message);
        messageDialogFragment.show(getFragmentManager(), "");
    }

    /**
     * Loads the company payment options. On success ("T") it stores them and picks payType. It is
     * 1 when either withholding mode is supported, 2 when only third-party payment is. With none
     * of the three, the order falls back to private use and an alert is shown. These three cases
     * cover every success response. Any failure opens the retry dialog.
     */
    public void loadPayConfig() {
        new PaymentHelper(this).fetchPayTypesSilently(true, 4, new PaymentHelper.PayTypeCallback() {
            @Override
            public void onPayTypes(PaymentMethodResponse response, String error) {
                if (response != null) {
                    if (response.isSuccess.equals("T")) {
                        companyPayConfig = response;
                        refreshSubmitButton();
                        if (response.isSupportPreDepositWithhold || response.isSupportCreditConsumeWithhold) {
                            payType = 1;
                            mTvPaySelect.setText(getText(R.string.use_car_company));
                        }
                        if (!response.isSupportPreDepositWithhold && !response.isSupportCreditConsumeWithhold
                                && response.isSupportThirdParty) {
                            payType = 2;
                            mTvPaySelect.setText(TaxiFillOrderActivity.this.getText(R.string.use_car_private));
                        }
                        if (!response.isSupportPreDepositWithhold && !response.isSupportCreditConsumeWithhold &&
                                !response.isSupportThirdParty) {
                            // The cost switch is checked after a 500 ms delay. refreshSubmitButton
                            // and submitOrder read isChecked as private use.
                            mCostSwitch.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mCostSwitch.setChecked(true);
                                }
                            }, 500);
                            payType = 2;
                            mTvPaySelect.setText(TaxiFillOrderActivity.this.getText(R.string.use_car_private));
                            DialogHelper.createAlertDialog(TaxiFillOrderActivity.this, "公司支付方式设置不支持因公出行，已为您设置因私用车").show();
                        }
                    } else {
                        lastPayError = error;
                        showPayConfigRetry(error);
                    }
                } else {
                    lastPayError = error;
                    showPayConfigRetry(error);
                }
            }
        });
    }

    /**
     * Offers either to fetch the pay config again, which may reopen this dialog on another
     * failure, or to cancel. Cancelling falls back to private use: the switch is checked after 500
     * ms and payType becomes 2.
     */
    private void showPayConfigRetry(String error) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.positiveText("重新获取");
        builder.negativeText("取消");
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.content(error);
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction dialogAction) {
                dialog.dismiss();
                mCostSwitch.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCostSwitch.setChecked(true);
                    }
                }, 500);
                payType = 2;
                mTvPaySelect.setText(TaxiFillOrderActivity.this.getText(R.string.use_car_private));
            }
        });
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                materialDialog.dismiss();
                TaxiFillOrderActivity.this.loadPayConfig();
            }
        })
                .show();
    }

    /**
     * Each press closes only the topmost layer: first the search panel together with any city
     * list, then the date picker. Only with neither open does the screen finish, with result code
     * 100.
     */
    @Override
    public void onBackPressed() {
        // The push receiver is unregistered when a back press leaves the screen. onDestroy
        // unregisters it again.
        if (searching) {
            hideCityPicker();
            mLayoutSearchList.setVisibility(View.GONE);
            searching = false;
            hideInput(mEditSearchView);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getString(R.string.fill_order));
            }
        } else if (datePickerShown) {
            hideDatePicker();
        } else {
            localBroadcastManager.unregisterReceiver(pushReceiver);
            setResult(100);
            finish();
        }
    }

    /**
     * visible is cleared here and set again only in onStart.
     */
    @Override
    protected void onPause() {
        visible = false;
        super.onPause();
    }

    @Override
    protected void onStart() {
        visible = true;
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home button follows the same layered back behaviour.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Needs both cities even when only the start is edited. The search area is the district of the
     * city being edited. Each call builds a new query and PoiSearch for the first page of up to 20
     * items. Results arrive in onPoiSearched, which keeps only the latest query.
     */
    public void searchPoi(String key) {
        if (fromCity == null) {
            MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
            messageDialogFragment.setMessage(getString(R.string.title_select_depart_city));
            messageDialogFragment.show(getFragmentManager(), "");
        } else if (toCity == null) {
            MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
            messageDialogFragment.setMessage(getString(R.string.title_select_arrive_city));
            messageDialogFragment.show(getFragmentManager(), "");
        } else {
            String city = "";
            if (editingFromAddress) {
                city = fromCity.district;
            } else {
                city = toCity.district;
            }
            poiQuery = new PoiSearch.Query(key, "", city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
            poiQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
            poiQuery.setPageNum(0);// 设置查询页码
            poiSearch = new PoiSearch(this, poiQuery);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * The checks run in order and each one overrides the last, so the result is decided by the
     * switch. With the switch on (private), submit is enabled. With it off (company), submit is
     * enabled only when a cost center is selected and the pay config has loaded. For example, with
     * the switch off, a cost center set but no pay config, the button ends grey and disabled.
     * Missing points are caught later by isInputValid.
     */
    public void refreshSubmitButton() {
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
        if (!mCostSwitch.isChecked() && companyPayConfig == null) {
            mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
            mTvSubmitTaxiType.setEnabled(false);
        }
    }

    /**
     * Same outcome as refreshSubmitButton, but driven by the switch state passed in. Private is
     * enabled. Company is enabled only when both costCenter and companyPayConfig are set, and it
     * is greyed out when either is missing.
     */
    public void refreshSubmitState(boolean isPrivate) {
        if (bookingTime.equals("") || fromPoi == null || toPoi == null) {
            mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
            mTvSubmitTaxiType.setEnabled(false);
        } else {
            mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
            mTvSubmitTaxiType.setEnabled(true);
        }
        if (!isPrivate) {
            if (costCenter == null || companyPayConfig == null) {
                if (costCenter == null) {
                    mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
                    mTvSubmitTaxiType.setEnabled(false);
                } else if (companyPayConfig == null) {
                    mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
                    mTvSubmitTaxiType.setEnabled(false);
                }
            } else {
                mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
                mTvSubmitTaxiType.setEnabled(true);
            }
        } else {
            mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
            mTvSubmitTaxiType.setEnabled(true);
        }
    }

    /**
     * Hides the keyboard of the window that holds the given view.
     */
    public void hideInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * toggleSoftInput flips the keyboard state, so calling this while the keyboard is already
     * shown hides it.
     */
    public void showInput(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Does nothing until applyEstimate has built carLevelLabels. Each opening builds a fresh list
     * view, so the current selection and prices are shown.
     */
    public void showCarTypePicker() {
        if (carLevelLabels != null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            buildCarTypeList();
            builder.customView(carTypeContainer,false);
            builder.title(R.string.car_type);
            builder.positiveColorRes(R.color.blue);
            carTypeDialog = builder.build();
            carTypeDialog.show();
        }
    }

    /**
     * 车型选择列表
     */
    private void buildCarTypeList(){
        carTypeContainer = new LinearLayout(this);
        carTypeContainer.setOrientation(LinearLayout.VERTICAL);
        View view = getLayoutInflater().inflate(R.layout.car_type_recycle_layout,null);
        RecyclerView carType = (RecyclerView)view.findViewById(R.id.car_type_rv);
        carType.setLayoutManager(new MyLayoutManager(this));
        CarTypeAdapter carTypeAdapter = new CarTypeAdapter(this);
        carTypeAdapter.setData(carLevels,carLevelLabels,selectedCarIndex);
        carTypeAdapter.setOnCarTypeSelectedListener(new CarTypeAdapter.OnCarTypeSelectedListener() {
            @Override
            public void onCarTypeSelected(View view, int position) {
                selectedCarIndex = position;
                selectedCarLevel = carLevels.get(selectedCarIndex);
                CityCarLevel carLevel = selectedCarLevel;
                mTvTaxiType.setText(carLevel.name);
                carTypeImageView.setBackground(getResources().getDrawable(getCarTypeIcon(carLevel.name)));
                // Whole prices are shown without decimals and fractional ones through
                // keepTwoDecimals. For example, 23.0 is shown as "23".
                if (StringUtils.hasFraction(carLevel.price)) {
                    mTvTaxiDidiPrice.setText(taxiService.buildPriceText("" + StringUtils.keepTwoDecimals(carLevel.price)));
                } else {
                    mTvTaxiDidiPrice.setText(taxiService.buildPriceText(""+(int)carLevel.price));
                }
                String price = StringUtils.hasFraction(carLevel.normalUnitPrice)?""+StringUtils.keepTwoDecimals(carLevel.normalUnitPrice):""+((int) carLevel.normalUnitPrice);
                String priceY = StringUtils.hasFraction(carLevel.dynamicPrice)?""+StringUtils.keepTwoDecimals(carLevel.dynamicPrice):""+((int) carLevel.dynamicPrice);
                // Same three-line detail format that applyEstimate builds, so the detail dialog
                // matches the level picked here.
                priceDetail = carLevel.startPrice+"元起步费\n"+price+"元/公里\n"+priceY+"元动调溢价";
                carTypeDialog.dismiss();
            }
        });
        carType.setAdapter(carTypeAdapter);
        carTypeContainer.addView(view,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Maps the exact level names to icons. Any other name, including an empty one, gets the common
     * icon.
     */
    private int getCarTypeIcon(String carType){
        if (carType.equals("舒适型")){
            return R.drawable.comfort;
        }else if (carType.equals("豪华型")){
            return R.drawable.luxury;
        }else if(carType.equals("商务型")){
            return R.drawable.business;
        }else if(carType.equals("优选型")){
            return R.drawable.perferably;
        }else {
            return R.drawable.common;
        }
    }

    /**
     * Adds the picker hidden and then shows it in a second transaction, so it slides in. A pick
     * stores the display text and the raw time separately, drops both cached estimates and
     * requests a new estimate, because an immediate and a reserved order are priced differently.
     */
    public void showDatePicker() {
        TaxiDatePickerFragment datePickerFragment = new TaxiDatePickerFragment();
        datePickerFragment.setOutsideTouchListener(new TaxiDatePickerFragment.OnOutsideTouchListener() {
            @Override
            public void onOutsideTouch() {
                hideDatePicker();
            }
        });
        datePickerFragment.setPickListener(new TaxiDatePickerFragment.DatePickedListener() {
            @Override
            public void onDatePicked(String time, String displayTime) {
                mTvBookingTime.setText(displayTime);
                bookingTime = time;
                hideDatePicker();
                refreshSubmitButton();
                estimateExpired = true;
                companyEstimate = null;
                privateEstimate = null;
                requestEstimate();
            }
        });
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_top,0,0,R.animator.slide_out_top)
                .add(R.id.taxi_date_picker_layout,datePickerFragment,"TaxiDatePickerFragment")
                .hide(datePickerFragment)
                .commitAllowingStateLoss();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom,0)
                .show(datePickerFragment)
                .commitAllowingStateLoss();
        datePickerShown = true;
    }

    /**
     * Hides and then removes the fragment, both with the slide-out animation. The shown flag is
     * cleared only when the fragment was found.
     */
    public void hideDatePicker() {
        Fragment fragment = getFragmentManager().findFragmentByTag("TaxiDatePickerFragment");
        if (fragment != null) {
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(0,R.animator.slide_out_bottom)
                    .hide(fragment)
                    .commitAllowingStateLoss();
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(0,R.animator.slide_out_bottom)
                    .remove(fragment)
                    .commitAllowingStateLoss();
            datePickerShown = false;
        }
    }

    /**
     * Applies results only for a success code and for the latest query. An empty result leaves the
     * current list as it is. The start list keeps the current location on top. Code 27 shows the
     * network-failure snackbar; other codes are ignored.
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {
                if (result.getQuery().equals(poiQuery)) {
                    ArrayList< PoiItem > actualResults = new ArrayList< PoiItem >();
                    ArrayList< PoiItem > searchResults = result.getPois();
                    String cityName = "";
                    if (editingFromAddress) {
                        if (fromCity != null)
                            cityName = fromCity.name;
                    } else {
                        if (toCity != null)
                            cityName = toCity.name;
                    }

                    if (searchResults != null && searchResults.size() > 0) {
                        actualResults.addAll(searchResults);
                        adapter.clear();
                        if (editingFromAddress){
                            adapter.addItem(currentLocation);
                        }
                        adapter.addItems(actualResults);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.none));
            }
        } else if (rCode == 27) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.internet_failed));
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Only the first usable result is applied, while awaitingRegeocode is true. It becomes the
     * start point and, if no start city is known, the start city and the current location entry.
     * Any success-code result that reaches the end clears the flag, and so does code 27.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (awaitingRegeocode) {
                if (result != null && result.getRegeocodeAddress() != null
                        && result.getRegeocodeAddress().getFormatAddress() != null) {
                    String currentAddress = result.getRegeocodeAddress().getFormatAddress();
                    // Returning here leaves awaitingRegeocode true, so a later location fix can
                    // still fill the start point.
                    if (currentAddress == null || currentAddress.equals("")) {
                        DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
                                getString(R.string.taxi_start));
                        return;
                    }
                    // The formatted address is used as the POI's id, title and snippet, so its
                    // toString label is that address.
                    PoiItem currentPoiItem = new PoiItem(currentAddress, result.getRegeocodeQuery().getPoint(), currentAddress, currentAddress);
                    if (fromCity == null) {
                        String cityName = "";
                        // When the city field is empty the province is used for matching. The
                        // first cached city whose name is contained in it becomes the start city.
                        if (result.getRegeocodeAddress().getCity().equals("")) {
                            cityName = result.getRegeocodeAddress().getProvince();
                        } else {
                            cityName = result.getRegeocodeAddress().getCity();
                        }
                        for (TaxiCityModel city : cityList != null ? cityList : new ArrayList<TaxiCityModel>()) {
                            if (cityName.contains(city.name)) {
                                fromCity = city;
                                break;
                            }
                        }
                        if (fromCity != null) {
                            mTvCityView.setText(fromCity.name);
                        }
                        // The ad code "location" marks this item as the located position. It is
                        // stored as currentLocation, which seeds the top of the start list.
                        currentPoiItem.setAdCode("location");
                        currentLocation = currentPoiItem;
                    }
                    fromPoi = currentPoiItem;
                    mTvFromAddress.setText(currentAddress);
                    refreshSubmitButton();
                    requestEstimate();
                } else {
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.none));
                }
                awaitingRegeocode = false;
            }
        } else if (rCode == 27) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.internet_failed));
            awaitingRegeocode = false;
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Shows a non-cancelable progress dialog and runs submitOrder 500 ms later on the button's
     * queue. The pay error dialogs call this again to resubmit with payType 2.
     */
    public void startSubmit() {
        loadingDialog = new ProgressDialogFragment();
        loadingDialog.setMessage(getString(R.string.send_submit));
        loadingDialog.setCancelable(false);
        loadingDialog.show(getFragmentManager(), "");
        mTvSubmitTaxiType.postDelayed(new Runnable() {
            @Override
            public void run() {
                submitOrder(loadingDialog);
            }
        }, 500);
    }

    /**
     * Stops with only a dismissed progress dialog when validation fails. Otherwise it builds the
     * request, the signature and the product list from the selected car level and places the
     * order. The progress dialog closes on completion, on success, or from the error dialogs.
     */
    private void submitOrder(final ProgressDialogFragment dialogFragment) {
        if (isInputValid()) {
            String displayTime = "";
            final PlaceOrderMiutripRequest request = new PlaceOrderMiutripRequest();
            // An immediate order (type 1) sends an empty order time. A reservation (type 2) sends
            // bookingTime as both the order time and the departure time.
            if (bookingTime.equals(getString(R.string.now))) {
                orderType = 1;
            } else {
                displayTime = bookingTime;
                orderType = 2;
            }
            // Location strings take the form {addr:"Name",lat:31.2,lng:121.4}, built from the POI
            // label and coordinates, and are used both in the signature and in the request.
            String start_loc = "{addr:\"" + fromPoi.toString() + "\",lat:" + fromPoi.getLatLonPoint().getLatitude() +
                    ",lng:" + fromPoi.getLatLonPoint().getLongitude() + "}";
            String dest_loc = "{addr:\"" + toPoi.toString() + "\",lat:" + toPoi.getLatLonPoint().getLatitude() +
                    ",lng:" + toPoi.getLatLonPoint().getLongitude() + "}";
            String sign = "";
            // The switch being checked means private use: expenseType 2 and no cost center.
            // Unchecked means company use: expenseType 1, and the cost center id and name are
            // added to both the request and the signature.
            if (mCostSwitch.isChecked()) {
                request.expenseType = 2;
                // The signed string lists its keys in alphabetical order, with the cost center
                // keys slotted between city_name and dest_loc in the company variant. Any new
                // field must keep this order and match the request values exactly.
                sign = ApiUrlConfig.getInstance().apiSuffix + "&actual_user_name=" + bookingPerson.userName +
                        "&actual_user_phone=" + bookingPerson.mobile + "&appkey=miutrip&city_id=" + fromCity.cityId +
                        "&city_name=" + fromCity.name + "&dest_loc=" + dest_loc +
                        "&order_time=" + displayTime + "&order_type=" + orderType +
                        "&start_loc=" + start_loc + "&tp_customer_phone=" + userInfo.mobile;
            } else {
                sign = ApiUrlConfig.getInstance().apiSuffix + "&actual_user_name=" + bookingPerson.userName +
                        "&actual_user_phone=" + bookingPerson.mobile + "&appkey=miutrip&city_id=" + fromCity.cityId +
                        "&city_name=" + fromCity.name + "&cost_center_id=" + costCenter.CostCenterListId +
                        "&cost_center_name=" + costCenter.CostCenterListName + "&dest_loc=" + dest_loc +
                        "&order_time=" + displayTime + "&order_type=" + orderType +
                        "&start_loc=" + start_loc + "&tp_customer_phone=" + userInfo.mobile;
                request.expenseType = 1;
                request.costCenterId = "" + costCenter.CostCenterListId;
                request.costCenterName = costCenter.CostCenterListName;
            }
            request.payType = payType;
            request.actualUserName = bookingPerson.userName;
            request.actualUserPhone = bookingPerson.mobile;
            request.cityId = fromCity.cityId;
            request.cityName = fromCity.name;
            request.destLoc = dest_loc;
            request.orderTime = displayTime;
            request.orderType = orderType;
            request.startLoc = start_loc;
            request.tpCustomerPhone = userInfo.mobile;
            // The signature string is Base64-encoded and the result is passed through
            // ParamEncoder.encode before it is sent as sig.
            String mess = Base64Encoder.encode(sign.getBytes());
            request.sig = ParamEncoder.encode(mess.getBytes());
            request.moreRemarkOne = remarkOneText.getText().toString();
            request.moreRemarkTwo = remarkTwoText.getText().toString();
            request.moreRemarkThree = remarkThreeText.getText().toString();
            // The order carries the selected level's dynamicMD5 from the last estimate. The 20028
            // error path offers a fresh estimate.
            request.dynamicMD5 = selectedCarLevel.dynamicMD5;
            // Each tooltip sent with the order is the configured remark hint, or empty when no
            // hints exist or the hint is "无" (hidden field).
            if (remarkHints == null || remarkHints[0].equals("无")) {
                request.noteTooLTipOne = "";
            } else {
                request.noteTooLTipOne = remarkHints[0];
            }
            if (remarkHints == null || remarkHints[1].equals("无")) {
                request.noteTooLTipTwo = "";
            } else {
                request.noteTooLTipTwo = remarkHints[1];
            }
            if (remarkHints == null || remarkHints[2].equals("无")) {
                request.noteTooLTipThree = "";
            } else {
                request.noteTooLTipThree = remarkHints[2];
            }
            request.orderProvider = 19;
            request.rule = 201;
            request.requireLevel = "" + selectedCarLevel.code;
            // The selected level is sent as the single product. Its price fills both price fields,
            // and its normal unit price is the only price detail entry.
            TaxiProductModel product = new TaxiProductModel();
            product.sProdId = selectedCarLevel.code;
            product.name = selectedCarLevel.name;
            product.price = selectedCarLevel.price;
            product.price2 = selectedCarLevel.price;
            product.priceDetail = new String[]{selectedCarLevel.normalUnitPrice + ""};
            ArrayList< TaxiProductModel > products = new ArrayList< TaxiProductModel >();
            products.add(product);
            request.products = products;
            if (!bookingTime.equals(getString(R.string.now))) {
                request.departureTime = displayTime;
            }
            // The subscription takes three callbacks: success, error and completion. Completion
            // only dismisses the progress dialog.
            taxiService.placeOrder(request)
                    .subscribe(new rx.functions.Action1< PlaceOrderResponse >() {
                           @Override
                           public void call(PlaceOrderResponse response) {
                               onOrderPlaced(response);
                           }

                           // Logs the analytics event and opens the order screen with the ids,
                           // both endpoints, the order type and the request. It keeps the same
                           // data in the TaxiOrderState singleton and saves both endpoints to
                           // history: true for the start, false for the destination. These are the
                           // lists the two address panels show.
                           public void onOrderPlaced(PlaceOrderResponse response) {
                               MobclickAgent.onEvent(getApplicationContext(), "submit_order_succeed",
                                       "Taxi;uid:" + PrefsStore.getUid(getApplicationContext()) + "channel:fafa");
                               Intent intent = new Intent(getApplicationContext(), TaxiOrderActivity.class);
                               intent.putExtra("tpOrderId", response.tpOrderId);
                               intent.putExtra("orderId", response.orderId);
                               intent.putExtra("startLoc", fromPoi.toString());
                               intent.putExtra("start_lat", fromPoi.getLatLonPoint().getLatitude());
                               intent.putExtra("start_lang", fromPoi.getLatLonPoint().getLongitude());
                               intent.putExtra("destLoc", toPoi.toString());
                               intent.putExtra("dest_lat", toPoi.getLatLonPoint().getLatitude());
                               intent.putExtra("dest_lang", toPoi.getLatLonPoint().getLongitude());
                               intent.putExtra("orderType", orderType);
                               intent.putExtra("request", request);
                               startActivity(intent);
                               TaxiOrderState state = TaxiOrderState.getInstance();
                               state.request = request;
                               state.startPoi = fromPoi;
                               state.destPoi = toPoi;
                               state.orderType = orderType;
                               dialogFragment.dismissAllowingStateLoss();
                               LocalDataStore localDataHelper = new LocalDataStore(getApplicationContext());
                               localDataHelper.saveTaxiHistory(fromPoi.toString(), fromPoi.getLatLonPoint().getLatitude(),
                                       fromPoi.getLatLonPoint().getLongitude(), fromCity.name, true);
                               localDataHelper.saveTaxiHistory(toPoi.toString(), toPoi.getLatLonPoint().getLatitude(),
                                       toPoi.getLatLonPoint().getLongitude(), toCity.name, false);
                           }
                       }, new rx.functions.Action1< Throwable >() {
                           @Override
                           public void call(Throwable t) {
                               onOrderError(t);
                           }

                           // Error 10010 opens a payment dialog chosen by whether the message
                           // mentions an insufficient account balance, then returns with the
                           // progress dialog left for that dialog's buttons to dismiss. Other
                           // request errors use their message or a default text, and 20028 also
                           // opens the re-estimate dialog. Non-request errors keep an empty
                           // message, so only the retry suffix is shown.
                           public void onOrderError(Throwable t) {
                               String errorMessage = "";
                               int errorCodeInt = 0;
                               if (t instanceof RequestErrorThrowable) {
                                   RequestErrorThrowable throwable = (RequestErrorThrowable) t;
                                   errorCodeInt = throwable.getErrorCode();
                                   if (throwable.getErrorCode() == 10010) {
                                       if (throwable.getMessage().contains("账户余额不足")) {
                                           showInsufficientBalanceDialog();
                                       } else {
                                           showCompanyPayError();
                                       }
                                       return;
                                   } else {
                                       if (StringUtils.isEmpty(throwable.getMessage())) {
                                           errorMessage = getString(R.string.submit_order_failed);
                                       } else {
                                           errorMessage = throwable.getMessage();
                                       }
                                       if (errorCodeInt == 20028) {
                                           showSubmitError(errorCodeInt, errorMessage);
                                       }
                                   }
                               }
                               errorMessage += ",请重试或联系客服";
                               // With the 20028 dialog open, the progress dialog is just
                               // dismissed. Otherwise it shows the message, for example "M"
                               // becomes "M,请重试或联系客服".
                               if (submitErrorShown) {
                                   dialogFragment.dismissAllowingStateLoss();
                               } else {
                                   dialogFragment.showError(errorMessage);
                               }
                               MobclickAgent.onEvent(getApplicationContext(), "submit_order_failed",
                                       "Taxi,code:" + errorCodeInt + ",msg=" + errorMessage + "uid:" + PrefsStore.getUid(getApplicationContext()) + "channel:fafa");
                           }
                       },
                            new rx.functions.Action0() {
                                @Override
                                public void call() {
                                    dialogFragment.dismissAllowingStateLoss();
                                }
                            }
                    );
        } else {
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Reads companyPayConfig. When third-party payment is supported, confirming switches payType
     * to 2, relabels the payment and resubmits at once, while cancelling only closes the dialogs.
     * Otherwise the user can only acknowledge the message.
     */
    private void showInsufficientBalanceDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        if (companyPayConfig.isSupportThirdParty) {
            builder.positiveText(R.string.ok);
            builder.negativeText(R.string.cancel);
            builder.positiveColorRes(R.color.blue);
            builder.negativeColorRes(R.color.blue);
            builder.content("公司账户余额不足，您是否选择用车结束后使用支付宝支付继续下单");
            builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction dialogAction) {
                    dialog.dismiss();
                    loadingDialog.dismissAllowingStateLoss();
                }
            });
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                    payType = 2;
                    mTvPaySelect.setText("支付宝");
                    materialDialog.dismiss();
                    loadingDialog.dismissAllowingStateLoss();
                    startSubmit();
                }
            });
        } else {
            builder.positiveText("知道了");
            builder.positiveColorRes(R.color.blue);
            builder.content("呼叫专车失败，公司账户余额不足，请联系管理员处理");
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                    materialDialog.dismiss();
                    loadingDialog.dismissAllowingStateLoss();
                }
            });
        }
        builder.build().show();
    }

    /**
     * 公司支付代扣异常
     */
    public void showCompanyPayError() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        if (companyPayConfig.isSupportThirdParty) {
            builder.positiveText(R.string.ok);
            builder.negativeText(R.string.cancel);
            builder.positiveColorRes(R.color.blue);
            builder.negativeColorRes(R.color.blue);
            builder.content(getString(R.string.taxi_acount_confirm));
            builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction dialogAction) {
                    dialog.dismiss();
                    loadingDialog.dismissAllowingStateLoss();
                }
            });
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                    payType = 2;
                    materialDialog.dismiss();
                    loadingDialog.dismissAllowingStateLoss();
                    startSubmit();
                }
            });
        } else {
            builder.positiveText(R.string.ok);
            builder.negativeText(R.string.cancel);
            builder.positiveColorRes(R.color.blue);
            builder.negativeColorRes(R.color.blue);
            builder.content("公司账户代扣失败，请联系客服");
            builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction dialogAction) {
                    dialog.dismiss();
                    loadingDialog.dismissAllowingStateLoss();
                }
            });
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                    materialDialog.dismiss();
                    loadingDialog.dismissAllowingStateLoss();
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PrefsStore.getTmcMobile(TaxiFillOrderActivity.this)));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        }
        builder.build().show();
    }

    /**
     * Checks run in order and the first failure shows its message and stops. The passenger name
     * may have at most 10 characters and the mobile must pass StringUtils.isMobilePhone. Company
     * orders also need a cost center and a set TaxiOrderHelper.isFlag32Set(userInfo.orderRange).
     * Then both points, a selected level and trimmed remarks accepted by the presenter's
     * isPlainText are required. A missing userInfo fails silently.
     */
    public boolean isInputValid() {
        if (userInfo == null) {
            return false;
        }
        if (bookingPerson.userName.length() > 10) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.input_name_num));

            return false;
        } else if (bookingPerson.mobile == null || bookingPerson.mobile.equals("")) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.input_phone_num));

            return false;
        } else if (!StringUtils.isMobilePhone(bookingPerson.mobile)) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.input_phone_error));

            return false;
        } else if (fromCity == null) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.title_select_depart_city));

            return false;
        } else if (toCity == null) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.title_select_arrive_city));

            return false;
        } else if (!mCostSwitch.isChecked()) {
            if (costCenter == null) {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.select_costCenter));

                return false;
            } else if (!TaxiOrderHelper.isFlag32Set(userInfo.orderRange)) {
                showMessageDialog(getString(R.string.text_info_orderRange));
                return false;
            }
        }
        if (fromPoi == null) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
                    getString(R.string.taxi_start_error));
            return false;
        } else if (toPoi == null) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
                    getString(R.string.taxi_dest_address));
            return false;
        } else if (selectedCarLevel == null) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
                    getString(R.string.taxi_select_car));
            return false;
        } else if (!taxiService.isPlainText(remarkOneText.getText().toString().trim())) {
            remarkOneText.setError(getString(R.string.remarks_not_special_character));
            return false;
        } else if (!taxiService.isPlainText(remarkTwoText.getText().toString().trim())) {
            remarkTwoText.setError(getString(R.string.remarks_not_special_character));
            return false;
        } else if (!taxiService.isPlainText(remarkThreeText.getText().toString().trim())) {
            remarkThreeText.setError(getString(R.string.remarks_not_special_character));
            return false;
        }
        return true;
    }

    /**
     * Requests the cost centers for the current user in the stored corporate id. The raw Action1
     * callbacks cast their arguments to the expected types.
     */
    private void loadCostCenters() {
        AppVersionUsersRequest request = new AppVersionUsersRequest();
        request.corpId = PrefsStore.getCropId(getApplicationContext());
        request.userIds = new String[]{userInfo.uid};
        ApiRequests.fetchCostCenterList(request)
                .subscribe(new rx.functions.Action1() {
                       @Override
                       public void call(Object result) {
                           onCostCentersLoaded((CostCenterListResponse) result);
                       }

                       public void onCostCentersLoaded(CostCenterListResponse response) {
                           // Arrays.asList gives a fixed-size view of the array. It is also
                           // Serializable, which the selection screen extra relies on.
                           costCenterList = Arrays.asList(response.costCenterMap.get(userInfo.uid));
                           for (GetCostCenterModel costCenter : response.costCenterMap.get(userInfo.uid)) {
                               // Preselects the user's default cost center. If several entries
                               // share that id, the last one wins.
                               if(costCenter.CostCenterListId==userInfo.defaultCostCenter){
                                   mTvCostCenterInfo.setText(costCenter.CostCenterListName);
                                   TaxiFillOrderActivity.this.costCenter = costCenter;
                               }
                           }
                           refreshSubmitButton();
                       }
                   }, new rx.functions.Action1() {
                       @Override
                       public void call(Object throwable) {
                           onCostCentersError((Throwable) throwable);
                       }

                       // Only request errors show their message. Other failures leave
                       // costCenterList null, and the cost center row then offers a reload.
                       public void onCostCentersError(Throwable t) {
                           if (t instanceof RequestErrorThrowable) {
                               RequestErrorThrowable throwable = (RequestErrorThrowable) t;
                               DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
                                       throwable.getMessage());
                           }
                       }
                   }
                );
    }

    /**
     * With no list loaded, a tap shows an error and fetches again. Otherwise the list opens in the
     * selection screen, and the choice comes back through the bus to onCostCenterSelected rather
     * than through onActivityResult.
     */
    public void showCostCenterList() {
        if (costCenterList == null) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
                    "成本中心接口获取失败");
            loadCostCenters();
        } else {
            Intent intent = new Intent(this, SelectGroupOrderActivity.class);
            intent.putExtra("data", (Serializable) costCenterList);
            intent.putExtra("type_color", 13);
            startActivity(intent);
        }
    }

    @BusReceiver
    public void onCostCenterSelected(GetCostCenterModel costCenter) {
        this.costCenter = costCenter;
        mTvCostCenterInfo.setText(costCenter.CostCenterListName);
        refreshSubmitButton();
    }

    @BusReceiver
    public void onCostSwitchChanged(SlideSwitcher.SwitchEvent switchEvent) {
        if (TAG.equals(switchEvent.getTag())) {
            if (switchEvent.isChecked()) {
                mLayoutCostCenter.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);
                mTvPaySelect.setText(getText(R.string.use_car_private));
                payType = 2;
                priceType = 2;
                if (privateEstimate == null) {
                    estimateExpired = true;
                    requestEstimate();
                } else {
                    applyEstimate(privateEstimate);
                }
                refreshSubmitState(switchEvent.isChecked());
            } else {
                // Without the orderRange flag, company use is refused. The switch is checked again
                // after 500 ms and private payment is kept.
                if (!TaxiOrderHelper.isFlag32Set(userInfo.orderRange)) {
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
                        applyEstimate(privateEstimate);
                    }
                    refreshSubmitState(switchEvent.isChecked());
                } else {
                    if (companyPayConfig != null) {
                        if (companyPayConfig.isSupportPreDepositWithhold || companyPayConfig.isSupportCreditConsumeWithhold) {
                            payType = 1;
                            mTvPaySelect.setText(getText(R.string.use_car_company));
                            mLayoutCostCenter.setVisibility(View.VISIBLE);
                            mLine.setVisibility(View.VISIBLE);
                        }
                        if (!companyPayConfig.isSupportPreDepositWithhold && !companyPayConfig.isSupportCreditConsumeWithhold
                                && companyPayConfig.isSupportThirdParty) {
                            payType = 2;
                            mTvPaySelect.setText(getText(R.string.use_car_private));
                            mLayoutCostCenter.setVisibility(View.VISIBLE);
                            mLine.setVisibility(View.VISIBLE);
                        }
                        if (!companyPayConfig.isSupportPreDepositWithhold && !companyPayConfig.isSupportCreditConsumeWithhold &&
                                !companyPayConfig.isSupportThirdParty) {
                            mCostSwitch.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mCostSwitch.setChecked(true);
                                }
                            }, 500);
                            payType = 2;
                            mTvPaySelect.setText(getText(R.string.use_car_private));
                            DialogHelper.createAlertDialog(this, "公司支付方式设置不支持因公出行，已为您设置因私用车").show();
                        }
                    } else {
                        // With no pay config loaded, the retry dialog opens and the switch is
                        // checked again after 500 ms, keeping private payment until a retry
                        // succeeds.
                        showPayConfigRetry("获取支付方式失败，请重新获取");
                        mCostSwitch.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mCostSwitch.setChecked(true);
                            }
                        }, 500);
                        payType = 2;
                        mTvPaySelect.setText(getText(R.string.use_car_private));
                    }
                    priceType = 1;
                    if (companyEstimate == null) {
                        estimateExpired = true;
                        requestEstimate();
                    } else {
                        applyEstimate(companyEstimate);
                    }
                    refreshSubmitState(switchEvent.isChecked());
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The activity itself watches all three remark fields. The focused field decides whose input
     * layout error is cleared, and only once it has text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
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
    public void afterTextChanged(Editable s) {

    }

    /**
     * Copies the estimate's levels out of its map and sorts them by rising price, equal prices
     * keeping the map's order. It reselects the level at selectedCarIndex and fills the name, the
     * price, the picker labels and priceDetail.
     */
    public void applyEstimate(GetDiEstimatePriceResponse priceResponse) {
        carLevels = new ArrayList<>();
        for (Map.Entry< String, CityCarLevel > carMap : priceResponse.data.entrySet()) {
            carLevels.add(carMap.getValue());
        }
        Collections.sort(carLevels, new PriceComparator());
        // selectedCarIndex carries over from the previous estimate. When the new estimate returns
        // fewer levels the cheapest is selected; with none, nothing is.
        if (carLevels.isEmpty()) {
            selectedCarLevel = null;
            carLevelLabels = null;
            mTvTaxiType.setText("");
            mTvTaxiDidiPrice.setText("");
            return;
        }
        if (selectedCarIndex >= carLevels.size()) {
            selectedCarIndex = 0;
        }
        selectedCarLevel = carLevels.get(selectedCarIndex);
        CityCarLevel carLevel = selectedCarLevel;
        mTvTaxiType.setText(carLevel.name);
        if (StringUtils.hasFraction(carLevel.price)) {
            mTvTaxiDidiPrice.setText(taxiService.buildPriceText("" + StringUtils.keepTwoDecimals(carLevel.price)));
        } else {
            mTvTaxiDidiPrice.setText(taxiService.buildPriceText(""+((int) carLevel.price)));
        }

        // The labels run parallel to carLevels, in the same order, as CarTypeAdapter expects. For
        // example, a level "Name" priced 35.0 becomes "Name" plus four spaces, the estimate label,
        // "￥" and "35".
        carLevelLabels = new ArrayList<>();
        if (carLevels != null) {
            for (CityCarLevel level : carLevels) {
                //由于这里是List< String>,所以要组合成字符串来显示
                if (StringUtils.hasFraction(level.price)) {
                    carLevelLabels.add(level.name + "    "+getString(R.string.taxi_estimate)+"￥" + StringUtils.keepTwoDecimals(level.price));
                } else {
                    carLevelLabels.add(level.name + "    "+getString(R.string.taxi_estimate)+"￥" + (int) level.price);
                }
            }
        }
        String price = StringUtils.hasFraction(carLevel.normalUnitPrice)?""+StringUtils.keepTwoDecimals(carLevel.normalUnitPrice):""+((int) carLevel.normalUnitPrice);
        String priceY = StringUtils.hasFraction(carLevel.dynamicPrice)?""+StringUtils.keepTwoDecimals(carLevel.dynamicPrice):""+((int) carLevel.dynamicPrice);
        priceDetail = carLevel.startPrice+"元起步费\n"+price+"元/公里\n"+priceY+"元动调溢价";
    }

    /**
     * While the cached estimate is valid, the response for the current priceType is reapplied
     * without network. When it has expired, a new request needs both cities and reads both points'
     * coordinates.
     */
    public void requestEstimate() {
        if (!estimateExpired) {
            if (priceType == 1) {
                applyEstimate(companyEstimate);
            } else {
                applyEstimate(privateEstimate);
            }
            refreshSubmitButton();
        } else {
            if (fromCity != null && toCity != null) {
                final ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
                dialogFragment.setMessage(getString(R.string.forecast));
                dialogFragment.setCancelable(false);
                dialogFragment.show(getFragmentManager(), "");
                DiEstimatePriceRequest request = new DiEstimatePriceRequest();
                request.phone = "13036000101";
                request.city = fromCity.cityId;
                request.rule = 201;
                request.fromLat = fromPoi.getLatLonPoint().getLatitude() + "";
                request.fromLng = fromPoi.getLatLonPoint().getLongitude() + "";
                request.toLat = toPoi.getLatLonPoint().getLatitude() + "";
                request.toLng = toPoi.getLatLonPoint().getLongitude() + "";
                // The type is 0 for an immediate order and 1 for a reservation. Together with
                // expenseType, it makes the company and private estimates separate responses.
                request.expenseType = priceType;
                request.type = 0;
                if (bookingTime.equals(getString(R.string.now))) {
                    request.type = 0;
                } else {
                    request.type = 1;
                }
                taxiService.getDiEstimatePrice(request)
                        .subscribe(new rx.functions.Action1< GetDiEstimatePriceResponse >() {
                               @Override
                               public void call(GetDiEstimatePriceResponse priceResponse) {
                                   onEstimateLoaded(priceResponse);
                               }

                               public void onEstimateLoaded(GetDiEstimatePriceResponse response) {
                                   // The slot is chosen by priceType when the response arrives,
                                   // not when the request was sent.
                                   if (priceType == 1) {
                                       companyEstimate = response;
                                       applyEstimate(companyEstimate);
                                   } else {
                                       privateEstimate = response;
                                       applyEstimate(privateEstimate);
                                   }
                                   estimateExpired = false;
                                   refreshSubmitButton();
                                   dialogFragment.dismissAllowingStateLoss();
                                   // The price detail becomes tappable only when this estimate
                                   // produced a selected level.
                                   estimatePriceLayout.setEnabled(selectedCarLevel != null);
                               }
                           }, new rx.functions.Action1< Throwable >() {
                               @Override
                               public void call(Throwable t) {
                                   onEstimateError(t);
                               }

                               public void onEstimateError(Throwable t) {
                                   dialogFragment.dismissAllowingStateLoss();
                                   // Request errors carry their own message; other failures show
                                   // the network error.
                                   String message = t instanceof RequestErrorThrowable ? t.getMessage() : getString(R.string.internet_failed);
                                   MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                                   messageDialogFragment.setMessage(message);
                                   messageDialogFragment.show(getFragmentManager(), "");
                                   estimatePriceLayout.setEnabled(false);
                               }
                           }
                        );
            }
        }
    }

    /**
     * Registers the activity as the error-clearing watcher for the three remark fields. Each
     * configured hint either hides its field ("无") or becomes its floating hint, read by index 0,
     * 1 and 2.
     */
    private void setupRemarkInputs() {
        remarkOneText.addTextChangedListener(this);
        remarkTwoText.addTextChangedListener(this);
        remarkThreeText.addTextChangedListener(this);
        if (remarkHints != null) {
            if (remarkHints[0].equals("无")) {
                remarkOneInput.setVisibility(View.GONE);
                remarkOneText.setVisibility(View.GONE);
            } else {
                remarkOneInput.setHint(remarkHints[0]);
            }
            if (remarkHints[1].equals("无")) {
                remarkTwoInput.setVisibility(View.GONE);
                remarkTwoText.setVisibility(View.GONE);
            } else {
                remarkTwoInput.setHint(remarkHints[1]);
            }
            if (remarkHints[2].equals("无")) {
                remarkThreeInput.setVisibility(View.GONE);
                remarkThreeText.setVisibility(View.GONE);
            } else {
                remarkThreeInput.setHint(remarkHints[2]);
            }
        }
    }

    /**
     * Orders car levels by rising float price. For example, 12.5 against 30 gives -1. Comparisons
     * that are neither greater nor smaller return 0.
     */
    class PriceComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareByPrice((CityCarLevel) o1, (CityCarLevel) o2);
        }

        public int compareByPrice(CityCarLevel level1, CityCarLevel level2) {
            float a = level1.price;
            float b = level2.price;
            if (a > b)
                return 1;
            if (a < b)
                return -1;

            return 0;
        }
    }

    /**
     * Needs the city list, or it only shows an error. A picked city goes to the end being edited.
     * Clearing the search text then fires the search watcher, which searches the new city's
     * district with an empty key before the list closes.
     */
    private void showCityPicker() {
        if (cityList == null) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
                    getString(R.string.taxi_city_error4));
        } else {
            TaxiCityListFragment cityListFragment = new TaxiCityListFragment();
            cityListFragment.setCityList(cityList);
            cityListFragment.setCitySelectedListener(new TaxiCityListFragment.CityPickListener() {
                @Override
                public void onCitySelected(TaxiCityModel city) {
                    if (editingFromAddress) {
                        fromCity = city;
                        mTvCityView.setText(city.name);
                    } else {
                        toCity = city;
                        mTvCityView.setText(city.name);
                    }
                    mEditSearchView.setText("");
                    showInput(mTvCityView);
                    hideCityPicker();
                }
            });
            getFragmentManager().beginTransaction()
                    .add(R.id.city_list_layout, cityListFragment, "TaxiCityListFragment")
                    .commitAllowingStateLoss();
            hideInput(mEditSearchView);
        }
    }

    /**
     * Restores the edit row even when no city list fragment is attached, which lets the back
     * handler call it without checking.
     */
    public void hideCityPicker() {
        Fragment fragment = getFragmentManager().findFragmentByTag("TaxiCityListFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0,R.animator.slide_out_bottom)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        mEditLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Auto-dismiss is off, so only the custom confirm button closes the dialog. Showing it records
     * the tips as seen, which stops onCreate from opening them again.
     */
    public void showPayTips() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title((CharSequence) getString(R.string.taxi_pay_tip));
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        View layout = getLayoutInflater().inflate(R.layout.taxi_pay_tips_layout, null);
        TextView tv_tips = (TextView) layout.findViewById(R.id.tips);
        tv_tips.setText(getString(R.string.taxi_tips));
        layout.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payTipsDialog != null) {
                    payTipsDialog.dismiss();
                }
            }
        });
        builder.customView(layout, false);
        builder.autoDismiss(false);
        payTipsDialog = builder.build();
        payTipsDialog.show();
        //保存状态
        PrefsStore.setNewTaxiTipsShown(getApplicationContext());
    }

    /**
     * Asks for confirmation before opening the dialer with the stored customer service number.
     * ACTION_DIAL only fills the dial pad and does not start the call.
     */
    public void customer_service_click(View v) {
        DialogHelper.createConfirmDialog(this, getString(R.string.customer_service), new DialogHelper.DialogConfirmListener() {
            @Override
            public void confirm(MaterialDialog dialog) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PrefsStore.getTmcMobile(getApplicationContext())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * Builds the price detail dialog from the selected car level. Its only button closes it.
     */
    private void showPriceDetail() {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.taxi_estimate, null, false);
        fillCarInfo(dialogView);
        dialogBuilder.title(R.string.taxi_price_detail);
        dialogBuilder.customView(dialogView, false);
        dialogBuilder.positiveText(R.string.ok);
        dialogBuilder.positiveColorRes(R.color.blue);
        dialogBuilder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog materialDialog) {
                super.onPositive(materialDialog);
                materialDialog.dismiss();
            }
        }).show();
    }

    /**
     * Needs selectedCarLevel to be set. The local priceDetail view hides the field of the same
     * name, which is why the field is read through TaxiFillOrderActivity.this.
     */
    private void fillCarInfo(View dialogView) {
        ImageView carImage = (ImageView) dialogView.findViewById(R.id.car_image);
        TextView carType = (TextView) dialogView.findViewById(R.id.car_type);
        TextView carPrice = (TextView) dialogView.findViewById(R.id.car_price);
        TextView priceDetail = (TextView) dialogView.findViewById(R.id.price_detail);
        carType.setText(selectedCarLevel.name);
        if (StringUtils.hasFraction(selectedCarLevel.price)) {
            carPrice.setText(taxiService.buildPriceText("" + StringUtils.keepTwoDecimals(selectedCarLevel.price)));
        } else {
            carPrice.setText(taxiService.buildPriceText("" + ((int) selectedCarLevel.price)));
        }
        priceDetail.setText(TaxiFillOrderActivity.this.priceDetail);
        carImage.setImageResource(getCarImageRes());
    }

    /**
     * Uses the same name-to-type mapping as getCarTypeIcon but returns the larger "_real" images,
     * with the common one for any other name.
     */
    private int getCarImageRes() {
        if (selectedCarLevel.name.equals("舒适型")) {
            return R.drawable.comfort_real;
        } else if (selectedCarLevel.name.equals("豪华型")) {
            return R.drawable.luxury_real;
        } else if (selectedCarLevel.name.equals("商务型")) {
            return R.drawable.business_real;
        } else if (selectedCarLevel.name.equals("优选型")) {
            return R.drawable.perferably_real;
        } else {
            return R.drawable.common_real;
        }
    }

    /**
     * Only pushes with action 4006 show the driver-cancelled dialog. Every other action is
     * ignored.
     */
    private void handleCancelPush(YunBarPushModel pushModel) {
        if (pushModel.action == 4006) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.fresh_call_car_dialog, null, false);
            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
            dialogBuilder.title((CharSequence) "司机因故取消订单，请重新叫车");
            dialogBuilder.positiveText("确定");
            dialogBuilder.positiveColorRes(R.color.blue);
            dialogBuilder.customView(dialogView, false);
            dialogBuilder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog materialDialog) {
                    super.onPositive(materialDialog);
                    materialDialog.dismiss();
                }
            });
            MaterialDialog dialog = dialogBuilder.build();
            dialog.show();
        }
    }

    /**
     * Marks the error dialog as open, so onOrderError leaves the progress dialog text alone, and
     * logs the failure. Both buttons clear the flag. The positive one also marks the estimate
     * expired and requests a new one, refreshing the car level and its dynamicMD5 before the next
     * submit.
     */
    private void showSubmitError(int errorCode, String errorMessage) {
        submitErrorShown = true;
        MobclickAgent.onEvent(getApplicationContext(), "submit_order_failed",
                "Taxi,code:" + errorCode + ",msg=" + errorMessage + "uid:" + PrefsStore.getUid(getApplicationContext()) + "channel:fafa");
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.positiveText(R.string.again_estimate);
        builder.negativeText(R.string.i_know);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.content(errorMessage);
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                materialDialog.dismiss();
                submitErrorShown = false;
            }
        });
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                materialDialog.dismiss();
                estimateExpired = true;
                requestEstimate();
                submitErrorShown = false;
            }
        }).show();
    }
}
