/*
 * Lets the user pick travellers for a flight, hotel or train booking, checks the selected person's
 * corporate travel policy, and then opens the matching order screen. The intent's "businessType"
 * picks the branch: 0 follows the flight path, 1 the hotel path and 2 the train path. It decides
 * which extras are read, which policy check runs and which order activity starts. A two-page
 * ViewPager shows an employee list and a contact list. Search, add, modify and select-passenger
 * screens are laid over it in layout_container, each tracked by a boolean flag that onBackPressed
 * checks in a fixed order. Chosen travellers live in the shared PassengerState singleton, and the
 * fetched policy is stored in ResponseCache under the CorpPolicyResponse class name for the later
 * booking steps to read back.
 */
package com.syvovio.android.common;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.business.account.CorpPolicyRequest;
import com.syvovio.android.business.account.CorpPolicyResponse;
import com.syvovio.android.business.account.GetCorpStuffRequest;
import com.syvovio.android.business.account.GetCorpStuffResponse;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.SearchPassengersPersonResponse;
import com.syvovio.android.business.account.SearchPassengersRequest;
import com.syvovio.android.business.flight.FlightClassModel;
import com.syvovio.android.business.hotel.HotelRoomModel;
import com.syvovio.android.business.hotel.HotelsRoomPricePolicie;
import com.syvovio.android.business.train.SeatModel;
import com.syvovio.android.business.train.TrainListModel;
import com.syvovio.android.common.adapter.PassengerListAdapter;
import com.syvovio.android.common.fragment.ContactListFragment;
import com.syvovio.android.common.fragment.EmployeeListFragment;
import com.syvovio.android.common.fragment.SelectPassengerFragment;
import com.syvovio.android.di.flight.DaggerFlightComponent;
import com.syvovio.android.di.flight.FlightViewModule;
import com.syvovio.android.flight.adapter.PassengerAdapter;
import com.syvovio.android.flight.model.CityFilter;
import com.syvovio.android.flight.model.FlightPolicyRuleModel;
import com.syvovio.android.fragment.AddPassengerFragment;
import com.syvovio.android.fragment.ConfirmDialogFragment;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.fragment.PassengerEditFragment;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.syvovio.android.helper.FlightHelper;
import com.syvovio.android.helper.TrainUtils;
import com.syvovio.android.hotel.activity.HotelOrderActivity;
import com.syvovio.android.hotel.fragment.HotelConsumerModifyFragment;
import com.syvovio.android.hotel.fragment.HotelPolicyRuleFragment;
import com.syvovio.android.hotel.model.HotelConditionModel;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.FlightOrderState;
import com.syvovio.android.session.PassengerState;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.train.activity.TrainOrderActivity;
import com.syvovio.android.train.model.TrainConditionModel;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.widget.MyLayoutManager;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.io.Serializable;
import java.util.ArrayList;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * The click listener handles only the floating action button; the menu, pager and overlay
 * fragments report back through their own callbacks.
 */
public class SelectPolicyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built in onCreate and replaced by resetPagerAdapter. Its getItem returns the live page
     * fragments, so the activity reaches both lists through it.
     */
    PassengerPagerAdapter pagerAdapter;

    TabLayout tabLayout;

    FloatingActionButton floatingButton;

    ViewPager viewPager;

    /**
     * Assigned in onCreateOptionsMenu and null until then. The show and hide methods call
     * setVisible on them without a null check, so they expect the menu to exist already.
     */
    public MenuItem searchMenuItem;
    public MenuItem doneMenuItem;

    /**
     * Read from the "isBackTrip" extra. On the flight path it decides whether the chosen class is
     * stored as the depart or return class, and whether the same-day connection check in
     * checkFlightTime runs.
     */
    boolean isBackTrip;

    /**
     * Set from businessType in onCreate: 0 for flight, 2 for hotel, 1 for train. It stays 0 when
     * businessType matches none of these, and it is passed to AddPassengerFragment.
     */
    int serviceType;   // 出行人服务类型

    private int businessType;

    /**
     * From the "orderType" extra. The employee page gets it as its read-only flag and the contact
     * page as its selectable flag.
     */
    boolean orderType;

    /**
     * Each flag is set when its overlay fragment is added. It is cleared only when that fragment
     * is found by tag and removed. onBackPressed checks modify first, then add, then search, then
     * select.
     */
    boolean inAddPassenger = false;
    boolean inSelectPassenger = false;
    boolean inModifyPassenger = false;

    /**
     * Window coordinates of the floating button, captured just before the add-passenger overlay
     * opens.
     */
    int touchX;
    int touchY;

    /**
     * Latest policy responses. Each goes into the order intent only when the chosen room or seat
     * is outside policy. hotelPolicyResponse also tells the hotel dismiss listener whether a
     * request succeeded.
     */
    CorpPolicyResponse hotelPolicyResponse;
    CorpPolicyResponse trainPolicyResponse;

    /**
     * Filled by injectDependencies and replaced by the "condition" extra when businessType is 0.
     * The flight policy steps write their results into this object.
     */
    @Inject
    CityFilter flightCondition;
    /**
     * Read from the "classModel" extra for every business type. When it is non-null,
     * confirmPassengers compares the passenger count with its quantity.
     */
    FlightClassModel flightClass;

    HotelRoomModel hotelRoom;
    HotelConditionModel hotelCondition;

    /**
     * These train fields are filled only for businessType 2 with a "condition" extra present;
     * otherwise they stay null.
     */
    TrainListModel trainList;
    SeatModel seatModel;
    TrainConditionModel trainCondition;

    int hotelId;
    String hotelName;



    RecyclerView passengerRecyclerView;
    PassengerAdapter passengerAdapter;
    SearchView searchInput;
    View searchBarView;

    /**
     * Merged results of the staff request and the passenger request. Cleared at the start of each
     * search and whenever search closes.
     */
    ArrayList<PersonModel> searchResults = new ArrayList<>();
    /**
     * searching is true while the search bar is open. searchLoading is true from the first request
     * until the second finishes, and it blocks overlapping searches.
     */
    boolean searching = false;
    boolean searchLoading = false;

    SelectPassengerFragment passengerFragment;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hotel bookings add a consumer in a dialog; every other type opens the add-passenger
            // overlay.
            case R.id.button_floating_action:
                if (businessType == 1) {
                    // 添加酒店入住人
                    HotelConsumerModifyFragment fragment = new HotelConsumerModifyFragment();
                    fragment.setupPerson(false, false, 0, true);
                    fragment.setSaveListener(new HotelConsumerModifyFragment.HotelOptionListener() {
                        @Override
                        public void onSaved(MaterialDialog dialog) {
                            dialog.dismiss();
                            // After a save the contact page reloads its list so the new consumer
                            // appears.
                            pagerAdapter.enableSecondPage();
                        }

                    });
                    fragment.show(getFragmentManager(), "");
                } else {
                    // 添加出行人
                    int[] loction = new int[2];
                    // getLocationInWindow fills the array with x then y in window coordinates.
                    floatingButton.getLocationInWindow(loction);
                    touchX = loction[0];
                    touchY = loction[1];
                    showAddPassenger();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_add_layout);

        initToolbar();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
        // A missing "type_color" defaults to 10, the same default updateThemeColor uses.
        int typeColor = getIntent().getIntExtra("type_color", 10);
        applyTypeColor(typeColor);

        // 搜索需要
        passengerRecyclerView = (RecyclerView) findViewById(R.id.search_recyclerView);
        MyLayoutManager layoutManager = new MyLayoutManager(this);
        passengerRecyclerView.setLayoutManager(layoutManager);

        // A missing "businessType" gives -1. Then none of the three branches below run, no title
        // is set, serviceType stays 0 and checkPolicy would take the train path.
        businessType = getIntent().getIntExtra("businessType", -1);
        orderType = getIntent().getBooleanExtra("orderType", false);
        // updateTitle switches on businessType, so it must run after that field is read.
        updateTitle();


        // The same "classModel" key is read here as a Serializable, and for hotels again below as
        // a Parcelable.
        if (getIntent().getSerializableExtra("classModel") != null) {
            flightClass = (FlightClassModel) getIntent().getSerializableExtra("classModel");
        }

        if (businessType == 0) {
            // Without a "condition" extra, the injected flightCondition is kept.
            if (getIntent().getParcelableExtra("condition") != null) {
                flightCondition = getIntent().getParcelableExtra("condition");
            }

            serviceType = 0;
        }

        if (businessType == 1) {
            // Hotel id, name and room are read only when a condition is present, so they stay at
            // their defaults otherwise.
            if (getIntent().getParcelableExtra("condition") != null) {
                hotelCondition = getIntent().getParcelableExtra("condition");
                hotelId = getIntent().getIntExtra("hotelId", -1);
                hotelName = getIntent().getStringExtra("hotelName");
                hotelRoom = getIntent().getParcelableExtra("classModel");
            }
            serviceType = 2;
        }

        if (businessType == 2) {
            if (getIntent().getParcelableExtra("condition") != null) {
                trainCondition = getIntent().getParcelableExtra("condition");
                seatModel = getIntent().getParcelableExtra("seatModel");
                trainList = getIntent().getParcelableExtra("train");
            }

            serviceType = 1;
        }


        isBackTrip = getIntent().getBooleanExtra("isBackTrip", false);

        // 添加selectPassengerPage
        viewPager = (ViewPager) findViewById(R.id.add_view_pager);
        pagerAdapter = new PassengerPagerAdapter(getFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 1 keeps the page that is not shown alive as well.
        viewPager.setOffscreenPageLimit(1);

        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Unselected tabs use white at partial alpha; the selected tab is fully white.
        tabLayout.setTabTextColors(0x88ffffff, Color.WHITE);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setCurrentItem(0);


        floatingButton = (FloatingActionButton) findViewById(R.id.button_floating_action);
        floatingButton.setOnClickListener(this);
        // Hidden at start because page 0 is shown first; onPageSelected shows it on page 1 and
        // hides it on page 0.
        floatingButton.setVisibility(View.GONE);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getItem returns the adapter's cached instances. That keeps these casts valid:
                // position 0 is always EmployeeListFragment and position 1 is ContactListFragment.
                Fragment currentFragment = pagerAdapter.getItem(position);

                if (currentFragment != null) {
                    if (position == 0) {
                        EmployeeListFragment firstPage = (EmployeeListFragment) currentFragment;
                        floatingButton.setVisibility(View.GONE);
                        PassengerListAdapter adapter = firstPage.getAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        ContactListFragment secondPage = (ContactListFragment) currentFragment;
                        floatingButton.setVisibility(View.VISIBLE);
                        secondPage.notifyAdapterChanged();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Colours the tabs and button. The action bar was coloured above.
        updateThemeColor();
    }

    public void updateThemeColor() {

        int typeColor = getIntent().getIntExtra("type_color", 10);
        // 10 gives blue, 11 the hotel colour and 12 the train colour. Any other value leaves the
        // layout's own colours. It runs from onCreate and again from onResume.
        switch (typeColor) {
            case 10:
                tabLayout.setBackgroundColor(getResources().getColor(R.color.blue));
                floatingButton.setRippleColor(getResources().getColor(R.color.blue));// 点击涟漪
                floatingButton.setBackgroundTintList(getResources().getColorStateList(R.color.blue));// 背景色
                break;
            case 11:
                tabLayout.setBackgroundColor(getResources().getColor(R.color.hotel_normal_color));
                floatingButton.setRippleColor(getResources().getColor(R.color.hotel_normal_color));// 点击涟漪

                floatingButton.setBackgroundTintList(getResources().getColorStateList(R.color.hotel_normal_color));// 背景色
                break;
            case 12:
                tabLayout.setBackgroundColor(getResources().getColor(R.color.train_normal_color));

                floatingButton.setRippleColor(getResources().getColor(R.color.train_normal_color));// 点击涟漪

                floatingButton.setBackgroundTintList(getResources().getColorStateList(R.color.train_normal_color));// 背景色
                break;
        }
    }

    @Override
    public void injectDependencies() {
        // Builds a flight component and injects this activity, which fills the @Inject
        // flightCondition field.
        DaggerFlightComponent.builder()
                .flightViewModule(new FlightViewModule())
                .build()
                .inject(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The done menu must contain both R.id.done and R.id.contact_search; findItem returns null
        // for a missing id.
        getMenuInflater().inflate(R.menu.done, menu);
        doneMenuItem = menu.findItem(R.id.done);
        doneMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // 添加搜索
        searchMenuItem = menu.findItem(R.id.contact_search);
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        // Home acts like back, so open overlays close before the activity finishes.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else if (item.getItemId() == R.id.done) {
            confirmPassengers();  // 确认乘客信息
            handled = true;
        } else if (item.getItemId() == R.id.contact_search) {
            // 搜索
            searchBarView = getLayoutInflater().inflate(R.layout.toolbar_search, null, false);
            searchInput = (SearchView) searchBarView.findViewById(R.id.search_text);

            SpannableString sp = null;
            if (businessType == 1) {
                sp = new SpannableString(getString(R.string.search_passenger));
            } else {
                sp = new SpannableString(getString(R.string.search_passenger));
            }

            // Colours the whole hint white, from index 0 to its full length.
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchInput.setQueryHint(sp);

            // Expands the SearchView so it is ready for typing straight away.
            searchInput.onActionViewExpanded();

            searchInput.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // A blank or whitespace-only query clears the list without sending a request.
                    if (newText.trim().isEmpty()) {
                        passengerAdapter.clearPersons();
                        passengerAdapter.notifyDataSetChanged();
                        return false;
                    }

                    // Keystrokes that arrive while a search is running are dropped, not queued.
                    // The results shown belong to the keyword that started the running search.
                    if (!searchLoading) {
                        searchPassengers(newText);
                    }
                    // Returning false leaves the SearchView's own handling in place.
                    return false;
                }
            });

            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(searchBarView);

            // Both menu items stay hidden while searching; back or picking a result shows them
            // again.
            searchMenuItem.setVisible(false);
            doneMenuItem.setVisible(false);

            // Each search session gets a new PassengerAdapter bound to the result list.
            initPassengerList();
            passengerRecyclerView.setVisibility(View.VISIBLE);

            searching = true;
            MobclickAgent.onEvent(this, "search_passenger_clicked", "channel=sampleco");
        }
        return handled;
    }

    public void updateTitle() {

        // Any businessType other than 0, 1 or 2 leaves the current title unchanged.
        if (businessType == 0) {
            getSupportActionBar().setTitle(R.string.select_passenger);
        }

        if (businessType == 1) {
            getSupportActionBar().setTitle(R.string.select_consumer);
        }

        if (businessType == 2) {
            getSupportActionBar().setTitle(R.string.select_passenger);
        }
    }


    /**
     * Replaces the adapter and, with it, both page fragments, because the constructor creates new
     * ones.
     */
    public void resetPagerAdapter() {
        pagerAdapter = null;
        pagerAdapter = new PassengerPagerAdapter(getFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    public void showSelectPassenger() {
        // The pager, tabs and button are hidden so the select-passenger overlay stands alone; the
        // confirm listener and onBackPressed restore them.
        viewPager.setVisibility(View.GONE);
        floatingButton.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        passengerFragment = new SelectPassengerFragment();

        passengerFragment.setType(businessType);
        passengerFragment.setConfirmListener(new SelectPassengerFragment.OnPassengerConfirmListener() {
            @Override
            public void onConfirm() {
                viewPager.setVisibility(View.VISIBLE);
                floatingButton.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);

                hideSelectPassenger();
            }
        });
        // The fragment calls back here to start the policy check for the current business type.
        passengerFragment.setPolicyCallback(new SimpleCallback() {
            @Override
            public void execute() {
                // 验证企业政策
                checkPolicy();
            }
        });

        // commitAllowingStateLoss lets the transaction commit even after the activity state has
        // been saved, at the cost of losing it on restore.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left)
                .add(R.id.layout_container, passengerFragment, "SelectPassengerFragment").commitAllowingStateLoss();

        inSelectPassenger = true;
        // Menu items are hidden until hideSelectPassenger shows them again.
        doneMenuItem.setVisible(false);
        searchMenuItem.setVisible(false);
        getSupportActionBar().setTitle(getString(R.string.policy_executor));
    }

    private void checkPolicy() {
        // 机票 酒店 火车票
        if (businessType == 0) {
            checkFlightPolicy();
        } else if (businessType == 1) {
            checkHotelPolicy();
        } else {
            checkTrainPolicy();
        }
    }


    private void checkTrainPolicy() {
        // 调用 请求政策 接口
        CorpPolicyRequest request = new CorpPolicyRequest();
        // PassengerState's selectedPerson must be non-null here, because its policyId is read
        // directly.
        request.policyId = PassengerState.getInstance().selectedPerson.policyId;
        // With no policy id, or when showHighSpeed is false, no request is sent: the condition is
        // marked as not restricted and booking goes ahead at once.
        if (request.policyId == 0 || !trainCondition.showHighSpeed) {
            trainCondition.onlyAvailable = false;
            proceedTrainBooking(seatModel);
            return;
        }

        final ProcessingDialogFragment dialogFragment = new ProcessingDialogFragment();
        dialogFragment.setMessage(getString(R.string.send_police));
        // Booking continues from the dismiss listener, which calls proceedTrainBooking without
        // checking trainPolicyResponse.
        dialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                proceedTrainBooking(seatModel);
            }
        });
        dialogFragment.show(getFragmentManager(), "");

        AccountApi.getCorpPolicy(request).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                a((CorpPolicyResponse) o);

            }

            public void a(CorpPolicyResponse result) {
                // The response is stored before the dialog is dismissed, so proceedTrainBooking
                // and startTrainOrder see it.
                trainPolicyResponse = result;

                trainCondition.sortBy = result.isTrainBooking;

                ResponseCache.getInstance().put(CorpPolicyResponse.class.getName(), result);
                // A "T" in any case copies the policy's seat limits into condition fields.
                // proceedTrainBooking reads sortType for G and C trains, sortOrder for D trains
                // and timeRange for the rest.
                if ("T".equalsIgnoreCase(result.isTrainNeedRC)) {
                    trainCondition.seatType = result.policyName;
                    trainCondition.onlyAvailable = true;
                    trainCondition.sortType = result.gSeat;
                    trainCondition.sortOrder = result.dSeat;
                    trainCondition.timeRange = result.commonSeat;
                    trainCondition.reasons = result.trainReason;
                } else {
                    trainCondition.onlyAvailable = false;
                }
                // Dismissal comes last, so the dismiss listener sees the updated condition.
                dialogFragment.dismissWithMessage(getString(R.string.login_tip_success));
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                a((Throwable) o);

            }

            public void a(Throwable throwable) {
                // Only RequestErrorThrowable is reported; other throwable types are ignored here.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestError = (RequestErrorThrowable) throwable;
                    dialogFragment.showError(requestError.getMessage());
                }
            }
        });
    }

    private void proceedTrainBooking(SeatModel seat) {
        boolean matched = false;
        // matched stays false unless both showHighSpeed and onlyAvailable are true.
        boolean isPolicyOrder = trainCondition.showHighSpeed && trainCondition.onlyAvailable;
        if (isPolicyOrder) {
            // For example, train number "G123" compares seatName with the sortType flag, "D5"
            // compares it with sortOrder, and "K7" uses matchesSeatType against timeRange.
            if (trainList.trainNumber.startsWith("G") || trainList.trainNumber.startsWith("C")) {
                matched = TrainUtils.matchesSeatFlag(getApplicationContext(), seat.seatName, trainCondition.sortType);
            } else if (trainList.trainNumber.startsWith("D")) {
                matched = TrainUtils.matchesSeatFlag(getApplicationContext(), seat.seatName, trainCondition.sortOrder);
            } else {
                matched = TrainUtils.matchesSeatType(getApplicationContext(), seat.seatName, trainCondition.timeRange);
            }
        }

        startTrainOrder(seat, trainCondition, matched);
    }

    private void startTrainOrder(SeatModel seatModel, TrainConditionModel condition, boolean matched) {

        Intent intent = new Intent(getApplicationContext(), TrainOrderActivity.class);
        intent.putExtra("train", trainList);
        intent.putExtra("seat", seatModel);
        intent.putExtra("condition", condition);
        // Fee extras are forwarded from this activity's intent; a missing serviceFee becomes 0.
        intent.putExtra("serviceFee", getIntent().getFloatExtra("serviceFee", 0));
        intent.putExtra("corpServiceFee", getIntent().getStringExtra("corpServiceFee"));
        // The policy response goes with the intent only when a policy applies and the seat did not
        // match. Called from proceedTrainBooking, condition and trainCondition are the same
        // object.
        if (!matched && condition.showHighSpeed && trainCondition.onlyAvailable) {
            intent.putExtra("corpPolicyResponse", (Serializable) trainPolicyResponse);
        }
        startActivity(intent);
    }

    private void checkHotelPolicy() {
        // 调用 请求政策 接口
        CorpPolicyRequest request = new CorpPolicyRequest();
        request.policyId = PassengerState.getInstance().selectedPerson.policyId;

        // If the person's hotelRC is not "T" (case-insensitive, null included), no request is
        // sent. The order starts directly with the condition's pricePolicy, which skips the
        // advance-booking and minimum-stay checks.
        if (!"T".equalsIgnoreCase(PassengerState.getInstance().selectedPerson.hotelRC)) {
            hotelCondition.freeCancel = false;
            startHotelOrder(hotelRoom, hotelCondition.pricePolicy);
            return;
        }

        final ProcessingDialogFragment dialogFragment = new ProcessingDialogFragment();
        dialogFragment.setMessage(getString(R.string.send_police));
        // The next step runs on dismiss, but only once this request has stored a policy response.
        hotelPolicyResponse = null;
        dialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (hotelPolicyResponse != null) {
                    proceedHotelBooking(hotelRoom);
                }
            }
        });
        dialogFragment.show(getFragmentManager(), "");

        AccountApi.getCorpPolicy(request).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                a((CorpPolicyResponse) o);

            }

            public void a(CorpPolicyResponse result) {
                // Assigned before dismissWithMessage so the dismiss listener sees a non-null
                // response and continues to proceedHotelBooking.
                hotelPolicyResponse = result;
                hotelCondition.policyCode = result.isHotelBooking;
                ResponseCache.getInstance().put(CorpPolicyResponse.class.getName(), result);

                // A non-null description marks the policy as applying: it is kept in regionName
                // and freeCancel is set to true, which startHotelOrder tests.
                String text = FlightHelper.describeCorpPolicy(getApplicationContext(), result);

                if (text != null) {
                    hotelCondition.regionName = text;
                    hotelCondition.freeCancel = true;
                } else {
                    hotelCondition.freeCancel = false;
                }
                dialogFragment.dismissWithMessage(getString(R.string.login_tip_success));
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                a((Throwable) o);

            }

            public void a(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestError = (RequestErrorThrowable) throwable;
                    // The error path dismisses without setting hotelPolicyResponse, so the dismiss
                    // listener does nothing and booking stops.
                    dialogFragment.dismissWithMessage(requestError.getMessage());
                }
            }
        });

    }

    private void proceedHotelBooking(HotelRoomModel roomModel) {
        // The ResponseCache must already hold a CorpPolicyResponse. checkHotelPolicy stores one
        // before the dismiss that leads here.
        CorpPolicyResponse policyResponse = (CorpPolicyResponse) ResponseCache.getInstance().get(CorpPolicyResponse.class.getName());

        int priceLimit = policyResponse.hotelAmountLimtMax;

        if (hotelCondition != null) {
            if (hotelCondition.city != null) {
                // The lookup key is the city name, a comma, then cancelNote. For example, city "X"
                // with cancelNote "Y" gives "X,Y".
                StringBuilder sb = new StringBuilder();
                sb.append(hotelCondition.city.name);
                sb.append(",");
                sb.append(hotelCondition.cancelNote);

                // The first-level list is checked before the second, so a key found in both uses
                // hotelOneAmountMax. Appending "" leaves the key unchanged.
                if (policyResponse.firstLevelCities != null && policyResponse.firstLevelCities.contains(sb.toString() + "")) {
                    priceLimit = policyResponse.hotelOneAmountMax;
                } else if (policyResponse.secondLevelCities != null && policyResponse.secondLevelCities.contains(sb.toString() + "")) {
                    priceLimit = policyResponse.hotelTwoAmountMax;
                } else {
                    priceLimit = policyResponse.hotelAmountLimtMax;
                }
            } else {
                priceLimit = policyResponse.hotelAmountLimtMax;
            }

            // The chosen limit is kept in sortType, which startHotelOrder compares with the room
            // price.
            hotelCondition.sortType = priceLimit;
            // With a null hotelCondition this method does nothing.
            validateHotelBooking(roomModel, hotelCondition.pricePolicy);
        }
    }

    public void validateHotelBooking(HotelRoomModel roomModel, final HotelsRoomPricePolicie roomPolice) {

        int advDays = 0;
        int continuousDays = 0;

        // Only a policy whose isCanBook is 0 is checked further; any other value returns without a
        // message.
        if (roomPolice.isCanBook == 0) {
            advDays = roomPolice.advDays;
            //提前几天预定
            if (advDays > 0 && DateUtils.today().numDaysFrom(hotelCondition.checkInDate) < advDays) {
                showHotelTip(String.format(getString(R.string.hotel_pre_days_tip), advDays));
                return;
            }

            //连住
            if (roomPolice.continuousType != 0) {
                continuousDays = roomPolice.continuousDays;

                if (hotelCondition.nights < continuousDays) {
                    showHotelTip(String.format(getString(R.string.hotel_continuous_days_tip), continuousDays));
                    return;
                }
            }

            startHotelOrder(roomModel, roomPolice);
        }
    }

    private void showHotelTip(String content) {
        // Uses the hotel package's ConfirmDialogFragment, not the one imported at the top.
        com.syvovio.android.hotel.fragment.ConfirmDialogFragment dialogFragment = new com.syvovio.android.hotel.fragment.ConfirmDialogFragment();
        dialogFragment.setMessage3(content);
        dialogFragment.show(getFragmentManager(), "");
    }

    public void showHotelConfirm(HotelRoomModel model, int level, HotelsRoomPricePolicie policy) {

        // Reads the cached policy and takes the price from the first priceInfo entry, so priceInfo
        // must not be empty.
        CorpPolicyResponse policyResponse = (CorpPolicyResponse) ResponseCache.getInstance().get(CorpPolicyResponse.class.getName());
        HotelPolicyRuleFragment fragment = new HotelPolicyRuleFragment();
        float salePrice = policy.priceInfo.get(0).salePrice;
        fragment.setPolicyData(hotelCondition, policy);
        fragment.setPrice(salePrice, level);
        fragment.setPolicyCode(policyResponse.policyName);
        fragment.setReasons(policyResponse.hotelReason);
        fragment.setRoom(model);
        fragment.show(getFragmentManager(), "");
    }

    public void startHotelOrder(HotelRoomModel roomModel, HotelsRoomPricePolicie roomPolicie) {

        Intent intent = new Intent(this, HotelOrderActivity.class);
        intent.putExtra("room", roomModel);
        intent.putExtra("roomPolice", roomPolicie);
        // id, name, hotelImage and idTC come from this activity's intent, not from the hotelId and
        // hotelName fields.
        intent.putExtra("id", getIntent().getIntExtra("id", 0));
        intent.putExtra("name", getIntent().getStringExtra("name"));
        intent.putExtra("condition", hotelCondition);
        intent.putExtra("hotelImage", (Parcelable) getIntent().getParcelableExtra("hotelImage"));//酒店相关
        intent.putExtra("idTC", getIntent().getIntExtra("idTC", 0));

        // 多日时判断政策的均价是否超标
        if ((1 < hotelCondition.nights)) {
            roomPolicie.priceInfo.get(0).salePrice = Float.valueOf(roomPolicie.avgPrice);
        }

        // Example: limit 400, 3 nights, avgPrice 450. salePrice becomes 450, which is above 400,
        // so policyPrice and the policy response are added to the intent.
        if (hotelCondition.starFilterEnabled && hotelCondition.freeCancel) {

            if (roomPolicie.priceInfo.get(0).salePrice > hotelCondition.sortType) {
                intent.putExtra("policyPrice", hotelCondition.sortType);
                intent.putExtra("corpPolicyResponse", (Serializable) hotelPolicyResponse);
            }
        }
        startActivity(intent);
    }

    private void checkFlightPolicy() {
        final CorpPolicyRequest request = new CorpPolicyRequest();
        // isNeedCache is set to false on the request.
        request.isNeedCache = false;
        request.policyId = PassengerState.getInstance().selectedPerson.policyId;

        // No request is made when the person has no policy id, the condition needs no corporate
        // policy, or the person's isNeedFltRC is not "T". The condition is then marked unmatched
        // with insuranceRc "T".
        if (request.policyId == 0 || !flightCondition.needCorpPolicy || !"T".equalsIgnoreCase(PassengerState.getInstance().selectedPerson.isNeedFltRC)) {
            flightCondition.policyMatched = false;
            flightCondition.insuranceRc = "T";
            checkFlightTime(flightClass);
            return;
        }

        final ProcessingDialogFragment dialogFragment = new ProcessingDialogFragment();
        dialogFragment.setMessage(getString(R.string.send_police));
        // The listener is empty; booking continues from the success callback instead.
        dialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialogFragment.show(getFragmentManager(), "");

        AccountApi.getCorpPolicy(request).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                a((CorpPolicyResponse) o);

            }

            public void a(CorpPolicyResponse result) {
                flightCondition.isFltBooking = result.isFltBooking;
                flightCondition.insuranceRc = result.insuranceRc;

                dialogFragment.dismissWithMessage(getString(R.string.login_tip_success));

                // Cached so proceedFlightBooking can build the rule from it.
                ResponseCache.getInstance().put(CorpPolicyResponse.class.getName(), result);

                // A null value is stored as "F" on the condition. The branch below tests the
                // response's own value, though, so null takes the describe branch.
                if (result.isNeedFltRC == null) {
                    flightCondition.isNeedFltRC = "F";
                } else {
                    flightCondition.isNeedFltRC = result.isNeedFltRC;
                }
                if ("F".equals(result.isNeedFltRC)) {
                    flightCondition.policyMatched = false;
                    checkFlightTime(flightClass);
                } else {
                    // A non-null policy description marks the condition as matched;
                    // proceedFlightBooking then builds a rule.
                    String text = FlightHelper.describeCorpPolicy(getApplicationContext(), result);
                    if (text != null) {
                        flightCondition.policyText = text;
                        flightCondition.policyMatched = true;
                    } else {
                        flightCondition.policyMatched = false;
                    }
                    checkFlightTime(flightClass);
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                a((Throwable) o);

            }

            public void a(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestError = (RequestErrorThrowable) throwable;
                    // On a request error the dialog is dismissed with the message and no booking
                    // step runs.
                    dialogFragment.dismissWithMessage(requestError.getMessage());
                }
            }
        });

    }

    protected void checkFlightTime(final FlightClassModel classModel) {
        // Outbound trips, and returns on a different day from departure, skip the timing check.
        if (!isBackTrip || !flightCondition.departDate.isSameDayAs(flightCondition.returnDate)) {
            proceedFlightBooking(classModel);
            return;
        }

        // Times come from FlightOrderState's depart and return flight lists; ":00" is appended
        // before parsing.
        String arriveTime = FlightOrderState.getInstance().departFlightList.arriveTime;
        DateTime fixedTime = new DateTime(arriveTime + ":00").plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);
        // The warning window ends 30 minutes after the outbound arrival.
        DateTime fixEndTime = fixedTime.plus(0, 0, 0, 0, 30, 0, 0, DateTime.DayOverflow.Abort);
        DateTime backTakeOffTime = new DateTime(FlightOrderState.getInstance().returnFlightList.takeOffTime + ":00").plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);

        // Example: arrival "10:00". A return take-off at 09:50 shows the error, 10:20 shows the
        // warning, and 10:45 goes straight to booking.
        if (backTakeOffTime.lteq(fixedTime)) {
            showMessage(getString(R.string.tip_back_time_error));
        } else if (backTakeOffTime.lt(fixEndTime)) {
            showTimeWarning(String.format(getString(R.string.tip_back_time_close), arriveTime), classModel);
        } else {
            proceedFlightBooking(classModel);
        }
    }

    private void proceedFlightBooking(FlightClassModel classModel) {
        // The class is kept in the shared order state, in the return slot or the depart slot.
        if (isBackTrip) {
            FlightOrderState.getInstance().returnFlightClass = classModel;
        } else {
            FlightOrderState.getInstance().departFlightClass = classModel;
        }

        // A rule is built only when a corporate policy is needed and the fetched policy matched;
        // the response comes from the cache filled by checkFlightPolicy.
        if (flightCondition.needCorpPolicy && flightCondition.policyMatched) {
            CorpPolicyResponse policyResponse = (CorpPolicyResponse) ResponseCache.getInstance().get(CorpPolicyResponse.class.getName());

            FlightPolicyRuleModel ruleModel = FlightHelper.buildPolicyRule(classModel, flightCondition.policyType, policyResponse, flightCondition.departDate);
            // The rule is passed only when it is not legal, with isFltBooking copied in. A legal
            // rule is treated like no policy and passes null.
            if (!ruleModel.isLegal) {
                ruleModel.isFltBooking = flightCondition.isFltBooking;
                FlightHelper.startFlightOrder(this, isBackTrip, flightCondition, ruleModel);
            } else {
                FlightHelper.startFlightOrder(this, isBackTrip, flightCondition, null);
            }
        } else {
            FlightHelper.startFlightOrder(this, isBackTrip, flightCondition, null);
        }
    }

    private void showTimeWarning(String message, final FlightClassModel classModel) {
        ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
        dialogFragment.setMessage(message);
        // Confirming continues the booking; otherwise nothing else runs.
        dialogFragment.setListener(new ConfirmDialogFragment.OnConfirmListener() {
            @Override
            public void onConfirm() {
                proceedFlightBooking(classModel);
            }
        });
        dialogFragment.show(getFragmentManager(), "");
    }

    private void showMessage(String message) {
        MessageDialogFragment dialogFragment = new MessageDialogFragment();
        dialogFragment.setMessage(message);
        dialogFragment.show(getFragmentManager(), "");
    }

    @Override
    public void onBackPressed() {
        // Closes the topmost overlay first. Only when no flag is set does the activity handle back
        // normally.
        if (inModifyPassenger) {
            hideModifyPassenger();
        } else if (inAddPassenger) {
            hideAddPassenger();
        } else if (searching) {
            // Closing search refreshes both pages so people picked during the search show up.
            pagerAdapter.resetPages();
            searchBarView.setVisibility(View.GONE);
            passengerRecyclerView.setVisibility(View.GONE);
            searchResults.clear();
            passengerAdapter.clearPersons();

            searchMenuItem.setVisible(true);
            doneMenuItem.setVisible(true);
            searching = false;
        } else if (inSelectPassenger) {
            hideSelectPassenger();

            pagerAdapter.resetPages();

            viewPager.setVisibility(View.VISIBLE);
            floatingButton.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    private void showAddPassenger() {
        AddPassengerFragment fragment = new AddPassengerFragment();

        // serviceType tells the add fragment which passenger type to create.
        fragment.setPassengerType(serviceType);
        fragment.setListener(new AddPassengerFragment.OnPassengerSavedListener() {
            @Override
            public void onPassengerSaved() {
                hideAddPassenger();

                // 添加成功 重置adapter
                pagerAdapter.enableSecondPage();
            }
        });

        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left)
                .add(R.id.layout_container, fragment, "UserAddPassengerFragment").commitAllowingStateLoss();

        inAddPassenger = true;
        doneMenuItem.setVisible(false);
        searchMenuItem.setVisible(false);
        floatingButton.setVisibility(View.GONE);
        getSupportActionBar().setTitle(R.string.train_add_passenger_title);
    }


    private void hideAddPassenger() {
        Fragment fragment = getFragmentManager().findFragmentByTag("UserAddPassengerFragment");
        // The flag and the UI are restored only when the fragment is found by its tag.
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
            inAddPassenger = false;

            updateTitle();
            doneMenuItem.setVisible(true);
            searchMenuItem.setVisible(true);
            floatingButton.setVisibility(View.VISIBLE);
        }
    }

    private void hideSelectPassenger() {
        Fragment fragment = getFragmentManager().findFragmentByTag("SelectPassengerFragment");
        // Menu items and title come back only when the fragment is found and removed.
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
            inSelectPassenger = false;

            doneMenuItem.setVisible(true);
            searchMenuItem.setVisible(true);

            updateTitle();
        }
    }

    public boolean hasDuplicateName() {
        ArrayList<PersonModel> persons = PassengerState.getInstance().passengers;

        // Every ordered pair with i not equal to j is compared, and it stops at the first match.
        // Example: names [A, B, A] match at i=0, j=2 and show the dialog for "A". Null or empty
        // names never count, and an empty list returns false.
        for (int i = 0; i < persons.size(); i++) {
            PersonModel person1 = persons.get(i);
            for (int j = 0; j < persons.size(); j++) {
                PersonModel person2 = persons.get(j);

                if (i != j && person1.userName != null && !person1.userName.equals("") && person1.userName.equals(person2.userName)) {
                    showRepeatNameDialog(String.format(getString(R.string.repeat_name), person1.userName));
                    return true;
                }
            }
        }
        return false;
    }

    private void showRepeatNameDialog(String message) {
        // Inflated with no parent; the dialog hosts it as its custom view.
        View layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.back_layout, null, false);

        TextView messageTextView = (TextView) layout.findViewById(R.id.message);

        // A null message leaves the layout's default text.
        if (message != null) {
            messageTextView.setText(message);
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a(R.string.hint);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.x(R.color.blue);
        builder.B(R.color.blue);
        builder.a(layout, false);
        builder.a(new MaterialDialog.b() {
            // This override only dismisses the dialog.
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            // This override carries on despite the duplicate: it syncs the passengers and opens
            // the select-passenger step.
            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                syncSelectedPassengers();
                showSelectPassenger();
                dialog.dismiss();
            }

        });
        builder.i();
    }

    public void confirmPassengers() {

        ArrayList<PersonModel> persons = PassengerState.getInstance().passengers;

        // Checks run in order and the first failure shows its message and stops. The limits are 9
        // passengers for flights, 5 for trains and 20 for hotels.
        if (persons == null || persons.size() == 0) {
            int id = businessType == 1 ? R.string.select_hotel_passenger : R.string.select_passenger;

            MessageDialogFragment dialogFragment = new MessageDialogFragment();
            dialogFragment.setMessage(getString(id));
            dialogFragment.show(getFragmentManager(), "");
        } else if (businessType == 0 && persons.size() > 9) {
            // 如果超过9人
            MessageDialogFragment dialogFragment = new MessageDialogFragment();
            dialogFragment.setMessage(getString(R.string.flight_passenger_count_error));
            dialogFragment.show(getFragmentManager(), "");
        } else if (businessType == 2 && persons.size() > 5) {
            // 如果超过5人
            MessageDialogFragment dialogFragment = new MessageDialogFragment();
            dialogFragment.setMessage(getString(R.string.train_passenger_count_error_tip));
            dialogFragment.show(getFragmentManager(), "");
        } else if (businessType == 1 && persons.size() > 20) {
            // 如果超过20人
            MessageDialogFragment dialogFragment = new MessageDialogFragment();
            dialogFragment.setMessage(getString(R.string.hotel_passenger_count_error_tip));
            dialogFragment.show(getFragmentManager(), "");
        } else if (flightClass != null && flightClass.quantity < persons.size()) {
            // 出行人数大于舱位余票时
            MessageDialogFragment dialogFragment = new MessageDialogFragment();
            // Reached when a flight class is set and fewer seats remain than passengers, for
            // example quantity 2 with 3 passengers.
            dialogFragment.setMessage("出行人超过余票数量（" + flightClass.quantity + "张），请重新选择舱位或减少出行人");
            dialogFragment.show(getFragmentManager(), "");
        } else if (seatModel != null && Integer.parseInt(seatModel.seatYupiao) < persons.size() && Integer.parseInt(seatModel.seatYupiao) < persons.size()) {
            // 出行人数大于座位余票时
            MessageDialogFragment dialogFragment = new MessageDialogFragment();
            // seatYupiao must hold decimal integer text; Integer.parseInt throws
            // NumberFormatException otherwise.
            dialogFragment.setMessage("出行人超过余票数量（" + seatModel.seatYupiao + "张），请重新选择座位或减少出行人");
            dialogFragment.show(getFragmentManager(), "");
        } else {
            // hasDuplicateName shows its own dialog when it finds a match, so nothing more is
            // shown here.
            if (!hasDuplicateName()) {
                syncSelectedPassengers();
                showSelectPassenger();
            }
        }
    }

    /**
     * Replaces each selected passenger with the employee page's current copy, matched by corpUID,
     * so edits made in the list are carried forward. The replaced entry keeps its position in the
     * list.
     */
    private void syncSelectedPassengers() {
        // Page 0 is always the EmployeeListFragment, so the cast holds.
        Fragment fragment = pagerAdapter.getItem(0);
        if (fragment != null) {
            PassengerListAdapter adapter = ((EmployeeListFragment) fragment).getAdapter();
            if (adapter != null) {
                ArrayList<PersonModel> oldList = PassengerState.getInstance().passengers;
                for (int i = 0; i < oldList.size(); i++) {
                    PersonModel oldModel = oldList.get(i);
                    for (int j = 0; j < adapter.getCount(); j++) {
                        PersonModel newModel = adapter.getItem(j);
                        // Only the first match is used, because of the break. Entries with a null
                        // corpUID are left as they are.
                        if (oldModel.corpUID != null && oldModel.corpUID.equals(newModel.corpUID)) {
                            oldList.set(i, newModel);
                            break;
                        }
                    }
                }
            }
        }
    }

    public void showModifyPassenger(int position) {
        PassengerEditFragment fragment = new PassengerEditFragment();

        // The edit fragment takes the passenger at this list position.
        fragment.loadPassenger(position, true, 0);
        fragment.setSavedListener(new PassengerEditFragment.OnPassengerSavedListener() {
            @Override
            public void onPassengerSaved(boolean changed) {
                hideModifyPassenger();
            }
        });

        // Added to the back stack; hideModifyPassenger removes it and pops that entry.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0)
                .add(R.id.layout_container, fragment, "ModifyPassengerFragment").addToBackStack("").commitAllowingStateLoss();

        inModifyPassenger = true;
        getSupportActionBar().setTitle(getString(R.string.user_editPassenger));
    }

    public void hideModifyPassenger() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ModifyPassengerFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
            getFragmentManager().popBackStack();
            getSupportActionBar().setTitle(getString(R.string.select_passenger));

            inModifyPassenger = false;
        }
    }

    @Override
    protected void onResume() {
        // Colours are reapplied on every resume, before the superclass call.
        updateThemeColor();
        super.onResume();
    }

    public void initPassengerList() {
        passengerAdapter = new PassengerAdapter(this, businessType);
        passengerRecyclerView.setAdapter(passengerAdapter);

        passengerAdapter.setOnPassengerSelectedListener(new PassengerAdapter.OnPassengerSelectedListener() {
            @Override
            public void onPassengerSelected(PersonModel person) {
                // contains compares with equals, so a person already selected is not added twice,
                // and the pages refresh only when the list changed.
                if (!PassengerState.getInstance().passengers.contains(person)) {
                    PassengerState.getInstance().passengers.add(person);
                    pagerAdapter.resetPages();
                }

                // Search closes after any pick, whether or not the person was newly added.
                passengerRecyclerView.setVisibility(View.GONE);
                searchResults.clear();
                passengerAdapter.clearPersons();

                searchMenuItem.setVisible(true);
                doneMenuItem.setVisible(true);
                searching = false;

                searchBarView.setVisibility(View.GONE);
            }
        });
    }

    private void searchPassengers(String keyword) {
        // Both lists are cleared first so results from an older keyword don't mix in.
        searchResults.clear();
        passengerAdapter.clearPersons();

        searchCorpStuff(keyword);

    }

    private void searchCorpStuff(final String keyword) {
        // Set here; cleared by searchPassengerRemote when it finishes, or on a request error.
        searchLoading = true;
        // Sends an analytics event containing the keyword.
        MobclickAgent.onEvent(this, "search_passenger_keyword", "keyword=" + keyword + " channel=sampleco");

        GetCorpStuffRequest stuffRequest = new GetCorpStuffRequest();
        stuffRequest.corpId = SharedPrefs.getCropId(getApplicationContext());
        // Asks for the first page of at most 50 staff matches.
        stuffRequest.pageSize = 50;
        stuffRequest.pageNumber = 1;
        stuffRequest.keyWord = keyword;
        AccountApi.getCorpStuff(stuffRequest).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                a((GetCorpStuffResponse) o);

            }

            public void a(GetCorpStuffResponse response) {
                if (response.stuffs != null) {
                    searchResults.addAll(response.stuffs);
                }

                // The passenger search runs only after the staff search succeeds, and the merged
                // list is shown when it returns.
                searchPassengerRemote(keyword);
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                a((Throwable) o);

            }

            public void a(Throwable throwable) {
                // For a RequestErrorThrowable, loading is cleared and the error is shown on a
                // LoadingFragment if one is attached. The passenger search is not run.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestError = (RequestErrorThrowable) throwable;
                    searchLoading = false;
                    Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                    if (fragment != null) {
                        ((LoadingFragment) fragment).showError(requestError.getErrorCode(), requestError.getMessage(), false);
                    }
                }
            }
        });

    }

    private void searchPassengerRemote(final String keyword) {
        SearchPassengersRequest request = new SearchPassengersRequest();
        request.corpId = SharedPrefs.getCropId(getApplicationContext());
        request.pageSize = 50;
        request.pageNumber = 1;
        request.keyWord = keyword;
        AccountApi.searchPassengers(request).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                a((SearchPassengersPersonResponse) o);

            }

            public void a(SearchPassengersPersonResponse response) {
                // Clearing the flag here lets the next keystroke start a new search.
                searchLoading = false;
                if (response.results != null) {
                    searchResults.addAll(response.results);
                }

                // The adapter gets the combined staff and passenger list in one call; matches
                // found by both requests are not filtered out.
                passengerAdapter.addPersons(searchResults);
                passengerAdapter.notifyDataSetChanged();
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                a((Throwable) o);

            }

            // On failure the staff results already found are shown and searching is allowed again.
            public void a(Throwable throwable) {
                searchLoading = false;
                passengerAdapter.addPersons(searchResults);
                passengerAdapter.notifyDataSetChanged();
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestError = (RequestErrorThrowable) throwable;
                    Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                    if (fragment != null) {
                        ((LoadingFragment) fragment).showError(requestError.getErrorCode(), requestError.getMessage(), false);
                    }
                }
            }
        });
    }

    /**
     * Holds exactly two page fragments created in its constructor. getItem hands back those same
     * instances, which lets the activity call into the live pages.
     */
    public class PassengerPagerAdapter extends FragmentPagerAdapter {

        /**
         * The title array needs at least two entries, one per page.
         */
        String[] titles = getResources().getStringArray(R.array.selectpassenger_title_array);


        EmployeeListFragment passengerListFragment;

        ContactListFragment secondPage;

        Fragment[] pages;

        public PassengerPagerAdapter(FragmentManager fm) {
            super(fm);

            passengerListFragment = new EmployeeListFragment();

            // The employee page follows businessType, orderType sets its read-only flag, and its
            // confirm control is hidden because this activity's done item confirms.
            passengerListFragment.setMode(businessType);
            passengerListFragment.setReadOnly(orderType);
            passengerListFragment.setConfirmVisible(false);
            passengerListFragment.setSelectable(true);

            secondPage = new ContactListFragment();

            secondPage.setListMode(businessType);
            secondPage.setSelectable(orderType);
            pages = new Fragment[]{passengerListFragment, secondPage};
        }

        public void enableSecondPage() {
            // Asks the contact page to reload its list after a new passenger or consumer is saved.
            secondPage.resetList(true);
        }

        public void resetPages() {

            // Refreshes both pages after the selection changes outside them.
            secondPage.refresh();
            passengerListFragment.notifyAdapterChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // Delegates to the default, which returns POSITION_UNCHANGED, so the existing
            // fragments stay in place when the adapter is notified.
            return super.getItemPosition(object);
        }

        @Override
        public Fragment getItem(int position) {
            return pages[position];
        }

        @Override
        public int getCount() {
            // Must match the length of pages, or getItem would index out of range.
            return 2;
        }
    }


}
