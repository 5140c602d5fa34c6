/*
 * Hosts the user's order lists as five tabbed pages and manages the overlay fragments opened on
 * top of them. onCreate builds the pager and tabs, selects the page given by the "index" extra,
 * and starts loading cost-center data into costCenterInfo from a memory cache or the network. A
 * back press closes the apply-change overlay first, then the order details. Otherwise it returns
 * to the index screen when an index was passed, or leaves normally. The two showing flags decide
 * that order, and the close methods clear them. buildPersons uses the cost-center data to turn a
 * flight order's passengers into PersonModel entries.
 */
package com.veltatro.android.user.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.api.BaseResponse;
import com.veltatro.android.business.account.CorpCostRequest;
import com.veltatro.android.business.account.CorpCostResponse;
import com.syvovio.android.business.account.CostCenterSelectItem;
import com.syvovio.android.business.account.PersonModel;
import com.veltatro.android.business.flight.FlightOrderModel;
import com.veltatro.android.business.flight.OrderFlightModel;
import com.veltatro.android.home.activity.IndexActivity;
import com.veltatro.android.user.fragment.OrderListFragment;
import com.veltatro.android.user.fragment.TaxiOrderListFragment;
import com.veltatro.android.user.service.UserApi;

import java.util.ArrayList;

import rx.functions.Action1;

public class UserOrderListActivity extends BaseActivity{
    @Bind(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * onBackPressed checks these flags to decide which overlay to close; closeApplyChange and
     * closeOrderDetail reset them.
     */
    boolean detailShowing = false;
    boolean applyChangeShowing = false;
    /**
     * Null until loadCostCenterInfo finds a cached response or its request succeeds; buildPersons
     * returns null while it is null.
     */
    CorpCostResponse costCenterInfo;
    /**
     * Page from the "index" extra, or -1 when it is absent; any other value makes a plain back
     * press return to IndexActivity.
     */
    int pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_activity);
        ButterKnife.bind(this);

        initToolbar();
        getSupportActionBar().setTitle(R.string.user_all_order);

        OrderPagerAdapter adapter = new OrderPagerAdapter(getFragmentManager(), this);
        mViewPager.setAdapter(adapter);
        // With five pages, a limit of four keeps every other page within range of the current one,
        // so all five list fragments stay alive.
        mViewPager.setOffscreenPageLimit(4);

        TabLayout tabLayout = (TabLayout)findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // ARGB ints: semi-transparent white for unselected tab text, opaque white for the selected
        // tab.
        tabLayout.setTabTextColors(0x88ffffff, 0xffffffff);
        tabLayout.setupWithViewPager(mViewPager);

        pageIndex = getIntent().getIntExtra("index", -1);
        mViewPager.setCurrentItem(pageIndex);

        loadCostCenterInfo();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        // back, it depends on which order detail page is being shown
        if (applyChangeShowing) {
            closeApplyChange();
        }
        else if (detailShowing) {
            closeOrderDetail();
        }
        else if(pageIndex != -1){
            returnToIndex();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Empties the shared PassengerState passenger list, then opens IndexActivity and finishes this
     * activity.
     */
    private void returnToIndex(){
        PassengerState.getInstance().passengers.clear();
        Intent intent=new Intent(getApplicationContext(),IndexActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Removes whichever of the flight, hotel and train detail fragments are present, each found by
     * its tag and animated out with a right slide. It then restores the list title and clears
     * detailShowing. commitAllowingStateLoss lets each removal go through even after state has
     * been saved, but that removal can be lost if the activity is restored.
     */
    public void closeOrderDetail() {
        Fragment f1 = getFragmentManager().findFragmentByTag("FlightOrderDetailActivity");
        if (f1 != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(f1).commitAllowingStateLoss();
        }

        Fragment f2 = getFragmentManager().findFragmentByTag("HotelOrderDetailFragment");
        if (f2 != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(f2).commitAllowingStateLoss();
        }

        Fragment f3 = getFragmentManager().findFragmentByTag("TrainOrderDetailFragment");
        if (f3 != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(f3).commitAllowingStateLoss();
        }

        getSupportActionBar().setTitle(R.string.user_order_list_title);
        getSupportActionBar().setSubtitle(null);

        detailShowing = false;
    }

    /**
     * Only the apply-change flag is cleared and the order-detail title is put back, so
     * detailShowing stays set and the next back press closes the detail.
     */
    public void closeApplyChange() {
        Fragment f = getFragmentManager().findFragmentByTag("ApplyChangeFragment");
        if (f != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(f).commitAllowingStateLoss();
        }

        getSupportActionBar().setTitle(getString(R.string.order_detail_title));
        applyChangeShowing = false;
    }

    /**
     * Builds one PersonModel per passenger, copying approval type and name and matching
     * costCenterID against the items of the first cost group in costCenterInfo. Returns null when
     * cost-center data has not loaded yet. A passenger with no matching item keeps an empty
     * CostCenterSelectItem and an unset costId.
     */
    public ArrayList<PersonModel> buildPersons(FlightOrderModel flightOrderModel) {
        if (costCenterInfo == null) return null;
        // Only the first flight's reason codes are consulted below.
        OrderFlightModel orderFlightModel = flightOrderModel.flights.get(0);
        ArrayList<PersonModel> arrayList = new ArrayList<PersonModel>();

        for (int i = 0; i < flightOrderModel.passengers.size(); i++) {
            PersonModel personModel = new PersonModel();
            personModel.approvalType = flightOrderModel.passengers.get(i).approvalType;
            personModel.userName = flightOrderModel.passengers.get(i).passengerName;

            personModel.costCenter = new CostCenterSelectItem();
            for (int j = 0; j < costCenterInfo.costs.get(0).selecteItems.size(); j++) {
                CostCenterSelectItem ccsi = costCenterInfo.costs.get(0).selecteItems.get(j);
                // The loop does not stop at a match, so if several items match, the last one wins.
                if (flightOrderModel.passengers.get(i).costCenterID == ccsi.id){
                    personModel.costCenter.costHeads = ccsi.costHeads;
                    personModel.costId = ccsi.id;
                }

                // reset the change state; any change reason code on the flight clears the flag
                PassengerState passengerState = PassengerState.getInstance();
                // This block runs once per cost item for each passenger and reads only the first
                // flight's codes, so every pass repeats the same clearSelection and checks. With
                // no cost items it never runs.
                passengerState.clearSelection();
                // A reason code counts only when it is non-null and not empty; any one of the
                // three turns defaultFlag off.
                if (orderFlightModel.rCofDaysCode != null && !orderFlightModel.rCofDaysCode.equals("")) {
                    passengerState.defaultFlag=false;
                }
                if (orderFlightModel.rCofPriceCode != null && !orderFlightModel.rCofPriceCode.equals("")) {
                    passengerState.defaultFlag=false;
                }
                if (orderFlightModel.rCofRateCode != null && !orderFlightModel.rCofRateCode.equals("")) {
                    passengerState.defaultFlag=false;
                }
            }

            arrayList.add(personModel);
        }

        return arrayList;
    }


    private void loadCostCenterInfo() {
        // A response already in the memory cache under CorpCostResponse's class name is used
        // directly, and no request is sent.
        BaseResponse br = ResponseCache.getInstance().getFromMemory(CorpCostResponse.class.getName());
        if (br != null) {
            costCenterInfo = (CorpCostResponse)br;
        } else
        {
            CorpCostRequest request = new CorpCostRequest();
            // On failure costCenterInfo stays null, and buildPersons keeps returning null.
            request.corpId = PrefsStore.getCropId(getApplicationContext());
            UserApi.getCorpCost(request)
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            handleCostCenters((CorpCostResponse) o);
                        }

                        public void handleCostCenters(CorpCostResponse response) {
                            costCenterInfo = response;
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object o) {
                            handleError((Throwable) o);
                        }

                        // errors are ignored
                        public void handleError(Throwable err) {
                        }
                    });

        }
    }





    private class OrderPagerAdapter extends FragmentPagerAdapter {
        /**
         * Loaded from R.array.order_title_array; getPageTitle indexes it directly, so the array
         * needs at least as many entries as getCount reports.
         */
        String tabTitles[];
        UserOrderListActivity activity;

        public OrderPagerAdapter(FragmentManager fm, UserOrderListActivity activity) {
            super(fm);
            this.activity = activity;

            Resources res = getResources();
            this.tabTitles = res.getStringArray(R.array.order_title_array);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Page 3 is the taxi list and is bound to the activity. Every other page is an
            // OrderListFragment given its position as the order type; for example, page 1 gets
            // type 1.
            if (position == 3) {
                fragment = new TaxiOrderListFragment();

                ((TaxiOrderListFragment)fragment).bindActivity(activity, getApplicationContext());
            }
            else {
                fragment = new OrderListFragment();

                ((OrderListFragment) fragment).setOrderType(position);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at five pages; the offscreen limit of four covers all of them.
            return 5;
        }
    }
}
