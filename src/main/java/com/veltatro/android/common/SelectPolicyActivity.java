/*
 * Lets the user choose travellers on a two-tab pager, checks the choice, then asks for the person
 * whose travel policy applies and opens the flight, hotel or train order page for businessType 0,
 * 1 or 2. The Done item runs validatePassengers, which shows SelectPassengerFragment; its confirm
 * callback calls submitByType, which fetches the corporate policy when the chosen person needs it
 * and caches it under the CorpPolicyResponse class name for the proceed methods to read back. The
 * selected travellers live in the shared PassengerState singleton, which the pages, the search
 * list and the checks all read and change. Overlays for add, edit, search and executor choice are
 * tracked by boolean flags that onBackPressed unwinds one at a time.
 */
package com.veltatro.android.common;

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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.BookingState;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.business.account.CorpPolicyResponse;
import com.veltatro.android.business.account.CorpStaffRequest;
import com.veltatro.android.business.account.CorpStaffResponse;
import com.veltatro.android.business.account.GetCorpPolicyRequest;
import com.syvovio.android.business.account.PersonModel;
import com.veltatro.android.business.account.PersonPageResponse;
import com.veltatro.android.business.account.SearchPassengersByPage;
import com.veltatro.android.business.flight.FlightClassModel;
import com.veltatro.android.business.hotel.HotelRoomModel;
import com.veltatro.android.business.hotel.HotelsRoomPricePolicie;
import com.veltatro.android.business.train.SeatModel;
import com.veltatro.android.business.train.TrainListModel;
import com.veltatro.android.common.fragment.ContactListFragment;
import com.veltatro.android.common.fragment.EmployeeListFragment;
import com.veltatro.android.common.fragment.SelectPassengerFragment;
import com.veltatro.android.di.flight.ActivityModule2;
import com.veltatro.android.di.flight.DaggerAppComponentBuilder;
import com.veltatro.android.flight.adapter.PassengerAdapter;
import com.veltatro.android.flight.model.FlightModel;
import com.syvovio.android.flight.model.FlightPolicyRuleModel;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.veltatro.android.fragment.PassengerEditFragment;
import com.veltatro.android.fragment.PassengerMessageDialog;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.fragment.UserAddPassengerFragment;
import com.veltatro.android.helper.FlightHelper;
import com.veltatro.android.helper.TrainPolicyHelper;
import com.veltatro.android.hotel.activity.HotelOrderActivity;
import com.veltatro.android.hotel.fragment.ConsumerModifyFragment;
import com.veltatro.android.hotel.fragment.HotelMessageDialogFragment;
import com.veltatro.android.hotel.fragment.HotelPolicyRuleFragment;
import com.veltatro.android.hotel.model.HotelConditionModel;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.train.activity.TrainOrderActivity;
import com.veltatro.android.train.model.TrainConditionModel;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.widget.MyLayoutManager;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.io.Serializable;
import java.util.ArrayList;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * Selects passengers and the policy executor before opening the flight, hotel or train order page.
 */
public class SelectPolicyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Custom action bar view, inflated anew each time search opens; closing search hides it but
     * leaves it set as the action bar's custom view.
     */
    View searchBar;
    public MenuItem searchMenuItem;
    public MenuItem doneMenuItem;
    /**
     * Latest policy answers from the hotel and train requests; each is forwarded to its order page
     * only when the chosen room price or seat falls outside the policy.
     */
    CorpPolicyResponse hotelPolicyResponse;
    CorpPolicyResponse trainPolicyResponse;
    SearchView searchView;
    PolicyPagerAdapter pagerAdapter;
    ViewPager viewPager;
    TabLayout tabLayout;

    SelectPassengerFragment selectPassengerFragment;

    FloatingActionButton floatingButton;

    /**
     * Filled by injection, then replaced by the intent's condition extra when businessType is 0
     * and that extra is present; the flight policy request writes its flags into it.
     */
    @Inject
    FlightModel flightCondition;
    /**
     * Set in onCreate only for the matching businessType and only when its condition extra is
     * present, so for the other types these stay null.
     */
    HotelConditionModel hotelCondition;
    FlightClassModel flightClass;
    HotelRoomModel hotelRoom;
    String hotelName;
    int hotelId;
    TrainConditionModel trainCondition;
    SeatModel seatModel;
    TrainListModel trainList;
    /**
     * isBackTrip picks which BookingState class slot startFlightOrder fills and turns on the
     * same-day timing check; isOrderType is handed to both pager pages.
     */
    boolean isBackTrip, isOrderType;
    /**
     * One flag per overlay; onBackPressed tests them in the order edit, add, search, select, so
     * the topmost overlay closes first.
     */
    boolean isAddPassengerShowing = false, isSelectPassengerShowing = false, isModifyPassengerShowing = false;

    /**
     * businessType selects the flow (0 flight, 1 hotel, 2 train, by the condition models each
     * branch reads); businessKind is the code handed to the add-passenger form, which is 0, 2 and
     * 1 for those types.
     */
    int businessType, businessKind;
    /**
     * Window position of the floating button, recorded just before the add-passenger form opens.
     */
    int clickX, clickY;

    RecyclerView recyclerView;
    PassengerAdapter searchAdapter;
	/**
	 * Gathers the results of both search requests for one query, staff matches first, before they
	 * are handed to searchAdapter.
	 */
	ArrayList<PersonModel> searchResults = new ArrayList<PersonModel>();
	boolean isSearching = false;
    /**
     * Set while a keyword search is in flight; query changes typed during that time start no new
     * request.
     */
    boolean isSearchRequesting = false;

    /**
     * The floating button is only made visible on the second tab. For hotels it opens a consumer
     * dialog whose confirm reloads that tab; for the other types it records the button's window
     * position and slides in the add-passenger form.
     */
    @Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_floating_action:
			if(businessType == 1){
	            ConsumerModifyFragment modifyFragment = new ConsumerModifyFragment();
	            modifyFragment.setPersonData(false, false, 0, true);
	            modifyFragment.setListener(new ConsumerModifyFragment.ConsumerConfirmListener() {
					@Override
					public void onConfirm(MaterialDialog dialog) {
						dialog.dismiss();
                        pagerAdapter.refreshFormPage();
					}
				});
	            modifyFragment.show(getFragmentManager(), "");
			} else {
				int[] startingLocation = new int[2];
				floatingButton.getLocationInWindow(startingLocation);
				clickX = startingLocation[0];
				clickY = startingLocation[1];
				showAddPassengerFragment();
			}
			break;

		default:
			break;
		}
	}

    /**
     * Reads the booking context from the intent before building the pager. businessType must be
     * set before setTitleByType and before the PolicyPagerAdapter is created, because the title
     * and both pages are configured from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_add_layout);
        initToolbar();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
        applyTypeColor(getIntent().getIntExtra("type_color", 10));
        recyclerView = (RecyclerView) findViewById(R.id.search_recyclerView);
        MyLayoutManager layoutManager = new MyLayoutManager(SelectPolicyActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        // A missing extra gives -1, which matches no branch below: no title is set and every
        // condition model stays null.
        businessType = getIntent().getIntExtra("businessType", -1);
        isOrderType = getIntent().getBooleanExtra("orderType", false);
        setTitleByType();
		// flightClass is taken from the classModel extra whenever present; validatePassengers uses
		// it to limit the traveller count to the seats left.
		if (getIntent().getSerializableExtra("classModel") != null) {
			flightClass = (FlightClassModel) getIntent().getSerializableExtra("classModel");
		}
		if (businessType == 0) {
			if (getIntent().getParcelableExtra("condition") != null) {
				flightCondition = getIntent().getParcelableExtra("condition");
			}
            businessKind = 0;
		}
        // For hotels the same condition and classModel keys carry the hotel search condition and
        // the chosen room.
        if (businessType == 1) {
            if (getIntent().getParcelableExtra("condition") != null) {
                hotelCondition = getIntent().getParcelableExtra("condition");
                hotelId = getIntent().getIntExtra("hotelId", -1);
                hotelName = getIntent().getStringExtra("hotelName");
                hotelRoom = getIntent().getParcelableExtra("classModel");
            }
            businessKind = 2;
        }
        if (businessType == 2) {
            if (getIntent().getParcelableExtra("condition") != null) {
                trainCondition = getIntent().getParcelableExtra("condition");
                seatModel = getIntent().getParcelableExtra("seatModel");
                trainList = getIntent().getParcelableExtra("train");
            }
            businessKind = 1;
        }
		isBackTrip = getIntent().getBooleanExtra("isBackTrip", false);
		viewPager = (ViewPager) findViewById(R.id.add_view_pager);
		pagerAdapter = new PolicyPagerAdapter(getFragmentManager());
		viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 1 keeps both page fragments created while either one is
        // shown.
        viewPager.setOffscreenPageLimit(1);
		tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.setTabTextColors(-1996488705, -1);
		tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
		floatingButton = (FloatingActionButton) findViewById(R.id.button_floating_action);
		floatingButton.setOnClickListener(this);
        // Hidden at start because page 0 is shown first; onPageSelected shows it again only on
        // page 1.
        floatingButton.setVisibility(View.GONE);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
	            // getItem returns the fixed page instances the adapter built, not new fragments,
	            // so position 0 is the employee list and position 1 the contact list for these
	            // casts.
	            Fragment fragment = pagerAdapter.getItem(position);
	            if (fragment != null) {
	                if (position == 0) {
                        EmployeeListFragment passengerFragment = (EmployeeListFragment) fragment;
                        floatingButton.setVisibility(View.GONE);
	                    com.quaritia.android.common.adapter.PassengerAdapter adapter = passengerFragment.getAdapter();
	                    if (adapter != null) {
	                        adapter.notifyDataSetChanged();
	                    }
	                } else {
                        ContactListFragment policyPage = (ContactListFragment) fragment;
                        floatingButton.setVisibility(View.VISIBLE);
                        policyPage.onAdapterChanged();
	                }
	            }
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
    	applyThemeColor();
    }

    /**
     * Maps type_color 10, 11 and 12 to the blue, hotel and train colour resources for the tabs and
     * the floating button; any other value leaves the layout's colours. Runs from onCreate and
     * again from onResume.
     */
    public void applyThemeColor(){
        int themeColor = getIntent().getIntExtra("type_color", 10);
        switch(themeColor){
            case 10 :
                tabLayout.setBackgroundColor(getResources().getColor(R.color.blue));
                floatingButton.setRippleColor(getResources().getColor(R.color.blue));
                floatingButton.setBackgroundTintList(getResources().getColorStateList(R.color.blue));
                break;
            case 11 :
                tabLayout.setBackgroundColor(getResources().getColor(R.color.hotel_normal_color));
                floatingButton.setRippleColor(getResources().getColor(R.color.hotel_normal_color));
                floatingButton.setBackgroundTintList(getResources().getColorStateList(R.color.hotel_normal_color));
                break;
            case 12 :
                tabLayout.setBackgroundColor(getResources().getColor(R.color.train_normal_color));
                floatingButton.setRippleColor(getResources().getColor(R.color.train_normal_color));
                floatingButton.setBackgroundTintList(getResources().getColorStateList(R.color.train_normal_color));
                break;
            default:
                break;
        }
    }

    @Override
    public void injectDependencies() {
        DaggerAppComponentBuilder.builder().activityModule(new ActivityModule2()).build().inject(this);
    }

    /**
     * Both items are pinned to the bar; their fields are kept so the overlays can hide and restore
     * them.
     */
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.done, menu);
		doneMenuItem = menu.findItem(R.id.done);
		doneMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        searchMenuItem = menu.findItem(R.id.contact_search);
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	/**
	 * Done starts the validation chain and search swaps the title for a search field; the search
	 * branch still returns false after handling it, as unknown items do.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		} else if (item.getItemId() == R.id.done) {
            validatePassengers();
			return true;
		} else if (item.getItemId() == R.id.contact_search) {
		    // A new search view is inflated each time search opens, and its text changes drive
		    // searchPassengers.
		    searchBar = getLayoutInflater().inflate(R.layout.toolbar_search, null, false);
            searchView = (SearchView) searchBar.findViewById(R.id.search_text);
            SpannableString searchHint = null;

            if(businessType == 1){
                searchHint = new SpannableString(getString(R.string.search_passenger));
            } else {
                searchHint = new SpannableString(getString(R.string.search_passenger));

            }
            searchHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, searchHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                searchView.setQueryHint(searchHint);
                searchView.onActionViewExpanded();
		    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Clearing the field empties the result list without a request; other text
                    // searches only when no request is running, so text typed during a search is
                    // not searched until it changes again.
                    if (newText.trim().isEmpty()) {
                        searchAdapter.clearPersons();
                        searchAdapter.notifyDataSetChanged();
                    } else {
                        if ( !(isSearchRequesting) )
                            searchPassengers(newText);
                    }
                    return false;
                }
            });
		    // Search mode hides Done and Search, so search must be closed by the back key or a
		    // pick before submitting; setupSearchAdapter runs here so searchAdapter exists before
		    // the user types.
		    getSupportActionBar().setDisplayShowCustomEnabled(true);
		    getSupportActionBar().setCustomView(searchBar);
                searchMenuItem.setVisible(false);
		    doneMenuItem.setVisible(false);
            setupSearchAdapter();
		    recyclerView.setVisibility(View.VISIBLE);
            isSearching = true;
            MobclickAgent.onEvent(this, "search_passenger_clicked", "channel=zeltra");
		}
		return false;
	}

	/**
	 * Unknown types leave the title unchanged; trains reuse the flight title.
	 */
	public void setTitleByType(){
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
     * Builds fresh page fragments and replaces the adapter, discarding the state of the old pages.
     */
    public void resetPagerAdapter(){
        pagerAdapter = null;
        pagerAdapter = new PolicyPagerAdapter(getFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

	/**
	 * Hides the pager, tabs and button and slides in the executor picker. Picking a person
	 * restores the pager; confirming in the picker runs submitByType for the current businessType.
	 */
	public void showSelectPassengerFragment() {
        viewPager.setVisibility(View.GONE);
        floatingButton.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
		selectPassengerFragment = new SelectPassengerFragment();
		selectPassengerFragment.setTravelType(businessType);
        selectPassengerFragment.setCallback(new SelectPassengerFragment.OnPassengerSelectListener() {
            @Override
            public void onPassengerSelected() {
                viewPager.setVisibility(View.VISIBLE);
                floatingButton.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                hideSelectPassengerFragment();
            }
        });
        selectPassengerFragment.setConfirmListener(new ResultCallback() {
            @Override
            public void onComplete() {
                submitByType();
            }
        });
		// commitAllowingStateLoss lets this run from dialog callbacks even after state has been
		// saved, at the price of the transaction not being restored.
		getFragmentManager().beginTransaction()
				.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left)
				.add(R.id.layout_container, selectPassengerFragment, "SelectPassengerFragment")
				.commitAllowingStateLoss();
		isSelectPassengerShowing = true;
		doneMenuItem.setVisible(false);
        searchMenuItem.setVisible(false);
		getSupportActionBar().setTitle(getString(R.string.policy_executor));
	}

    //转到相应的提交流程
    private void submitByType(){
        // Any type other than 0 or 1 follows the train path.
        if(businessType == 0 ){
            checkFlightPolicy();
        } else if(businessType == 1 ){
            checkHotelPolicy();
        } else {
            checkTrainPolicy();
        }
    }


    /**
     * Uses the policy id of the person chosen in the executor picker. With no policy (id 0) or
     * includeHighSpeed off, no request is made and the order opens with includeSoldOut cleared, so
     * proceedTrainOrder skips the seat check.
     */
    private void checkTrainPolicy() {
        GetCorpPolicyRequest req = new GetCorpPolicyRequest();
        req.policyId = PassengerState.getInstance().selectedPassenger.policyId;
        if (req.policyId == 0 || !trainCondition.includeHighSpeed) {
            trainCondition.includeSoldOut = false;
            proceedTrainOrder(seatModel);
            return;
        }
        // The order step is tied to the dialog's dismiss rather than to the success callback, so
        // it runs once the dialog closes after the request.
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.send_police));
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                proceedTrainOrder(seatModel);
            }
        });
        progressDialog.show(getFragmentManager(), "");
		//获取公司差旅政策
		UserApi.getCorpPolicy(req).subscribe(new Action1<CorpPolicyResponse>() {
					@Override
					public void call(CorpPolicyResponse response) {
                        // Keeps the answer for startTrainOrder and caches it under the key the
                        // hotel and flight paths also use, so the latest policy request of any
                        // type is what the cache holds.
                        trainPolicyResponse = response;
						trainCondition.ticketType = response.isTrainBooking;
                        ResponseCache.getInstance().putToMemory(CorpPolicyResponse.class.getName(), response);
                        // Only a T answer, in either case, loads the policy's seat limits: gSeat
                        // into adultCount, dSeat into childCount and commonSeat into studentCount,
                        // which proceedTrainOrder reads by train-number prefix; includeSoldOut
                        // true turns that check on.
                        if ("T".equalsIgnoreCase(response.isTrainNeedRC)) {
                            trainCondition.endTime = response.policyName;
                            trainCondition.includeSoldOut = true;
                            trainCondition.adultCount = response.gSeat;
                            trainCondition.childCount = response.dSeat;
                            trainCondition.studentCount = response.commonSeat;
                            trainCondition.reasons = response.trainReason;//拒订原因
                        } else {
                            trainCondition.includeSoldOut = false;
                        }
                        progressDialog.dismissWithMessage(getString(R.string.login_tip_success));
					}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
                // Only request errors are shown in the dialog; other failures change nothing here.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable throwable2 = (RequestErrorThrowable) throwable;
                    progressDialog.showError(throwable2.getMessage());
                }
			}
		});
    }

    /**
     * withinPolicy starts false and is computed only when the policy check is on. Numbers starting
     * with G or C are checked against adultCount, D against childCount, and any other prefix with
     * isCommonSeatAllowed against studentCount; G1234, for example, uses adultCount.
     */
    private void proceedTrainOrder(SeatModel seatModel) {
        boolean withinPolicy = false;
        if (trainCondition.includeHighSpeed && trainCondition.includeSoldOut) {
            if (trainList.trainNumber.startsWith("G") || trainList.trainNumber.startsWith("C")) {
                withinPolicy = TrainPolicyHelper.isSeatAllowed(getApplicationContext(), seatModel.seatName, trainCondition.adultCount);
            } else if (trainList.trainNumber.startsWith("D")) {
                withinPolicy = TrainPolicyHelper.isSeatAllowed(getApplicationContext(), seatModel.seatName, trainCondition.childCount);
            } else {
                withinPolicy = TrainPolicyHelper.isCommonSeatAllowed(getApplicationContext(), seatModel.seatName, trainCondition.studentCount);
            }
        }
        startTrainOrder(seatModel, trainCondition, withinPolicy);
    }

    /**
     * Copies the fare extras from this activity's intent: serviceFee becomes 0 when absent and
     * corpServiceFee may be null.
     */
    private void startTrainOrder(SeatModel seatModel, TrainConditionModel condition, boolean withinPolicy) {
        Intent intent = new Intent(getApplicationContext(), TrainOrderActivity.class);
        intent.putExtra("train", trainList);
        intent.putExtra("seat", seatModel);
        intent.putExtra("condition", condition);
        intent.putExtra("serviceFee", getIntent().getFloatExtra("serviceFee", 0.0F));
        intent.putExtra("corpServiceFee", getIntent().getStringExtra("corpServiceFee"));
        // the policy is only passed on when the chosen seat breaks it
        if (!withinPolicy && condition.includeHighSpeed && trainCondition.includeSoldOut) {
            intent.putExtra("corpPolicyResponse", (Serializable) trainPolicyResponse);
        }
        startActivity(intent);
    }


    //-----------------------------------------------------------------------------------
    //查询酒店政策
    private void checkHotelPolicy() {
        // The hotel path decides by the selected person's hotelRC rather than the policy id:
        // anything but T or t, null included, skips the request, clears isSortAscending and opens
        // the order with the condition's price policy and no price-cap check.
        GetCorpPolicyRequest req = new GetCorpPolicyRequest();
        req.policyId = PassengerState.getInstance().selectedPassenger.policyId;
        int isNeedHtlRC = "T".equalsIgnoreCase(PassengerState.getInstance().selectedPassenger.hotelRC) ? 1 : 0;
        if (isNeedHtlRC == 0) {
            hotelCondition.isSortAscending = false;
            startHotelOrder(hotelRoom, hotelCondition.pricePolicy);
        } else {
            final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
            progressDialog.setMessage(getString(R.string.send_police));
            // The next step runs when the progress dialog is dismissed, but only once this request
            // has stored a policy response.
            hotelPolicyResponse = null;
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (hotelPolicyResponse != null) {
                        proceedHotelOrder(hotelRoom);
                    }
                }
            });
            progressDialog.show(getFragmentManager(), "");
			//查询公司差旅政策
			UserApi.getCorpPolicy(req).subscribe(new Action1<CorpPolicyResponse>() {
						@Override
						public void call(CorpPolicyResponse response) {
                            // Storing the answer is what lets the dismiss listener go on; remark
                            // receives isHotelBooking, and the answer is cached because
                            // proceedHotelOrder reads it back from the cache.
                            hotelPolicyResponse = response;
                            hotelCondition.remark = response.isHotelBooking;//未指定酒店是否允许预定
                            ResponseCache.getInstance().putToMemory(CorpPolicyResponse.class.getName(), response);
                            // A non-null policy description is stored in keywords and sets
                            // isSortAscending, which startHotelOrder requires before it forwards
                            // the price cap and the policy.
                            String policyText = FlightHelper.describeCorpPolicy(getApplicationContext(), response);
                            if (policyText != null) {
                                hotelCondition.keywords = policyText;
                                hotelCondition.isSortAscending = true;
                            } else {
                                hotelCondition.isSortAscending = false;
                            }
                            progressDialog.dismissWithMessage(getString(R.string.login_tip_success));
						}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
                    // On a request error hotelPolicyResponse is still null, so closing the dialog
                    // shows the message without opening the order.
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable throwable2 = (RequestErrorThrowable) throwable;
                        progressDialog.dismissWithMessage(throwable2.getMessage());
                    }
				}
			});
        }
    }

    /**
     * Picks the nightly price cap from the cached policy, stores it in sortOption, then applies
     * the room's booking rules. The lookup key is cityId and brandName joined by a comma, so
     * cityId 12 and brandName X give 12,X. A key in firstLevelCities uses hotelOneAmountMax, one
     * in secondLevelCities uses hotelTwoAmountMax, and any other key, a missing list or no city
     * uses hotelAmountLimtMax.
     */
    private void proceedHotelOrder(HotelRoomModel hotelRoom) {
        CorpPolicyResponse corpPolicyResponse = (CorpPolicyResponse) ResponseCache.getInstance().getFromMemory(CorpPolicyResponse.class.getName());
        int priceLimit = corpPolicyResponse.hotelAmountLimtMax;
        if (hotelCondition != null) {
            if (hotelCondition.city != null) {
                String key1 = "" + hotelCondition.city.cityId + "," + hotelCondition.brandName;
                if (corpPolicyResponse.firstLevelCities != null && corpPolicyResponse.firstLevelCities.contains(key1)) {
                    priceLimit = corpPolicyResponse.hotelOneAmountMax;
                } else if (corpPolicyResponse.secondLevelCities != null && corpPolicyResponse.secondLevelCities.contains(key1)) {
                    priceLimit = corpPolicyResponse.hotelTwoAmountMax;
                } else {
                    priceLimit = corpPolicyResponse.hotelAmountLimtMax;
                }
            } else {
                priceLimit = corpPolicyResponse.hotelAmountLimtMax;
            }
            // sortOption holds the cap that startHotelOrder compares with the sale price; the
            // rules checked next are those of hotelCondition.pricePolicy, not of the room
            // argument.
            hotelCondition.sortOption = priceLimit;
            checkHotelPricePolicy(hotelRoom, hotelCondition.pricePolicy);
        }
    }
    //检查当前选择的政策
    public void checkHotelPricePolicy(HotelRoomModel room, HotelsRoomPricePolicie pricePolicy) {
        // Only isCanBook 0 is handled. For any other type nothing is shown and no order opens.
        if (pricePolicy.isCanBook == 0) {
            // advDays is a minimum lead in days: for advDays 3 and a check-in 2 days from today,
            // numDaysFrom gives 2, which is under 3, so the tip shows and no order opens. A value
            // of 0 or less skips the check.
            int advDays = pricePolicy.advDays;
            if (advDays > 0 && (DateUtils.today().numDaysFrom(hotelCondition.checkInDate) < advDays)) {
                String message = String.format(getString(R.string.hotel_pre_days_tip), advDays);
                showHotelTip(message);
            } else {
                // A non-zero continuousType requires a stay of at least continuousDays nights. For
                // example, with continuousDays 3, a 2-night stay shows the tip and a 3-night stay
                // proceeds.
                if (pricePolicy.continuousType != 0) {
                    int days = pricePolicy.continuousDays;
                    if (hotelCondition.stayDays >= days) {
                        startHotelOrder(room, pricePolicy);
                        return;
                    }
                    String message = String.format(getString(R.string.hotel_continuous_days_tip), days);
                    showHotelTip(message);
                } else {
                    startHotelOrder(room, pricePolicy);
                }
            }
        }
    }

    /**
     * Shows a hotel tip with no follow-up action; the user stays on this screen.
     */
    private void showHotelTip(String message) {
        HotelMessageDialogFragment messageDialog = new HotelMessageDialogFragment();
        messageDialog.setMessage(message);
        messageDialog.show(getFragmentManager(), "");
    }

    /**
     * Reads the cached policy for the rule text and reasons and uses the first price entry's sale
     * price, so it needs a cached policy and at least one price entry.
     */
    public void showHotelPolicyDialog(HotelRoomModel room, int daysGap, HotelsRoomPricePolicie pricePolicy) {
        CorpPolicyResponse corpPolicyResponse = (CorpPolicyResponse) ResponseCache.getInstance().getFromMemory(CorpPolicyResponse.class.getName());
        HotelPolicyRuleFragment policyDialog = new HotelPolicyRuleFragment();
        float price = pricePolicy.priceInfos.get(0).salePrice;
        policyDialog.setData(hotelCondition, pricePolicy);
        policyDialog.setPriceAndDays(price, daysGap);
        policyDialog.setRuleText(corpPolicyResponse.policyName);
        policyDialog.setReasons(corpPolicyResponse.hotelReason);
        policyDialog.setRoom(room);
        policyDialog.show(getFragmentManager(), "");
    }

    /**
     * Carries the room, price policy and condition to the order page and copies id, name,
     * hotelImage and idTC from this activity's intent, with 0 for missing ids.
     */
    public void startHotelOrder(HotelRoomModel room, HotelsRoomPricePolicie pricePolicy) {
        Intent intent = new Intent(this, HotelOrderActivity.class);
        intent.putExtra("room", room);
        intent.putExtra("roomPolice", pricePolicy);
        intent.putExtra("id", getIntent().getIntExtra("id",  0));
        intent.putExtra("name", getIntent().getStringExtra("name"));
        intent.putExtra("condition", hotelCondition);
        intent.putExtra("hotelImage", (Parcelable) getIntent().getParcelableExtra("hotelImage"));
        intent.putExtra("idTC", getIntent().getIntExtra("idTC",  0));
        // For stays longer than one night the first price entry's sale price is overwritten with
        // avgPrice, so the cap comparison below and the order page both see the average; this
        // changes the passed pricePolicy object itself.
        if(hotelCondition.stayDays > 1){
            pricePolicy.priceInfos.get(0).salePrice = Float.valueOf(pricePolicy.avgPrice);
        }
        // The cap is forwarded only when the booking is refundable, a policy description was found
        // and the compared price is above sortOption: with a cap of 500, a price of 620 sends
        // policyPrice 500 and the policy answer, while 480 sends neither.
        if (hotelCondition.isRefundable && (hotelCondition.isSortAscending)
                && (pricePolicy.priceInfos.get(0).salePrice > hotelCondition.sortOption)) {
            intent.putExtra("policyPrice", hotelCondition.sortOption);
            intent.putExtra("corpPolicyResponse", (Serializable) hotelPolicyResponse);
        }
        startActivity(intent);
    }
    //-----------------------------------------------------------------------------------
    // 查询机票政策
    private void checkFlightPolicy() {
        // A request is made only when the person has a policy, the trip is a corporate expense and
        // the person's isNeedFltRC is T or t; otherwise the policy check is turned off,
        // insuranceRc is set to T and the order opens at once.
        GetCorpPolicyRequest req = new GetCorpPolicyRequest();
        req.cacheEnabled = false;
        req.policyId = PassengerState.getInstance().selectedPassenger.policyId;
        if (req.policyId != 0 && flightCondition.isCorpExpense && "T".equalsIgnoreCase(PassengerState.getInstance().selectedPassenger.isNeedFltRC)) {
            final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
            progressDialog.setMessage(getString(R.string.send_police));
            // Unlike the hotel and train paths, the flight order step runs from the success
            // callback, so this dismiss listener does nothing.
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
				}
			});
            progressDialog.show(getFragmentManager(), "");
            UserApi.getCorpPolicy(req).subscribe(new Action1<CorpPolicyResponse>() {
						@Override
						public void call(CorpPolicyResponse response) {
                            flightCondition.fltBooking = response.isFltBooking;
                            flightCondition.insuranceRc = response.insuranceRc;
                            progressDialog.dismissWithMessage(getString(R.string.login_tip_success));
                            ResponseCache.getInstance().putToMemory(CorpPolicyResponse.class.getName(), response);
                            // A missing isNeedFltRC is recorded as F, but the test below compares
                            // the raw value: only an exact F skips the policy check, while null or
                            // any other value goes on to the policy description.
                            if (response.isNeedFltRC == null) {
                                flightCondition.needFltRc = "F";
                            } else {
                                flightCondition.needFltRc = response.isNeedFltRC;
                            }

                            if ("F".equals(response.isNeedFltRC)) {
                                flightCondition.needPolicyCheck = false;
                                proceedFlightOrder(flightClass);
                            } else {
                                // With a description, the order page is asked to check the chosen
                                // class against the policy.
                                String trip = FlightHelper.describeCorpPolicy(getApplicationContext(),
                                        response);
                                if (trip != null) {
                                    flightCondition.policyName = trip;
                                    flightCondition.needPolicyCheck = true;
                                } else {
                                    //有差旅政策，没有具体条例
                                    flightCondition.needPolicyCheck = false;
                                }
                                proceedFlightOrder(flightClass);
                            }
                        }
                    }, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
                            // On a request error the dialog closes with the message and no order
                            // opens.
                            if (throwable instanceof RequestErrorThrowable) {
                                RequestErrorThrowable throwable2 = (RequestErrorThrowable) throwable;
                                progressDialog.dismissWithMessage(throwable2.getMessage());
                            }
						}
					});
		} else {
            flightCondition.needPolicyCheck = false;
            flightCondition.insuranceRc = "T";
            proceedFlightOrder(flightClass);
		}
    }

    /**
     * Only a return leg on the same day as the outbound flight is checked. Both times get :00
     * appended before parsing; a take-off at or before the outbound arrival is refused, and one
     * less than 30 minutes after it asks for confirmation. For an arrival of 10:00, a take-off of
     * 09:50 is refused, 10:20 asks and 10:40 opens the order directly.
     */
    protected void proceedFlightOrder(FlightClassModel classModel) {
        if (isBackTrip && flightCondition.departDate.isSameDayAs(flightCondition.returnDate)) {
            String arriveTime = BookingState.getInstance().departFlight.arriveTime;

            DateTime outboundArrival = new DateTime(arriveTime + ":00").plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);
            DateTime arrivalPlus30 = outboundArrival.plus(0, 0, 0, 0, 30, 0, 0, DateTime.DayOverflow.Abort);

            DateTime returnTakeOff = new DateTime(BookingState.getInstance().returnFlight.takeOffTime + ":00")
            		.plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);

            if (returnTakeOff.lteq(outboundArrival)) {
                showMessage(getString(R.string.tip_back_time_error));
                return;
            }
            if (returnTakeOff.lt(arrivalPlus30)) {
                String message = String.format(
                        getString(R.string.tip_back_time_close), arriveTime);
                showFlightTip(message, classModel);
                return;
            }

        }
        startFlightOrder(classModel);
    }

    /**
     * Stores the chosen class in the return or depart slot of BookingState by isBackTrip, then
     * opens the fill-order page. A rule is attached only when the trip is a corporate expense, a
     * policy check was requested and buildPolicyRule finds the class outside the policy; that rule
     * also carries fltBooking from the policy answer.
     */
    private void startFlightOrder(FlightClassModel classModel) {
        if (isBackTrip) {
            BookingState.getInstance().returnClass = classModel;
        } else {
            BookingState.getInstance().departClass = classModel;
        }
        if (flightCondition.isCorpExpense && flightCondition.needPolicyCheck) {
            CorpPolicyResponse corpPolicy = (CorpPolicyResponse) ResponseCache.getInstance().getFromMemory(CorpPolicyResponse.class.getName());
            FlightPolicyRuleModel rule = FlightHelper.buildPolicyRule(classModel, flightCondition.priceCap, corpPolicy, flightCondition.departDate);
            if (rule.isLegal) {
				FlightHelper.openFillOrderPage(this, isBackTrip, flightCondition, null);
            } else {
                rule.isFltBooking = flightCondition.fltBooking;
				FlightHelper.openFillOrderPage(this, isBackTrip, flightCondition, rule);
			}
		} else {
			FlightHelper.openFillOrderPage(this, isBackTrip, flightCondition, null);
        }

    }

    /**
     * Only the confirm callback goes on to the order page despite the close timing.
     */
    private void showFlightTip(String message, final FlightClassModel classModel) {
        PassengerMessageDialog messageDialog = new PassengerMessageDialog();
        messageDialog.setMessage(message);
        messageDialog.setListener(new PassengerMessageDialog.OnConfirmListener() {
			@Override
			public void onConfirm() {
                startFlightOrder(classModel);
			}
		});
        messageDialog.show(getFragmentManager(), "");

    }

    /**
     * Plain message with no follow-up action.
     */
    private void showMessage(String message) {
        MessageDialogFragment messageDialog = new MessageDialogFragment();
        messageDialog.setMessage(message);
        messageDialog.show(getFragmentManager(), "");

    }

    //---------------------------------------------------------------------------------------

    @Override
    public void onBackPressed() {
        // Closes one layer per press, the topmost first: edit form, add form, search, then the
        // executor picker; with none open the activity finishes as usual.
        if (isModifyPassengerShowing) {
            hideModifyPassengerFragment();
        } else if (isAddPassengerShowing) {
            hideAddPassengerFragment();
        } else if (isSearching) {
            // Leaving search redraws both pages so passengers added from the results show, and
            // restores the menu items hidden when search opened.
            pagerAdapter.resetPages();
            searchBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            searchResults.clear();
            searchAdapter.clearPersons();
            searchMenuItem.setVisible(true);
            doneMenuItem.setVisible(true);
            isSearching = false;
        } else if (isSelectPassengerShowing) {
            // Coming back from the picker puts the pager, tabs and floating button back on screen.
            hideSelectPassengerFragment();
            pagerAdapter.resetPages();
            viewPager.setVisibility(View.VISIBLE);
            floatingButton.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The add form is told businessKind, not businessType. After a successful add the form is
     * removed and the contact page is reloaded.
     */
    private void showAddPassengerFragment() {
        UserAddPassengerFragment addFragment = new UserAddPassengerFragment();
        addFragment.setPassengerType(businessKind);
        addFragment.setListener(new UserAddPassengerFragment.OnPassengerAddedListener() {
            @Override
            public void onPassengerAdded() {
                hideAddPassengerFragment();
                pagerAdapter.refreshFormPage();
            }
        });
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left)
                .add(R.id.layout_container, addFragment, "UserAddPassengerFragment")
                .commitAllowingStateLoss();
        isAddPassengerShowing = true;
        doneMenuItem.setVisible(false);
        searchMenuItem.setVisible(false);
        floatingButton.setVisibility(View.GONE);
        getSupportActionBar().setTitle(R.string.train_add_passenger_title);
    }

    /**
     * Looks the form up by its tag, so a call after it is gone does nothing and leaves the flags
     * and title unchanged.
     */
    private void hideAddPassengerFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("UserAddPassengerFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(fragment).commitAllowingStateLoss();
            isAddPassengerShowing = false;
            setTitleByType();
            doneMenuItem.setVisible(true);
            searchMenuItem.setVisible(true);
            floatingButton.setVisibility(View.VISIBLE);
        }
    }

    private void hideSelectPassengerFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("SelectPassengerFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(fragment).commitAllowingStateLoss();
            isSelectPassengerShowing = false;
            doneMenuItem.setVisible(true);
            searchMenuItem.setVisible(true);
            setTitleByType();
        }
    }

    /**
     * Compares every ordered pair of selected passengers by userName with equals, so case counts,
     * and skips null or empty names; the first match shows the repeat-name dialog and returns
     * true. For names A, B, A the pair at 0 and 2 matches.
     */
    public boolean hasDuplicatePassengerName(){
        ArrayList<PersonModel> passengers = PassengerState.getInstance().passengers;
        for(int i = 0; i < passengers.size(); i++){
            PersonModel p = passengers.get(i);
            for(int j = 0; j < passengers.size(); j++){
                if(i == j)
                    continue;
                PersonModel p2 = passengers.get(j);
                if(p.userName != null && !p.userName.equals("") && p.userName.equals(p2.userName)){
                    showRepeatNameDialog(String.format(getString(R.string.repeat_name), p.userName));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The dialog warns rather than blocks: OK syncs the passengers and continues to the executor
     * picker as validatePassengers would, while Cancel only closes it.
     */
    private void showRepeatNameDialog(String message) {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View rootView = inflater.inflate(R.layout.back_layout, null, false);

        TextView textView = (TextView) rootView.findViewById(R.id.message);
        if (message != null)
            textView.setText(message);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.customView(rootView, false);

        builder.callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                syncSelectedPassengers();
                showSelectPassengerFragment();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Runs its checks in a fixed order and stops at the first failure with a message: nobody
     * selected, per-type caps (flight 9, train 5, hotel 20), seats left for the flight class,
     * seats left on the train, then duplicate names. Ten flight passengers, for example, fail the
     * cap before the seat check is reached.
     */
    public void validatePassengers() {
        ArrayList<PersonModel> passengers = PassengerState.getInstance().passengers;
        // Hotels get their own prompt; flights and trains share the select_passenger text.
        if (passengers == null || passengers.size() == 0) {
            int messageId = businessType == 1 ? R.string.select_hotel_passenger
                    : R.string.select_passenger;
            MessageDialogFragment messageDialog = new MessageDialogFragment();
            messageDialog.setMessage(getString(messageId));
            messageDialog.show(getFragmentManager(), "");
            return;
        } else {
            if (businessType == 0 && passengers.size() > 9) {
                MessageDialogFragment messageDialog = new MessageDialogFragment();
                messageDialog.setMessage(getString(R.string.flight_passenger_count_error));
                messageDialog.show(getFragmentManager(), "");
                return;
            }
            if (businessType == 2 && passengers.size() > 5) {
                MessageDialogFragment messageDialog = new MessageDialogFragment();
                messageDialog.setMessage(getString(R.string.train_passenger_count_error_tip));
                messageDialog.show(getFragmentManager(), "");
                return;
            }
            if (businessType == 1 && passengers.size() > 20) {
                MessageDialogFragment messageDialog = new MessageDialogFragment();
                messageDialog.setMessage(getString(R.string.hotel_passenger_count_error_tip));
                messageDialog.show(getFragmentManager(), "");
                return;
            }

            // quantity is compared with the passenger count: with 3 left and 4 passengers the flow
            // stops here with the count shown.
            if(flightClass != null){
                if(flightClass.quantity < passengers.size()){
                    MessageDialogFragment messageDialog = new MessageDialogFragment();
                    messageDialog.setMessage("出行人超过余票数量（" + flightClass.quantity + "张），请重新选择舱位或减少出行人");
                    messageDialog.show(getFragmentManager(), "");
                    return;
                }
            }

            // seatYupiao is a string read with Integer.parseInt, which throws
            // NumberFormatException when it is not a whole number.
            if(seatModel != null){
                if(Integer.parseInt(seatModel.seatYupiao) < passengers.size()){
                    MessageDialogFragment messageDialog = new MessageDialogFragment();
                    messageDialog.setMessage("出行人超过余票数量（" + seatModel.seatYupiao + "张），请重新选择座位或减少出行人");
                    messageDialog.show(getFragmentManager(), "");
                    return;
                }
                if (Integer.parseInt(seatModel.seatYupiao) < passengers.size()){
                    MessageDialogFragment messageDialog = new MessageDialogFragment();
                    messageDialog.setMessage("出行人超过余票数量（" + seatModel.seatYupiao + "张），请重新选择座位或减少出行人");
                    messageDialog.show(getFragmentManager(), "");
                    return;
                }
            }
            // The duplicate dialog continues the flow itself when confirmed, so this path only
            // returns.
            if (hasDuplicatePassengerName()) {
                return;
            }
        }
        syncSelectedPassengers();//用于修改是乘机人后同步到最近联系人中
        showSelectPassengerFragment();
    }

    /**
     * Replaces each selected passenger with the employee-list entry that has the same corpUID, so
     * edits made on page 0 reach the PassengerState list; passengers with no corpUID or no match
     * stay as they are, and when several entries match, the last one wins.
     */
    private void syncSelectedPassengers() {
        Fragment fragment = pagerAdapter.getItem(0);
        if (fragment != null) {
            com.quaritia.android.common.adapter.PassengerAdapter adapter = ((EmployeeListFragment) fragment).getAdapter();
            if (adapter != null) {
                ArrayList<PersonModel> passengers = PassengerState.getInstance().passengers;
                for (int i = 0; i < passengers.size(); i++) {
                    PersonModel passenger = passengers.get(i);
                    for (int j = 0; j < adapter.getCount(); j++) {
                        PersonModel item = adapter.getItem(j);
                        if (passenger.corpUID != null && passenger.corpUID.equals(item.corpUID)) {
                            passengers.set(i, item);
                        }
                    }
                }
            }
        }
    }

	/**
	 * Added to the back stack, so hideModifyPassengerFragment both removes it and pops that entry.
	 * The save listener closes the form whether the saved passenger is new or existing.
	 */
	public void showModifyPassengerFragment(int position) {
		PassengerEditFragment modifyFragment = new PassengerEditFragment();
		modifyFragment.loadPassenger(position, true, PassengerEditFragment.MODE_FLIGHT);
        modifyFragment.setSaveListener(new PassengerEditFragment.SaveListener() {
            @Override
            public void onSaved(boolean isNew) {
                hideModifyPassengerFragment();
            }
        });
		getFragmentManager().beginTransaction()
				.setCustomAnimations(R.animator.slide_in_right, 0)
				.add(R.id.layout_container, modifyFragment, "ModifyPassengerFragment")
				.addToBackStack("").commitAllowingStateLoss();
		isModifyPassengerShowing = true;
		getSupportActionBar().setTitle(getString(R.string.user_editPassenger));
	}

	public void hideModifyPassengerFragment() {
		Fragment fragment = getFragmentManager().findFragmentByTag("ModifyPassengerFragment");
		if (fragment != null) {
			getFragmentManager().beginTransaction()
					.setCustomAnimations(0, R.animator.slide_out_right)
					.remove(fragment).commitAllowingStateLoss();
			// The title goes back to the passenger-selection text for every type, unlike
			// setTitleByType.
			getFragmentManager().popBackStack();
			getSupportActionBar().setTitle(getString(R.string.select_passenger));
			isModifyPassengerShowing = false;
		}
	}

    /**
     * Reapplies the tab and button colours each time the activity returns to the front.
     */
    @Override
    protected void onResume() {
        applyThemeColor();
        super.onResume();
    }

    /**
     * Holds two fixed pages built once per adapter: index 0 is the employee list and index 1 the
     * contact list. getItem hands back these same instances, which lets the activity call methods
     * on them directly; only a new adapter gives new pages.
     */
    public class PolicyPagerAdapter extends FragmentPagerAdapter {

		Fragment[] pages;
		String[] titles;
        EmployeeListFragment passengerPage;
        ContactListFragment formPage;

		/**
		 * Both pages are configured from businessType and isOrderType, so those fields must be set
		 * before construction, as onCreate does. The employee page is made selectable with its own
		 * confirm button hidden, as the activity's Done item confirms instead.
		 */
		public PolicyPagerAdapter(FragmentManager fm) {

			super(fm);
            // Titles are read from the array by position, so it needs at least two entries.
            titles = getResources().getStringArray(R.array.selectpassenger_title_array);
            passengerPage = new EmployeeListFragment();
            passengerPage.setType(businessType);
            passengerPage.setPickMode(isOrderType);
            passengerPage.setConfirmVisible(false);
            passengerPage.setSelectable(true);
			formPage = new ContactListFragment();
            formPage.setContactType(businessType);
            formPage.setShowPolicy(isOrderType);
			pages = new Fragment[] { passengerPage, formPage };
		}

        /**
         * Reloads the contact page after a person is added there.
         */
        public void refreshFormPage() {
            formPage.reload(true);
        }

        /**
         * Redraws both pages' lists after the shared passenger list changes.
         */
        public void resetPages(){
            formPage.refreshAdapter();
            passengerPage.refreshAdapter();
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
			return pages[position];
		}

		@Override
		public int getCount() {
            return 2;
        }
	}

    /**
     * A new adapter is built each time search opens. Picking a result adds it to the shared list
     * unless an equal person is already there, redraws both pages and closes the search UI as the
     * back key would.
     */
    public void setupSearchAdapter() {
        searchAdapter = new PassengerAdapter(this, businessType);
        recyclerView.setAdapter(searchAdapter);
        searchAdapter.setListener(new PassengerAdapter.PassengerSelectListener() {
			@Override
			public void onPassengerSelected(PersonModel person) {
                if( !PassengerState.getInstance().passengers.contains(person)){
                    PassengerState.getInstance().passengers.add(person);
                    pagerAdapter.resetPages();
                }
                recyclerView.setVisibility(View.GONE);
                searchResults.clear();
                searchAdapter.clearPersons();
                searchMenuItem.setVisible(true);
                doneMenuItem.setVisible(true);
                isSearching = false;
                searchBar.setVisibility(View.GONE);
			}
		});
    }

	/**
	 * Each query starts from an empty result list and adapter, so results from two queries never
	 * mix.
	 */
	private void searchPassengers(String newText) {
        searchResults.clear();
		searchAdapter.clearPersons();
        searchPassengerByKeyword(newText);
	}

	/**
	 * First of two requests for one keyword: the corporate staff list, then the passenger list in
	 * searchPassengerByName. Each asks for page 1 with 50 rows, so at most 100 results appear,
	 * staff first, and nothing merges a person found by both.
	 */
	private void searchPassengerByKeyword(final String keyword) {
        // The flag stays set until the second request answers or either request fails.
        isSearchRequesting = true;
        // Records an analytics event that carries the typed keyword.
        MobclickAgent.onEvent(this, "search_passenger_keyword",
                "keyword=" + keyword + " channel=zeltra");
        CorpStaffRequest request = new CorpStaffRequest();
        request.corpId = PrefsStore.getCropId(getApplicationContext());
        request.pageSize = 50;
        request.pageNumber = 1;
        request.keys = keyword;
        UserApi.getCorpStaff(request).subscribe(new Action1<CorpStaffResponse>() {
            @Override
            public void call(CorpStaffResponse response) {
                // The second request starts only after this one succeeds, so staff matches are
                // already in searchResults when the passenger results are added.
                if ( response.customers != null ) {
                    searchResults.addAll(response.customers);
                }
                searchPassengerByName(keyword);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failing first request ends the search with no results shown; the error is
                // reported only if a LoadingFragment is attached.
                isSearchRequesting = false;
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                    if (fragment != null)
                        ((LoadingFragment) fragment).showError(error.getErrorCode(), error.getMessage(), false);
                }
            }
        });
    }

    /**
     * Results reach the adapter only from this method, in one batch once the second request
     * answers.
     */
    private void searchPassengerByName(String keyword) {
        SearchPassengersByPage request = new SearchPassengersByPage();
        request.corpId = PrefsStore.getCropId(getApplicationContext());
        request.pageSize = 50;
        request.pageNumber = 1;
        request.keyword = keyword;
        UserApi.searchPassengersByPage(request).subscribe(new Action1<PersonPageResponse>() {
                    @Override
                    public void call(PersonPageResponse response) {
                        // Clearing the flag here lets the next query change start a search.
                        isSearchRequesting = false;
                        if (response.results != null) {
                            searchResults.addAll(response.results);
                        }
                        searchAdapter.addPersons(searchResults);
                        searchAdapter.notifyDataSetChanged();
                    }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The staff matches already found are shown and searching is allowed again.
                isSearchRequesting = false;
                searchAdapter.addPersons(searchResults);
                searchAdapter.notifyDataSetChanged();
            }
        });
    }


}
