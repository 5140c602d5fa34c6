/*
 * Hosts the passenger-selection step shared by flight, hotel and train booking. A two-page pager
 * lets the user pick people from a passenger list or a contact list, and a toolbar search merges
 * staff and passenger lookups. The choices live in the selectedPassengers list of the
 * PassengerState singleton. The done action checks counts, remaining seats and duplicate names,
 * then shows SelectPassengerFragment; when that fragment completes, checkPolicy branches on
 * businessType. Each branch may fetch the corporate policy, cache it in ResponseCache under the
 * CorpPolicyResponse class name, mark its condition model with the outcome and start the matching
 * order screen.
 */
package com.quaritia.android.common;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.di.flight.ActivityModule2;
import com.quaritia.android.di.flight.ComponentBuilder;
import com.quaritia.android.business.account.CorpPolicyResponse;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.business.account.CorpStaffRequest;
import com.quaritia.android.business.account.CorpStaffResponse;
import com.quaritia.android.business.account.PagedPersonResponse;
import com.quaritia.android.business.account.SearchPassengersRequest2;
import com.quaritia.android.business.account.GetCorpPolicyRequest;
import com.quaritia.android.business.flight.FlightClassModel;
import com.quaritia.android.business.hotel.HotelRoomModel;
import com.quaritia.android.business.hotel.HotelsRoomPricePolicie;
import com.quaritia.android.business.train.SeatModel;
import com.quaritia.android.business.train.TrainListModel;
import com.quaritia.android.common.adapter.PassengerListAdapter;
import com.quaritia.android.common.fragment.ContactListFragment;
import com.quaritia.android.common.fragment.PassengerListFragment;
import com.quaritia.android.common.fragment.SelectPassengerFragment;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.common2.FlightBookingState;
import com.quaritia.android.common2.PassengerState;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.flight.adapter.PassengerAdapter;
import com.quaritia.android.flight.model.FlightPolicyRuleModel;
import com.quaritia.android.flight.model.FlightSearchParams;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.fragment.MessageDialogFragment;
import com.quaritia.android.fragment.MessageDialogFragment2;
import com.quaritia.android.fragment.ModifyPassengerFragment;
import com.quaritia.android.fragment.ProcessingDialogFragment;
import com.quaritia.android.fragment.UserAddPassengerFragment;
import com.quaritia.android.helper.FlightHelper;
import com.quaritia.android.helper.TrainUtils;
import com.quaritia.android.hotel.activity.HotelOrderActivity;
import com.quaritia.android.hotel.fragment.ConsumerEditDialog;
import com.quaritia.android.hotel.fragment.HotelPolicyRuleDialog;
import com.quaritia.android.hotel.fragment.ModifyDateDialogFragment;
import com.quaritia.android.hotel.model.HotelConditionModel;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.train.activity.TrainOrderActivity;
import com.quaritia.android.train.model.TrainConditionModel;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.widget.MyLayoutManager;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.io.Serializable;
import java.util.ArrayList;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * Acts as its own click listener, used only for the floating action button. businessType, read
 * once in onCreate, steers titles, passenger limits, fragment modes and which policy branch runs.
 */
public class SelectPolicyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by injectDependencies; onCreate replaces it with the "condition" extra when
     * businessType is 0 and that extra is present, and the flight policy and back-trip checks read
     * and write it.
     */
    @Inject
    FlightSearchParams flightCondition;
    /**
     * Created anew each time the search action is chosen, from a freshly inflated toolbar_search
     * layout.
     */
    SearchView searchView;

    /**
     * Null until onCreateOptionsMenu runs; the overlay and search methods toggle their visibility,
     * so those methods depend on the menu already existing.
     */
    public MenuItem doneItem,searchItem;
    /**
     * Hidden at start and on the passenger page, shown on the contact page; its click opens either
     * the hotel consumer dialog or the add-passenger overlay.
     */
    FloatingActionButton fab;
    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Replaced by reloadPagerAdapter; the activity also calls its getItem directly to reach the
     * two page fragments.
     */
    PassengerPagerAdapter pagerAdapter;
    SelectPassengerFragment selectPassengerFragment;
    /**
     * Responses from the latest train and hotel policy fetches, attached to the order intent only
     * when the booking falls outside policy.
     */
    CorpPolicyResponse trainCorpPolicy,hotelCorpPolicy;
    HotelConditionModel hotelCondition;

    /**
     * Hotel and train inputs are read from the launching intent in onCreate, and only when the
     * "condition" extra is present.
     */
    HotelRoomModel hotelRoom;
    TrainConditionModel trainCondition;
    TrainListModel trainList;
    SeatModel selectedSeat;
    /**
     * Window coordinates of the floating action button, captured just before the add-passenger
     * overlay opens.
     */
    int touchX,touchY;

    /**
     * isBackTrip selects the return leg in the flight flow; isOrderType is handed to both pager
     * fragments.
     */
    boolean isBackTrip,isOrderType;
    /**
     * passengerType maps businessType to the add-passenger form type: flight 0, hotel 2, train 1.
     */
    int passengerType, hotelId;
    String hotelName;
    /**
     * Read from the "businessType" extra with -1 as default; 0 is flight, 1 hotel, 2 train, and
     * any other value takes the train branch in checkPolicy.
     */
    private int businessType;
    /**
     * Which overlay is on top; onBackPressed closes modify first, then add, then search, then
     * select.
     */
    boolean isAddPassengerShown,isSelectPassengerShown,isModifyPassengerShown;
    /**
     * Read from the "classModel" extra for any business type; its quantity caps the passenger
     * count in confirmPassengers and it is the class booked in the flight flow.
     */
    FlightClassModel flightClass;

    View searchLayout;
    /**
     * isSearching is true while the results list covers the pager; isSearchLoading blocks new
     * keyword lookups until the current two-request lookup ends.
     */
    boolean isSearching;
    boolean isSearchLoading;
    /**
     * Collects staff results and then passenger results for one keyword before the merged list
     * goes to the search adapter.
     */
    ArrayList<PersonModel> searchResults;
    PassengerAdapter passengerAdapter;
    RecyclerView recyclerView;

    /**
     * Starts with no overlay shown, no search running and an empty result list; all view fields
     * stay null until onCreate.
     */
    public SelectPolicyActivity() {
        isAddPassengerShown = false;
        isSelectPassengerShown = false;
        isModifyPassengerShown = false;
        searchResults = new ArrayList<>();
        isSearching = false;
        isSearchLoading = false;
    }

    @Override
    public void injectDependencies() {
        ComponentBuilder.builder().activityModule2(new ActivityModule2())
                .build().inject(this);
    }

    /**
     * Reads the booking context from the intent, builds the two-page pager and ties page changes
     * to the floating action button. The "condition" extra is read as a different model type for
     * each businessType, so the launching screen must pass the type that matches; passengerType is
     * set even when no condition extra arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_add_layout);
        initViews();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
        // The colour code defaults to 10, the same default applyThemeColor uses.
        setTypeColor(getIntent().getIntExtra("type_color", 10));

        recyclerView = (RecyclerView) findViewById(R.id.search_recyclerView);
        MyLayoutManager layoutManager = new MyLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // updateTitle depends on businessType, so it is called only after this read.
        businessType = getIntent().getIntExtra("businessType", -1);
        isOrderType = getIntent().getBooleanExtra("orderType", false);
        updateTitle();
        // Read before the businessType branches, so flightClass can be set for hotel and train too
        // whenever a serializable extra sits under that key.
        if (getIntent().getSerializableExtra("classModel") != null){
            flightClass = (FlightClassModel) getIntent().getSerializableExtra("classModel");
        }
        if (businessType == 0){
            //查询条件
            if (getIntent().getParcelableExtra("condition") != null) {
                flightCondition = getIntent().getParcelableExtra("condition");
            }
            passengerType = 0;
        }
        if (businessType == 1){
            //查询条件
            if (getIntent().getParcelableExtra("condition") != null) {
                hotelCondition = getIntent().getParcelableExtra("condition");
                hotelId = getIntent().getIntExtra("hotelId",-1);
                hotelName = getIntent().getStringExtra("hotelName");
                // For hotels the same "classModel" key carries the room as a parcelable.
                hotelRoom = getIntent().getParcelableExtra("classModel");
            }
            passengerType = 2;
        }
        if (businessType == 2){
            //查询条件
            if (getIntent().getParcelableExtra("condition") != null) {
                trainCondition = getIntent().getParcelableExtra("condition");
                selectedSeat = getIntent().getParcelableExtra("seatModel");
                trainList = getIntent().getParcelableExtra("train");
            }
            passengerType = 1;
        }
        // Defaults to the outbound leg when the extra is missing.
        isBackTrip = getIntent().getBooleanExtra("isBackTrip", false);

        viewPager = (ViewPager) findViewById(R.id.add_view_pager);
        // The adapter builds both page fragments in its constructor, and those same instances are
        // what getItem returns later.
        pagerAdapter = new PassengerPagerAdapter(getFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, one offscreen page keeps both fragments alive whichever is shown.
        viewPager.setOffscreenPageLimit(1);

        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Unselected tab text is semi-transparent white (alpha 0x88) and the selected tab text is
        // opaque white.
        tabLayout.setTabTextColors(0x88ffffff, 0xffffffff);
        // setupWithViewPager takes the tab labels from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);

        fab = (FloatingActionButton) findViewById(R.id.button_floating_action);
        fab.setOnClickListener(this);
        fab.setVisibility(View.GONE);

        // Page 0 is the passenger list, which has no add button; page 1 is the contact list, which
        // shows the button and reloads contacts every time it is selected.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The casts below rely on the adapter's fixed order: index 0 is
                // PassengerListFragment, index 1 ContactListFragment.
                Fragment fragment = pagerAdapter.getItem(position);
                if (fragment != null) {
                    if (position == 0) {
                        PassengerListFragment passengerListFragment = (PassengerListFragment) fragment;
                        fab.setVisibility(View.GONE);
                        PassengerListAdapter passengerAdapter = passengerListFragment.getAdapter();

                        if (passengerAdapter != null) {
                            // Redraws the passenger rows each time the page is selected; a null
                            // adapter is skipped.
                            passengerAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ContactListFragment contactListFragment = (ContactListFragment) fragment;
                        fab.setVisibility(View.VISIBLE);
                        contactListFragment.refreshContacts();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Applies the tab and button colours once the views exist; onResume applies them again.
        applyThemeColor();
    }

    /**
     * Colours the tab bar and the floating button from the "type_color" extra: 10 blue, 11 the
     * hotel colour, 12 the train colour; any other code leaves both unchanged.
     */
    public void applyThemeColor(){
        switch (getIntent().getIntExtra("type_color", 10)){
            case 10:
                tabLayout.setBackgroundColor(getResources().getColor(R.color.blue));
                fab.setRippleColor(getResources().getColor(R.color.blue));
                fab.setBackgroundTintList(getResources().getColorStateList(R.color.blue));
                break;
            case 11:
                tabLayout.setBackgroundColor(getResources().getColor(R.color.hotel_normal_color));
                fab.setRippleColor(getResources().getColor(R.color.hotel_normal_color));
                fab.setBackgroundTintList(getResources().getColorStateList(R.color.hotel_normal_color));
                break;
            case 12:
                tabLayout.setBackgroundColor(getResources().getColor(R.color.train_normal_color));
                fab.setRippleColor(getResources().getColor(R.color.train_normal_color));
                fab.setBackgroundTintList(getResources().getColorStateList(R.color.train_normal_color));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_floating_action:
                // Hotels add a consumer through a dialog and stay on this screen; after a save the
                // contact page is reset with true through enableSelectAll.
                if (businessType == 1){
                    //酒店业务
                    ConsumerEditDialog consumerEditDialog = new ConsumerEditDialog();
                    consumerEditDialog.setPersonArgs(false,false,0,true);
                    consumerEditDialog.setSaveListener(new ConsumerEditDialog.SaveListener() {
                        @Override
                        public void onConsumerSaved(MaterialDialog dialog) {
                            dialog.dismiss();
                            pagerAdapter.enableSelectAll();
                        }
                    });
                    consumerEditDialog.show(getFragmentManager(), "");
                }else{
                    //火车和机票业务
                    int[] location = new int[2];
                    // getLocationInWindow fills the two-element array with x and then y, relative
                    // to the window.
                    fab.getLocationInWindow(location);
                    touchX = location[0];
                    touchY = location[1];
                    showAddPassengerFragment();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the done and search items so later steps can hide them while overlays or search are
     * shown; both are forced into the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        doneItem = menu.findItem(R.id.done);
        doneItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        searchItem = menu.findItem(R.id.contact_search);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * Home behaves like the back key, done runs confirmPassengers, and search puts a search field
     * in the action bar over a results list.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.done) {
            confirmPassengers();
            return true;
        }else if (item.getItemId() == R.id.contact_search){
            //搜索联系人
            searchLayout = getLayoutInflater().inflate(R.layout.toolbar_search, null, false);
            // A new layout is inflated each time search is chosen, so the previous search view is
            // dropped.
            searchView = (SearchView) searchLayout.findViewById(R.id.search_text);
            SpannableString buySpan;
            if (businessType == 1){
                buySpan = new SpannableString(getString(R.string.search_passenger));
            }else {
                buySpan = new SpannableString(getString(R.string.search_passenger));
            }
            // The span covers the whole hint so all of it is drawn in white.
            buySpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, buySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchView.setQueryHint(buySpan);
            // Expands the view at once so the field is ready for typing without a further tap.
            searchView.onActionViewExpanded();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    // A blank query empties the list without a request; a non-blank one starts a
                    // lookup only when none is running, so text typed during a request starts no
                    // search of its own.
                    if (query.trim().isEmpty()) {
                        passengerAdapter.clearPassengers();
                        passengerAdapter.notifyDataSetChanged();
                    } else if(!isSearchLoading){
                        //request content
                        searchPassenger(query);
                    }
                    return false;
                }
            });
            // The custom view puts the search field in the action bar; onBackPressed and picking a
            // result later hide the layout itself.
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(searchLayout);
            searchItem.setVisible(false);
            doneItem.setVisible(false);
            // Each search session gets a fresh adapter bound to the results list, which the
            // listener above uses.
            setupSearchAdapter();
            recyclerView.setVisibility(View.VISIBLE);
            isSearching = true;

            // Records an analytics event for opening the search.
            MobclickAgent.onEvent(SelectPolicyActivity.this, "search_passenger_clicked", "channel=bluecompass");
        }
        return false;
    }

    /**
     * Flight and train share one title and hotel uses the consumer title; any other businessType
     * leaves the title as it is.
     */
    public void updateTitle(){
        if (businessType == 0){
            getSupportActionBar().setTitle(R.string.select_passenger);
        }
        if (businessType == 1){
            getSupportActionBar().setTitle(R.string.select_consumer);
        }
        if (businessType == 2){
            getSupportActionBar().setTitle(R.string.select_passenger);
        }
    }

    /**
     * Builds a new adapter, and with it two new page fragments, then binds it to the pager.
     */
    public void reloadPagerAdapter() {
        pagerAdapter = null;
        pagerAdapter = new PassengerPagerAdapter(getFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Covers the pager with SelectPassengerFragment, hides tabs, button and menu items, and titles
     * the screen as the policy step. Confirming inside the fragment restores the pager, while
     * completing it triggers checkPolicy.
     */
    public void showSelectPassengerFragment(){
        viewPager.setVisibility(View.GONE);
        fab.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        selectPassengerFragment = new SelectPassengerFragment();
        selectPassengerFragment.setTravelType(businessType);
        selectPassengerFragment.setOnConfirmListener(new SelectPassengerFragment.OnConfirmListener() {
            @Override
            public void onConfirm() {
                viewPager.setVisibility(View.VISIBLE);
                fab.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                hideSelectPassengerFragment();
            }
        });
        selectPassengerFragment.setPassengerListener(new ResultCallback() {
            @Override
            public void onComplete() {
                checkPolicy();
            }
        });
        // hideSelectPassengerFragment finds the fragment by this tag; commitAllowingStateLoss lets
        // the commit go through after state is saved, at the cost of the change not being
        // restored.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right,R.animator.slide_out_left).add(R.id.layout_container, selectPassengerFragment,
                "SelectPassengerFragment").commitAllowingStateLoss();
        isSelectPassengerShown = true;
        doneItem.setVisible(false);
        searchItem.setVisible(false);
        getSupportActionBar().setTitle(getString(R.string.policy_executor));

    }

    //航班、火车、酒店政策校验
    private  void checkPolicy(){
        // Only 0 and 1 are matched explicitly; 2, the default -1 and any other value take the
        // train check.
        if (businessType == 0){
            checkFlightPolicy();
        }else if (businessType == 1){
            checkHotelPolicy();
        }else {
            checkTrainPolicy();
        }

    }

    /**
     * With no policy id, or when the condition needs no policy, the train order opens at once with
     * hasStudentFare cleared. Otherwise a processing dialog shows while the policy is fetched, and
     * prepareTrainOrder runs from the dialog's dismiss listener, so the order screen opens only
     * once the dialog is dismissed.
     */
    private  void checkTrainPolicy(){
        final GetCorpPolicyRequest request = new GetCorpPolicyRequest();
        // A policyId of 0 is the value treated as having no policy.
        request.policyId = PassengerState.getInstance().user.policyId;
        if (request.policyId == 0 || !trainCondition.needPolicy){
            //没有政策对象，不需要校验政策
            trainCondition.hasStudentFare = false;
            prepareTrainOrder(selectedSeat);
            return;
        }
        // The dialog shows progress first, then the success text or the request error.
        final ProcessingDialogFragment dialog = new ProcessingDialogFragment();
        dialog.setMessage(getString(R.string.send_police));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                prepareTrainOrder(selectedSeat);
            }
        });
        dialog.show(getFragmentManager(), "");
        // The response is written into trainCondition; when isTrainNeedRC is "T" in any case, the
        // seat limits are copied into adultCount, childCount and seatCount for prepareTrainOrder,
        // and hasStudentFare marks that they apply.
        AccountApi.getCorpPolicy(request).subscribe(new Action1<CorpPolicyResponse>() {
            @Override
            public void call(CorpPolicyResponse response) {
                handleResponse(response);
            }

            public void handleResponse(CorpPolicyResponse response) {
                trainCorpPolicy = response;
                trainCondition.transferCity = response.isTrainBooking;
                // Cached under the class name, the key that openFlightOrder, prepareHotelOrder and
                // showHotelPolicyDialog read.
                ResponseCache.getInstance().putInMemory(CorpPolicyResponse.class.getName(), response);
                if ("T".equalsIgnoreCase(response.isTrainNeedRC)) {
                    trainCondition.seatType = response.policyName;
                    trainCondition.hasStudentFare = true;
                    trainCondition.adultCount = response.gSeat;
                    trainCondition.childCount = response.dSeat;
                    trainCondition.seatCount = response.commonSeat;
                    trainCondition.reasons = response.trainReason;
                }else{
                    trainCondition.hasStudentFare = false;
                }
                dialog.showMessage(getString(R.string.login_tip_success));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }


            public void handleError(Throwable e) {
                // Only request errors show a message; other throwables leave the dialog as it is.
                if (e instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) e;
                    dialog.showError(error.getMessage());
                }
            }
        });


    }

    /**
     * Decides whether the chosen seat breaks the policy, and only when needPolicy and
     * hasStudentFare are both set. The train number prefix picks the limit: G or C compare against
     * adultCount, D against childCount, and any other prefix uses matchesSeatType with seatCount.
     * For a train number such as G123 the seat name is tested against adultCount, which the fetch
     * filled from gSeat.
     */
    private void prepareTrainOrder(SeatModel selectedSeat){
        boolean beyondPolicy = false;
        if (trainCondition.needPolicy && trainCondition.hasStudentFare) {
            if (trainList.trainNumber.startsWith("G") || trainList.trainNumber.startsWith("C")) {
                beyondPolicy = !TrainUtils.isSeatAllowed(getApplicationContext(), selectedSeat.seatName,
                        trainCondition.adultCount);
            }else if (trainList.trainNumber.startsWith("D")) {
                beyondPolicy = !TrainUtils.isSeatAllowed(getApplicationContext(), selectedSeat.seatName,
                        trainCondition.childCount);
            } else {
                beyondPolicy = !TrainUtils.matchesSeatType(getApplicationContext(), selectedSeat.seatName,
                        trainCondition.seatCount);
            }
        }
        openTrainOrder(selectedSeat, trainCondition, beyondPolicy);
    }

    /**
     * Forwards the train, seat, condition and the service fees from the incoming intent. The
     * policy response is attached only when the seat is beyond policy. When called from
     * prepareTrainOrder, the trainCondition parameter is the same object as the field.
     */
    private void openTrainOrder(SeatModel selectedSeat, TrainConditionModel trainCondition, boolean beyondPolicy) {
        Intent intent = new Intent(getApplicationContext(), TrainOrderActivity.class);
        intent.putExtra("train", trainList);
        intent.putExtra("seat", selectedSeat);
        intent.putExtra("condition", trainCondition);
        intent.putExtra("serviceFee", getIntent().getFloatExtra("serviceFee", 0.0f));
        intent.putExtra("corpServiceFee", getIntent().getStringExtra("corpServiceFee"));
        if (beyondPolicy && trainCondition.needPolicy && this.trainCondition.hasStudentFare) {
            intent.putExtra("corpPolicyResponse", (Serializable) trainCorpPolicy);
        }
        startActivity(intent);
    }
    //酒店政策
    private  void checkHotelPolicy(){
        // The hotel policy is fetched only when the user's hotelPolicyFlag is "T" in any case.
        // Otherwise the order opens directly with hasPolicyText cleared and the condition's own
        // price policy, skipping the city limit and the advance and stay checks.
        final GetCorpPolicyRequest request = new GetCorpPolicyRequest();
        request.policyId = PassengerState.getInstance().user.policyId;
        if (!"T".equalsIgnoreCase(PassengerState.getInstance().user.hotelPolicyFlag)) {
            hotelCondition.hasPolicyText = false;
            openHotelOrder(hotelRoom, hotelCondition.pricePolicy);
        }else{
            final ProcessingDialogFragment dialog = new ProcessingDialogFragment();
            dialog.setMessage(getString(R.string.send_police));
            // prepareHotelOrder runs from the dismiss listener, so validation and the order happen
            // after the dialog closes.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    prepareHotelOrder(hotelRoom);
                }
            });
            dialog.show(getFragmentManager(), "");
            AccountApi.getCorpPolicy(request).subscribe(new Action1<CorpPolicyResponse>() {
                @Override
                public void call(CorpPolicyResponse response) {
                    handleResponse(response);
                }

                public void handleResponse(CorpPolicyResponse response) {
                    hotelCorpPolicy = response;
                    // describeFlightPolicy also builds the hotel text; a null result leaves
                    // hasPolicyText false, which later keeps openHotelOrder from attaching a
                    // policy price.
                    hotelCondition.isHotelBooking = response.isHotelBooking;
                    ResponseCache.getInstance().putInMemory(CorpPolicyResponse.class.getName(), response);
                    String policyRuleText = FlightHelper.describeFlightPolicy(getApplicationContext(), response);
                    if (policyRuleText != null) {
                        hotelCondition.policyText = policyRuleText;
                        hotelCondition.hasPolicyText = true;
                    }else{
                        hotelCondition.hasPolicyText = false;
                    }
                    dialog.showMessage(getString(R.string.login_tip_success));
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    handleError(throwable);
                }


                public void handleError(Throwable e) {
                    if (e instanceof RequestErrorThrowable) {
                        RequestErrorThrowable error = (RequestErrorThrowable) e;
                        dialog.showMessage(error.getMessage());
                    }
                }
            });
        }

    }

    /**
     * Picks the price limit for the hotel city's tier and stores it in hotelCondition.roomCount
     * before validateHotelPolicy runs. The key is the city id and district joined by a comma, so
     * city id 12 with district 3 gives "12,3", looked up first in firstLevelCities and then in
     * secondLevelCities. No match, or no city, falls back to hotelAmountLimtMax.
     */
    private void prepareHotelOrder(HotelRoomModel room){
        // This relies on checkHotelPolicy having cached a policy response. When no fetch succeeded
        // this call is null and no order is opened.
        CorpPolicyResponse corpPolicyResponse = ((CorpPolicyResponse) ResponseCache.getInstance().getFromMemory(CorpPolicyResponse.class.getName()));
        if (corpPolicyResponse == null) {
            return;
        }
        // This default limit stands when no city tier matches.
        int count = corpPolicyResponse.hotelAmountLimtMax;
        // With no hotel condition nothing is stored or validated and no order opens.
        if(hotelCondition!=null){
            if(hotelCondition.city!=null){
                String cityCode = hotelCondition.city.id+","+hotelCondition.district;
                if(corpPolicyResponse.firstLevelCities!= null&&corpPolicyResponse.firstLevelCities.contains(cityCode+"")){
                    count = corpPolicyResponse.hotelOneAmountMax;
                }else if(corpPolicyResponse.secondLevelCities!=null&&corpPolicyResponse.secondLevelCities.contains(cityCode+"")){
                    count = corpPolicyResponse.hotelTwoAmountMax;
                }else {
                    count = corpPolicyResponse.hotelAmountLimtMax;
                }
            }else{
                count = corpPolicyResponse.hotelAmountLimtMax;
            }
            // From here roomCount holds this price limit, and openHotelOrder compares the room
            // price against it.
            hotelCondition.roomCount = count;
            validateHotelPolicy(room, hotelCondition.pricePolicy);
        }
    }

    /**
     * Acts only when isCanBook is 0; any other value returns with no tip and no order. With
     * advDays 3 and a check-in two days away, betweenDays is 2, below 3, so the advance tip is
     * shown and no order opens.
     */
    public void validateHotelPolicy(HotelRoomModel room, HotelsRoomPricePolicie policie) {
        if (policie.isCanBook == 0){
            //当前政策支持该房间
            if (policie.advDays > 0){
                DateTime checkinDate = hotelCondition.checkInDate;
                DateTime today = DateUtils.getToday();
                // today.numDaysFrom(checkinDate) counts days from today to check-in, so its sign should be
                // checked against advDays when this rule is changed.
                int betweenDays = (int) today.numDaysFrom(checkinDate);
                if (betweenDays < policie.advDays){
                    showHotelTip(String.format(getString(R.string.hotel_pre_days_tip), policie.advDays));
                    return;
                }
            }
            // A non-zero continuousType enforces a minimum stay: with continuousDays 2 and
            // stayDays 1 the stay tip is shown instead of the order.
            if (policie.continuousType != 0){
                if (hotelCondition.stayDays < policie.continuousDays){
                    showHotelTip(String.format(getString(R.string.hotel_continuous_days_tip), policie.continuousDays));
                    return;
                }
            }
            openHotelOrder(room, policie);
        }
    }

    /**
     * Shows the rule message in a ModifyDateDialogFragment and leaves the user on this screen.
     */
    private void showHotelTip(String message) {
        ModifyDateDialogFragment modifyDateDialogFragment = new ModifyDateDialogFragment();
        modifyDateDialogFragment.setMessage(message);
        modifyDateDialogFragment.show(getFragmentManager(), "");
    }

    /**
     * Builds the hotel rule dialog from the cached policy response, which must be present because
     * its policyName and hotelReason are read directly. The first room price becomes the dialog's
     * total, and the price argument goes in as the second value of setPriceAndCount.
     */
    public void showHotelPolicyDialog(HotelRoomModel room, int price,HotelsRoomPricePolicie policie) {
        CorpPolicyResponse corpPolicyResponse = ((CorpPolicyResponse) ResponseCache.getInstance().getFromMemory(CorpPolicyResponse.class.getName()));
        HotelPolicyRuleDialog dialog = new HotelPolicyRuleDialog();
        // Reads index 0 of roomPrices, so the policy must carry at least one price.
        float totalPrice = policie.roomPrices.get(0).price;
        dialog.setArgs(hotelCondition,policie);
        dialog.setPriceAndCount(totalPrice, price);
        dialog.setPolicyTitle(corpPolicyResponse.policyName);
        dialog.setReasons(corpPolicyResponse.hotelReason);
        dialog.setRoom(room);
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Starts the hotel order screen with the room, its price policy and details copied from the
     * incoming intent. For stays longer than one night, the first room price on the policy object
     * itself is overwritten with avgPrice.
     */
    public void openHotelOrder(HotelRoomModel room, HotelsRoomPricePolicie policie){
        Intent intent = new Intent(SelectPolicyActivity.this, HotelOrderActivity.class);
        intent.putExtra("room", room);
        intent.putExtra("roomPolice", policie);
        intent.putExtra("id", getIntent().getIntExtra("id",0));
        intent.putExtra("name", getIntent().getStringExtra("name"));
        intent.putExtra("condition", hotelCondition);
        intent.putExtra("hotelImage", (Parcelable) getIntent().getParcelableExtra("hotelImage"));
        intent.putExtra("idTC", getIntent().getIntExtra("idTC",0));

        // Only more than one night triggers this, so a single-night stay keeps its own first
        // price.
        if(hotelCondition.stayDays>1){
            policie.roomPrices.get(0).price = Float.valueOf(policie.avgPrice);
        }
        // Price control applies only when showPrice is set and policy text exists. With a limit of
        // 500 in roomCount and a first room price of 620, the order gets policyPrice 500 and the
        // cached hotel policy response; at 480 neither extra is added.
        if (hotelCondition.showPrice){
            //控价
            if (hotelCondition.hasPolicyText && policie.roomPrices.get(0).price > hotelCondition.roomCount){
                intent.putExtra("policyPrice", hotelCondition.roomCount);
                intent.putExtra("corpPolicyResponse", (Serializable) hotelCorpPolicy);
            }
        }
        startActivity(intent);
    }

    /**
     * Skips the fetch when there is no policy id, the search needs no policy, or the user's
     * flightPolicyFlag is not "T"; then insuranceRc is set to "T" and the back-trip check runs at
     * once. Otherwise the success handler fills the condition and calls checkBackTripTime. The
     * dialog's dismiss listener does nothing, so a failed fetch only shows its message.
     */
    private  void checkFlightPolicy(){
        final GetCorpPolicyRequest request = new GetCorpPolicyRequest();
        request.isBlocked = false;
        request.policyId = PassengerState.getInstance().user.policyId;
        if (request.policyId == 0 || !flightCondition.needPolicy || !"T".equalsIgnoreCase(PassengerState.getInstance().user.flightPolicyFlag)) {
            flightCondition.hasPolicyText = false;
            flightCondition.insuranceRc = "T";
            checkBackTripTime(flightClass);
            //没有政策对象，不需要校验政策
            return;
        }
        final ProcessingDialogFragment dialog = new ProcessingDialogFragment();
        dialog.setMessage(getString(R.string.send_police));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.show(getFragmentManager(), "");
        AccountApi.getCorpPolicy(request).subscribe(new Action1<CorpPolicyResponse>() {
            @Override
            public void call(CorpPolicyResponse response) {
                handleResponse(response);
            }

            public void handleResponse(CorpPolicyResponse response) {
                // Booking permission and the insurance flag are copied before the rule decision so
                // both reach the order.
                flightCondition.isFltBooking = response.isFltBooking;
                flightCondition.insuranceRc = response.insuranceRc;
                dialog.showMessage(getString(R.string.login_tip_success));
                ResponseCache.getInstance().putInMemory(CorpPolicyResponse.class.getName(), response);
                // A missing isNeedFltRC is stored as "F", but the branch below tests the response
                // value, so a null response value still goes through the policy-text path.
                if (response.isNeedFltRC == null) {
                    flightCondition.isNeedFltRC = "F";
                } else {
                    flightCondition.isNeedFltRC = response.isNeedFltRC;
                }
                if ("F".equals(response.isNeedFltRC)){
                    flightCondition.hasPolicyText = false;
                    checkBackTripTime(flightClass);
                } else{
                    // A null description leaves hasPolicyText false, which makes openFlightOrder
                    // skip the rule check.
                    String policyRuleText = FlightHelper.describeFlightPolicy(getApplicationContext(), response);
                    if (policyRuleText != null) {
                        flightCondition.policyText = policyRuleText;
                        flightCondition.hasPolicyText = true;
                    } else {
                        flightCondition.hasPolicyText = false;
                    }
                    checkBackTripTime(flightClass);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable e) {
                if (e instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) e;
                    dialog.showMessage(error.getMessage());
                }
            }
        });
    }

    /**
     * For a return leg on the same day as departure only, compares the return take-off with the
     * outbound arrival, parsing each stored time with ":00" seconds appended; the zero-valued plus
     * calls leave the times unchanged. With an arrival at 14:10, a return at 14:10 or earlier is
     * rejected outright. A return at 14:30 falls before 14:40 and asks for confirmation, and 14:40
     * or later goes straight to the order.
     */
    protected void checkBackTripTime(final FlightClassModel selectedFlightClass) {

        if (isBackTrip && flightCondition.departDate.isSameDayAs(flightCondition.returnDate)) {
            String departTime = FlightBookingState.getInstance().departureFlightList.arriveTime;
            DateTime arriveTime = new DateTime(departTime + ":00").plus(0, 0, 0, 0, 0, 0, 0,
                    DateTime.DayOverflow.Abort);

            // Thirty minutes after arrival is the line below which the return is only warned
            // about.
            DateTime bestTakeOffTime = arriveTime.plus(0, 0, 0, 0, 30, 0, 0, DateTime.DayOverflow.Abort);
            String takeOffTime = FlightBookingState.getInstance().returnFlightList.takeOffTime;
            DateTime backTakeOffTime = new DateTime(takeOffTime + ":00").plus(0, 0, 0, 0, 0, 0, 0,
                    DateTime.DayOverflow.Abort);

            if (backTakeOffTime.lteq(arriveTime)) {
                showMessage(getString(R.string.tip_back_time_error));
                return;
            } else if (backTakeOffTime.lt(bestTakeOffTime)) {
                // The message is formatted with the outbound arrival time held in departTime;
                // confirming the dialog proceeds to openFlightOrder.
                showBackTripTip(String.format(getString(R.string.tip_back_time_close), departTime),
                        selectedFlightClass);
                return;
            }
        }

        openFlightOrder(selectedFlightClass);
    }
    //展开机票订单页
    private void openFlightOrder(FlightClassModel selectedFlightClass) {
        // Records the chosen class for the leg being booked before the booking starts.
        if (isBackTrip) {
            FlightBookingState.getInstance().returnFlightClass = selectedFlightClass;
        } else {
            //选择的舱位
            FlightBookingState.getInstance().departureFlightClass = selectedFlightClass;
        }
        // The rule is built only when policy text exists; a legal rule books with no rule
        // attached, and an illegal one passes the rule with the condition's isFltBooking copied
        // in.
        if (flightCondition.needPolicy && flightCondition.hasPolicyText) {
            CorpPolicyResponse corpPolicyResponse = (CorpPolicyResponse) ResponseCache.getInstance().getFromMemory(CorpPolicyResponse.class.
                    getName());

            FlightPolicyRuleModel ruleModel = FlightHelper.buildPolicyRule(selectedFlightClass,
                    flightCondition.passengerCount, corpPolicyResponse, flightCondition.departDate);
            if (ruleModel.isLegal) {
                FlightHelper.startBooking(SelectPolicyActivity.this, isBackTrip, flightCondition, null);
            } else {
                ruleModel.isFltBooking = flightCondition.isFltBooking;
                FlightHelper.startBooking(SelectPolicyActivity.this, isBackTrip, flightCondition, ruleModel);
            }
        } else {
            FlightHelper.startBooking(SelectPolicyActivity.this, isBackTrip, flightCondition, null);
        }
    }
    //返程起飞时间过近提示
    private void showBackTripTip(String departTime, final FlightClassModel flightClass) {
        // The parameter named departTime carries the already formatted message.
        MessageDialogFragment messageDialog = new MessageDialogFragment();
        messageDialog.setMessage(departTime);
        messageDialog.setListener(new MessageDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm() {
                openFlightOrder(flightClass);
            }
        });
        messageDialog.show(getFragmentManager(), "");
    }

    /**
     * Shows a plain message dialog with no follow-up action, used when the return does not leave
     * after the outbound arrival.
     */
    private void showMessage(String op) {
        MessageDialogFragment2 messageDialogFragment = new MessageDialogFragment2();
        messageDialogFragment.setMessage(op);
        messageDialogFragment.show(getFragmentManager(), "");
    }



    /**
     * Each press closes the topmost state, in a fixed order, before falling back to the default
     * back action. Leaving search refreshes both pager fragments, hides the search layout and
     * results, and clears both result lists.
     */
    @Override
    public void onBackPressed() {
        if (isModifyPassengerShown) {
            hideModifyPassenger();
        } else if (isAddPassengerShown) {
            hideAddPassengerFragment();
        } else if (isSearching) {
            //重置PagerAdapter
            pagerAdapter.resetFragments();
            searchLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            searchResults.clear();
            passengerAdapter.clearPassengers();
            searchItem.setVisible(true);
            doneItem.setVisible(true);
            isSearching = false;
        } else if (isSelectPassengerShown) {
            // After the select overlay closes, the pager fragments are refreshed and the pager,
            // tabs and button are shown again.
            hideSelectPassengerFragment();
            //重置PagerAdapter
            pagerAdapter.resetFragments();
            viewPager.setVisibility(View.VISIBLE);
            fab.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Adds the add-passenger overlay for the current passengerType and hides the menu items and
     * button. A save closes it and calls enableSelectAll on the contact page.
     */
    private void showAddPassengerFragment(){
        final UserAddPassengerFragment addPassengerFragment = new UserAddPassengerFragment();
        addPassengerFragment.setPassengerType(passengerType);
        addPassengerFragment.setOnPassengerSavedListener(new UserAddPassengerFragment.OnPassengerSavedListener() {
            @Override
            public void onPassengerSaved() {
                hideAddPassengerFragment();
                pagerAdapter.enableSelectAll();
            }
        });
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right,R.animator.slide_out_left).add(R.id.layout_container, addPassengerFragment,"UserAddPassengerFragment").commitAllowingStateLoss();
        isAddPassengerShown = true;
        //隐藏右上角提交按钮，搜索按钮
        doneItem.setVisible(false);
        searchItem.setVisible(false);
        fab.setVisibility(View.GONE);
        getSupportActionBar().setTitle(R.string.train_add_passenger_title);
    }

    /**
     * When the tagged fragment is absent nothing happens and the flag stays set; otherwise the
     * fragment is removed and the title, menu items and floating button come back.
     */
    private void hideAddPassengerFragment(){
        Fragment fragment = getFragmentManager().findFragmentByTag("UserAddPassengerFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0,R.animator.slide_out_right).
                    remove(fragment).commitAllowingStateLoss();
            isAddPassengerShown = false;
            updateTitle();
            //显示搜索按钮
            doneItem.setVisible(true);
            searchItem.setVisible(true);
            fab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follows the pattern of hideAddPassengerFragment, but leaves the floating button and pager
     * visibility to the caller.
     */
    private void hideSelectPassengerFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("SelectPassengerFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).
                    remove(fragment).commitAllowingStateLoss();
            isSelectPassengerShown = false;

            //显示搜索按钮
            doneItem.setVisible(true);
            searchItem.setVisible(true);
            updateTitle();
        }
    }

    /**
     * Compares every ordered pair of selected passengers by userName, skipping null or empty
     * names, and stops at the first match after showing the duplicate dialog. With names A, B, A,
     * the pair at indices 0 and 2 matches and the dialog names A. An empty list returns false, and
     * the exact comparison treats names that differ only in case as distinct.
     */
    public boolean hasDuplicateName(){
        boolean hasDuplicate = false;
        ArrayList<PersonModel> selectedPassengers = PassengerState.getInstance().selectedPassengers;
        for (int i = 0; i < selectedPassengers.size(); i++) {
            PersonModel personModel = selectedPassengers.get(i);
            for (int j = 0; j < selectedPassengers.size(); j++) {
                PersonModel comparePerson = selectedPassengers.get(j);
                if (i != j) {
                    if (personModel.userName != null && !personModel.userName.equals("")) {
                        if (personModel.userName.equals(comparePerson.userName)) {
                            showDuplicateDialog(String.format(getString(R.string.repeat_name), personModel.userName));
                            return true;
                        }
                    }
                }
            }
        }
        return hasDuplicate;
    }


    /**
     * Inflates back_layout for the message body and keeps the layout's own text when errorText is
     * null. Of the two overridden callbacks, b syncs the selection and moves on to
     * SelectPassengerFragment as confirmPassengers would, and c only dismisses.
     */
    private void showDuplicateDialog(String errorText){

        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
        View messageView  = layoutInflater.inflate(R.layout.back_layout, null, false);
        TextView message = (TextView) messageView.findViewById(R.id.message);
        if (errorText != null) {
            message.setText(errorText);
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a(R.string.hint);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.x(R.color.blue);
        builder.B(R.color.blue);
        builder.customView(messageView, false);
        builder.callback(new MaterialDialog.ButtonCallback(){
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                syncSelectedPassengers();
                showSelectPassengerFragment();
                dialog.dismiss();
            }
        });
        builder.i();
    }


    /**
     * Runs checks in order and stops at the first failure: an empty selection, more than 9
     * passengers for flights, 5 for trains or 20 for hotels, more than flightClass.quantity, more
     * than the seat's seatTicket count, then duplicate names. Six train passengers, for example,
     * get the train count tip before any duplicate check.
     */
    public void confirmPassengers() {
        ArrayList<PersonModel> selectedPassengers = PassengerState.getInstance().selectedPassengers;
        if (selectedPassengers == null || selectedPassengers.size() == 0) {
            int resId = businessType == 1 ? R.string.select_hotel_passenger : R.string.select_passenger;
            MessageDialogFragment2 messageDialogFragment = new MessageDialogFragment2();
            messageDialogFragment.setMessage(getString(resId));
            messageDialogFragment.show(getFragmentManager(), "");
        } else {
            if (businessType == 0 && selectedPassengers.size() > 9) {
                MessageDialogFragment2 messageDialogFragment = new MessageDialogFragment2();
                messageDialogFragment.setMessage(getString(R.string.flight_passenger_count_error));
                messageDialogFragment.show(getFragmentManager(), "");
            }else if (businessType == 2 && selectedPassengers.size() > 5) {
                MessageDialogFragment2 messageDialogFragment = new MessageDialogFragment2();
                messageDialogFragment.setMessage(getString(R.string.train_passenger_count_error_tip));
                messageDialogFragment.show(getFragmentManager(), "");
            }else if (businessType == 1 && selectedPassengers.size() > 20) {
                MessageDialogFragment2 messageDialogFragment = new MessageDialogFragment2();
                messageDialogFragment.setMessage(getString(R.string.hotel_passenger_count_error_tip));
                messageDialogFragment.show(getFragmentManager(), "");
            }else if(flightClass!=null&&flightClass.quantity<selectedPassengers.size()){
                MessageDialogFragment2 messageDialogFragment = new MessageDialogFragment2();
                messageDialogFragment.setMessage("出行人超过余票数量（"+flightClass.quantity+"张），请重新选择舱位或减少出行人");
                messageDialogFragment.show(getFragmentManager(), "");
            }else if(selectedSeat!=null&&Integer.parseInt(selectedSeat.seatTicket) < selectedPassengers.size()&& Integer.parseInt(selectedSeat.seatTicket) < selectedPassengers.size()){
                MessageDialogFragment2 messageDialogFragment = new MessageDialogFragment2();
                messageDialogFragment.setMessage("出行人超过余票数量（"+selectedSeat.seatTicket+"张），请重新选择座位或减少出行人");
                messageDialogFragment.show(getFragmentManager(), "");
            }else if (!hasDuplicateName()){
                // The selection is synced to the passenger list's objects before the select
                // overlay reads it.
                syncSelectedPassengers();
                showSelectPassengerFragment();
            }
        }
    }

    //从查询列表同步用户勾选改变
    private void syncSelectedPassengers() {
        // Matches each selected passenger against the passenger list adapter by corpUid and swaps
        // in the adapter's object; a selection with no corpUid, or not in that list, stays as it
        // is.
        Fragment fragment = pagerAdapter.getItem(0);
        if (fragment != null) {
            PassengerListFragment passengerListFragment = (PassengerListFragment) fragment;
            PassengerListAdapter passengerAdapter = passengerListFragment.getAdapter();
            if (passengerAdapter != null) {
                ArrayList<PersonModel> selectedPassengers = PassengerState.getInstance().selectedPassengers;
                for (int i = 0; i < selectedPassengers.size(); i++) {
                    PersonModel selectedPerson = selectedPassengers.get(i);
                    for (int j = 0; j < passengerAdapter.getCount(); j++) {
                        PersonModel person = passengerAdapter.getItem(j);
                        if (selectedPerson.corpUid != null &&
                                selectedPerson.corpUid.equals(person.corpUid)) {
                            // Setting index i while still looping over the adapter swaps the
                            // entry for the adapter's instance in place, so later indices do not
                            // shift.
                            selectedPassengers.set(i, person);
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds the two page fragments created once in the constructor and returns those same
     * instances from getItem. Titles come from selectpassenger_title_array, which needs at least
     * two entries for getPageTitle.
     */
    public class PassengerPagerAdapter extends FragmentPagerAdapter {
        String titles[];PassengerListFragment passengerFragment;ContactListFragment pageFragment;
        Fragment[] fragments;
        public PassengerPagerAdapter(FragmentManager fm) {
            super(fm);
            titles = getResources().getStringArray(R.array.selectpassenger_title_array);

            // The passenger page takes its mode from businessType and its hotel mode from
            // isOrderType, is editable and shows no button.
            passengerFragment = new PassengerListFragment();
            passengerFragment.setMode(businessType);
            passengerFragment.setHotelMode(isOrderType);
            passengerFragment.setShowButton(false);
            passengerFragment.setEditable(true);

            // The contact page is typed by businessType and selectable according to isOrderType.
            pageFragment = new ContactListFragment();
            pageFragment.setType(businessType);
            pageFragment.setSelectable(isOrderType);

            fragments = new Fragment[]{passengerFragment,pageFragment};
        }

        /**
         * Resets the contact page with true; called after a consumer or passenger is saved.
         */
        public void enableSelectAll() {
            pageFragment.reset(true);
        }

        /**
         * Refreshes both pages' adapters, used after search and after the select overlay closes so
         * both pages reflect the shared selection.
         */
        public void resetFragments() {
            pageFragment.refreshAdapter();
            passengerFragment.refreshAdapter();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            // Fixed at two to match the fragments array.
            return 2;
        }
    }

    /**
     * Colours are reapplied before the superclass resume each time the screen comes back.
     */
    @Override
    protected void onResume() {
        applyThemeColor();
        super.onResume();
    }

    /**
     * Opens the edit overlay for the passenger at position; saving closes it through
     * hideModifyPassenger.
     */
    public void showModifyPassenger(int position) {
        final ModifyPassengerFragment modifyPassengerFragment = new ModifyPassengerFragment();
        modifyPassengerFragment.loadPerson(position,true,0);
        modifyPassengerFragment.setListener(new ModifyPassengerFragment.PassengerSaveListener() {
            @Override
            public void onSaved(boolean isBirthChanged) {
                hideModifyPassenger();
            }
        });
        // Unlike the other overlays this one goes on the back stack, which hideModifyPassenger
        // pops.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right,0).add(R.id.layout_container, modifyPassengerFragment,"ModifyPassengerFragment").addToBackStack("").commitAllowingStateLoss();
        isModifyPassengerShown = true;
        getSupportActionBar().setTitle(getString(R.string.user_editPassenger));

    }

    /**
     * Removes the tagged edit fragment, pops the back-stack entry that showModifyPassenger added,
     * and sets the select_passenger title whatever the businessType.
     */
    public void hideModifyPassenger() {
        Fragment modifyFragment = getFragmentManager().findFragmentByTag("ModifyPassengerFragment");
        if (modifyFragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0,R.animator.slide_out_right).remove(modifyFragment).commitAllowingStateLoss();
            getFragmentManager().popBackStack();
            getSupportActionBar().setTitle(getString(R.string.select_passenger));
            isModifyPassengerShown = false;
        }
    }

    /**
     * 搜索联系人结果列表
     */
    public  void setupSearchAdapter() {
        // Picking a result adds it to the shared selection unless an equal entry is already there,
        // refreshes both pages only when it adds, and always closes the search view.
        passengerAdapter = new PassengerAdapter(this, this.businessType);
        recyclerView.setAdapter(passengerAdapter);
        passengerAdapter.setListener(new PassengerAdapter.PassengerSelectListener() {
            @Override
            public void onPassengerSelected(PersonModel selectedPassenger) {
                if (PassengerState.getInstance().selectedPassengers.contains(selectedPassenger)) {
                    // do nothing
                } else {
                    PassengerState.getInstance().selectedPassengers.add(selectedPassenger);
                    //重置PagerAdapter，主动刷新页面
                    pagerAdapter.resetFragments();
                }
                recyclerView.setVisibility(View.GONE);
                searchResults.clear();

                passengerAdapter.clearPassengers();
                searchItem.setVisible(true);
                doneItem.setVisible(true);
                isSearching = false;
                searchLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Clears earlier results first so each keyword starts from an empty list.
     */
    private void searchPassenger(String keyWord){
        searchResults.clear();
        passengerAdapter.clearPassengers();
        searchPassengersByKeyword(keyWord);
    }

    /**
     * First of two chained requests: asks for page 1 of up to 50 corporate staff matching the
     * keyword, adds them to searchResults, then calls loadPassengerList with the same keyword.
     * isSearchLoading stays true until the second request answers.
     */
    private  void searchPassengersByKeyword(final String keyWord) {
        isSearchLoading = true;
        // Records an analytics event carrying the typed keyword.
        MobclickAgent.onEvent(this, "search_passenger_keyword", "keyword=" + keyWord + " channel=bluecompass");
        CorpStaffRequest request = new CorpStaffRequest();
        request.corpId = AppPreferences.getCorpId(getApplicationContext());
        request.pageSize = 50;
        request.pageNumber = 1;
        request.keys = keyWord;
        AccountApi.searchCorpStaff(request).subscribe(new Action1<CorpStaffResponse>() {
            @Override
            public void call(CorpStaffResponse response) {
                handleResponse(response);
            }

            public void handleResponse(CorpStaffResponse response) {
                if (response.customers != null) {
                    searchResults.addAll(response.customers);
                }
                loadPassengerList(keyWord);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable e) {
                // Any error clears the loading flag, so later searches are not blocked.
                isSearchLoading = false;
                // The error reaches a LoadingFragment only if one exists under that tag; otherwise
                // no message is shown.
                if (e instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) e;
                    Fragment errorFragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                    if (errorFragment != null) {
                        LoadingFragment errorLoadingFragment = (LoadingFragment) errorFragment;
                        errorLoadingFragment.showError(error.getErrorCode(), error.getMessage(), false);
                    }
                }
            }


        });
    }

    /**
     * Second request: page 1 of up to 50 passengers for the keyword, appended after the staff
     * results, after which the whole merged list goes to the adapter. A failure only clears the
     * loading flag, so the staff results already gathered are not displayed.
     */
    private void loadPassengerList(final String keyWord){
        SearchPassengersRequest2 request = new SearchPassengersRequest2();
        request.corpId = AppPreferences.getCorpId(getApplicationContext());
        request.pageSize = 50;
        request.pageNumber = 1;
        request.keys =  keyWord;
        AccountApi.searchPassengers(request).subscribe(new Action1<PagedPersonResponse>() {
            @Override
            public void call(PagedPersonResponse pagedPersonResponse) {
                handleResponse(pagedPersonResponse);
            }

            public void handleResponse(PagedPersonResponse pagedPersonResponse) {
                // Cleared before the list is updated, so the next keystroke can start a new
                // lookup.
                isSearchLoading = false;
                if (pagedPersonResponse.persons != null) {
                    searchResults.addAll(pagedPersonResponse.persons);
                }
                passengerAdapter.addPassengers(searchResults);
                passengerAdapter.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable e) {
                isSearchLoading = false;
            }


        });
    }
}
