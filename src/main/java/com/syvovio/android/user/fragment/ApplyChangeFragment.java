/*
 * Collects a flight-change request for one order and submits it. The host supplies the order
 * through setOrder before the view is created. onViewCreated then fills default values and builds
 * one selectable row per passenger. Taps on the layouts open list dialogs, or a host callback for
 * the date, that write both a displayed label and a submitted string field. The apply button
 * checks that at least one passenger is chosen, then sends the order id, chosen passengers and
 * those strings through FlightApi, with a loading dialog that reports success or error.
 */
package com.syvovio.android.user.fragment;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.flight.ChangeModel;
import com.syvovio.android.business.flight.ChangeTicketRequest;
import com.syvovio.android.business.flight.ChangeTicketResponse;
import com.syvovio.android.business.flight.FlightListModel;
import com.syvovio.android.business.flight.FlightOrderModel;
import com.syvovio.android.business.flight.FlightOrderPassengerModel;
import com.syvovio.android.business.flight.PassengerAppleChangeModel;
import com.syvovio.android.flight.api.FlightApi;
import com.syvovio.android.fragment.LoadingDialogFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.helper.FlightHelper;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.util.StringUtils;
import com.mcxiaoke.bus.Bus;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

public class ApplyChangeFragment extends Fragment {
    public static final String TAG="ApplyChangeFragment";

    @Bind(R.id.hope_date)
    TextView mTvHopeDate;
    @Bind(R.id.hope_time)
    TextView mTvHopeTime;
    @Bind(R.id.hope_airline)
    TextView mTvHopeAirLine;
    @Bind(R.id.hope_class)
    TextView mTvHopeClass;
    @Bind(R.id.remarks)
    EditText mEditRemarks;
    @Bind(R.id.passenger_list)
    LinearLayout mLayoutpassengerList;

    /**
     * Set from the current time when the fragment is constructed. It changes only through
     * setHopeDate and is what seclectHopeDate hands to the date listener.
     */
    DateTime hopeDate = new DateTime(DateUtils.toDateTimeString(new Date()));

    FlightHelper airlineHelper = new FlightHelper();
    /**
     * Chosen passengers in tap order. The toggle logic adds a passenger only when contains reports
     * it absent, so each appears at most once. Membership depends on the model's equals.
     */
    ArrayList<FlightOrderPassengerModel> selectedPassengers = new ArrayList<FlightOrderPassengerModel>();
    /**
     * These four strings are the values submitChange sends, separate from the labels shown. Only
     * the date is set in onViewCreated; the other three stay empty until the user picks from a
     * dialog.
     */
    String hopeDateText = "";
    String hopeTimeText = "";
    String hopeAirlineName = "";
    String hopeClassValue = "";
    /**
     * Must be set before onViewCreated runs, because refreshPassengerList and submitChange
     * dereference it without a null check.
     */
    FlightOrderModel order;
    /**
     * Reused as a scratch variable while the class and time option lists are built. After either
     * dialog it holds the last option created.
     */
    ChangeModel selectedChange;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the root's layout_ attributes from XML are not applied.
        // bind must run here, before onViewCreated reads the bound fields.
        View v = inflater.inflate(R.layout.apply_change_layout, null);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The displayed date uses year, month and day with unit characters. The submitted
        // hopeDateText uses the dashed YYYY-MM-DD form of the same current date.
        mTvHopeDate.setText(new DateTime(DateUtils.toDateTimeString(new Date())).format("YYYY年MM月DD日"));
        hopeDateText=new DateTime(DateUtils.toDateTimeString(new Date())).format("YYYY-MM-DD");
        // These labels read "no limit" while hopeTimeText, hopeAirlineName and hopeClassValue stay
        // empty. A request sent without opening the dialogs carries empty strings for them.
        mTvHopeTime.setText(getString(R.string.no_limit));
        mTvHopeAirLine.setText(getString(R.string.no_limit));
        mTvHopeClass.setText(getString(R.string.no_limit));
        refreshPassengerList();
        Bus.a().a(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.a().b(this);
        MiutripApplication.getBus(getActivity()).a(this);
    }

    /**
     * Builds the airline choices with a "no limit" entry prepended at index 0, followed by the
     * helper's list. companys is filled index for index from the same list, so the dialog's which
     * selects the matching FlightListModel.
     */
    public void showAirlineDialog() {
        final ArrayList<FlightListModel> airlines = new ArrayList<FlightListModel>();
        FlightListModel allCompany = new FlightListModel();
        allCompany.airlineCode = "";
        allCompany.airlineName = getString(R.string.no_limit);
        airlines.add(allCompany);
        airlines.addAll(airlineHelper.getAirlineList());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.delivery_type,
                null, false);
        String companys[] = new String[airlines.size()];
        for (int i = 0; i < airlines.size(); i++) {
            companys[i] = airlines.get(i).airlineName;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.a(R.string.select_hope_airline);
        builder.a(companys);
        builder.a(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                mTvHopeAirLine.setText(airlines.get(which).airlineName);
                // The airline name is stored, not airlineCode. Picking index 0 therefore stores
                // the localized "no limit" text rather than an empty string.
                hopeAirlineName=airlines.get(which).airlineName;
            }
        });
        builder.i();
    }

    /**
     * Offers three fixed class options. The label shown and the value submitted come from
     * different fields of the same ChangeModel.
     */
    public void showClassDialog() {
        final ArrayList<ChangeModel> changes=new ArrayList<ChangeModel>();
        selectedChange=new ChangeModel();
        selectedChange.className=getString(R.string.no_limit);
        selectedChange.changeClass="";
        changes.add(selectedChange);
        selectedChange=new ChangeModel();
        selectedChange.className=getString(R.string.coach_class);
        selectedChange.changeClass="经济舱";
        changes.add(selectedChange);
        selectedChange=new ChangeModel();
        selectedChange.className=getString(R.string.business_or_first_class);
        selectedChange.changeClass="公务舱/头等舱";
        changes.add(selectedChange);
        String classes[] = new String[changes.size()];
        for (int i = 0; i < changes.size(); i++) {
            classes[i] = changes.get(i).className;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.a(R.string.select_hope_class);
        builder.a(classes);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.a(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                mTvHopeClass.setText(changes.get(which).className);
                // Stores changeClass, not the label. Index 0 gives an empty string, and indexes 1
                // and 2 give the fixed Chinese class names regardless of the display language.
                hopeClassValue=changes.get(which).changeClass;
            }
        });
        builder.i();
    }

    /**
     * Rebuilds every row from order.passengers on each call. It runs after every toggle, so each
     * checkbox state is re-derived from selectedPassengers rather than kept in the old views.
     */
    public void refreshPassengerList(){
        mLayoutpassengerList.removeAllViews();
        for(final FlightOrderPassengerModel passenger:order.passengers){
            View changeItem = null;
            TextView tvName = null;
            TextView tvStatus = null;
            View content = null;
            final AppCompatCheckBox checkbox;
                changeItem = LayoutInflater.from(getActivity()).inflate(R.layout.apply_change_item, null, false);
            tvName = (TextView) changeItem.findViewById(R.id.passenger_name);
            tvStatus = (TextView) changeItem.findViewById(R.id.passenger_staus);
            checkbox = (AppCompatCheckBox) changeItem.findViewById(R.id.check_box);
            content = (View) changeItem.findViewById(R.id.content);
            RelativeLayout changeItemLayout=(RelativeLayout)changeItem.findViewById(R.id.chang_item_layout);
            tvName.setText(passenger.passengerName);

            // With no existing changes, every passenger is selectable whatever their status. The
            // listener sits on the checkbox itself.
            if(order.changes==null){
                checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Toggle step: a passenger already in the list is removed, otherwise
                        // appended. Two taps on the same row leave the selection as it was.
                        if (selectedPassengers.contains(passenger)) {
                            selectedPassengers.remove(passenger);

                        } else {
                            selectedPassengers.add(passenger);
                        }

                        refreshPassengerList();
                    }
                });
                tvStatus.setText(getStatusText(passenger.status));

            }else {
            // once the order has changes, only ticketed (3) or changed (17) passengers can be selected
            if (passenger.status == 3 || passenger.status == 17) {

                // Here the listener is on the row content instead of the checkbox.
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (selectedPassengers.contains(passenger)) {
                            selectedPassengers.remove(passenger);

                        } else {
                            selectedPassengers.add(passenger);
                        }

                        refreshPassengerList();
                    }
                });
                tvStatus.setText(getStatusText(passenger.status));

            } else {
                // Other statuses get a grey row, a disabled content view and a hidden checkbox,
                // with no listener, so they can never enter selectedPassengers.
                changeItemLayout.setBackgroundColor(getResources().getColor(R.color.gray_d));
                content.setEnabled(false);
                checkbox.setVisibility(View.GONE);
                tvStatus.setText(getStatusText(passenger.status));
            }
            }
            // The checked state always mirrors the list, including rows rebuilt after a toggle.
            if(selectedPassengers.contains(passenger)){
                checkbox.setChecked(true);
            }else{
                checkbox.setChecked(false);
            }

            mLayoutpassengerList.addView(changeItem,android.widget.LinearLayout.LayoutParams.MATCH_PARENT,android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        }

    }
    /**
     * Only stores the reference without redrawing. If the view already exists,
     * refreshPassengerList must be called to show the new passengers.
     */
    public void setOrder(FlightOrderModel order) {
        this.order=order;

    }
    /**
     * Lets the host supply the date picker. The fragment has no date dialog of its own.
     */
    public interface OnDateSelectedListener{
        public void onDateSelected(DateTime date);
    }
    OnDateSelectedListener dateListener;
    @OnClick(R.id.hope_date_layout)
    public void seclectHopeDate(){
        // With no listener set, tapping the date row does nothing.
        if(dateListener!=null){
            dateListener.onDateSelected(hopeDate);
        }
    }
    @OnClick(R.id.hope_time_layout)
    public void seclectHopeTime(){
        showTimeDialog();
    }

    @OnClick(R.id.hope_airline_layout)
    public void seclectHopeAirLine(){
        showAirlineDialog();
    }

    @OnClick(R.id.hope_class_layout)
    public void seclectHopeClass(){
        showClassDialog();
    }
    @OnClick(R.id.apply_change_btn)
    public void applay(){
        if(validateSelection()) {
            submitChange();
        }
    }
    /**
     * Shows the loading dialog first, then assembles the request from the current field values and
     * sends it. The same dialog later reports the outcome.
     */
    private void submitChange(){
        final LoadingDialogFragment dialog=new LoadingDialogFragment();
        dialog.setMessage(getString(R.string.send_submit));
        dialog.show(getFragmentManager(),"");
        // Only id and name are copied for each chosen passenger, in selection order.
        ArrayList<PassengerAppleChangeModel> passengers=new ArrayList<PassengerAppleChangeModel>();
        for(int i=0;i<selectedPassengers.size();i++){
            PassengerAppleChangeModel passengerAppleChangeModel=new PassengerAppleChangeModel();
            passengerAppleChangeModel.passengerID=selectedPassengers.get(i).id;
            passengerAppleChangeModel.name=selectedPassengers.get(i).passengerName;
            passengers.add(passengerAppleChangeModel);
        }
        ChangeTicketRequest changeTicketRequest=new ChangeTicketRequest();
        changeTicketRequest.orderId=order.id;
        changeTicketRequest.passengers=passengers;
        changeTicketRequest.expDate=hopeDateText;
        changeTicketRequest.expTime=hopeTimeText;
        changeTicketRequest.expAirline =hopeAirlineName;
        changeTicketRequest.expClass=hopeClassValue;
        changeTicketRequest.note=mEditRemarks.getText().toString();
        // The first callback receives the successful ChangeTicketResponse, the second any
        // Throwable from the request.
        FlightApi.changeTicket(changeTicketRequest).b(new Action1<ChangeTicketResponse>() {

            @Override
            public void call(ChangeTicketResponse result) {
                dialog.showSuccess(getString(R.string.apply_change_success));
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // The success event is posted only once the success dialog is dismissed,
                        // not when the response arrives.
                        Bus.a().d("flightOrderChangeSuccess");
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable contributes text, falling back to a fixed string
                // when its message is blank. Any other Throwable reaches showError with an empty
                // message.
                String message = "";
                if (throwable instanceof RequestErrorThrowable) {
                    message = ((RequestErrorThrowable) throwable).getMessage();
                    if (StringUtils.isBlank(message)) {
                        message = getString(R.string.select_changeticket_error);
                    }
                }
                dialog.showError(message);
            }
        });
    }
    private void showMessage(String message) {
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setMessage(message);
        dialog.show(getFragmentManager(), "");
    }
    /**
     * The only check is that at least one passenger is selected. Date, time, airline, class and
     * remarks are never validated.
     */
    private boolean validateSelection(){
        boolean submitValid=true;
        if(selectedPassengers.size()==0){
            submitValid=false;
            MessageDialogFragment dialog = new MessageDialogFragment();
            dialog.setMessage(getString(R.string.select_change_error));
            dialog.show(getFragmentManager(), "");
        }

        return submitValid;
    }
    /**
     * Option 0 is "no limit" and options 1 to 6 are four-hour ranges covering the day. Each
     * carries a code from "0" to "6" in changeClass.
     */
    public void showTimeDialog() {
        final ArrayList<ChangeModel> times=new ArrayList<ChangeModel>();
        selectedChange=new ChangeModel();
        selectedChange.className=getString(R.string.no_limit);
        selectedChange.changeClass="0";
        times.add(selectedChange);
        selectedChange=new ChangeModel();
        selectedChange.className="00:00-04:00";
        selectedChange.changeClass="1";
        times.add(selectedChange);
        selectedChange=new ChangeModel();
        selectedChange.className="04:00-08:00";
        selectedChange.changeClass="2";
        times.add(selectedChange);
        selectedChange=new ChangeModel();
        selectedChange.className="08:00-12:00";
        selectedChange.changeClass="3";
        times.add(selectedChange);
        selectedChange=new ChangeModel();
        selectedChange.className="12:00-16:00";
        selectedChange.changeClass="4";
        times.add(selectedChange);
        selectedChange=new ChangeModel();
        selectedChange.className="16:00-20:00";
        selectedChange.changeClass="5";
        times.add(selectedChange);
        selectedChange=new ChangeModel();
        selectedChange.className="20:00-24:00";
        selectedChange.changeClass="6";
        times.add(selectedChange);
        String timeStrings[] = new String[times.size()];
        for (int i = 0; i < times.size(); i++) {
            timeStrings[i] = times.get(i).className;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.a(R.string.select_hope_time);
        builder.a(timeStrings);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.a(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                mTvHopeTime.setText(times.get(which).className);
                // The label is stored, not the code. Picking index 3 sets hopeTimeText to
                // "08:00-12:00", which is sent as expTime. Picking "no limit" stores its localized
                // text.
                hopeTimeText=times.get(which).className;
            }
        });
        builder.i();
    }
    /**
     * Maps the listed status codes to labels. Any other code, such as 6, returns an empty string,
     * leaving the status text blank.
     */
    private String getStatusText(int status) {
        String statusText = "";
        switch (status) {
            case 1:
                statusText = getString(R.string.wait_pay);
                break;
            case 2:
                statusText = getString(R.string.out_ticket_ing);
                break;
            case 3:
                statusText = getString(R.string.already_out_ticket);
                break;
            case 4:
                statusText = getString(R.string.reject);
                break;
            case 5:
                statusText = getString(R.string.already_cancel);
                break;
            case 9:
                statusText = getString(R.string.already_refund_ticket);
                break;
            case 10:
                statusText = getString(R.string.refund_part_ticket);
                break;
            case 14:
                statusText = getString(R.string.refund_ing);
                break;
            case 15:
                statusText = getString(R.string.wait_handle);
                break;
            case 17:
                statusText = getString(R.string.already_change);
                break;
            case 18:
                statusText = getString(R.string.apply_changeing);
                break;
        }
        return statusText;
    }
    /**
     * The same string is both displayed and sent as expDate, so the caller's format decides the
     * submitted format. dateTime becomes what the next date tap passes to the listener.
     */
    public void setHopeDate(String date,DateTime dateTime){
        hopeDate=dateTime;
        mTvHopeDate.setText(date);
        hopeDateText=date;

    }
    public void setDateListener(OnDateSelectedListener dateListener) {
        this.dateListener = dateListener;
    }

}
