/*
 * Builds a screen for requesting a flight ticket change on an existing order. The caller hands in
 * the order with setOrderModel before the view is created, because onViewCreated lists its
 * passengers, and may register a DateSelectListener. The user toggles passengers in a list that is
 * rebuilt from orderModel and selectedPassengers on every tap. The user also picks a desired date,
 * time range, airline and cabin class through dialogs that store their choices in the hope string
 * fields. The apply button checks that at least one passenger is chosen, then sends an
 * ApplyChangeRequest through FlightApi, and once the success dialog is dismissed it posts
 * "flightOrderChangeSuccess" on the default Bus.
 */
package com.veltatro.android.user.fragment;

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
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.business.flight.ChangeModel;
import com.veltatro.android.business.flight.FlightListModel;
import com.veltatro.android.business.flight.FlightOrderModel;
import com.veltatro.android.business.flight.FlightOrderPassengerModel;
import com.veltatro.android.business.flight.PassengerInfo;
import com.veltatro.android.business.flight.ApplyChangeRequest;
import com.veltatro.android.business.flight.ApplyChangeResult;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.helper.FlightHelper;
import com.veltatro.android.flight.api.FlightApi;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.mcxiaoke.bus.Bus;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

public class ApplyChangeFragment extends Fragment {
    public static final String TAG = "ApplyChangeFragment";
    /**
     * Filled by ButterKnife.bind in onCreateView from the matching ids in apply_change_layout, so
     * they are null before that call.
     */
    @Bind(R.id.hope_date) TextView mTvHopeDate;
    @Bind(R.id.hope_time) TextView mTvHopeTime;
    @Bind(R.id.hope_airline) TextView mTvHopeAirLine;
    @Bind(R.id.hope_class) TextView mTvHopeClass;
    @Bind(R.id.remarks) EditText mEditRemarks;
    @Bind(R.id.passenger_list) LinearLayout mLayoutpassengerList;

    FlightOrderModel orderModel;
    /**
     * Optional; while it is null, tapping the date row does nothing.
     */
    DateSelectListener dateListener;
    /**
     * Scratch holder reused while building the time and class dialog entries; after a dialog is
     * built it points at that dialog's last entry.
     */
    ChangeModel changeModel;
    /**
     * Desired date handed to the date listener; it starts as today truncated to the day and is
     * replaced only by setHopeDate.
     */
    DateTime hopeDate = new DateTime(DateUtils.truncateToDay(new Date()));
    FlightHelper airlineHelper = new FlightHelper();
    /**
     * Passengers the user has ticked; refreshPassengerList derives every checkbox state from this
     * list, and submitChange turns it into the request's passenger list.
     */
    ArrayList<FlightOrderPassengerModel> selectedPassengers = new ArrayList<>();

    /**
     * Copied directly into the request by submitChange. hopeDateText is set in onViewCreated, and
     * the others stay empty until their dialog is used.
     */
    String hopeDateText = "";
    String hopeTime = "";
    String hopeAirline = "";
    String hopeClass = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent so the view is not attached here; the returned view is what
        // the fragment adds to the container.
        View rootView = inflater.inflate(R.layout.apply_change_layout, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The label shows today in a year, month and day display pattern, while hopeDateText,
        // which is sent as expDate, holds the same day as YYYY-MM-DD; setHopeDate later puts the
        // same text in both.
        mTvHopeDate.setText(new DateTime(DateUtils.truncateToDay(new Date())).format("YYYY年MM月DD日"));
        hopeDateText = new DateTime(DateUtils.truncateToDay(new Date())).format("YYYY-MM-DD");
        mTvHopeTime.setText(getString(R.string.no_limit));
        mTvHopeAirLine.setText(getString(R.string.no_limit));
        mTvHopeClass.setText(getString(R.string.no_limit));
        // orderModel must already be set at this point, because the list is built from
        // orderModel.passengers.
        refreshPassengerList();
        // Paired with the unregister in onDestroy.
        Bus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getDefault().unregister(this);
        // Hands the destroyed fragment to the application's RefWatcher so that a reference still
        // held afterwards can be reported.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    public void showAirlineDialog(){
        // Final so the selection callback can map the tapped position back to an entry: position 0
        // is the no-limit entry, and position n is the (n-1)th airline from FlightHelper.
        final ArrayList<FlightListModel> items = new ArrayList<>();
        FlightListModel defaultModel = new FlightListModel();
        defaultModel.airlineCode = "";
        defaultModel.airlineName = getString(R.string.no_limit);
        items.add(defaultModel);
        items.addAll(airlineHelper.getAirlineList());
        LayoutInflater.from(getActivity()).inflate(R.layout.delivery_type, null, false);
        String[] itemsText = new String[items.size()];
        for(int i = 0; i < items.size(); i++){
            itemsText[i] = items.get(i).airlineName;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.title(R.string.select_hope_airline);
        builder.items(itemsText);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {
                // hopeAirline receives the displayed name, so choosing the first entry stores the
                // no-limit text rather than the entry's empty airlineCode.
                mTvHopeAirLine.setText(items.get(position).airlineName);
                hopeAirline = items.get(position).airlineName;
            }
        });
        builder.show();
    }
    public void showClassDialog(){
        // Three fixed entries: the shown label comes from string resources, and changeClass holds
        // the text later sent as expClass, which is empty for the no-limit entry.
        final ArrayList<ChangeModel> items = new ArrayList<>();
        changeModel = new ChangeModel();
        changeModel.className = getString(R.string.no_limit);
        changeModel.changeClass = "";
        items.add(changeModel);

        changeModel = new ChangeModel();
        changeModel.className = getString(R.string.coach_class);
        changeModel.changeClass = "经济舱";
        items.add(changeModel);

        changeModel = new ChangeModel();
        changeModel.className = getString(R.string.business_or_first_class);
        changeModel.changeClass = "公务舱/头等舱";
        items.add(changeModel);

        String[] titles = new String[items.size()];
        for(int i = 0; i < items.size(); i++){
            titles[i] = items.get(i).className;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.select_hope_class);
        builder.items(titles);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {
                mTvHopeClass.setText(items.get(position).className);
                // hopeClass takes changeClass, not the label, so picking no limit sends an empty
                // expClass.
                hopeClass = items.get(position).changeClass;
            }
        });
        builder.show();
    }


    /**
     * Rebuilds every row from scratch by removing all child views and inflating one
     * apply_change_item per passenger, so each toggle reruns this method and checkbox states are
     * reapplied from selectedPassengers. When the order already has changes, only passengers with
     * status 3 or 17 can be toggled, by tapping the row content; the other rows are grayed,
     * disabled and lose their checkbox. When there are no changes, every passenger is toggled
     * through the checkbox itself, with no status check.
     */
    public void refreshPassengerList() {
        mLayoutpassengerList.removeAllViews();
        for(final FlightOrderPassengerModel passenger : orderModel.passengers){
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.apply_change_item, null, false);
            TextView name = (TextView) itemView.findViewById(R.id.passenger_name);
            TextView status = (TextView) itemView.findViewById(R.id.passenger_staus);
            AppCompatCheckBox cb = (AppCompatCheckBox) itemView.findViewById(R.id.check_box);
            View content = itemView.findViewById(R.id.content);
            RelativeLayout changItemLayout = (RelativeLayout) itemView.findViewById(R.id.chang_item_layout);
            name.setText(passenger.passengerName);
            //如果已经申请过改签
            if(orderModel.changes != null){
                //可以申请改签
                if(passenger.status == 3 || passenger.status ==17){
                // For example, tapping a status-3 passenger who is not yet in selectedPassengers
                // adds them and the rebuilt row shows a ticked box; a second tap removes them
                // again.
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(selectedPassengers.contains(passenger)){
                            selectedPassengers.remove(passenger);
                        }else{
                            selectedPassengers.add(passenger);
                        }
                        refreshPassengerList();
                    }
                });
                status.setText(getStatusText(passenger.status));
                }else{
                    changItemLayout.setBackgroundColor(getResources().getColor(R.color.gray_d));
                    content.setEnabled(false);
                    cb.setVisibility(View.GONE);
                    status.setText(getStatusText(passenger.status));
                }
            }else{
                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(selectedPassengers.contains(passenger)){
                            selectedPassengers.remove(passenger);
                        }else{
                            selectedPassengers.add(passenger);
                        }
                        refreshPassengerList();
                    }
                });
                status.setText(getStatusText(passenger.status));
            }

            // The checked state is set after the listeners are attached, and every toggle rebuilds
            // the rows, so each box matches selectedPassengers.
            if(selectedPassengers.contains(passenger)){
                cb.setChecked(true);
            }else{
                cb.setChecked(false);
            }
            mLayoutpassengerList.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Must be called before the view is created: refreshPassengerList reads passengers and changes
     * from this model, and submitChange reads its id.
     */
    public void setOrderModel(FlightOrderModel orderModel){
        this.orderModel = orderModel;
    }
    @OnClick(R.id.hope_date_layout)
    public void seclectHopeDate(){
        // Passes the current hopeDate so the listener can start from the last chosen day; the
        // fragment's date changes only when setHopeDate is called.
        if(dateListener != null){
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
        // Nothing is sent when no passenger is selected; validateSelection has already shown the
        // message in that case.
        if(validateSelection()){
            submitChange();
        }
    }

    private void submitChange(){
        // This progress dialog stays open for the whole request and is reused to show the success
        // or error outcome, which is why both callbacks capture it.
        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setMessage(getString(R.string.send_submit));
        dialog.show(getFragmentManager(), "");
        ArrayList<PassengerInfo> selectedList = new ArrayList<>();
        // Only the id and name are copied from each selected passenger.
        for(int i = 0; i < selectedPassengers.size(); i++){
            PassengerInfo info = new PassengerInfo();
            info.passengerId = selectedPassengers.get(i).id;
            info.name = selectedPassengers.get(i).passengerName;
            selectedList.add(info);
        }
        ApplyChangeRequest request = new ApplyChangeRequest();
        request.orderId = orderModel.id;
        request.passengers = selectedList;
        request.expDate = hopeDateText;
        request.expTime = hopeTime;
        request.expAirline = hopeAirline;
        request.expClass = hopeClass;
        // The remark is read at submit time, so any edits made before the tap are included.
        request.note = mEditRemarks.getText().toString();
        // The first action handles a returned result and the second handles any error.
        FlightApi.requestApplyChange(request)
                .subscribe(new rx.functions.Action1<ApplyChangeResult>() {
                    @Override
                    public void call(ApplyChangeResult result) {
                        handleResult(result);
                    }

                    public void handleResult(ApplyChangeResult result) {
                        dialog.showSuccess(getString(R.string.apply_change_success));
                        // The bus event is posted only when the success dialog is dismissed, so
                        // subscribers react after the user has seen the confirmation.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                Bus.getDefault().post("flightOrderChangeSuccess");
                            }
                        });
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        // Only a RequestErrorThrowable supplies a message, falling back to
                        // select_changeticket_error when that message is empty; any other
                        // throwable reaches showError with the empty string.
                        String result = "";
                        if (throwable instanceof RequestErrorThrowable){
                            result = ((RequestErrorThrowable)throwable).getMessage();
                            if(StringUtils.isEmpty(result)){
                                result = getString(R.string.select_changeticket_error);
                            }
                        }
                        dialog.showError(result);
                    }
                });

    }

    private void showMessageDialog(String message){
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setMessage(message);
        dialog.show(getFragmentManager(), "");
    }
    /**
     * Returns false and shows select_change_error when selectedPassengers is empty; there is no
     * other check, so date, time, airline and class may all remain at their defaults.
     */
    private boolean validateSelection(){
        boolean valid = true;
        if(selectedPassengers.size() == 0){
            MessageDialogFragment dialog = new MessageDialogFragment();
            dialog.setMessage(getString(R.string.select_change_error));
            dialog.show(getFragmentManager(), "");
            valid = false;
        }
        return valid;
    }

    public void showTimeDialog(){
        // Seven entries: a no-limit entry followed by six four-hour ranges covering the day from
        // 00:00 to 24:00.
        final ArrayList<ChangeModel> items = new ArrayList<>();
        changeModel = new ChangeModel();
        changeModel.className = getString(R.string.no_limit);
        changeModel.changeClass = "0";
        items.add(changeModel);
        changeModel = new ChangeModel();
        changeModel.className = "00:00-04:00";
        changeModel.changeClass = "1";
        items.add(changeModel);

        changeModel = new ChangeModel();
        changeModel.className = "04:00-08:00";
        changeModel.changeClass = "2";
        items.add(changeModel);

        changeModel = new ChangeModel();
        changeModel.className = "08:00-12:00";
        changeModel.changeClass = "3";
        items.add(changeModel);

        changeModel = new ChangeModel();
        changeModel.className = "12:00-16:00";
        changeModel.changeClass = "4";
        items.add(changeModel);

        changeModel = new ChangeModel();
        changeModel.className = "16:00-20:00";
        changeModel.changeClass = "5";
        items.add(changeModel);

        changeModel = new ChangeModel();
        changeModel.className = "20:00-24:00";
        changeModel.changeClass = "6";
        items.add(changeModel);

        String[] itemText = new String[items.size()];
        for(int i = 0; i < items.size(); i++){
            itemText[i] = items.get(i).className;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.select_hope_time);
        builder.items(itemText);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {
                mTvHopeTime.setText(items.get(position).className);
                // hopeTime stores the displayed label, so picking the fourth entry stores
                // "08:00-12:00", and that text is what goes out as expTime.
                hopeTime = items.get(position).className;
            }
        });
        builder.show();
    }

    /**
     * Maps a passenger status code to display text, and any code not listed here, such as 6, gives
     * an empty string; refreshPassengerList calls it for every row, whether selectable or not.
     */
    private String getStatusText(int status){
        String statusText = "";
        switch (status){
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
            case 18:
                statusText=getString(R.string.apply_changeing);
                break;
            case 17:
                statusText=getString(R.string.already_change);
                break;
            case 10:
                statusText=getString(R.string.refund_part_ticket);
                break;
            case 9:
                statusText=getString(R.string.already_refund_ticket);
                break;
            case 15:
                statusText=getString(R.string.wait_handle);
                break;
            case 14:
                statusText=getString(R.string.refund_ing);
                break;
        }
        return statusText;
    }

    /**
     * dateText is both shown and sent as expDate, replacing the YYYY-MM-DD text from onViewCreated
     * with whatever format the caller passes; call it only after the view exists, since it writes
     * to mTvHopeDate.
     */
    public void setHopeDate(String dateText, DateTime date){
        hopeDate = date;
        mTvHopeDate.setText(dateText);
        hopeDateText = dateText;
    }

    public void setDateListener(DateSelectListener listener){
        this.dateListener = listener;
    }

    /**
     * Receives the current hopeDate when the date row is tapped; setHopeDate is the public way to
     * put a chosen date back into the fragment.
     */
    public interface DateSelectListener{
        public void onDateSelected(final DateTime selectedDate);
    }
}
