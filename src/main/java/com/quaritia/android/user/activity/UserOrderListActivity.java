/*
 * Hosts a five-tab pager of order lists and handles back navigation for detail and
 * change-application fragments that are found by tag. Two flags decide what a back press closes:
 * closeApplyChange clears inApply and showOrderList clears inDetail. With neither flag set, an
 * activity opened with an "index" extra returns to IndexActivity. On creation the activity also
 * loads cost-center data from the in-memory response cache or the account API, and buildPassengers
 * needs that data to turn a flight order's passengers into PersonModel entries.
 */
package com.quaritia.android.user.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.api.CacheItem;
import com.quaritia.android.business.account.CorpCostRequest;
import com.quaritia.android.business.account.CorpCostResponse;
import com.quaritia.android.business.account.CostCenterSelectItem;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.business.flight.FlightOrderModel;
import com.quaritia.android.business.flight.OrderFlightModel;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.common2.PassengerState;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.home.activity.IndexActivity;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.user.fragment.OrderListFragment;
import com.quaritia.android.user.fragment.TaxiOrderListFragment;

import java.util.ArrayList;

import rx.b.c;

public class UserOrderListActivity extends BaseActivity {

    @Bind(R.id.view_pager)
    ViewPager mViewPager;

    boolean inDetail = false;
    boolean inApply = false;
    /**
     * Holds the tab requested through the "index" extra, or -1 when none was given. A value of -1
     * also makes a back press fall through to the default behavior.
     */
    int selectedIndex;
    /**
     * Null until loadCostCenters finds a cached or fetched response. It stays null if the request
     * fails.
     */
    CorpCostResponse costCenterData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_activity);
        ButterKnife.bind(this);
        setupToolbar();

        getSupportActionBar().setTitle(R.string.user_all_order);

        OrderPagerAdapter adapter = new OrderPagerAdapter(this.getFragmentManager(), this);
        mViewPager.setAdapter(adapter);
        // With five pages, a limit of four keeps every page's fragment alive whichever tab is
        // shown.
        mViewPager.setOffscreenPageLimit(4);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabTextColors(0x88ffffff, 0xFFFFFFFF);
        tabLayout.setupWithViewPager(mViewPager);

        selectedIndex = this.getIntent().getIntExtra("index", -1);
        mViewPager.setCurrentItem(selectedIndex);

        loadCostCenters();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The checks run in this order so the apply-change fragment closes before the detail view,
        // and the detail view closes before the activity leaves the lists.
        if (inApply) {
            closeApplyChange();
        } else if (inDetail) {
            showOrderList();
        } else if (selectedIndex != -1) {
            returnToIndex();
        } else {
            super.onBackPressed();
        }
    }
    private void returnToIndex() {
        // Empties the shared passenger singleton's list before switching to IndexActivity.
        PassengerState.getInstance().passengers.clear();
        Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
        startActivity(intent);
        finish();
    }

    public void showOrderList() {
        // Each detail fragment type is looked up by its own tag and removed in its own
        // transaction. commitAllowingStateLoss lets the removal go through even after the activity
        // state has been saved.
        Fragment fragmentA = this.getFragmentManager().findFragmentByTag("FlightOrderDetailActivity");
        if (fragmentA != null) {
            this.getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(fragmentA)
                    .commitAllowingStateLoss();
        }

        Fragment fragmentB = this.getFragmentManager().findFragmentByTag("HotelOrderDetailFragment");
        if (fragmentB != null) {
            this.getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(fragmentB)
                    .commitAllowingStateLoss();
        }

        Fragment fragmentC = this.getFragmentManager().findFragmentByTag("TrainOrderDetailFragment");
        if (fragmentC != null) {
            this.getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(fragmentC)
                    .commitAllowingStateLoss();
        }

        getSupportActionBar().setTitle(R.string.user_order_list_title);
        getSupportActionBar().setSubtitle(null);
        inDetail = false;
    }

    public void closeApplyChange() {
        Fragment fragmentA = this.getFragmentManager().findFragmentByTag("ApplyChangeFragment");
        if (fragmentA != null) {
            this.getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(fragmentA)
                    .commitAllowingStateLoss();
        }
        // Only the apply fragment is removed and inDetail stays set. The order-detail title comes
        // back, and the next back press goes to showOrderList.
        getSupportActionBar().setTitle(getString(R.string.order_detail_title));
        inApply = false;
    }

    /**
     * Returns null until cost-center data has arrived. Otherwise it uses the order's first flight
     * and the first cost list, so both must be non-empty. For each passenger it copies the
     * approval type and name, then looks for the cost item whose id equals the passenger's
     * costCenterID. A match copies that item's costHeads and stores its id in maxCount; with no
     * match, the passenger keeps an empty CostCenterSelectItem.
     */
    public ArrayList<PersonModel> buildPassengers(FlightOrderModel orderModel){
        if(costCenterData==null)
            return null;
        OrderFlightModel flight = orderModel.flights.get(0);
        ArrayList<PersonModel> passengers = new ArrayList<>();
        for (int i = 0; i < orderModel.passengers.size(); i++) {
            PersonModel person = new PersonModel();
            person.approvalType = orderModel.passengers.get(i).approvalType;
            person.userName = orderModel.passengers.get(i).passengerName;
            person.selectedCostCenter = new CostCenterSelectItem();
            for(int j=0;j<costCenterData.costs.get(0).selecteItems.size();j++){
                CostCenterSelectItem item = costCenterData.costs.get(0).selecteItems.get(j);
                if (orderModel.passengers.get(i).costCenterID == item.id) {
                    person.selectedCostCenter.costHeads = item.costHeads;
                    person.maxCount = item.id;
                }
                // This block runs once per cost item for each passenger, so 2 passengers and 3
                // items call clearAll 6 times. After each clear, isDefault is set to false if any
                // of the flight's three rule codes is non-empty.
                PassengerState ps = PassengerState.getInstance();
                ps.clearAll();
                if (flight.rCofDaysCode != null && !flight.rCofDaysCode.equals(""))
                    ps.isDefault = false;
                if (flight.rCofPriceCode != null && !flight.rCofPriceCode.equals(""))
                    ps.isDefault = false;
                if (flight.rCofRateCode != null && !flight.rCofRateCode.equals(""))
                    ps.isDefault = false;
            }
            passengers.add(person);
        }
        return passengers;
    }

    /**
     * Builds each tab's fragment on demand, because FragmentPagerAdapter calls getItem only for
     * positions it holds no fragment for.
     */
    private class OrderPagerAdapter extends FragmentPagerAdapter {
        String[] titles;
        UserOrderListActivity activity;

        public OrderPagerAdapter(FragmentManager fm, UserOrderListActivity activity) {
            super(fm);
            this.activity = activity;
            // getCount reports 5, so the title array needs at least five entries or getPageTitle
            // goes out of bounds.
            titles = getResources().getStringArray(R.array.order_title_array);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment item;
            // Position 3 gets the taxi list fragment, attached to this activity. Positions 0, 1, 2
            // and 4 share OrderListFragment, with the position used as the order type.
            if(position == 3){
                item = new TaxiOrderListFragment();
                ((TaxiOrderListFragment)item).attach(activity, getApplicationContext());
            } else {
                item = new OrderListFragment();
                ((OrderListFragment) item).setOrderType(position);
            }

            return item;
        }

        @Override
        public int getCount() {
            return 5;
        }
    }

    private void loadCostCenters() {
        // The memory cache is keyed by the response class name. A fetched response is only stored
        // in costCenterData and is not written to the cache here.
        CacheItem cache = ResponseCache.getInstance().getFromMemory(CorpCostResponse.class.getName());
        if (cache != null) {
            costCenterData = (CorpCostResponse) cache;
        } else {
            CorpCostRequest request2 = new CorpCostRequest();
            request2.corpId = AppPreferences.getCropId(getApplicationContext());
            AccountApi.requestCorpCost(request2).b(new c<CorpCostResponse>() {
                @Override
                public void call(CorpCostResponse costResponse) {
                    onCostCentersLoaded(costResponse);
                }

                public void onCostCentersLoaded(CorpCostResponse costResponse) {
                    costCenterData = costResponse;
                }
            }, new c<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    onCostCentersError(throwable);
                }

                // Errors are ignored, which leaves costCenterData null, so buildPassengers returns
                // null.
                public void onCostCentersError(Throwable throwable) {
                }
            });
        }
    }

}
