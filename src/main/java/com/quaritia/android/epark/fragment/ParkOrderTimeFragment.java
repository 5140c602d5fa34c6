/*
 * Lets the user pick a date and a time slot for a parking order and hands the pair to a listener
 * on confirm. The fragment opens no pickers itself: selectDate and selectTime cast the host
 * activity according to sourceType and ask it to show its picker. The host writes the choice back
 * through setSelectedDate and setSelectedTime, which refresh the labels and the summary line.
 * confirm checks that both values are present and only then passes them to OnTimeSelectedListener.
 * Values given through setSelection before the view exists are shown by onCreateView.
 */
package com.quaritia.android.epark.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaritia.android.R;
import com.quaritia.android.epark.activity.ParkOrderResultActivity;
import com.quaritia.android.epark.activity.ParkingActivity;
import com.quaritia.android.epark.activity.PickCarActivity;
import com.quaritia.android.fragment.MessageDialogFragment2;
import com.quaritia.android.user.activity.ParkOrderDetailActivity;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.BaseFragment;
import com.mcxiaoke.bus.Bus;

import hirondelle.date4j.DateTime;

public class ParkOrderTimeFragment extends BaseFragment {

    /**
     * Values of sourceType naming which host activity owns the pickers. selectDate and selectTime
     * cast getActivity() to the matching class, so a host of another class throws
     * ClassCastException.
     */
    public static final int TYPE_PARKING = 1;

    public static final int TYPE_ORDER_RESULT = 2;

    public static final int TYPE_ORDER_DETAIL = 3;

    public static final int TYPE_PICK_CAR = 4;

    public static final String TAG = "ParkOrderTimeFragment";

    @Bind(R.id.order_date_text)
    TextView orderDateText;

    @Bind(R.id.order_time_text)
    TextView orderTimeText;

    @Bind(R.id.has_select_time)
    TextView hasSelestTimeText;

    /**
     * An empty string means no time has been chosen yet; updateSelectedTimeText writes no summary
     * while it is "".
     */
    String selectedTime = "";

    DateTime selectedDate;

    /**
     * Defaults to 0, which matches no TYPE_ constant, so tapping the date and time rows does
     * nothing until setSourceType is called.
     */
    int sourceType;

    OnTimeSelectedListener timeListener;

    public interface OnTimeSelectedListener {

        void onTimeSelected(DateTime date, String time);

    }


    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.park_order_time_layout, container, false);

        ButterKnife.bind(this, view);

        // A null date leaves the date label as the layout defines it.
        if (selectedDate != null) {
            orderDateText.setText(DateUtils.formatDate(DateUtils.toDate(selectedDate)));
        }
        orderTimeText.setText(selectedTime);
        updateSelectedTimeText();

        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registers this fragment with the event bus once its view exists; onDestroyView
        // unregisters it.
        Bus.a().a(this);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        Bus.a().b(this);
    }

    @OnClick(R.id.select_date_layout)
    void selectDate() {
        if (sourceType == TYPE_ORDER_RESULT) {
            ((ParkOrderResultActivity) getActivity()).showDatePicker();
        }

        if (sourceType == TYPE_PARKING) {
            ((ParkingActivity) getActivity()).showDatePicker();
        }


        if (sourceType==TYPE_PICK_CAR) {
            ((PickCarActivity)getActivity()).showDatePicker();
        }

        if (sourceType==TYPE_ORDER_DETAIL) {
            ((ParkOrderDetailActivity)getActivity()).showDatePicker();
        }
    }

    @OnClick(R.id.select_time_layout)
    void selectTime() {
        if (sourceType == TYPE_ORDER_RESULT) {
            ((ParkOrderResultActivity) getActivity()).showTimePicker();
        }

        if (sourceType ==TYPE_PARKING) {
            ((ParkingActivity)getActivity()).showTimePicker();
        }


        // The pick-car and order-detail hosts expose showTimeSelect rather than showTimePicker.
        if (sourceType==TYPE_PICK_CAR) {
            ((PickCarActivity)getActivity()).showTimeSelect();
        }
        if (sourceType==TYPE_ORDER_DETAIL) {
            ((ParkOrderDetailActivity)getActivity()).showTimeSelect();
        }
    }

    @OnClick(R.id.confirm_btn)
    void confirm() {
        if (validateSelection()) {
            if (timeListener != null) {
                timeListener.onTimeSelected(selectedDate, selectedTime);
            }
        }
    }

    /**
     * Writes the summary only when both parts are set: a date and "10:00" fill the
     * park_selected_time format with the formatted date and "10:00". Otherwise the previous text
     * stays, because nothing here clears it.
     */
    public void updateSelectedTimeText() {
        if (selectedDate != null && !"".equals(selectedTime)) {
            hasSelestTimeText.setText(String
                    .format(getString(R.string.park_selected_time), DateUtils.formatDate(DateUtils.toDate(selectedDate)),
                            selectedTime));
        }
    }

    /**
     * Touches orderDateText, so call it only after onCreateView has bound the views; before that,
     * use setSelection.
     */
    public void setSelectedDate(DateTime selectedDate) {
        this.selectedDate = selectedDate;
        orderDateText.setText(DateUtils.formatDate(DateUtils.toDate(this.selectedDate)));
        updateSelectedTimeText();
    }

    public void setSelectedTime(String selectedTime) {
        this.selectedTime = selectedTime;
        orderTimeText.setText(this.selectedTime);
        updateSelectedTimeText();
    }

    /**
     * Stores the pair without touching any view, so it works before the view exists and
     * onCreateView then copies both into the labels. Called later, it leaves the labels and the
     * summary showing the old values.
     */
    public void setSelection(DateTime selectedDate, String selectedTime) {
        this.selectedDate = selectedDate;
        this.selectedTime = selectedTime;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Checks the date first, so with both missing the user sees only the select-date message. Each
     * failure shows a MessageDialogFragment2 and returns false, so confirm skips the listener.
     */
    private boolean validateSelection() {
        if (selectedDate == null) {
            MessageDialogFragment2 messageDialogFragment2 = new MessageDialogFragment2();
            messageDialogFragment2.setMessage(getString(R.string.park_select_date));
            messageDialogFragment2.show(getFragmentManager(), "");
            return false;
        } else if (StringHelper.isEmpty(selectedTime)) {
            MessageDialogFragment2 messageDialogFragment2 = new MessageDialogFragment2();
            messageDialogFragment2.setMessage(getString(R.string.park_select_time));
            messageDialogFragment2.show(getFragmentManager(), "");
            return false;
        }

        return true;
    }


    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.timeListener = listener;
    }
}
