/*
 * Lets the user pick passengers from a flight order and give a desired date, time window, airline
 * and cabin class, then submits these with a remarks text as an ApplyChangeRequest. setOrder must
 * supply the order before the view is created, because onViewCreated fills the defaults and
 * immediately builds the passenger rows from order.passengers. Each picker writes both a visible
 * TextView and a matching string field that submitChange later reads. The date is chosen outside
 * this class through DateSelectListener and comes back through setHopeDate. Tapping a passenger
 * toggles its membership in selectedPassengers and rebuilds the whole list, and the submit button
 * sends only a non-empty selection.
 */
package com.quaritia.android.user.fragment;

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
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.flight.ChangeModel;
import com.quaritia.android.business.flight.EmptyResponse;
import com.quaritia.android.business.flight.ApplyChangeRequest;
import com.quaritia.android.business.flight.FlightListModel;
import com.quaritia.android.business.flight.FlightOrderModel;
import com.quaritia.android.business.flight.FlightOrderPassengerModel;
import com.quaritia.android.business.flight.FlightPassenger2;
import com.quaritia.android.fragment.MessageDialogFragment2;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.flight.api.FlightApi;
import com.quaritia.android.helper.FlightHelper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringHelper;
import com.mcxiaoke.bus.Bus;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

public class ApplyChangeFragment extends Fragment {
    public static final String TAG = "ApplyChangeFragment";
    /**
     * Starts as today's date and is handed to the DateSelectListener on each date tap; setHopeDate
     * is the only method that replaces it.
     */
    DateTime hopeDate = new DateTime(DateUtils.formatDate(new Date()));
    /**
     * The view fields stay package-visible so the generated ApplyChangeFragment$$ViewBinder in
     * this package can assign them directly.
     */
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
     * Read for its id, its passengers and its changes list, which decides how rows become
     * selectable.
     */
    FlightOrderModel order;
    FlightHelper airlineProvider = new FlightHelper();

    /**
     * Scratch slot reused by showClassPicker and showTimePicker while they build their option
     * lists; afterward it holds whichever entry was built last, not the user's choice.
     */
    ChangeModel changeModel;
    /**
     * Holds the chosen passengers in the order they were tapped, and submitChange keeps that
     * order. contains and remove go through FlightOrderPassengerModel equals.
     */
    ArrayList<FlightOrderPassengerModel> selectedPassengers = new ArrayList<>();
    /**
     * These four strings are what submitChange sends. Only hopeDateText is set in onViewCreated,
     * so time, airline and class go out as empty strings unless a picker is used, even though
     * their labels show the no-limit text.
     */
    String hopeDateText = "", hopeTimeText = "", hopeAirlineName = "", hopeClassCode = "";
    DateSelectListener dateListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent means the root's layout attributes from the XML are not
        // applied; ButterKnife then fills the view fields and click handlers.
        View view = inflater.inflate(R.layout.apply_change_layout, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The label and hopeDateText hold the same day in two different patterns; only the dashed
        // YYYY-MM-DD form goes into the request.
        mTvHopeDate.setText(new DateTime(DateUtils.formatDate(new Date())).format("YYYY年MM月DD日"));
        hopeDateText = new DateTime(DateUtils.formatDate(new Date())).format("YYYY-MM-DD");
        mTvHopeTime.setText(getString(R.string.no_limit));
        mTvHopeAirLine.setText(getString(R.string.no_limit));
        mTvHopeClass.setText(getString(R.string.no_limit));

        refreshPassengers();

        // Registration happens once the view exists and is paired with the unregister in
        // onDestroy.
        Bus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getDefault().unregister(this);
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }

    /**
     * Puts a no-limit entry first, followed by the airlines from FlightHelper. The name array is
     * built in the same order, so the index the dialog reports maps straight back into airlines.
     */
    public void showAirlinePicker() {
        final ArrayList<FlightListModel> airlines = new ArrayList<>();
        FlightListModel flightListModel = new FlightListModel();
        flightListModel.airlineCode = "";
        flightListModel.airlineName = getString(R.string.no_limit);

        airlines.add(flightListModel);
        airlines.addAll(airlineProvider.getAirlineList());

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View inflate = inflater.inflate(R.layout.delivery_type, null, false);
        String[] airLines = new String[airlines.size()];
        for (int i = 0; i < airlines.size(); i++) airLines[i] = airlines.get(i).airlineName;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.a(R.string.select_hope_airline);
        builder.items(airLines);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int i, CharSequence text) {
                // The name is stored rather than airlineCode, so choosing the first entry stores
                // the no-limit text, not its empty code.
                mTvHopeAirLine.setText(airlines.get(i).airlineName);
                hopeAirlineName = airlines.get(i).airlineName;
            }
        });
        builder.i();
    }

    /**
     * Builds three options: no limit with an empty code, then two entries whose codes are fixed
     * cabin labels. The code, not the display name, goes to hopeClassCode, so choosing no limit
     * sends an empty string.
     */
    public void showClassPicker() {
        final ArrayList<ChangeModel> classes = new ArrayList<>();
        changeModel = new ChangeModel();
        changeModel.className = getString(R.string.no_limit);
        changeModel.changeClass = "";
        classes.add(changeModel);
        changeModel = new ChangeModel();
        changeModel.className = getString(R.string.coach_class);
        changeModel.changeClass = "经济舱";
        classes.add(changeModel);
        changeModel = new ChangeModel();
        changeModel.className = getString(R.string.business_or_first_class);
        changeModel.changeClass = "公务舱/头等舱";
        classes.add(changeModel);

        String[] classesStrings = new String[classes.size()];
        for (int i = 0; i < classes.size(); i++) classesStrings[i] = classes.get(i).className;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.a(R.string.select_hope_class);
        builder.items(classesStrings);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int i, CharSequence text) {
                mTvHopeClass.setText(classes.get(i).className);
                hopeClassCode = classes.get(i).changeClass;
            }
        });
        builder.i();

    }

    /**
     * Rebuilds every row from scratch, which is why the click handlers call it after each toggle.
     * Checked state is always derived again from selectedPassengers rather than kept in the views.
     */
    public void refreshPassengers() {
        mLayoutpassengerList.removeAllViews();
        for (final FlightOrderPassengerModel passenger : order.passengers) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.apply_change_item, null, false);
            TextView tvName = (TextView) view.findViewById(R.id.passenger_name);
            TextView tvStatus = (TextView) view.findViewById(R.id.passenger_staus);
            AppCompatCheckBox mCheckBox = (AppCompatCheckBox) view.findViewById(R.id.check_box);
            View content = view.findViewById(R.id.content);
            RelativeLayout changeItemLayout = (RelativeLayout) view.findViewById(R.id.chang_item_layout);
            //设置旅客名称
            tvName.setText(passenger.passengerName);
            //如果是已改签订单
            if (order.changes != null) {
                // 已出票和已改签可以改签
                if (passenger.status == 3 || passenger.status == 17) {
                    // When the order already has changes, only passengers with status 3 or 17 get
                    // a row-wide click handler. Rows with any other status are greyed, disabled
                    // and lose their checkbox, so they never enter selectedPassengers.
                    content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For example, with nothing selected, tapping passenger A adds A and
                            // tapping A again removes it; each tap then redraws all rows.
                            if (selectedPassengers.contains(passenger)) {
                                selectedPassengers.remove(passenger);
                            } else {
                                selectedPassengers.add(passenger);
                            }
                            refreshPassengers();
                        }
                    });
                    tvStatus.setText(getStatusText(passenger.status));
                } else {
                    changeItemLayout.setBackgroundColor(getResources().getColor(R.color.gray_d));
                    content.setEnabled(false);
                    mCheckBox.setVisibility(View.GONE);
                    tvStatus.setText(getStatusText(passenger.status));
                }
            } else {
                // When the order has no changes, every passenger is selectable whatever its
                // status, and the toggle sits on the checkbox instead of the row.
                mCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedPassengers.contains(passenger)) {
                            selectedPassengers.remove(passenger);
                        } else {
                            selectedPassengers.add(passenger);
                        }
                        refreshPassengers();
                    }
                });
                tvStatus.setText(getStatusText(passenger.status));
            }

            // The checked state comes only from selectedPassengers, overriding whatever the
            // checkbox toggled itself to on its own click.
            if (selectedPassengers.contains(passenger)) {
                mCheckBox.setChecked(true);
            } else {
                mCheckBox.setChecked(false);
            }

            mLayoutpassengerList.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOrder(FlightOrderModel flightOrderModel) {
        this.order = flightOrderModel;
    }

    /**
     * Does nothing when no listener is set; a chosen date reaches this fragment only through
     * setHopeDate.
     */
    @OnClick(R.id.hope_date_layout)
    public void seclectHopeDate() {
        if (dateListener != null)
            dateListener.onDateSelected(hopeDate);
    }

    @OnClick(R.id.hope_time_layout)
    public void seclectHopeTime() {
        showTimePicker();
    }

    @OnClick(R.id.hope_airline_layout)
    public void seclectHopeAirLine() {
        showAirlinePicker();
    }

    @OnClick(R.id.hope_class_layout)
    public void seclectHopeClass() {
        showClassPicker();
    }

    /**
     * Submits only when at least one passenger is selected; otherwise validateSelection shows its
     * own message and nothing is sent.
     */
    @OnClick(R.id.apply_change_btn)
    public void applay() {
        if (validateSelection())
            submitChange();
    }

    /**
     * Shows a progress dialog first and turns each selected passenger into a FlightPassenger2
     * carrying only id and name. It fills the request from the stored hope fields and the remarks,
     * then passes it to FlightApi.fetchSeatMap with a success callback and an error callback, both
     * of which report through the same dialog.
     */
    private void submitChange() {
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");


        ArrayList<FlightPassenger2> passengers = new ArrayList<>();
        for (int i = 0; i < selectedPassengers.size(); i++) {
            FlightPassenger2 info = new FlightPassenger2();
            info.passengerId = selectedPassengers.get(i).id;
            info.name = selectedPassengers.get(i).passengerName;
            passengers.add(info);
        }
        ApplyChangeRequest applyChangeRequest = new ApplyChangeRequest();
        applyChangeRequest.orderId = order.id;
        applyChangeRequest.passengers = passengers;
        applyChangeRequest.expDate = hopeDateText;
        applyChangeRequest.expTime = hopeTimeText;
        applyChangeRequest.expAirline = hopeAirlineName;
        applyChangeRequest.expClass = hopeClassCode;
        applyChangeRequest.note = mEditRemarks.getText().toString();
        FlightApi.fetchSeatMap(applyChangeRequest).b(new Action1<EmptyResponse>() {
            @Override
            public void call(EmptyResponse emptyResponse) {
                progressDialog.showSuccess(getString(R.string.apply_change_success));
                // The event string is sent only when the success dialog is dismissed, so it
                // follows the user's confirmation rather than the response itself.
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Bus.getDefault().d("flightOrderChangeSuccess");
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable supplies a message, falling back to a fixed string
                // when its own is empty; any other throwable reaches showError with an empty
                // string.
                String errorString = "";
                if (throwable instanceof RequestErrorThrowable) {
                    errorString = ((RequestErrorThrowable) throwable).getMessage();
                    if (StringHelper.isEmpty(errorString))
                        errorString = getString(R.string.select_changeticket_error);
                }
                progressDialog.showError(errorString);
            }
        });
    }

    private void showMessage(String content) {
        MessageDialogFragment2 dialogFragment = new MessageDialogFragment2();
        dialogFragment.setMessage(content);
        dialogFragment.show(getFragmentManager(), "");
    }

    private boolean validateSelection() {
        boolean isValid = true;
        // An empty selection is the only failing case, and it shows select_change_error in a
        // message dialog.
        if (selectedPassengers.size() == 0) {
            MessageDialogFragment2 dialogFragment = new MessageDialogFragment2();
            dialogFragment.setMessage(getString(R.string.select_change_error));
            dialogFragment.show(getFragmentManager(), "");
            isValid = false;
        }
        return isValid;
    }

    /**
     * Offers seven entries: no limit and six four-hour windows covering the day. The picker stores
     * the visible className rather than the numeric changeClass, so choosing the fourth entry
     * sends "08:00-12:00" as expTime, and no limit sends its label text.
     */
    public void showTimePicker() {
        final ArrayList<ChangeModel> classes = new ArrayList<>();
        changeModel = new ChangeModel();
        changeModel.className = getString(R.string.no_limit);
        changeModel.changeClass = "0";
        classes.add(changeModel);
        changeModel = new ChangeModel();
        changeModel.className = "00:00-04:00";
        changeModel.changeClass = "1";
        classes.add(changeModel);
        changeModel = new ChangeModel();
        changeModel.className = "04:00-08:00";
        changeModel.changeClass = "2";
        classes.add(changeModel);
        changeModel = new ChangeModel();
        changeModel.className = "08:00-12:00";
        changeModel.changeClass = "3";

        classes.add(changeModel);
        changeModel = new ChangeModel();
        changeModel.className = "12:00-16:00";
        changeModel.changeClass = "4";

        classes.add(changeModel);
        changeModel = new ChangeModel();
        changeModel.className = "16:00-20:00";
        changeModel.changeClass = "5";

        classes.add(changeModel);
        changeModel = new ChangeModel();
        changeModel.className = "20:00-24:00";
        changeModel.changeClass = "6";
        classes.add(changeModel);

        String[] classesStrings = new String[classes.size()];
        for (int i = 0; i < classes.size(); i++) classesStrings[i] = classes.get(i).className;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.a(R.string.select_hope_time);
        builder.items(classesStrings);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int i, CharSequence text) {
                mTvHopeTime.setText(classes.get(i).className);
                hopeTimeText = classes.get(i).className;
            }
        });
        builder.i();

    }

    /**
     * Maps status codes to display strings; codes with no case, such as 6 or 16, return an empty
     * string. Codes 3 and 17 are the ones refreshPassengers treats as changeable on an order that
     * already has changes.
     */
    private String getStatusText(int aStatus) {
        String statusText = "";
        switch (aStatus) {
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
            default:
                break;
        }
        return statusText;
    }

    /**
     * The same dateString is both shown and sent as expDate, replacing the YYYY-MM-DD text set in
     * onViewCreated, so the caller's format is the one the request receives. dateTime becomes the
     * value handed out on the next date tap.
     */
    public void setHopeDate(String dateString, DateTime dateTime) {
        this.hopeDate = dateTime;
        mTvHopeDate.setText(dateString);
        this.hopeDateText = dateString;
    }

    public void setDateListener(DateSelectListener listener) {
        this.dateListener = listener;
    }

    /**
     * Callback that receives the current hopeDate whenever the date row is tapped.
     */
    public interface DateSelectListener {
        void onDateSelected(DateTime date);
    }


}
