/*
 * Hosts a five-tab pager of order lists, with a taxi list at position 3 and a typed order list at
 * every other position. It also keeps flags that let back presses unwind detail and change screens
 * shown on top. onCreate builds the pager and tabs, selects the tab given by the "index" extra,
 * and loads the corporate cost centers from the memory cache or from AccountApi. buildPassengers
 * turns a flight order's passengers into PersonModel entries using those cost centers, so it
 * returns null until that load has finished.
 */
package com.syvovio.android.user.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.api.CachedResponse;
import com.syvovio.android.business.account.CostCenterSelectItem;
import com.syvovio.android.business.account.GetCorpCostRequest;
import com.syvovio.android.business.account.GetCorpCostResponse;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.flight.FlightOrderModel;
import com.syvovio.android.business.flight.OrderFlightModel;
import com.syvovio.android.home.activity.IndexActivity;
import com.syvovio.android.session.PassengerState;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.user.fragment.OrderListFragment;
import com.syvovio.android.user.fragment.TaxiOrderListFragment;

import java.util.ArrayList;

import rx.functions.Action1;

public class UserOrderListActivity extends BaseActivity {

  @Bind(R.id.view_pager)
  ViewPager mViewPager;

  /**
   * Cost centers for the corporation. This is null until loadCostCenters fills it, and
   * buildPassengers returns null while it stays null.
   */
  GetCorpCostResponse costCenterResponse;

  /**
   * resetOrderDetail and resetApplyChange clear these flags. onBackPressed checks the apply-change
   * flag first and the detail flag second.
   */
  boolean showingDetail = false;
  boolean showingApplyChange = false;

  /**
   * The tab chosen by the launcher through the "index" extra, or -1 when none was given. Any value
   * other than -1 makes a plain back press go to the home screen.
   */
  int index;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.order_list_activity);
    ButterKnife.bind(this);
    initToolbar();
    getSupportActionBar().setTitle(R.string.user_all_order);

    OrderPagerAdapter adapter = new OrderPagerAdapter(getFragmentManager(), this);
    mViewPager.setAdapter(adapter);
    // With five pages, a limit of four on each side keeps every page alive once it has been
    // created.
    mViewPager.setOffscreenPageLimit(4);


    TabLayout layout = (TabLayout) findViewById(R.id.tabs);
    layout.setTabMode(TabLayout.MODE_FIXED);
    // Unselected tab text is white with 0x88 alpha, and selected tab text is fully opaque white.
    layout.setTabTextColors(0x88ffffff, 0xffffffff);
    layout.setupWithViewPager(mViewPager);

    index = getIntent().getIntExtra("index", -1);
    // When there is no extra, -1 is passed here, and ViewPager clamps it to the first tab.
    mViewPager.setCurrentItem(index);

    loadCostCenters();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    // Back unwinds one layer at a time: first the apply-change screen, then an order detail, then,
    // if a tab index was given, a jump to the home screen. Only when none of these apply does the
    // normal back behaviour run.
    if (showingApplyChange) {
      resetApplyChange();
    } else if (showingDetail) {
      resetOrderDetail();
    } else if (index!=-1){
      returnToHome();
    }else {
      super.onBackPressed();
    }
  }


  private void returnToHome(){
    // Empties the shared passenger list in PassengerState before opening IndexActivity and
    // finishing this activity.
    PassengerState.getInstance().passengers.clear();
    Intent intent=new Intent(getApplicationContext(), IndexActivity.class);
    startActivity(intent);
    finish();
  }


  /**
   * Removes whichever of the flight, hotel or train detail fragments is present, sliding it out to
   * the right. It then restores the order list title and clears the subtitle.
   * commitAllowingStateLoss lets the removal run even after the activity state has been saved.
   */
  public void resetOrderDetail() {
    Fragment fragment = getFragmentManager().findFragmentByTag("FlightOrderDetailActivity");
    if (fragment != null) {
      FragmentManager fragmentManager = getFragmentManager();
      fragmentManager.beginTransaction()
              .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
              .remove(fragment).commitAllowingStateLoss();
    }

    fragment = getFragmentManager().findFragmentByTag("HotelOrderDetailFragment");
    if (fragment != null) {
      FragmentManager fragmentManager = getFragmentManager();
      fragmentManager.beginTransaction()
              .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
              .remove(fragment).commitAllowingStateLoss();
    }

    fragment = getFragmentManager().findFragmentByTag("TrainOrderDetailFragment");
    if (fragment != null) {
      FragmentManager fragmentManager = getFragmentManager();
      fragmentManager.beginTransaction()
              .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
              .remove(fragment).commitAllowingStateLoss();
    }
    getSupportActionBar().setTitle(R.string.user_order_list_title);
    getSupportActionBar().setSubtitle(null);

    showingDetail = false;
  }

  /**
   * Removes the apply-change fragment if present and sets the title back to the order detail
   * title.
   */
  public void resetApplyChange() {
    Fragment fragment = getFragmentManager().findFragmentByTag("ApplyChangeFragment");
    if (fragment != null) {
      FragmentManager fragmentManager = getFragmentManager();
      fragmentManager.beginTransaction()
              .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
              .remove(fragment).commitAllowingStateLoss();
    }
    getSupportActionBar().setTitle(getString(R.string.order_detail_title));
    showingApplyChange = false;
  }


  /**
   * Titles come from order_title_array, which needs at least five entries to match getCount.
   */
  private class OrderPagerAdapter extends FragmentPagerAdapter {
    String[] titles;
    UserOrderListActivity activity;

    public OrderPagerAdapter(FragmentManager fm, UserOrderListActivity host) {
      super(fm);
      activity = host;
      titles = getResources().getStringArray(R.array.order_title_array);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
      // Position 3 gets the taxi list, bound to this activity and the application context. Every
      // other position gets an OrderListFragment whose order type is the position itself; for
      // example, position 4 gives type 4.
      if (position == 3) {
        TaxiOrderListFragment f = new TaxiOrderListFragment();
        f.bindHost(activity, getApplicationContext());
        return f;
      }

      OrderListFragment f = new OrderListFragment();
      f.setOrderType(position);

      return f;
    }

    @Override
    public int getCount() {
      return 5;
    }
  }

  /**
   * Maps each passenger of the order to a PersonModel holding its approval type and name, plus the
   * cost heads and id of the matching item in the first cost-center group.
   */
  public ArrayList<PersonModel> buildPassengers(FlightOrderModel order) {
    if (costCenterResponse == null) {
      return null;
    }

    ArrayList<PersonModel> userpersons = null;

    // Only the first flight is read. Its rCofDaysCode, rCofPriceCode and rCofRateCode drive the
    // flag set below.
    OrderFlightModel model = order.flights.get(0);
    userpersons = new ArrayList<PersonModel>();
    for (int j = 0; j < order.passengers.size(); j++) {
      PersonModel person = new PersonModel();
      person.approvalType = order.passengers.get(j).approvalType;
      person.userName = order.passengers.get(j).passengerName;

      person.costCenter = new CostCenterSelectItem();

      // Matching compares the passenger's costCenterID with each item id. With no match, the
      // person keeps an empty CostCenterSelectItem and costId is never assigned.
      for (int m = 0; m < costCenterResponse.costCenters.get(0).selecteItems.size(); m++) {
        CostCenterSelectItem citem = costCenterResponse.costCenters.get(0).selecteItems.get(m);
        if (order.passengers.get(j).costCenterID == citem.id) {
          person.costCenter.costHeads = citem.costHeads;
          person.costId = citem.id;
        }
        // Each pass clears the shared PassengerState, then sets selectAllFlag to false when any of
        // the three codes on the first flight is non-null and non-empty.
        PassengerState passengerState = PassengerState.getInstance();
        passengerState.clear();
        if (model.rCofDaysCode != null && !model.rCofDaysCode.equals("")) {
          passengerState.selectAllFlag = false;
        }

        if (model.rCofPriceCode != null && !model.rCofPriceCode.equals("")) {
          passengerState.selectAllFlag = false;
        }

        if (model.rCofRateCode != null && !model.rCofRateCode.equals("")) {
          passengerState.selectAllFlag = false;
        }
      }

      userpersons.add(person);
    }

    return userpersons;
  }

  private void loadCostCenters() {
    // A response already held in the memory cache under the response class name is used directly.
    // Otherwise it is requested for the corp id stored in SharedPrefs. A failed request is
    // ignored, which leaves costCenterResponse null.
    CachedResponse cRerturnCar = ResponseCache.getInstance().getFromMemory(GetCorpCostResponse.class.getName());
    if (cRerturnCar != null) {
      costCenterResponse = (GetCorpCostResponse) cRerturnCar;
    } else {
      GetCorpCostRequest corpRequest = new GetCorpCostRequest();
      corpRequest.corpId = SharedPrefs.getCorpId(getApplicationContext());
      AccountApi.getCorpCost(corpRequest).subscribe(new Action1<GetCorpCostResponse>() {
        @Override
        public void call(GetCorpCostResponse getCorpCostResponse) {
          costCenterResponse = getCorpCostResponse;
        }
      }, new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
        }
      });
    }
  }


}
