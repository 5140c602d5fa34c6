/*
 * Shows flight status results for one of two searches, a flight number or a departure and arrival
 * pair. onCreate reads the launch extras, puts the date on the presenter and calls queryFlights,
 * which sets the title and subtitle and shows a loading fragment registered under this class's
 * name. onBusEvent reloads when it receives that same name. It calls loadFlightData, which sends
 * the request and installs a callback on the presenter. On success, several results fill a
 * RecyclerView whose item clicks open a details fragment, while a single result goes straight to
 * details. detailsShown, detailsFragment and the presenter's flightDynamics list are shared by
 * these paths and decide what back does.
 */
package com.quaritia.android.flight.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.flight.FlightDynamicModel;
import com.quaritia.android.business.flight.GetVarFlightRequest;
import com.quaritia.android.di.flight.ActivityModule;
import com.quaritia.android.di.flight.AppComponent;
import com.quaritia.android.flight.adapter.FlightDynamicAdapter;
import com.quaritia.android.flight.detail.FlightDynamicDetailsFragment;
import com.quaritia.android.flight.presenter.FlightDynamicPresenter;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

import javax.inject.Inject;

public class FlightDynamicListActivity extends BaseActivity {

    public static final String TAG = "FlightDynamicListActivity";
    /**
     * Holds the flight date, day type and result list that every method reads; onCreate assigns a
     * new instance here after super.onCreate.
     */
    @Inject
    FlightDynamicPresenter dataManager;
    @Bind(R.id.flight_dynamic_listView)
    RecyclerView mRecyclerView;
    @Bind(R.id.myRelativeLayout)
    RelativeLayout mRelativeLayout;
    private String flightNo;
    private String arriveCode;
    private String departCode;
    private String arriveCity;
    private String departCity;
    /**
     * True from showDetails until hideDetails; onBackPressed uses it to choose between closing the
     * details and leaving.
     */
    private boolean detailsShown;
    private FlightDynamicDetailsFragment detailsFragment;
    /**
     * Taken from the "mydate" extra; the subtitle shows it without its first five characters.
     */
    private String myDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_dynamic_list);
        ButterKnife.bind(this);
        initToolbar();
        dataManager = new FlightDynamicPresenter();
        // A details fragment restored after recreation, under the same "FlightDynamicFragment" tag
        // as when adding, is removed at once; a fresh one is added once the data has loaded again.
        detailsFragment = (FlightDynamicDetailsFragment) getFragmentManager().findFragmentByTag("FlightDynamicFragment");
        if (detailsFragment != null) {
            getFragmentManager().beginTransaction().remove(detailsFragment).commit();
            getFragmentManager().executePendingTransactions();
            detailsFragment = null;
        }
        // The "id" extra is required, since equals is called on it. Only the three ids tested
        // below start a query; any other value leaves the screen without a title or loading
        // indicator.
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        if (id.equals("travel") || id.equals("FlightDynamicActivity")) {
            // Flight-number search: departCode and arriveCode stay null and go into the request as
            // null.
            flightNo = intent.getStringExtra("flightNo");
            dataManager.flightDate = intent.getStringExtra("date");
            myDate=intent.getStringExtra("mydate");
            queryFlights();
        } else if (id.equals("legSearch")) {
            // Route search: flightNo stays null, which makes updateSubtitleAndTitle use the city
            // pair as title.
            arriveCode = intent.getStringExtra("arriveCode");
            departCode = intent.getStringExtra("departCode");
            dataManager.flightDate = intent.getStringExtra("date");
            myDate=intent.getStringExtra("mydate");
            arriveCity = intent.getStringExtra("arriveCity");
            departCity = intent.getStringExtra("departCity");
            queryFlights();
        }
    }

    @Override
    public void injectDependencies() {
        AppComponent.builder().activityModule(new ActivityModule()).build().inject(this);
    }

    @Override
    public void onBackPressed() {
        // With exactly one result the details were opened directly and no list was built behind
        // them, so back leaves the activity instead of showing an empty screen.
        if (detailsShown && dataManager.flightDynamics.size() != 1) {
            hideDetails();
        } else {
            super.onBackPressed();
        }
    }

    @BusReceiver
    public void onBusEvent(String event) {
        // Only an event equal to this class's name reloads, the same string queryFlights passes to
        // showLoadingFragment.
        if (event.equals(FlightDynamicListActivity.class.getName())) {
            loadFlightData();
        }
    }

    private void updateSubtitleAndTitle() {
        if (getSupportActionBar() != null) {
            // dayType comes from the presenter's updateDayType: 0, 1 and 4 append the today,
            // tomorrow and yesterday labels, and 2 appends the weekday of flightDate. Any other
            // value leaves the subtitle unset.
            if (dataManager.dayType == 0) {
                getSupportActionBar().setSubtitle(myDate.substring(5,myDate.length()) + " " + getString(R.string.today));
            } else if (dataManager.dayType == 1) {
                getSupportActionBar().setSubtitle(myDate.substring(5,myDate.length()) + " " + getString(R.string.tomorrow));
            }else if (dataManager.dayType == 2) {
                getSupportActionBar().setSubtitle(myDate.substring(5,myDate.length())+" "+ DateUtils.getWeekday(getApplicationContext(), dataManager.flightDate));
            }else if (dataManager.dayType == 4) {
                getSupportActionBar().setSubtitle(myDate.substring(5,myDate.length()) + " " + getString(R.string.yesterday));
            }
            if (flightNo == null) {
                getSupportActionBar().setTitle(departCity + "-" + arriveCity);
            } else {
                getSupportActionBar().setTitle(com.quaritia.android.flight.presenter.FlightDynamicPresenter.capitalizeHead(flightNo));

            }
        }
    }


    private void setupRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.flight_dynamic_listView);
        RecyclerView.LayoutManager mLayoutManager = new MyLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter shares the presenter's flightDynamics list, so it shows the results that
        // loadFlightData has just received.
        FlightDynamicAdapter adapter = new FlightDynamicAdapter(this, dataManager.flightDynamics);
        adapter.setClickListener(new FlightDynamicAdapter.FlightDynamicClickListener() {
            @Override
            public void onFlightClick(FlightDynamicModel details) {
                // The details fragment reads a list under "list", so the clicked item is wrapped
                // in a one-element list.
                ArrayList<FlightDynamicModel> tip = new ArrayList<>();
                tip.add(details);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(details.flightNo);
                }
                // showDetails runs first so that detailsFragment exists when its arguments are
                // set.
                showDetails();
                Bundle args = new Bundle();
                args.putSerializable("list",tip);
                if (detailsFragment != null) {
                    detailsFragment.setArguments(args);
                }

            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void loadFlightData() {
        GetVarFlightRequest varFlightRequest = new GetVarFlightRequest();
        varFlightRequest.dep = departCode;
        varFlightRequest.arr = arriveCode;
        varFlightRequest.date = dataManager.flightDate;
        varFlightRequest.fnum = flightNo;
        dataManager.loadDynamics(varFlightRequest);
        // A success is reported as an empty message with status 0; anything else is routed to
        // showError.
        dataManager.setCallback(new FlightDynamicPresenter.FlightDataCallback() {
            @Override
            public void onData(String message, int statusCode) {
                // On error the loading fragment shows the message, and the list and details are
                // left untouched.
                if (!"".equals(message) || statusCode != 0) {
                    showError(statusCode, message);
                    return;
                }
                // A successful response can still carry an error_code on its first item. Only that
                // item is checked, so flightDynamics must hold at least one entry here. A non-null
                // code shows that item's errorMsg.
                String error_code = dataManager.flightDynamics.get(0).error_code;
                if (error_code == null) {
                    hideLoading();
                    // Several results build the list. Exactly one opens the details and passes the
                    // whole one-item list as arguments.
                    if (dataManager.flightDynamics.size() != 1) {
                        setupRecyclerView();
                    } else {
                        showDetails();
                        Bundle args = new Bundle();
                        args.putSerializable("list", dataManager.flightDynamics);
                        if (detailsFragment != null) {
                            detailsFragment.setArguments(args);
                        }
                    }
                } else {
                    showError(0, dataManager.flightDynamics.get(0).errorMsg);
                }
            }
        });
    }

    private void queryFlights() {
        // The day type is computed before the subtitle that depends on it. The list is then hidden
        // while the loading fragment shows.
        dataManager.updateDayType();
        updateSubtitleAndTitle();
        showLoadingFragment(R.id.flight_dynamic_loadingfragment, FlightDynamicListActivity.class.getName(), ContextCompat.getColor(this, R.color.blue));
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    private void showError(int code, String message) {
        if (StringHelper.isEmpty(message)) {
            message = getString(R.string.defalut_error_msg);
        }
        // Nothing is shown if no fragment is tagged "LoadingFragment", for example after
        // hideLoading has removed it.
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            LoadingFragment loadingFragment = (LoadingFragment) fragment;
            // A message equal to this literal is shown as a no-data state rather than as an error
            // with a code.
            if ("暂无数据".equals(message)) {
                loadingFragment.showNoData(message, false);
            } else {
                loadingFragment.showError(code, message, false);
            }
        }
    }

    @Override
    protected void hideLoading() {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            LoadingFragment loadingFragment = (LoadingFragment) fragment;
            // Only an added fragment is stopped and removed. commitAllowingStateLoss lets this run
            // from the data callback even after state was saved.
            if (loadingFragment.isAdded()) {
                loadingFragment.stopLoading();
                getFragmentManager().beginTransaction().setCustomAnimations(-1, R.animator.fade_out).remove(loadingFragment).commitAllowingStateLoss();
            }
        }
    }

    private void showDetails() {
        // Created on first use and then reused, with the presenter handed to it through
        // setTimeHelper.
        if (detailsFragment == null) {
            detailsFragment = new FlightDynamicDetailsFragment();
            detailsFragment.setTimeHelper(dataManager);
        }
        // Uses commitAllowingStateLoss, so a response arriving after state was saved does not
        // throw; each call adds the fragment again.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, 0, 0, R.animator.slide_out_right).add(R.id.flight_dynamic_details_fragment, detailsFragment, "FlightDynamicFragment").commitAllowingStateLoss();
        // Enters details mode: background image, transparent toolbar and hidden list. hideDetails
        // reverses each of these.
        detailsShown = true;
        mRelativeLayout.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_dynamic720));//加背景图片
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(
                            ContextCompat.getColor(this, R.color.transparent)));
        }
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    private void hideDetails() {
        if (detailsFragment != null) {
            // Slides the fragment out but keeps the instance, so the next showDetails adds the
            // same object again.
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(detailsFragment).commitAllowingStateLoss();
        }
        detailsShown = false;
        mRelativeLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.blue)));
        }
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }

        // Only the route search sets departCity, so only there is the city-pair title restored. In
        // flight-number mode the title keeps the clicked flight's number.
        if (departCity != null) {
            getSupportActionBar().setTitle(departCity + "-" + arriveCity);
        }
    }

}
