/*
 * Lets the user pick, for each passenger in the shared PassengerState, one of the insurance
 * options passed in the launch intent. onCreate reads the option list and two flags, then
 * populatePassengers inflates one row per passenger and renderInsuranceOptions fills each row with
 * option views. Choices collect in selectedInsurances, keyed by passenger index. They are written
 * to the passengers only when confirm passes checkInsuranceSelected, after which the activity
 * finishes with result code 20. Leaving any other way writes nothing.
 */
package com.quaritia.android.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.account.GetInsuranceModel;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.common2.PassengerState;
import com.quaritia.android.helper.DialogHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FlightEditInsuranceActivity extends BaseActivity {
    public static final String TAG = "FlightEditInsuranceActivity";
    @Bind(R.id.flight_insurance_list)
    LinearLayout mFlightInsuranceList;
    @Bind(R.id.must_buy_tip)
    View mMustBuyTip;
    @Bind(R.id.back_view)
    View mBackView;
    /**
     * Read from the "insuranceList" extra. renderInsuranceOptions and showInsuranceInfo iterate
     * it, so the extra must be supplied.
     */
    List<GetInsuranceModel> insuranceList;
    boolean isMustInsurance = false;
    private ProgressBar progressBar;
    private WebView webView;
    /**
     * Maps passenger index to the chosen option, with null meaning none. It is seeded with each
     * passenger's current choice, so untouched passengers keep it on confirm.
     */
    private HashMap<Integer, GetInsuranceModel> selectedInsurances;
    private boolean isBack;

    @OnClick(R.id.insurance_info)
    public void insuranceInfo() {
        showInsuranceInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed activity to the application's reference watcher, which reports it if
        // it stays reachable.
        MiutripApplication.getRefWatcher(this).watch(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_edit_insurance);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle("选择保险");

        if (getIntent().getSerializableExtra("insuranceList") != null) {
            insuranceList = (List<GetInsuranceModel>) getIntent().getSerializableExtra("insuranceList");
        }
        isMustInsurance = getIntent().getBooleanExtra("isMustInsurance", false);
        selectedInsurances = new HashMap<>();
        if (isMustInsurance) {
            mMustBuyTip.setVisibility(View.VISIBLE);
        }
        isBack = getIntent().getBooleanExtra("isBack", false);
        if (isBack) {
            mBackView.setVisibility(View.VISIBLE);
        }
        populatePassengers();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.insurance_menu, menu);
        MenuItem confirm = menu.findItem(R.id.confirm);
        confirm.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.confirm) {
            if (checkInsuranceSelected()) {
                saveSelectedInsurances();
                // The result code is set only after the choices are saved into PassengerState.
                setResult(20);
                finish();
            }
        } else {
            handled = false;
        }
        return handled;
    }

    public void saveSelectedInsurances() {
        Iterator<Map.Entry<Integer, GetInsuranceModel>> insurances = selectedInsurances.entrySet().iterator();
        while (insurances.hasNext()) {
            Map.Entry<Integer, GetInsuranceModel> entry = insurances.next();
            // Keys are indexes into PassengerState's list as it was in populatePassengers. A null
            // value clears that passenger's insurance.
            PassengerState.getInstance().passengers.get(entry.getKey()).insuranceModel = entry.getValue();
        }
    }

    public boolean checkInsuranceSelected() {
        // Only checked when insurance is required: a single passenger with a null entry blocks
        // confirm and shows a snackbar.
        if (isMustInsurance) {
            Iterator<Map.Entry<Integer, GetInsuranceModel>> insurances = selectedInsurances.entrySet().iterator();
            while (insurances.hasNext()) {
                Map.Entry<Integer, GetInsuranceModel> entry = insurances.next();
                if (entry.getValue() == null) {
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), "必须选择保险");
                    return false;
                }
            }
        }
        return true;
    }

    public void populatePassengers() {
        for (final PersonModel passenger : PassengerState.getInstance().passengers) {
            View view = getLayoutInflater().inflate(R.layout.flight_insurance_list_item, null);
            TextView passengerName = (TextView) view.findViewById(R.id.passenger_name);
            final LinearLayout passengerInsuranceList = (LinearLayout) view.findViewById(R.id.passenger_insurance_list);
            passengerName.setText(passenger.insuranceTitle);
            // The passenger's list index is the key used both for the map and by the row's click
            // handlers.
            selectedInsurances.put(PassengerState.getInstance().passengers.indexOf(passenger), passenger.insuranceModel);
            renderInsuranceOptions(passengerInsuranceList, passenger.insuranceModel, PassengerState.getInstance().passengers.indexOf(passenger));
            mFlightInsuranceList.addView(view);
        }
    }

    public void renderInsuranceOptions(final LinearLayout layout, final GetInsuranceModel insurance, final int position) {
        // The row is rebuilt from scratch on every call, and each click calls this again with the
        // new selection. As a result the icons always match selectedInsurances for this position.
        layout.removeAllViews();
        for (final GetInsuranceModel ins : insuranceList) {
            View view = getLayoutInflater().inflate(R.layout.insurance_item, null);
            ImageView image = (ImageView) view.findViewById(R.id.insurance_image);
            TextView name = (TextView) view.findViewById(R.id.insurance_name);
            View clickView = view.findViewById(R.id.insurance_view);
            // Options priced 0 get no view. Options are compared by insOnePrice alone, so the one
            // whose price matches the current selection shows the selected icon.
            if (ins.insOnePrice != 0) {
                name.setText(ins.insOnePrice + "元航空意外险");
                if (insurance == null) {
                    image.setImageDrawable(getResources().getDrawable(R.drawable.insurance_unselect));
                } else if (insurance.insOnePrice == ins.insOnePrice) {
                    image.setImageDrawable(getResources().getDrawable(R.drawable.insurance_select));
                } else {
                    image.setImageDrawable(getResources().getDrawable(R.drawable.insurance_unselect));
                }
                // The tag is the row's current selection, not this view's option; the click
                // handler compares it with ins to decide what the tap means.
                clickView.setTag(insurance);
                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GetInsuranceModel clickIns = (GetInsuranceModel) view.getTag();
                        // No current selection means this option is selected, and a tap on the
                        // selected price deselects it. Otherwise the row switches to this option.
                        // For example, with 20 selected, tapping 30 selects 30, and tapping 20
                        // stores null.
                        if (clickIns == null) {
                            ins.buyInsuranceNumber = 1;
                            GetInsuranceModel insurance = ins;
                            selectedInsurances.put(position, ins);
                            renderInsuranceOptions(layout, insurance, position);
                        } else if (ins.insOnePrice == clickIns.insOnePrice) {
                            selectedInsurances.put(position, null);
                            renderInsuranceOptions(layout, null, position);
                        } else {
                            GetInsuranceModel insurance = ins;
                            ins.buyInsuranceNumber = 1;
                            selectedInsurances.put(position, ins);
                            renderInsuranceOptions(layout, insurance, position);
                        }
                    }
                });
                layout.addView(view);
            }
        }
    }

    public void showInsuranceInfo() {
        // type ends as the last 20- or 30-priced option seen, and becomes "both" when exactly two
        // such options were counted. It stays "both" if there are none. For example, options
        // priced 20 and 30 give length 2 and "both", while only a 30 gives "thirty".
        String type = "both";
        int length = 0;
        for (GetInsuranceModel insurance : insuranceList) {
            if (insurance.insOnePrice == 20) {
                type = "twenty";
                length = length + 1;
            }
            if (insurance.insOnePrice == 30) {
                type = "thirty";
                length = length + 1;
            }
        }
        if (length == 2) {
            type = "both";
        }
        Intent intent = new Intent(FlightEditInsuranceActivity.this,FlightInsuranceInfoActivity.class);
        intent.putExtra("type",type);
        startActivity(intent);
    }


}
