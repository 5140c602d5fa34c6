/*
 * Lets the user pick at most one insurance option for each passenger in the shared PassengerState,
 * from the options passed in the intent. populatePassengers builds one row per passenger and seeds
 * selectedInsurances with that passenger's current insurance, keyed by list index.
 * addInsuranceOptions draws the choices and redraws them after each tap. Confirm checks that every
 * passenger has insurance when it is mandatory, writes the choices back to PassengerState and
 * finishes with result code 20. Leaving any other way keeps PassengerState as it was. The info
 * link opens FlightInsuranceInfoActivity with a type that depends on which prices are offered.
 */
package com.veltatro.android.flight.activity;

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

import com.veltatro.android.BaseActivity;
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.account.PassengerState;
import com.syvovio.android.business.account.GetInsuranceModel;
import com.syvovio.android.business.account.PersonModel;
import com.veltatro.android.helper.DialogHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlightEditInsuranceActivity extends BaseActivity{
    public static final String TAG = "FlightEditInsuranceActivity";
    @Bind(R.id.flight_insurance_list) LinearLayout mFlightInsuranceList;
    @Bind(R.id.must_buy_tip) View mMustBuyTip;
    @Bind(R.id.back_view) View mBackView ;
    /**
     * When true, confirm is refused while any passenger has no insurance, and the must-buy tip is
     * shown.
     */
    boolean mustInsurance = false;
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Must be set before populatePassengers runs, since addInsuranceOptions loops over it.
     */
    List<GetInsuranceModel> insuranceList;
    /**
     * Key is the passenger's index in PassengerState.passengers and value is the chosen option; a
     * null value means no insurance.
     */
    private HashMap<Integer, GetInsuranceModel> selectedInsurances;
    private boolean backEnabled;

    @OnClick(R.id.insurance_info)
    public void insuranceInfo(){
        openInsuranceInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(this).watch(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_edit_insurance);
        ButterKnife.bind(this);

        initToolbar();
        getSupportActionBar().setTitle("选择保险");

        if (getIntent().getSerializableExtra("insuranceList")!=null) {
            // Unchecked cast: the extra is assumed to hold GetInsuranceModel items.
            insuranceList = (List<GetInsuranceModel>) getIntent().getSerializableExtra("insuranceList");
        }
        mustInsurance = getIntent().getBooleanExtra("isMustInsurance", false);
        selectedInsurances = new HashMap<>();
        if(mustInsurance){
            mMustBuyTip.setVisibility(View.VISIBLE);
        }

        backEnabled = getIntent().getBooleanExtra("isBack",false);
        if(backEnabled){
            mBackView.setVisibility(View.VISIBLE);
        }

        // Runs after selectedInsurances is created, because populatePassengers writes into it.
        populatePassengers();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.insurance_menu, menu);
        menu.findItem(R.id.confirm).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean r = false;

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            r = true;
        } else if (item.getItemId()==R.id.confirm) {
            if(!validateSelections()){
                // Consumes the tap but stays on the screen, so nothing is saved.
                return true;
            }
            saveSelections();
            // Callers see result code 20 only after a confirmed save.
            setResult(20);
            finish();
            r=true;
        }
        return r;
    }

    public void saveSelections(){
        for(Map.Entry<Integer, GetInsuranceModel> myEntry : selectedInsurances.entrySet())
        {
            // Only here do selections reach the shared passengers; the map keys must still match
            // the list positions.
            PassengerState.getInstance().passengers.get(myEntry.getKey()).insurance = myEntry.getValue();
        }
    }

    public boolean validateSelections(){
        if(mustInsurance){
            // Checks every seeded passenger, so one null entry fails. An empty map passes.
            for(Map.Entry<Integer, GetInsuranceModel> myEntry : selectedInsurances.entrySet())
            {
                if(myEntry.getValue()==null){
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), "必须选择保险");
                    return false;
                }
            }
        }
        return true;
    }



    public void populatePassengers(){
        for(final PersonModel passenger : PassengerState.getInstance().passengers){
            View root = getLayoutInflater().inflate(R.layout.flight_insurance_list_item,null);
            TextView passengerName = (TextView) root.findViewById(R.id.passenger_name);
            final LinearLayout insuranceList = (LinearLayout) root.findViewById(R.id.passenger_insurance_list);
            passengerName.setText(passenger.applyUserName);

            // indexOf returns the first equal element, so two passengers that compare equal would
            // share one key.
            selectedInsurances.put(PassengerState.getInstance().passengers.indexOf(passenger),passenger.insurance);

            addInsuranceOptions(insuranceList, passenger.insurance, PassengerState.getInstance().passengers.indexOf(passenger));

            mFlightInsuranceList.addView(root);
        }
    }

    public void addInsuranceOptions(LinearLayout parent,GetInsuranceModel selected, final int index){
        // Cleared first because each tap calls this again for the same container with the new
        // selection.
        parent.removeAllViews();
        for(final GetInsuranceModel insurance : insuranceList){
            View root = getLayoutInflater().inflate(R.layout.insurance_item,null);
            ImageView insuranceImage  = (ImageView) root.findViewById(R.id.insurance_image);
            TextView insuranceName = (TextView) root.findViewById(R.id.insurance_name);
            View wholeInsurance = root.findViewById(R.id.insurance_view);
            // Options priced 0 get no row at all.
            if(insurance.insOnePrice!=0) {
                insuranceName.setText(insurance.insOnePrice + "元航空意外险");
                if (selected == null) {
                    insuranceImage.setImageDrawable(getResources().getDrawable(R.drawable.insurance_unselect));
                } else if (selected.insOnePrice == insurance.insOnePrice) {
                    insuranceImage.setImageDrawable(getResources().getDrawable(R.drawable.insurance_select));
                } else {
                    insuranceImage.setImageDrawable(getResources().getDrawable(R.drawable.insurance_unselect));
                }

                // The tag holds the row's current selection, not this option, so the click can
                // compare the two.
                wholeInsurance.setTag(selected);

                final LinearLayout finalParent = parent;
                final int finalIndex = index;
                wholeInsurance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GetInsuranceModel localSelected = (GetInsuranceModel) v.getTag();
                        // Three cases: nothing chosen selects this option, the same price
                        // deselects it, and another price switches to it. Each case updates the
                        // map and redraws the row.
                        if(localSelected==null){
                            // Sets the count on the shared option object, which other passengers'
                            // selections may also reference.
                            insurance.buyInsuranceNumber = 1;
                            localSelected = insurance;

                            selectedInsurances.put(finalIndex, insurance);
                            addInsuranceOptions(finalParent, localSelected, finalIndex);
                        }else if (insurance.insOnePrice==localSelected.insOnePrice){

                            selectedInsurances.put(finalIndex,null);
                            addInsuranceOptions(finalParent, null, finalIndex);
                        }else{
                            localSelected = insurance;
                            insurance.buyInsuranceNumber = 1;
                            selectedInsurances.put(finalIndex, insurance);
                            addInsuranceOptions(finalParent, localSelected, finalIndex);
                        }

                    }
                });
                parent.addView(root);
            }
        }
    }

    public void openInsuranceInfo(){
        String type = "both";

        // Counts offered options priced 20 or 30; type keeps the last match. For example, prices
        // [20, 30] give 2 and so "both", [20] gives "twenty", and an empty list keeps "both".
        int insNum = 0;
        for(GetInsuranceModel insurance : insuranceList){
            if(insurance.insOnePrice==20){
                type = "twenty";
                insNum++;
            }
            if(insurance.insOnePrice ==30){
                type = "thirty";
                insNum++;
            }
        }

        if(insNum==2){
            type = "both";
        }

        Intent insuranceIntent = new Intent(FlightEditInsuranceActivity.this,FlightInsuranceInfoActivity.class);
        insuranceIntent.putExtra("type",type);
        startActivity(insuranceIntent);
    }
}
