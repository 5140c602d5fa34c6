/*
 * Lets the user pick a date and a time for parking or pick-up, shows both plus a summary line, and
 * hands them to a DateTimeSelectListener on confirm. The pickers are not in this fragment:
 * selectDate and selectTime cast the host activity according to pageType and ask it to show its
 * picker, and setSelectedDate and setSelectedTime then update the shown values. Values preset
 * through setSelection before the view exists are rendered in onCreateView. confirm calls the
 * listener only when checkSelection finds both a date and a time.
 */
package com.syvovio.android.epark.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.android.R;
import com.syvovio.android.epark.activity.ParkOrderResultActivity;
import com.syvovio.android.epark.activity.ParkingActivity;
import com.syvovio.android.epark.activity.PickCarActivity;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.user.activity.ParkOrderDetailActivity;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.BaseFragment;
import com.mcxiaoke.bus.Bus;

import hirondelle.date4j.DateTime;

/**
 * @Description 停车取车时间设置页面
 */
public class ParkOrderTimeFragment extends BaseFragment {
    @Bind(R.id.order_date_text)
    TextView orderDateText;
    @Bind(R.id.order_time_text)
    TextView orderTimeText;
    @Bind(R.id.has_select_time)
    TextView hasSelestTimeText;
    DateTimeSelectListener listener;

    public static final String TAG = "ParkOrderTimeFragment";

    /**
     * An empty string means no time chosen yet, and a null selectedDate means no date;
     * refreshSelectionText and checkSelection both treat these as unset.
     */
    String selectedTime = "";
    DateTime selectedDate;

    //页面用途，决定日期、时间选择框要从哪个页面过来
    int pageType;
    /**
     * pageType stays 0 unless setPageType is called, and 0 matches none of these constants, so
     * tapping the date or time row then does nothing.
     */
    public static final int PAGE_PARKING = 1;
    public static final int PAGE_ORDER_RESULT = 2;
    public static final int PAGE_ORDER_DETAIL = 3;
    public static final int PAGE_PICK_CAR = 4;


    public interface DateTimeSelectListener {
        void onDateTimeSelected(DateTime date, String time);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.park_order_time_layout, container, false);
        ButterKnife.bind(this, view);


        // The null check lets the fragment open with no preset date; the time is shown as it
        // stands, empty by default.
        if (selectedDate != null) {
            orderDateText.setText(DateUtils.formatDate(DateUtils.fromDateTime(selectedDate)));
        }
        orderTimeText.setText(selectedTime);

        refreshSelectionText();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registers this fragment on the event bus once the view is created; onDestroyView
        // unregisters it.
        Bus.a().a(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Bus.a().b(this);
    }

    /**
     * 日期选择
     */
    @OnClick(R.id.select_date_layout)
    void selectDate() {
        // The host activity must be the class that matches pageType, or the cast throws
        // ClassCastException; the checks are separate ifs, but the constants differ, so at most
        // one branch runs.
        if (pageType == PAGE_ORDER_RESULT)
            ((ParkOrderResultActivity) getActivity()).showDatePicker();

        if (pageType == PAGE_PARKING)
            ((ParkingActivity) getActivity()).showDatePicker();

        if (pageType == PAGE_PICK_CAR)
            ((PickCarActivity) getActivity()).showDatePicker();

        if (pageType == PAGE_ORDER_DETAIL)
            ((ParkOrderDetailActivity) getActivity()).showDatePicker();
    }

    /**
     * 时间选择
     */
    @OnClick(R.id.select_time_layout)
    void selectTime() {
        if (pageType == PAGE_ORDER_RESULT)
            ((ParkOrderResultActivity) getActivity()).showTimePicker();

        if (pageType == PAGE_PARKING)
            ((ParkingActivity) getActivity()).showTimePicker();

        // The pick-car host is asked through showTimeSelect, not showTimePicker.
        if (pageType == PAGE_PICK_CAR)
            ((PickCarActivity) getActivity()).showTimeSelect();

        if (pageType == PAGE_ORDER_DETAIL)
            ((ParkOrderDetailActivity) getActivity()).showTimePicker();
    }

    @OnClick(R.id.confirm_btn)
    void confirm() {
        if (checkSelection()) {
            if (listener != null) {
                listener.onDateTimeSelected(selectedDate, selectedTime);
            }
        }
    }

    public void refreshSelectionText() {
        // The summary is written only when both parts are set; otherwise the text view keeps
        // whatever it showed before.
        if (selectedDate != null && !"".equals(selectedTime)) {
            String middleText = DateUtils.formatDate(DateUtils.fromDateTime(selectedDate));
            String tips = String.format(getString(R.string.park_selected_time), middleText, selectedTime);
            hasSelestTimeText.setText(tips);
        }
    }

    /**
     * Writes straight into the bound TextViews, so it must be called only after onCreateView;
     * setSelection is the variant for use before the view exists.
     */
    public void setSelectedDate(DateTime selectedDate) {
        this.selectedDate = selectedDate;

        orderDateText.setText(DateUtils.formatDate(DateUtils.fromDateTime(selectedDate)));
        refreshSelectionText();
    }

    public void setSelectedTime(String selectedTime) {
        this.selectedTime = selectedTime;
        orderTimeText.setText(this.selectedTime);
        refreshSelectionText();
    }

    public void setSelection(DateTime selectedDate, String selectedTime) {
        this.selectedDate = selectedDate;
        this.selectedTime = selectedTime;
    }

    public void setPageType(int type) {
        this.pageType = type;
    }

    /**
     * Shows a message dialog for the first missing part, checking the date before the time, and
     * returns false so confirm skips the listener.
     */
    private boolean checkSelection() {

        if (selectedDate == null) {
            MessageDialogFragment dialog = new MessageDialogFragment();
            dialog.setMessage(getString(R.string.park_select_date));
            dialog.show(getFragmentManager(), "");
            return false;
        }

        if (StringUtils.isEmpty(selectedTime)) {
            MessageDialogFragment dialog = new MessageDialogFragment();
            dialog.setMessage(getString(R.string.park_select_time));
            dialog.show(getFragmentManager(), "");
            return false;
        }

        return true;
    }

    public void setListener(DateTimeSelectListener l) {
        this.listener = l;
    }
}
