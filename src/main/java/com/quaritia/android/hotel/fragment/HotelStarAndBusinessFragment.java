/*
 * Filter panel that edits a HotelConditionModel by star level, star range, business area or
 * district, and pay type. setCondition must be called before the view is created, because
 * onCreateView reads the model right away to seed the radio buttons, range bar, adapters and pay
 * switch. The three tabs switch which of the star layout, business list or district list is
 * visible. A list tap writes into the condition at once, while the star and pay choices stay in
 * fields until the done button passes them, along with the condition, to OnDoneListener. Business
 * and district entries come from the in-memory ResponseCache, or are fetched and then cached.
 * Touches above the content area go to OnTouchOutsideListener, and hiding or showing the panel
 * changes its parent's background.
 */
package com.quaritia.android.hotel.fragment;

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

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.api.CacheItem;
import com.quaritia.android.business.comm.BusinessAndDistinctByNameRequest;
import com.quaritia.android.business.comm.BusinessAndDistrictListResponse;
import com.quaritia.android.business.comm.GetBusinessAndDistinctList;
import com.quaritia.android.common.adapter.BusinessSelectAdapter;
import com.quaritia.android.common.api.ServiceApi;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.hotel.model.HotelConditionModel;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.widget.MyRadioGroup;
import com.quaritia.android.widget.RangeBar;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class HotelStarAndBusinessFragment extends Fragment
    implements View.OnClickListener, MyRadioGroup.OnCheckedChangeListener {
  /**
   * Must be set before the done button is tapped; onClick calls it without a null check.
   */
  private OnDoneListener     doneListener;
  public static final String TAG = "HotelStarAndBusinessFragment";
  TextView    titleView;
  TextView starTabView, businessTabView, cantonTabView, errorView;
  ListView businessList, cantonList;
  View         doneButton;
  /**
   * Star range defaults. onCreateView replaces them with the condition's values when those differ,
   * and the range bar listener keeps them current.
   */
  int    minStar=0, maxStar=5;
  /**
   * advancePaySelected tracks the switch state for the toggle logic, and advancePay is the value
   * handed to onDone.
   */
  boolean advancePaySelected = false;
  boolean advancePay         = false;
  /**
   * Stays null until the condition carries a star level or a radio button is checked; the first
   * star button maps to "".
   */
  String      selectedStar;
  View        starLayout;
  OnTouchOutsideListener touchListener;

  @Override
  public void onClick(View v) {

    // The done case reports the current field values. Each tab case shows one panel, marks its tab
    // blue and turns the other two black; INVISIBLE keeps the hidden panels' layout space.
    switch (v.getId()) {
      case R.id.done_btn:
        doneListener.onDone(selectedStar, minStar, maxStar, condition, advancePay);
        break;
      case R.id.star_view:
        starLayout.setVisibility(View.VISIBLE);
        businessList.setVisibility(View.INVISIBLE);
        cantonList.setVisibility(View.INVISIBLE);
        starTabView.setTextColor(getResources().getColor(R.color.blue));
        businessTabView.setTextColor(getResources().getColor(R.color.black));
        cantonTabView.setTextColor(getResources().getColor(R.color.black));
        break;
      case R.id.business_view:
        starLayout.setVisibility(View.INVISIBLE);
        businessList.setVisibility(View.VISIBLE);
        cantonList.setVisibility(View.INVISIBLE);
        starTabView.setTextColor(getResources().getColor(R.color.black));
        businessTabView.setTextColor(getResources().getColor(R.color.blue));
        cantonTabView.setTextColor(getResources().getColor(R.color.black));
        break;
      case R.id.canton_view:
        starLayout.setVisibility(View.INVISIBLE);
        businessList.setVisibility(View.INVISIBLE);
        cantonList.setVisibility(View.VISIBLE);
        starTabView.setTextColor(getResources().getColor(R.color.black));
        businessTabView.setTextColor(getResources().getColor(R.color.black));
        cantonTabView.setTextColor(getResources().getColor(R.color.blue));
        break;
    }
  }

  SwitchCompat payTypeSwitch;
  TextView     spotPayView, advancePayView;
  HotelConditionModel condition;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.hotel_star_business_layout, container, false);
    final View contentView = view.findViewById(R.id.contentView);
    // Any touch whose y lies above contentView's top counts as outside. Returning false means the
    // touch is not consumed here.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getY() < contentView.getTop()) {
          if (touchListener != null) {
            touchListener.onTouchOutside();
          }
        }
        return false;
      }
    });
    rangeBar = (RangeBar) view.findViewById(R.id.range_bar);
    starOneButton = (RadioButton) view.findViewById(R.id.radio_star_one);
    starTwoButton = (RadioButton) view.findViewById(R.id.radio_star_two);
    starThreeButton = (RadioButton) view.findViewById(R.id.radio_star_three);
    starFourButton = (RadioButton) view.findViewById(R.id.radio_star_four);
    starFiveButton = (RadioButton) view.findViewById(R.id.radio_star_five);
    // "2" to "5" check the matching button, and any other non-null value checks the first button.
    // A null starLevel leaves every button unchecked and selectedStar null, so pressing done
    // without choosing a star reports null.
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
    if (condition.minStar != 0) {
      minStar = condition.minStar;
    }
    if (condition.maxStar != 5) {
      maxStar = condition.maxStar;
    }
    rangeBar.setRange(minStar, maxStar);
    rangeBar.setTickHeight(0);
    rangeBar.setBarWeight(10);
    rangeBar.setThumbRadius(10);
    rangeBar.setBarColor(getResources().getColor(R.color.gray_9));
    starRadioGroup = (MyRadioGroup) view.findViewById(R.id.radio_group_star);
    starRadioGroup.setOnCheckedChangeListener(this);
    titleView = (TextView) view.findViewById(R.id.title);
    doneButton = view.findViewById(R.id.done_btn);
    doneButton.setOnClickListener(this);
    errorView = (TextView) view.findViewById(R.id.error_view);
    // Only the fields change while dragging; the condition gets the range only through onDone.
    rangeBar.setOnRangeBarChangeListener(new RangeBar.RangeBarChangeListener() {
      @Override
      public void onRangeChanged(RangeBar rangeBar, int left, int right) {
        minStar = left;
        maxStar = right;
      }
    });
    starTabView = (TextView) view.findViewById(R.id.star_view);
    starTabView.setTextColor(getResources().getColor(R.color.blue));
    starTabView.setOnClickListener(this);
    businessTabView = (TextView) view.findViewById(R.id.business_view);
    businessTabView.setOnClickListener(this);
    cantonTabView = (TextView) view.findViewById(R.id.canton_view);
    cantonTabView.setOnClickListener(this);
    //star
    starLayout = view.findViewById(R.id.star_layout);
    //business
    businessList = (ListView) view.findViewById(R.id.business_list);
    cantonList = (ListView) view.findViewById(R.id.canton_list);
    // Both adapters receive condition.brand, the same id that list taps write back.
    businessAdapter = new BusinessSelectAdapter(getActivity(), condition.brand);
    cantonAdapter = new BusinessSelectAdapter(getActivity(), condition.brand);
    businessList.setAdapter(businessAdapter);
    // A tap updates sortBy, brand and sortOrder on the shared condition immediately, even if done
    // is never pressed. Both adapters get the same selected id, so the two lists stay in step.
    businessList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GetBusinessAndDistinctList item =
            (GetBusinessAndDistinctList) parent.getAdapter().getItem(position);
        condition.sortBy = item.name;
        condition.brand = item.id;
        condition.sortOrder = item.type;
        businessAdapter.setSelectedId(item.id);
        businessAdapter.notifyDataSetChanged();
        cantonAdapter.setSelectedId(item.id);
        cantonAdapter.notifyDataSetChanged();
      }
    });
    cantonList.setAdapter(cantonAdapter);
    // Mirror of the business-list handler, with the adapters updated in the opposite order.
    cantonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GetBusinessAndDistinctList item =
            (GetBusinessAndDistinctList) parent.getAdapter().getItem(position);
        condition.sortBy = item.name;
        condition.brand = item.id;
        condition.sortOrder = item.type;
        cantonAdapter.setSelectedId(item.id);
        cantonAdapter.notifyDataSetChanged();
        businessAdapter.setSelectedId(item.id);
        businessAdapter.notifyDataSetChanged();
      }
    });
    //预订类型
    spotPayView = (TextView) view.findViewById(R.id.spot_pay);
    advancePayView = (TextView) view.findViewById(R.id.advance_pay);
    payTypeSwitch = (SwitchCompat) view.findViewById(R.id.pay_type_switch);
    // The switch, label colors and both pay flags start from condition.isAdvancePay, so the toggle
    // listener begins in step with the switch.
    if (condition.isAdvancePay) {
      payTypeSwitch.setChecked(true);
      spotPayView.setTextColor(getResources().getColor(R.color.gray_6));
      advancePayView.setTextColor(getResources().getColor(R.color.blue));
      advancePaySelected = true;
      advancePay = condition.isAdvancePay;
    } else {
      payTypeSwitch.setChecked(false);
      spotPayView.setTextColor(getResources().getColor(R.color.blue));
      advancePayView.setTextColor(getResources().getColor(R.color.gray_6));
      advancePaySelected = false;
      advancePay = condition.isAdvancePay;
    }
    // isChecked is ignored, and the branch is chosen by advancePaySelected. For example, with the
    // flag false, turning the switch on takes the else branch: setChecked(true) matches the
    // current state and so does not call back again, advancePay becomes true and the flag flips to
    // true.
    payTypeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (advancePaySelected) {
          payTypeSwitch.setChecked(false);
          spotPayView.setTextColor(getResources().getColor(R.color.blue));
          advancePayView.setTextColor(getResources().getColor(R.color.gray_6));
          advancePay = false;
        } else {
          payTypeSwitch.setChecked(true);
          spotPayView.setTextColor(getResources().getColor(R.color.gray_6));
          advancePayView.setTextColor(getResources().getColor(R.color.blue));
          advancePay = true;
        }
        advancePaySelected = !advancePaySelected;
      }
    });
    // This must run after both adapters exist, because a cache hit fills them synchronously.
    loadBusinessList();
    return view;
  }

  public void setTouchListener(OnTouchOutsideListener touchListener) {
    this.touchListener = touchListener;
  }

  /**
   * Splits business and district entries into two adapters: type 2 entries go to businessAdapter
   * and all other types go to cantonAdapter. Both lists start with the same "no limit" entry,
   * which has id "" and type 0. With no cached response, the data is fetched and cached and then
   * split the same way.
   */
  private void loadBusinessList() {
    CacheItem item =
        ResponseCache.getInstance().getFromMemory(BusinessAndDistrictListResponse.class.getName());
    if (item != null) {
      BusinessAndDistrictListResponse businessAndDistrictListResponse =
          (BusinessAndDistrictListResponse) item;
      List<GetBusinessAndDistinctList> starGetBusinessAndDistinctLists =
          new ArrayList<GetBusinessAndDistinctList>();
      List<GetBusinessAndDistinctList> businessGetBusinessAndDistinctLists =
          new ArrayList<GetBusinessAndDistinctList>();
      GetBusinessAndDistinctList businessSelectItem = new GetBusinessAndDistinctList();
      businessSelectItem.id = "";
      businessSelectItem.name = getString(R.string.no_limit);
      businessSelectItem.type = 0;
      starGetBusinessAndDistinctLists.add(businessSelectItem);
      businessGetBusinessAndDistinctLists.add(businessSelectItem);
      if (item != null) {
        for (GetBusinessAndDistinctList listItem : businessAndDistrictListResponse.businessAndDistricts) {
          if (listItem.type == 2) {
            starGetBusinessAndDistinctLists.add(listItem);
          } else {
            businessGetBusinessAndDistinctLists.add(listItem);
          }
        }
      }
      businessAdapter.addAll(starGetBusinessAndDistinctLists);
      cantonAdapter.addAll(businessGetBusinessAndDistinctLists);
    } else {
      BusinessAndDistinctByNameRequest business = new BusinessAndDistinctByNameRequest();
      business.category = BusinessAndDistrictListResponse.BusinessListType.HOTEL;
      ServiceApi.fetchBusinessAndDistricts(business).b(new Action1() {
        @Override
        public void call(final Object o) {
          showBusinessList((BusinessAndDistrictListResponse) o);
        }

        public void showBusinessList(final BusinessAndDistrictListResponse businessAndDistrictListResponse) {
          // The response is cached under its runtime class name, which matches the lookup key only
          // when the response is exactly BusinessAndDistrictListResponse, so later opens skip the
          // request.
          ResponseCache.getInstance().putInMemory(businessAndDistrictListResponse.getClass().getName(), businessAndDistrictListResponse);
          List<GetBusinessAndDistinctList> businessAndDistinctList =  new ArrayList<>();
          List<GetBusinessAndDistinctList> cantonAndDistrictList = new ArrayList<>();
          GetBusinessAndDistinctList businessSelectItem = new GetBusinessAndDistinctList();
          businessSelectItem.id = "";
          businessSelectItem.name = "不限";
          businessSelectItem.type = 0;
          businessAndDistinctList.add(businessSelectItem);
          cantonAndDistrictList.add(businessSelectItem);
          if (businessAndDistrictListResponse != null) {
            for (GetBusinessAndDistinctList item : businessAndDistrictListResponse.businessAndDistricts) {
              if (item.type == 2) {
                businessAndDistinctList.add(item);
              } else {
                cantonAndDistrictList.add(item);
              }
            }
          }
          businessAdapter.addAll(businessAndDistinctList);
          cantonAdapter.addAll(cantonAndDistrictList);
        }
      }, new Action1() {
        @Override
        public void call(Object e) {
          showError((Throwable) e);
        }

        // Only RequestErrorThrowable errors are shown, and only through a LoadingFragment found by
        // the tag "LoadingFragment"; other errors, or no such fragment, leave the lists showing
        // nothing.
        public void showError(Throwable e) {
          if (e instanceof RequestErrorThrowable) {
            RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) e;
            Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
            if (fragment != null) {
              ((LoadingFragment) fragment).showError(requestErrorThrowable.getErrorCode(),
                  requestErrorThrowable.getMessage(), false);
            }
          }
        }
      });
    }
  }

  /**
   * Hiding clears the parent's background and showing sets a fixed ARGB color. Both paths do
   * nothing when the view or its parent is absent.
   */
  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (hidden) {
      if (getView() != null) {
        final ViewParent viewParent = getView().getParent();
        if (viewParent != null) {
          ((View) viewParent).setBackgroundColor(Color.TRANSPARENT);
        }
      }
    } else {
      if (getView() != null) {
        final ViewParent viewParent = getView().getParent();
        if (viewParent != null) {
          ((View) viewParent).setBackgroundColor(0x33000000);
        }
      }
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  public void setDoneListener(OnDoneListener doneListener) {
    this.doneListener = doneListener;
  }

  /**
   * The id is read from the group rather than from checkedId. The first star button maps to "",
   * and an unlisted id leaves selectedStar unchanged.
   */
  @Override
  public void onCheckedChanged(MyRadioGroup group, int checkedId) {
    switch (group.getCheckedRadioButtonId()) {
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
      case R.id.radio_star_one:
        selectedStar = "";
        break;
    }

  }

  public void setCondition(HotelConditionModel condition) {
    this.condition = condition;
  }

  public interface OnDoneListener {
    void onDone(String starValue, int fromValue, int toValue, HotelConditionModel condition2, boolean advancePay);
  }

  public interface OnTouchOutsideListener {
    void onTouchOutside();
  }

  /**
   * Created in onCreateView; loadBusinessList and the list callbacks use them without null checks.
   */
  BusinessSelectAdapter businessAdapter, cantonAdapter;

  @Override
  public void onDestroy() {
    super.onDestroy();
    MiutripApplication.getRefWatcher(getActivity()).a(this);
  }

  MyRadioGroup starRadioGroup;
  RadioButton  starOneButton, starTwoButton, starThreeButton, starFourButton, starFiveButton;
  RangeBar     rangeBar;
}
