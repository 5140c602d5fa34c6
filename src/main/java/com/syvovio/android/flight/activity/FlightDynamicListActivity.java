/*
 * Shows flight status results for one flight number, or for a departure and arrival route on a
 * date, as read from the launching intent. onCreate only reads the intent and puts up a loading
 * fragment. The request is sent when a bus event carrying this class's name arrives. The
 * presenter's listener then shows an error, a list, or, for a single result, the detail fragment
 * directly. The presenter owns the result list and the date, which the adapter, action bar and
 * detail fragment all read. isDetailShown and detailFragment track whether the detail overlay
 * covers the list, so back can close it.
 */
package com.syvovio.android.flight.activity;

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

import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.business.flight.FlightDynamicModel;
import com.syvovio.android.business.flight.FlightDynamicRequest;
import com.syvovio.android.di.flight.DaggerFlightActivityComponent;
import com.syvovio.android.di.flight.FlightActivityModule;
import com.syvovio.android.flight.adapter.FlightDynamicAdapter;
import com.syvovio.android.flight.detail.FlightDynamicDetailsFragment;
import com.syvovio.android.flight.presenter.FlightDynamicPresenter;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

import javax.inject.Inject;

public class FlightDynamicListActivity extends BaseActivity {

    public static final String TAG = "FlightDynamicListActivity";

    @Bind(R.id.myRelativeLayout) RelativeLayout mRelativeLayout;
    @Bind(R.id.flight_dynamic_listView) RecyclerView mRecyclerView;

    @Inject FlightDynamicPresenter presenter;

    /**
     * Each launch fills one search mode: flightNo for a flight-number search, or the codes and
     * cities for a route search. The other fields stay null.
     */
    private String flightNo, departCode, arriveCode, departCity, arriveCity;
    /**
     * Display date from the intent; updateActionBar shows it from its sixth character on, so it
     * must be at least five characters long.
     */
    private String myDate;

    /**
     * True from showDetailFragment until hideDetailFragment; onBackPressed reads it.
     */
    private boolean isDetailShown;

    private FlightDynamicDetailsFragment detailFragment;

    @Override
    public void inject() {

        DaggerFlightActivityComponent.builder()
                .flightActivityModule(new FlightActivityModule())
                .build()
                .inject(this);
    }

    @Override
    public void onBackPressed() {
        // With more than one result the detail sits over the list, so back returns to the list;
        // with exactly one result the detail is the whole screen, so back leaves the activity.
        if( isDetailShown && (presenter.dynamics.size()!=1)) {
            hideDetailFragment();
        } else {
            super.onBackPressed();
        }
    }

    @BusReceiver
    public void onFlightDynamicEvent(String event) {
        // The event text is compared with the same class name given as the loading fragment's tag
        // in showLoading; this receiver is the one place in this class that starts loading data.
        if(event.equals(FlightDynamicListActivity.class.getName())) {
            loadFlightData();
        }
    }

    private void updateActionBar() {

        if(getSupportActionBar() != null) {
            // dayType 0, 1 and 4 label the date as today, tomorrow and yesterday, 2 uses
            // DateUtils' label for presenter.date, and any other value leaves the subtitle
            // unchanged.
            if(presenter.dayType == 0) {
                getSupportActionBar().setSubtitle(myDate.substring(5,myDate.length())+" "+getString(R.string.today));
            } else if(presenter.dayType == 1) {
                getSupportActionBar().setSubtitle(myDate.substring(5,myDate.length())+" "+getString(R.string.tomorrow));
            } else if(presenter.dayType == 2) {
                getSupportActionBar().setSubtitle(myDate.substring(5,myDate.length())+" "+ DateUtils.getDayLabel(getApplicationContext(), presenter.date));
            }else if(presenter.dayType == 4){
                getSupportActionBar().setSubtitle(myDate.substring(5,myDate.length())+" "+getString(R.string.yesterday));
            }

            // A null flightNo means a route search, so the title becomes the city pair, e.g.
            // departCity A and arriveCity B give "A-B".
            if(flightNo == null) {
                getSupportActionBar().setTitle(departCity + "-" + arriveCity);
            } else {
                getSupportActionBar().setTitle(FlightDynamicPresenter.capitalizePrefix(flightNo));
            }
        }
    }


    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.flight_dynamic_listView);
        RecyclerView.LayoutManager mLayoutManager = new MyLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        FlightDynamicAdapter adapter = new FlightDynamicAdapter(this, presenter.dynamics);
        adapter.setOnFlightClickListener(new FlightDynamicAdapter.OnFlightClickListener() {
             @Override
             public void onFlightClick(FlightDynamicModel flightDynamicModel) {
                 // The tapped flight is wrapped in a one-element list so the detail fragment
                 // receives the same "list" argument shape as the single-result path in
                 // loadFlightData.
                 ArrayList<FlightDynamicModel> flightDynamicModels = new ArrayList<>();
                 flightDynamicModels.add(flightDynamicModel);

                 if(getSupportActionBar() != null) {
                     getSupportActionBar().setTitle(flightDynamicModel.flightNo);
                 }

                 showDetailFragment();
                 Bundle mBundle = new Bundle();
                 mBundle.putSerializable("list", flightDynamicModels);
                 if(detailFragment != null)
                     detailFragment.setArguments(mBundle);
             }
        });

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void loadFlightData() {
        FlightDynamicRequest request = new FlightDynamicRequest();

        // For a flight-number search dep and arr are null; for a route search fnum is null,
        // because onCreate fills only one mode's fields.
        request.dep = departCode;
        request.arr = arriveCode;
        request.date = presenter.date;
        request.fnum = flightNo;

        presenter.loadDynamic(request);
        presenter.setListener(new FlightDynamicPresenter.FlightDynamicListener() {
            @Override
            public void onResult(String errorMessage, int errorCode) {
                // Any non-empty message or non-zero code is an error; a null message also counts,
                // since "".equals(null) is false.
                if(!"".equals(errorMessage) || errorCode != 0) {
                    showError(errorCode, errorMessage);
                } else {
                    // The call can succeed while the first result carries an error_code, in which
                    // case its errorMsg is shown with code 0. This reads get(0), so a successful
                    // result must contain at least one entry.
                    if(presenter.dynamics.get(0).error_code == null){
                        hideLoading();
                        // Several results go to the list; exactly one skips the list and opens the
                        // detail fragment with the whole one-element list as its argument.
                        if( presenter.dynamics.size() != 1 ) {
                          initRecyclerView();
                        } else {
                            showDetailFragment();
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("list", presenter.dynamics);
                            if(detailFragment != null )detailFragment.setArguments(mBundle);
                        }
                    }else{
                        showError(0, presenter.dynamics.get(0).errorMsg);
                    }
                }
            }
        });
    }

    private void showLoading() {
        // dayType is computed before updateActionBar because the subtitle is chosen from it.
        presenter.computeDayType();
        updateActionBar();
        showLoadingFragment(R.id.flight_dynamic_loadingfragment, FlightDynamicListActivity.class.getName(), ContextCompat.getColor(this, R.color.blue));

        // The list stays hidden until initRecyclerView makes it visible once results arrive.
        if(mRecyclerView != null)
            mRecyclerView.setVisibility(View.GONE);
    }

    private void showError(int errorCode, String errorMessage ) {
        // A blank message is replaced with the default error text before display.
        if (StringUtils.isBlank(errorMessage)) {
            errorMessage = getString(R.string.defalut_error_msg);
        }
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        // When no fragment is tagged LoadingFragment, the error is not shown anywhere.
        if(fragment != null ) {
            LoadingFragment loadingFragment = ((LoadingFragment)fragment);
            // This one message text is shown as an empty state instead of an error.
            if("暂无数据".equals(errorMessage)){
                loadingFragment.showEmpty(errorMessage,false);
            } else {
                loadingFragment.showError(errorCode, errorMessage, false);
            }
        }
    }

    @Override
    protected void hideLoading() {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if(fragment != null ) {
            LoadingFragment loadingFragment = ((LoadingFragment)fragment);
            // commitAllowingStateLoss lets the removal go through even after the activity state
            // has been saved, where a plain commit would throw.
            if( loadingFragment.isAdded()){
                loadingFragment.stopLoading();
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(-1, R.animator.fade_out)
                        .remove(loadingFragment)
                        .commitAllowingStateLoss();

            }
        }
    }

    private void showDetailFragment() {

        // The fragment is created once and reused across show and hide; the presenter is passed in
        // as its time calculator.
        if(detailFragment == null) {
            detailFragment = new FlightDynamicDetailsFragment();
            detailFragment.setTimeCalculator(presenter);
        }

        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_left, 0, 0, R.animator.slide_out_right)
                .add(R.id.flight_dynamic_details_fragment, detailFragment, "FlightDynamicFragment")
                .commitAllowingStateLoss();
        // Besides adding the fragment, this swaps the layout to the detail background, makes the
        // action bar transparent and hides the list; hideDetailFragment reverses each step.
        isDetailShown = true;

        mRelativeLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_dynamic720));

        if( getSupportActionBar() != null ){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                    ContextCompat.getColor(this, R.color.transparent)));
        }

        if(mRecyclerView != null )
            mRecyclerView.setVisibility(View.GONE);
    }

    private void hideDetailFragment() {
        // detailFragment is kept after removal, so a later showDetailFragment adds the same
        // instance again.
        if( detailFragment != null ){
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(detailFragment)
                    .commitAllowingStateLoss();
        }
        isDetailShown = false;

        mRelativeLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        if( getSupportActionBar() != null )
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                    ContextCompat.getColor(this, R.color.blue)));

        if(mRecyclerView != null )
            mRecyclerView.setVisibility(View.VISIBLE);

        // Only route searches restore the city-pair title, replacing the flight number set on tap;
        // for a flight-number search the title keeps the tapped flight's number.
        if(departCity != null)
            getSupportActionBar().setTitle(departCity + "-" + arriveCity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.flight_dynamic_list);
        ButterKnife.bind(this);

        initToolbar();

        presenter = new FlightDynamicPresenter();

        // A detail fragment restored after recreation is removed; a fresh one is added once the
        // data has loaded again.
        detailFragment=(FlightDynamicDetailsFragment) getFragmentManager().
                findFragmentByTag("FlightDynamicFragment");
        if(detailFragment != null) {
            // executePendingTransactions runs the removal at once, so no stale fragment tagged
            // "FlightDynamicFragment" is still attached when showDetailFragment adds a new one.
            getFragmentManager().beginTransaction().remove(detailFragment).commit();
            getFragmentManager().executePendingTransactions();
            detailFragment = null;
        }

        Intent intent = getIntent();
        String id = intent.getStringExtra("id");

        // An id of "travel" or "FlightDynamicActivity" starts a flight-number search and
        // "legSearch" a route search; with any other id nothing is read from the intent and no
        // loading fragment is shown.
        if(id.equals("travel") || id.equals("FlightDynamicActivity")) {
            flightNo = intent.getStringExtra("flightNo");
            presenter.date = intent.getStringExtra("date");
            myDate = intent.getStringExtra("mydate");
            showLoading();
        } else if(id.equals("legSearch")) {
            arriveCode = intent.getStringExtra("arriveCode");
            departCode = intent.getStringExtra("departCode");
            presenter.date = intent.getStringExtra("date");
            myDate = intent.getStringExtra("mydate");
            arriveCity = intent.getStringExtra("arriveCity");
            departCity = intent.getStringExtra("departCity");
            showLoading();
        }
    }
}
