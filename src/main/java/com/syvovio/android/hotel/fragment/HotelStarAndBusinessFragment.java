/*
 * A filter panel with three tabs (a star pane, a business list and a canton list) plus a pay-type
 * switch. onCreateView reads condition to preselect the star, range, address and pay type, so
 * setCondition must be called before the view is created. setFilterListener must be called before
 * done is tapped. List picks are written straight into the shared condition. The star choice,
 * range indices and pay type are kept in fields and handed to FilterListener.onFilterDone together
 * with the condition. List entries come from an in-memory ResponseCache keyed by city, or from the
 * API on a miss, and are split by item type into the two adapters.
 */
package com.syvovio.android.hotel.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.veltatro.android.MiutripApplication;
import com.syvovio.android.R;
import com.veltatro.android.business.comm.BusinessAndDistinctNameRequest;
import com.veltatro.android.business.comm.BusinessAndDistrictListResponse;
import com.veltatro.android.business.comm.GetBusinessAndDistinctList;
import com.veltatro.android.api.BaseResponse;
import com.veltatro.android.common.adapter.BusinessCheckAdapter;
import com.veltatro.android.common.api.ApiRequests;
import com.syvovio.android.fragment.LoadingFragment;
import com.veltatro.android.hotel.model.HotelConditionModel;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.widget.MyRadioGroup;
import com.veltatro.android.widget.RangeBar;

import java.util.ArrayList;

import rx.functions.Action1;

public class HotelStarAndBusinessFragment extends Fragment implements View.OnClickListener, MyRadioGroup.OnRadioGroupCheckedListener {
    public static final String TAG = "HotelStarAndBusinessFragment";
    ListView businessList, cantonList;
    BusinessCheckAdapter businessAdapter, cantonAdapter;
    TextView starTab, businessTab, cantonTab, titleView, errorView;
    View doneButton;
    RangeBar priceRangeBar;
    HotelConditionModel condition;
    MyRadioGroup starRadioGroup;
    RadioButton starOneButton, starTwoButton, starThreeButton, starFourButton, starFiveButton;
    /**
     * These are thumb indices on the range bar, not prices. They are replaced from the condition
     * only when the condition differs from the defaults 0 and 5, and they are kept in sync by the
     * range listener.
     */
    int rangeMin = 0, rangeMax = 5;//默认范围只能0-5
    /**
     * Holds "" for the first star button and "2" to "5" for the others. It stays null until the
     * condition supplies a level or a button is checked, and it is passed to onFilterDone as is.
     */
    String selectedStar;
    View starLayout;
    SwitchCompat payTypeSwitch;
    TextView spotPayView, advancePayView;
    /**
     * advancePayChecked records the switch state that the switch listener flips, while advancePay
     * is the value reported to onFilterDone.
     */
    boolean advancePayChecked = false;
    boolean advancePay = false;

    private HotelStarAndBusinessFragment.FilterListener filterListener;
    OutsideTouchListener outsideTouchListener;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.done_btn:
                filterListener.onFilterDone(selectedStar, rangeMin, rangeMax, condition, advancePay);
                break;
            case R.id.star_view:
                starLayout.setVisibility(View.VISIBLE);
                businessList.setVisibility(View.INVISIBLE);
                cantonList.setVisibility(View.INVISIBLE);
                starTab.setTextColor(getResources().getColor(R.color.blue));
                businessTab.setTextColor(getResources().getColor(R.color.black));
                cantonTab.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.business_view:
                starLayout.setVisibility(View.INVISIBLE);
                businessList.setVisibility(View.VISIBLE);
                cantonList.setVisibility(View.INVISIBLE);
                starTab.setTextColor(getResources().getColor(R.color.black));
                businessTab.setTextColor(getResources().getColor(R.color.blue));
                cantonTab.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.canton_view:
                starLayout.setVisibility(View.INVISIBLE);
                businessList.setVisibility(View.INVISIBLE);
                cantonList.setVisibility(View.VISIBLE);
                starTab.setTextColor(getResources().getColor(R.color.black));
                businessTab.setTextColor(getResources().getColor(R.color.black));
                cantonTab.setTextColor(getResources().getColor(R.color.blue));
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.hotel_star_business_layout, container, false);
        final View layout = contentView.findViewById(R.id.contentView);
        // A touch above the top of the inner content view counts as outside. Returning false
        // leaves the event unconsumed, so it still reaches other handlers.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getY() < layout.getTop() && outsideTouchListener != null) {
                    outsideTouchListener.onOutsideTouch();
                }
                return false;
            }
        });
        priceRangeBar = (RangeBar)contentView.findViewById(R.id.range_bar);//星级范围选择
        starOneButton = (RadioButton)contentView.findViewById(R.id.radio_star_one);//星级按钮
        starTwoButton = (RadioButton)contentView.findViewById(R.id.radio_star_two);//星级按钮
        starThreeButton = (RadioButton)contentView.findViewById(R.id.radio_star_three);//星级按钮
        starFourButton = (RadioButton)contentView.findViewById(R.id.radio_star_four);//星级按钮
        starFiveButton = (RadioButton)contentView.findViewById(R.id.radio_star_five);//星级按钮
        // "2" to "5" check their matching buttons, and any other non-null value, including "",
        // checks the first button. A null level checks nothing and leaves selectedStar null.
        if (condition.starLevel != null) {
            selectedStar = condition.starLevel;
            switch (condition.starLevel) {
                case "2":
                    starTwoButton.setChecked(true);
                    break;
                case "3":
                    starThreeButton.setChecked(true);
                    break;
                case "4":
                    starFourButton.setChecked(true);
                    break;
                case "5":
                    starFiveButton.setChecked(true);
                    break;
                default:
                    starOneButton.setChecked(true);
                    break;
            }
        }
        // For example, minStar 2 and maxStar 5 give rangeMin 2 while rangeMax keeps its default of
        // 5, so the thumbs are placed at indices 2 and 5.
        if (condition.minStar != 0) {
            rangeMin = condition.minStar;
        }
        if (condition.maxStar != 5) {
            rangeMax = condition.maxStar;
        }
        // The thumbs are placed before the range listener is attached below, so the fields already
        // hold the starting range.
        priceRangeBar.setThumbIndices(rangeMin, rangeMax);
        priceRangeBar.setTickHeight(0);

        priceRangeBar.setBarWeight(10);
        priceRangeBar.setThumbRadius(10);
        priceRangeBar.setBarColor(getResources().getColor(R.color.gray_9));
        starRadioGroup = (MyRadioGroup)contentView.findViewById(R.id.radio_group_star);
        starRadioGroup.setOnCheckedChangeListener(this);
        titleView = (TextView)contentView.findViewById(R.id.title);
        doneButton = contentView.findViewById(R.id.done_btn);
        doneButton.setOnClickListener(this);
        errorView = (TextView)contentView.findViewById(R.id.error_view);
        // The callback's parameters shadow the fields, which is why the assignments qualify them
        // with the outer instance.
        priceRangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChanged(RangeBar rangeBar, int rangeMin, int rangeMax) {
                HotelStarAndBusinessFragment.this.rangeMin = rangeMin;
                HotelStarAndBusinessFragment.this.rangeMax = rangeMax;//设置范围
            }
        });
        starTab = (TextView)contentView.findViewById(R.id.star_view);
        starTab.setTextColor(getResources().getColor(R.color.blue));
        starTab.setOnClickListener(this);
        businessTab = (TextView)contentView.findViewById(R.id.business_view);
        businessTab.setOnClickListener(this);
        cantonTab = (TextView)contentView.findViewById(R.id.canton_view);
        cantonTab.setOnClickListener(this);
        starLayout = contentView.findViewById(R.id.star_layout);
        businessList = (ListView)contentView.findViewById(R.id.business_list);
        cantonList = (ListView)contentView.findViewById(R.id.canton_list);
        // Both adapters share the selected id held in condition.addressFilter, so a pick in one list is
        // shown as the selection in both.
        businessAdapter = new BusinessCheckAdapter(getActivity(), condition.addressFilter);
        cantonAdapter = new BusinessCheckAdapter(getActivity(), condition.addressFilter);
        businessList.setAdapter(businessAdapter);
        businessList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pick goes into the condition at once (name, id and type), so it persists
                // even if done is never tapped. Both adapters get the new id, so the other list
                // drops its old mark.
                GetBusinessAndDistinctList item = (GetBusinessAndDistinctList)parent.getAdapter().getItem(position);
                condition.locationName = item.name;
                condition.addressFilter = item.id;
                condition.hotelType = item.type;
                businessAdapter.setSelectedId(item.id);
                businessAdapter.notifyDataSetChanged();
                cantonAdapter.setSelectedId(item.id);
                cantonAdapter.notifyDataSetChanged();
            }
        });
        cantonList.setAdapter(cantonAdapter);
        cantonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same update as the business list, applied in the other order; after either
                // click, both adapters hold the same selected id.
                GetBusinessAndDistinctList item = (GetBusinessAndDistinctList)parent.getAdapter().getItem(position);//拿到listview的数据
                condition.locationName = item.name;
                condition.addressFilter = item.id;
                condition.hotelType = item.type;
                cantonAdapter.setSelectedId(item.id);
                cantonAdapter.notifyDataSetChanged();
                businessAdapter.setSelectedId(item.id);
                businessAdapter.notifyDataSetChanged();
            }
        });

        spotPayView = (TextView)contentView.findViewById(R.id.spot_pay);
        advancePayView = (TextView)contentView.findViewById(R.id.advance_pay);
        payTypeSwitch = (SwitchCompat)contentView.findViewById(R.id.pay_type_switch);
        // The switch and the two labels start from condition.isAdvancePay, with the active label
        // in blue and the other in gray. advancePay is copied so onFilterDone reports the starting
        // value if the switch is never touched.
        if (condition.isAdvancePay) {
            payTypeSwitch.setChecked(true);
            spotPayView.setTextColor(getResources().getColor(R.color.gray_6));
            advancePayView.setTextColor(getResources().getColor(R.color.blue));
            advancePayChecked = true;
            advancePay = condition.isAdvancePay;
        } else {
            payTypeSwitch.setChecked(false);
            spotPayView.setTextColor(getResources().getColor(R.color.blue));
            advancePayView.setTextColor(getResources().getColor(R.color.gray_6));
            advancePayChecked = false;
            advancePay = condition.isAdvancePay;
        }
        // The isChecked argument is not read. The listener decides from advancePayChecked, sets
        // the switch, colors and advancePay for the opposite state, and then flips the flag.
        payTypeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (advancePayChecked) {
                    payTypeSwitch.setChecked(false);//关
                    spotPayView.setTextColor(getResources().getColor(R.color.blue));
                    advancePayView.setTextColor(getResources().getColor(R.color.gray_6));
                    advancePay = false;
                } else {
                    payTypeSwitch.setChecked(true);//开
                    spotPayView.setTextColor(getResources().getColor(R.color.gray_6));
                    advancePayView.setTextColor(getResources().getColor(R.color.blue));
                    advancePay = true;
                }
                advancePayChecked = advancePayChecked ? false : true;
            }
        });
        // Loading comes last because both adapters must exist before entries are added.
        loadBusinessList();
        return contentView;
    }

    public void setOutsideTouchListener(OutsideTouchListener listener) {
        this.outsideTouchListener = listener;
    }

    private void loadBusinessList() {
        // The cache key is the response class name joined with the city id, so each city keeps its
        // own cached list.
        final String cacheKey = BusinessAndDistrictListResponse.class.getName() + condition.city.cityId;
        // A cached entry is cast to BusinessAndDistrictListResponse, so only that type may be
        // stored under this key.
        BaseResponse response = ResponseCache.getInstance().getFromMemory(cacheKey);
        if (response != null) {
            BusinessAndDistrictListResponse businessResponse = (BusinessAndDistrictListResponse)response;
            ArrayList businessAndDistinctList = new ArrayList();
            ArrayList cantonBusinessAndDistinctList = new ArrayList();
            // A "no limit" entry with empty id and type 0 is placed first in both lists. The same
            // object is shared, so picking it in either list sets addressFilter to "".
            GetBusinessAndDistinctList noLimit = new GetBusinessAndDistinctList();
            noLimit.id = "";
            noLimit.name = getString(R.string.no_limit);
            noLimit.type = 0;
            businessAndDistinctList.add(noLimit);
            cantonBusinessAndDistinctList.add(noLimit);//在list的第一项添加不限项
            if (response != null) {
                // Entries with type 2 go to the business list, and every other type goes to the
                // canton list.
                for (GetBusinessAndDistinctList businessAndDistinct : businessResponse.businessAndDistrictList) {
                    if (businessAndDistinct.type == 2) { // 2代表商圈
                        businessAndDistinctList.add(businessAndDistinct);
                    } else {
                        cantonBusinessAndDistinctList.add(businessAndDistinct);
                    }
                }
            }
            businessAdapter.addAll(businessAndDistinctList);
            cantonAdapter.addAll(cantonBusinessAndDistinctList);
        } else {
            // On a cache miss, the city id is sent in the request's type field. The response is
            // cached before the lists are built, so later openings for the same city skip the
            // network.
            BusinessAndDistinctNameRequest request = new BusinessAndDistinctNameRequest();
            request.type = condition.city.cityId;
            ApiRequests.fetchBusinessAndDistinctByName(request).subscribe(new Action1<BusinessAndDistrictListResponse>() {
                @Override
                public void call(BusinessAndDistrictListResponse businessAndDistinctByNameResponse) {
                    ResponseCache.getInstance().putToMemory(cacheKey, businessAndDistinctByNameResponse);
                    ArrayList businessAndDistinctList = new ArrayList();
                    ArrayList cantonBusinessAndDistinctList = new ArrayList();
                    GetBusinessAndDistinctList noLimit = new GetBusinessAndDistinctList();
                    noLimit.id = "";
                    noLimit.name = "不限";
                    noLimit.type = 0;
                    businessAndDistinctList.add(noLimit);
                    cantonBusinessAndDistinctList.add(noLimit);
                    // A null response still yields both lists, each holding only the "no limit"
                    // entry.
                    if (businessAndDistinctByNameResponse != null) {
                        for (GetBusinessAndDistinctList businessAndDistinct : businessAndDistinctByNameResponse.businessAndDistrictList) {
                            if (businessAndDistinct.type == 2) {
                                businessAndDistinctList.add(businessAndDistinct);
                            } else {
                                cantonBusinessAndDistinctList.add(businessAndDistinct);
                            }
                        }
                    }
                    businessAdapter.addAll(businessAndDistinctList);
                    cantonAdapter.addAll(cantonBusinessAndDistinctList);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Only RequestErrorThrowable errors are shown, and only when a fragment tagged
                    // "LoadingFragment" is present. Any other error leaves the lists as they were.
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable error = (RequestErrorThrowable)throwable;
                        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                        if (fragment != null) {
                            LoadingFragment loadingFragment = (LoadingFragment)fragment;
                            loadingFragment.showError(error.getErrorCode(), error.getMessage(), false);
                        }
                    }
                }
            });
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (getView() != null) {
                ViewParent parent = getView().getParent();
                if (parent != null) {
                    View view = (View)parent;
                    view.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        } else {
            if (getView() != null) {
                ViewParent parent = getView().getParent();
                if (parent != null) {
                    View view = (View)parent;
                    view.setBackgroundColor(0x33000000);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    public void setFilterListener(HotelStarAndBusinessFragment.FilterListener listener) {
        this.filterListener = listener;
    }

    @Override
    public void onCheckedChanged(MyRadioGroup group, int checkedId) {
        switch (group.getCheckedRadioButtonId()) {
            case R.id.radio_star_one:
                selectedStar = "";
                break;
            case R.id.radio_star_two:
                selectedStar = "2";
                break;
            case R.id.radio_star_three:
                selectedStar = "3";
                break;
            case R.id.radio_star_four:
                selectedStar = "4";
                break;
            case R.id.radio_star_five:
                selectedStar = "5";
                break;

        }
    }

    public interface FilterListener {
        /**
         * min and max are range bar indices as set by the range listener, and condition is the
         * same object that the list picks changed.
         */
        void onFilterDone(String selectedStar, int min, int max, HotelConditionModel condition, boolean advancePay);
    }

    public void setCondition(HotelConditionModel condition) {
        this.condition = condition;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registers the fragment with the application's RefWatcher for leak watching once it is
        // destroyed.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    /**
     * Called for each touch that lands above the panel's content view; the touch is not consumed.
     */
    public interface OutsideTouchListener {
        void onOutsideTouch();
    }
}
