/*
 * Lets the user choose one accident insurance option, or none, for each passenger held in
 * PassengerState, from a list passed in the intent. initPassengers builds one row per passenger
 * and seeds selectedInsurances with that passenger's current choice, keyed by list index.
 * addInsuranceItems redraws a passenger's options on every tap and updates the map. On confirm,
 * checkInsuranceSelected enforces the mandatory flag, and saveInsurances writes the map back into
 * PassengerState before result code 20 is returned.
 */
package com.syvovio.android.flight.activity;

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

import com.syvovio.android.BaseActivity;
import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.account.GetInsuranceModel;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.session.PassengerState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlightEditInsuranceActivity extends BaseActivity {
    public static final String TAG = "FlightEditInsuranceActivity";

    @Bind(R.id.flight_insurance_list) LinearLayout mFlightInsuranceList;
    @Bind(R.id.must_buy_tip) View mMustBuyTip;
    @Bind(R.id.back_view) View mBackView;

    List<GetInsuranceModel> insuranceList;
    /**
     * Maps a passenger's index in PassengerState.passengers to the chosen insurance; a null value
     * means none is chosen. initPassengers gives every passenger an entry.
     */
    private HashMap<Integer,GetInsuranceModel> selectedInsurances;
    boolean isMustInsurance = false;
    private boolean isBack;
    private ProgressBar progressBar;
    private WebView webView;

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getBus(this).unregister(this);
    }

    @OnClick(R.id.insurance_info)
    public void insuranceInfo(){
        openInsuranceInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_edit_insurance);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle("选择保险");

        if(getIntent().getSerializableExtra("insuranceList") != null) {
            insuranceList = (List<GetInsuranceModel>)getIntent().getSerializableExtra("insuranceList");
        }

        isMustInsurance = getIntent().getBooleanExtra("isMustInsurance", false);
        // The map must exist before initPassengers, which writes into it.
        selectedInsurances = new HashMap<Integer, GetInsuranceModel>();
        if(isMustInsurance) {
            mMustBuyTip.setVisibility(View.VISIBLE);
        }
        isBack = getIntent().getBooleanExtra("isBack", false);
        if(isBack) {
            mBackView.setVisibility(View.VISIBLE);
        }
        initPassengers();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.insurance_menu, menu);
        menu.findItem(R.id.confirm).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else if (item.getItemId() == R.id.confirm) {
            // Confirm finishes only when the check passes; otherwise the snackbar is shown and the
            // screen stays open, yet the menu event is still reported as handled.
            if(checkInsuranceSelected()) {
                saveInsurances();
                setResult(20);
                finish();
            }
            result = true;
        }else {
            result = false;
        }

        return result;
    }

    public void saveInsurances(){
        // Null values are written too, so a choice cleared here removes the passenger's insurance.
        for(Map.Entry<Integer, GetInsuranceModel> entry: selectedInsurances.entrySet())
            PassengerState.getInstance().passengers.get(entry.getKey()).insurance = entry.getValue();
    }
    public boolean checkInsuranceSelected() {
        if (isMustInsurance) {
            // Because every passenger has an entry, one passenger without insurance blocks
            // confirmation when insurance is mandatory; when it is optional this always returns
            // true.
            for(Map.Entry<Integer, GetInsuranceModel> entry: selectedInsurances.entrySet()) {
                if(entry.getValue() == null) {
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), "必须选择保险");
                    return false;
                }
            }
        }
        return true;
    }

    public void initPassengers() {
        for(PersonModel personModel:PassengerState.getInstance().passengers){
            final View item = getLayoutInflater().inflate(R.layout.flight_insurance_list_item, null);
            TextView name = (TextView)item.findViewById(R.id.passenger_name);
            final LinearLayout layout = (LinearLayout)item.findViewById(R.id.passenger_insurance_list);
            name.setText(personModel.applyUserName);
            // indexOf returns the first equal element, so the key matches the loop position unless
            // two passengers compare equal.
            selectedInsurances.put(PassengerState.getInstance().passengers.indexOf(personModel),personModel.insurance);
            addInsuranceItems(layout, personModel.insurance, PassengerState.getInstance().passengers.indexOf(personModel));
            mFlightInsuranceList.addView(item);
        }
    }

    public void addInsuranceItems(final LinearLayout layout, final GetInsuranceModel existed, final int index) {
        // The whole option list is rebuilt on each change, so the icons always reflect the
        // selection passed in as existed.
        layout.removeAllViews();
        for(final GetInsuranceModel insurance: insuranceList) {
            View item = getLayoutInflater().inflate(R.layout.insurance_item, null);
            final ImageView icon = (ImageView) item.findViewById(R.id.insurance_image);
            TextView name =(TextView)item.findViewById(R.id.insurance_name);
            View insuranceView = item.findViewById(R.id.insurance_view);
            // Options priced 0 get no row.
            if(insurance.insOnePrice != 0) {
                name.setText(insurance.insOnePrice + "元航空意外险");
                if(existed == null) {
                    icon.setImageDrawable(getResources().getDrawable(R.drawable.insurance_unselect));
                } else {
                    // Selection is matched by price, not by object, so an existed model with the
                    // same insOnePrice marks this row as selected.
                    if (existed.insOnePrice == insurance.insOnePrice) {
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.insurance_select));
                    } else {
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.insurance_unselect));
                    }
                }
                // Every row carries the passenger's current selection as its tag, not its own
                // option.
                insuranceView.setTag(existed);
                insuranceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GetInsuranceModel isSelected = (GetInsuranceModel)view.getTag();
                        // Example: with 20 selected, tapping the 30 row finds the tag price 20
                        // differs, so it selects 30 and redraws; tapping the 20 row instead clears
                        // the choice to null. With nothing selected, any tap selects that option.
                        if (isSelected == null) {
                            insurance.buyInsuranceNumber = 1;
                            selectedInsurances.put(index, insurance);
                            addInsuranceItems(layout, insurance, index);
                        }else {
                            if (insurance.insOnePrice == isSelected.insOnePrice) {
                                selectedInsurances.put(index, null);
                                addInsuranceItems(layout,null , index);
                            }else {
                                insurance.buyInsuranceNumber = 1;
                                selectedInsurances.put(index, insurance);
                                addInsuranceItems(layout, insurance, index);
                            }
                        }
                    }
                });


                layout.addView(item);
            }
        }
    }


    public void openInsuranceInfo() {
        // n counts options priced 20 or 30; two matches give "both", one gives the last matched
        // type, and none leaves "both". For example, prices [20, 30] yield n = 2 and "both", while
        // [20, 50] yield "twenty".
        String type = "both";
        int n = 0;
        for(GetInsuranceModel getInsuranceModel: insuranceList) {
            if(getInsuranceModel.insOnePrice == 20) {
                type = "twenty";
                n++;
            }
            if(getInsuranceModel.insOnePrice == 30) {
                type = "thirty";
                n++;
            }
        }
        type = n==2?"both":type;
        Intent intent = new Intent(this, FlightInsuranceInfoActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);

    }
}
