/*
 * Lets the user choose departure and arrival stations and a date, then opens the train list for
 * that choice. onCreate binds the views, builds a TrainSearchController and takes from it the
 * TrainConditionModel that holds the chosen cities. Click handlers pass the station, date and swap
 * work to that controller. The controller's pendingFlag records which side a city pick is for, and
 * onActivityResult reads it to write the returned city into condition. searchTrains sends
 * condition and filtrateGd to TrainListActivity.
 */
package com.veltatro.android.train.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.business.train.TrainCityModel;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.train.adapter2.TrainSearchController;
import com.veltatro.android.train.model.TrainConditionModel;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.widget.SlidingFrameLayout;
import com.syvovio.android.train.activity.TrainListActivity;
import com.mcxiaoke.bus.Bus;

public class TrainSearchActivity extends BaseActivity {


    public static final String FRAGMENT_TAG = "TrainSearchFragment";

    @Bind(R.id.depart_hint)
    TextView departHint;

    @Bind(R.id.arrive_hint)
    TextView arriveHint;

    @Bind(R.id.text_depart_city)
    TextView departCity;

    @Bind(R.id.text_arrive_city)
    TextView arriveCity;

    @Bind(R.id.date)
    TextView dateView;

    @Bind(R.id.edit_depart_city_layout)
    LinearLayout mEditDepartCityLayout;

    @Bind(R.id.edit_arrive_city_layout)
    LinearLayout mEditArriveCityLayout;

    @Bind(R.id.train_serach_content)
    SlidingFrameLayout serachCntent;

    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;

    /**
     * Created in onCreate after the views are bound; the click handlers and onActivityResult all
     * dereference it.
     */
    TrainSearchController searchHelper;
    /**
     * While this is true, the touch listener on the search content never changes the exit
     * transition.
     */
    boolean slideOutDisabled = true;

    @Bind(R.id.train_hint)
    TextView mTvTrainHint;

    @Bind(R.id.gt_switch)
    SwitchCompat mScGtSwitch;

    @Bind(R.id.gt_dc)
    TextView mTvGtdc;

    /**
     * Mirrors the checked state of mScGtSwitch and is sent to the list screen as the "filtrateGD"
     * extra.
     */
    private boolean filtrateGd = false;

    /**
     * Stays the same object for the life of the screen: onActivityResult replaces its city fields
     * in place, and searchTrains sends whatever it holds at that moment.
     */
    TrainConditionModel condition;

    @OnClick(R.id.edit_depart_city_layout)
    public void pickDepartCity() {
        // true marks the departure side; onActivityResult later reads this flag to decide which
        // city the returned model replaces.
        searchHelper.pendingFlag = true;
        searchHelper.openCityList(searchHelper.pendingFlag);
    }

    @OnClick(R.id.edit_arrive_city_layout)
    public void pickArriveCity() {
        searchHelper.pendingFlag = false;
        searchHelper.openCityList(searchHelper.pendingFlag);
    }

    @OnClick(R.id.date_layout)
    public void pickDepartDate() {
        searchHelper.showDatePicker(dateView, this);
    }

    @OnClick(R.id.text_change)
    public void swapCities() {
        searchHelper.animateSwap(mEditDepartCityLayout, mEditArriveCityLayout, departCity, arriveCity, departHint,
                arriveHint);
    }

    @OnClick(R.id.search_btn)
    public void searchTrains() {
        // The passenger selection is cleared on every tap, even when station validation fails and
        // no search starts.
        PassengerState.getInstance().clearSelection();
        if (searchHelper.validateStations()) {
            searchHelper.saveHistory();
            Intent intent = new Intent(this, TrainListActivity.class);
            intent.putExtra("filtrateGD", filtrateGd);
            intent.putExtra("condition", condition);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_search_layout);
        ButterKnife.bind(this);

        initToolbar();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.train_normal_color)));
        getSupportActionBar().setTitle(R.string.train_search_label);

        searchHelper = new TrainSearchController(this);
        serachCntent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The exit animation is set only for touches below the content's bottom edge while
                // slide-out is enabled. Returning false leaves the event unconsumed, so normal
                // touch handling still runs.
                if (!slideOutDisabled && event.getY() > serachCntent.getBottom()) {
                    overridePendingTransition(0, R.animator.slide_out_top);
                }
                return false;
            }
        });

        mScGtSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    filtrateGd = true;
                    mTvGtdc.setTextColor(getResources().getColor(R.color.black));
                } else {
                    filtrateGd = false;
                    mTvGtdc.setTextColor(getResources().getColor(R.color.gray_9));
                }
            }
        });

        if (isNightTime()) {
            mTvTrainHint.setVisibility(View.VISIBLE);
        } else {
            mTvTrainHint.setVisibility(View.GONE);
        }


        condition = searchHelper.initCondition();
        searchHelper.updateCityNames(departCity, arriveCity);
        searchHelper.updateDateText(dateView, this);

        //初始化客服热线
        if (PrefsStore.getTmcMobile(getApplicationContext()).equals("")) {
            // With no stored number the hotline row is hidden; otherwise it keeps the visibility
            // the layout gives it.
            phoneLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data leaves condition and the city labels unchanged.
        if (data == null) {
            return;
        }

        // A pending swap is applied to condition first, then the picked city is written. Example:
        // Depart A and Arrive B, swapped, then C is picked for departure; the result is Depart C
        // and Arrive A.
        if (searchHelper.isSwapped()) {
            TrainCityModel temp = condition.departureCity;
            condition.departureCity = condition.arrivalCity;
            condition.arrivalCity = temp;
            departCity.setText(condition.departureCity.cityName);
            arriveCity.setText(condition.arrivalCity.cityName);
        }

        // requestCode is not checked. Any result that carries data is read as a "model" city for
        // the side set by the last pick handler.
        if (searchHelper.pendingFlag) {
            condition.departureCity = data.getParcelableExtra("model");
        } else {
            condition.arrivalCity = data.getParcelableExtra("model");
        }
        searchHelper.updateCityNames(departCity, arriveCity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Bus.getDefault().unregister(this);
    }

    /**
     * Public, with a single View parameter that it ignores. The dial intent only fills the stored
     * number into the dialer; it does not place the call.
     */
    public void customer_service_click(View view) {
        DialogHelper.createConfirmDialog(this, getString(R.string.customer_service), new DialogHelper
                .DialogConfirmListener() {
            @Override
            public void confirm(MaterialDialog materialDialog) {
                Intent phoneIntent = new Intent(
                        "android.intent.action.DIAL", Uri.parse("tel:" + PrefsStore.getTmcMobile(getApplicationContext())));
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneIntent);
            }
        }).show();
    }

    /**
     * Compares minute counts within the day, and the window wraps past midnight, so matching
     * either bound is enough and both ends count. Example: 23:30 passes the first test, 06:15 and
     * 07:00 pass the second, and 12:00 passes neither.
     */
    private boolean isNightTime() {
        String nowtime = DateUtils.formatTime(System.currentTimeMillis());
        int nowMin = DateUtils.toMinutes(nowtime);
        int nightStart = DateUtils.toMinutes("22:00");
        int nightEnd = DateUtils.toMinutes("7:00");
        return ((nowMin >= nightStart) || (nowMin <= nightEnd));
    }
}
