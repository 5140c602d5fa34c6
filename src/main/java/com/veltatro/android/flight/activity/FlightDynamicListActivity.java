/*
 * Shows flight-status results for either a flight number or a departure/arrival route, using the
 * search that the launching screen puts in the intent. onCreate copies the intent extras into
 * fields and into the presenter's flightDate. startLoading then shows a loading fragment and hides
 * the list. A bus event carrying this class's name triggers loadFlightData, which sends the
 * request through the shared presenter. When the presenter calls back, a single result goes
 * straight to the details fragment and several results fill the list, whose items open the same
 * fragment. Back closes the details view, unless that view is the only result.
 */
package com.veltatro.android.flight.activity;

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

import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.business.flight.FlightDynamicModel;
import com.veltatro.android.business.flight.VarFlightRequest;
import com.veltatro.android.flight.adapter.FlightDynamicAdapter;
import com.veltatro.android.flight.fragment.FlightDynamicDetailsFragment;
import com.veltatro.android.flight.presenter.FlightDynamicPresenter;
import com.veltatro.android.di.flight.ActivityComponentBuilder;
import com.veltatro.android.di.flight.ActivityModule;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;
import com.syvovio.android.fragment.LoadingFragment;
import com.veltatro.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * 航班动态查询结果展示
 */
public class FlightDynamicListActivity extends BaseActivity{
    public static final String TAG = "FlightDynamicListActivity";
    /**
     * Shared presenter: it holds the request date, the day offset read by updateActionBar and the
     * result list read by the adapter. The details fragment also gets it as its helper.
     */
    @Inject FlightDynamicPresenter dynamicManager;
    /**
     * Set by showDetailsFragment and cleared by hideDetailsFragment; onBackPressed uses it to
     * decide whether back only closes the details view.
     */
    private boolean detailsShown;
    @Bind(R.id.flight_dynamic_listView) RecyclerView mRecyclerView;
    @Bind(R.id.myRelativeLayout)   RelativeLayout mRelativeLayout;

    /**
     * Created on first use and kept after removal, so later taps re-add the same instance.
     */
    private FlightDynamicDetailsFragment detailsFragment;
    /**
     * Set only for route searches. The codes go into the request and the city names into the
     * title.
     */
    private String arriveCity,departCity,arriveCode,departCode;
    /**
     * Null in a route search; updateActionBar and loadFlightData rely on that null to tell the two
     * search kinds apart.
     */
    private String flightNo;
    /**
     * The subtitle drops its first five characters, so it must be at least five characters long or
     * substring throws.
     */
    private String myDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_dynamic_list);
        // Must run before any bound view is used, including mRecyclerView in startLoading.
        ButterKnife.bind(this);
        initToolbar();
        dynamicManager=new FlightDynamicPresenter();
        // After a configuration change the details fragment may still be attached, under the tag
        // showDetailsFragment adds it with; it is removed, and a fresh one is added once the data
        // has loaded again.
        detailsFragment= (FlightDynamicDetailsFragment) getFragmentManager().findFragmentByTag("FlightDynamicFragment");
        if(detailsFragment!=null){
            getFragmentManager().beginTransaction().remove(detailsFragment).commit();
            // Runs the removal at once so the tag is free before showDetailsFragment adds a new
            // fragment under it.
            getFragmentManager().executePendingTransactions();
            detailsFragment=null;
        }

//      获取上一级界面传过来的数据
        Intent intent = getIntent();
        // The launching screen must supply this extra, because a null would throw on equals. Any
        // value other than the three handled ones loads nothing.
        String sign=intent.getStringExtra("id");
        if (sign.equals("travel")||sign.equals("FlightDynamicActivity")){

//          航班号
            flightNo=intent.getStringExtra("flightNo");
            // The presenter keeps the date; loadFlightData copies it into the request and
            // updateActionBar formats it for one day offset.
            dynamicManager.flightDate=intent.getStringExtra("date");
            myDate=intent.getStringExtra("mydate");
            startLoading();

        }else if (sign.equals("legSearch")) {
            arriveCode=intent.getStringExtra("arriveCode");
            departCode=intent.getStringExtra("departCode");
            dynamicManager.flightDate=intent.getStringExtra("date");
            myDate=intent.getStringExtra("mydate");
            arriveCity=intent.getStringExtra("arriveCity");
            departCity=intent.getStringExtra("departCity");
            startLoading();
        }
    }

    @Override
    public void injectDependencies() {
        ActivityComponentBuilder.builder()
                .activityModule(new ActivityModule())
                .build()
                .inject(this);
    }

    @Override
    public void onBackPressed() {
        // With exactly one result there is no list behind the details view, so back leaves the
        // activity instead of showing an empty list.
        if(detailsShown&& dynamicManager.flightDynamics.size() !=1){
            // 返回时隐藏航班动态详情页
            hideDetailsFragment();
        }else{
            super.onBackPressed();
        }
    }


    @BusReceiver()
    public void onTargetEvent(String event) {
        // Only events carrying this class's name cause a reload; that is the name startLoading
        // passes to showLoading.
        if (event.equals(FlightDynamicListActivity.class.getName())) {
            loadFlightData();
        }
    }

    /**
     * 更新actionbar
     */
    private void updateActionBar(){
        if(getSupportActionBar()!=null){
//      切换日期
            if(dynamicManager.dayOffset==0) {
                getSupportActionBar().setSubtitle(myDate.substring(5, myDate.length())+" "+getString(R.string.today));
            }else if(dynamicManager.dayOffset==1) {
                getSupportActionBar().setSubtitle(myDate.substring(5, myDate.length())+" "+getString(R.string.tomorrow));
            }else if(dynamicManager.dayOffset==2){
                getSupportActionBar().setSubtitle(myDate.substring(5, myDate.length()) + " " + DateUtils.formatDate(getApplicationContext(), dynamicManager.flightDate));
            }else if(dynamicManager.dayOffset==4) {
                getSupportActionBar().setSubtitle(myDate.substring(5, myDate.length())+" "+getString(R.string.yesterday));
            }

            // A route search titles the bar "departCity-arriveCity"; a flight-number search shows
            // the number through capitalizeHead.
            if(flightNo==null) {
                getSupportActionBar().setTitle(departCity + "-" + arriveCity);
            }else{
                getSupportActionBar().setTitle(FlightDynamicPresenter.capitalizeHead(flightNo));
            }
        }

    }

    private void showFlightList(){
        mRecyclerView = (RecyclerView) findViewById(R.id.flight_dynamic_listView);
        MyLayoutManager myLayoutManager=new MyLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(myLayoutManager);
        // The adapter is given the presenter's result list, so it shows whatever the last load
        // stored there.
        FlightDynamicAdapter flightDynamicAdapter=new FlightDynamicAdapter(this, dynamicManager.flightDynamics);
        flightDynamicAdapter.setListener(new FlightDynamicAdapter.FlightDynamicListener() {
            @Override
            public void onItemClick(FlightDynamicModel model) {
                // Wraps the tapped flight in a one-element list so the fragment gets the same
                // "list" argument shape as in the single-result path.
                ArrayList<FlightDynamicModel> list=new ArrayList<>();
                list.add(model);
                if(getSupportActionBar()!=null){
                    getSupportActionBar().setTitle(model.flightNo);
                }
                // The add is only scheduled by the commit, so the arguments set just below are in
                // place before the fragment is attached.
                showDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", list);
                if(detailsFragment!=null) {
                    detailsFragment.setArguments(bundle);
                }
            }
        });
        mRecyclerView.setAdapter(flightDynamicAdapter);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void loadFlightData(){
        VarFlightRequest request=new VarFlightRequest();
        request.departure=departCode;
        request.arrival=arriveCode;

        request.date= dynamicManager.flightDate;
        request.flightNumber=flightNo;

        dynamicManager.loadFlightDynamic(request);

        dynamicManager.setListener(new FlightDynamicPresenter.DynamicListener() {
            @Override
            public void onDynamicResult(String msg, int code) {
                // A load succeeds only with an empty message and code 0; anything else shows the
                // presenter's message and code.
                if("".equals(msg)&&code==0){
                    // Assumes at least one item. A non-null error_code on the first item marks a
                    // service-side error, whose errorMsg is then shown with code 0.
                    if (dynamicManager.flightDynamics.get(0).error_code==null){
                        hideLoading();
                        // For example, one flight opens its details at once, while three flights
                        // build the list.
                        if(dynamicManager.flightDynamics.size()!=1){
                            showFlightList();
                        }else{
                            showDetailsFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("list", dynamicManager.flightDynamics);
                            if(detailsFragment!=null) {
                                detailsFragment.setArguments(bundle);
                            }
                        }
                    }else{
                        showError(0,dynamicManager.flightDynamics.get(0).errorMsg);
                    }
                }else{
                    showError(code,msg);
                }
            }
        });
    }

    private void startLoading(){
        // The offset is recomputed before updateActionBar reads it for the subtitle.
        dynamicManager.updateDayOffset();
        updateActionBar();
        // Passes this class's name to the loading fragment, the same name onTargetEvent matches
        // before it calls loadFlightData.
        showLoading(R.id.flight_dynamic_loadingfragment, FlightDynamicListActivity.class.getName(), ContextCompat.getColor(this,R.color.blue));
        if(mRecyclerView!=null){
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    private void showError(int code,String msg) {
        // An empty or missing message is replaced by the default error string.
        msg = StringUtils.isEmpty(msg)?getString(R.string.defalut_error_msg):msg;
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            LoadingFragment loadingFragment = (LoadingFragment) fragment;
            // The no-data text is shown as a plain message rather than as an error.
            if(msg.equals("暂无数据")){
                loadingFragment.showMessage(msg, false);
            }else {
                loadingFragment.showError(code,msg, false);
            }
        }
    }

    @Override
    protected void hideLoading() {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            LoadingFragment loadingFragment = (LoadingFragment) fragment;
            // The fragment can be found but already detached, so it is stopped and removed only
            // while it is still added.
            if (loadingFragment.isAdded()) {
                loadingFragment.stopLoading();
                // State loss is allowed because the load callback can arrive after the activity
                // has saved its state.
                getFragmentManager().beginTransaction().setCustomAnimations(-1,R.animator.fade_out).remove(loadingFragment).commitAllowingStateLoss();
            }
        }
    }

    private void showDetailsFragment(){
        if(detailsFragment==null){
            detailsFragment=new FlightDynamicDetailsFragment();
            detailsFragment.setDetailHelper(dynamicManager);
        }
        // The "FlightDynamicFragment" tag is the one onCreate looks up to drop a fragment left
        // over from a recreation.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_left,0,0, R.animator.slide_out_right)
                .add(R.id.flight_dynamic_details_fragment, detailsFragment, "FlightDynamicFragment")
                .commitAllowingStateLoss();
        detailsShown=true;
        // The details view uses an image background and a transparent bar; hideDetailsFragment
        // restores white and blue.
        mRelativeLayout.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_dynamic720));
        if(getSupportActionBar()!=null){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this,R.color.transparent)));
        }
        if(mRecyclerView!=null){
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    private void hideDetailsFragment(){
        // Only removes the fragment; the instance stays in detailsFragment for the next
        // showDetailsFragment.
        if(detailsFragment!=null){
            getFragmentManager().beginTransaction()
                .setCustomAnimations(0,R.animator.slide_out_right)
                .remove(detailsFragment)
                .commitAllowingStateLoss();
        }
        detailsShown=false;
        mRelativeLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        if(getSupportActionBar()!=null){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.blue)));
        }
        if(mRecyclerView!=null){
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        // Only route searches restore a title here. After a flight-number search, the title set on
        // an item tap stays.
        if(departCity!=null) {
            getSupportActionBar().setTitle(departCity + "-" + arriveCity);
        }
    }
}
