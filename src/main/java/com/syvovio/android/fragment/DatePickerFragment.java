/*
 * Shows a calendar over a translucent background for picking either one day or a begin and end
 * range, and reports the choice through OnDateSelectedListener. Callers set the type,
 * single-choice mode, preselected range, min and max dates and listeners before the view is built.
 * onViewCreated then derives the title and month count from those values and pushes them into the
 * DayPickerView, which calls back into getMonthCount and onDateRangeSelected. In range mode the
 * done button reports the range once an end date exists and otherwise shows a short-lived hint; in
 * single mode the picker's own callback reports the day directly. A touch above the content panel
 * hides the fragment and notifies the dismiss listener.
 */
package com.syvovio.android.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltatro.android.MiutripApplication;
import com.syvovio.android.R;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.widget.calendarlist.DayPickerCallback;
import com.veltatro.android.widget.calendarlist.DayPickerView;
import com.veltatro.android.widget.viewAnimator.AnimatorBuilder;
import com.veltatro.android.widget.viewAnimator.Techniques;

import hirondelle.date4j.DateTime;

/**
 * 日期选择器
 */
public class DatePickerFragment extends Fragment implements View.OnClickListener, DayPickerCallback {

    public static final String TAG = "DatePickerFragment";

    public static final int TYPE_TRIP = 1;  //行程

    public static final int TYPE_HOTEL = 2;  //酒店

    public static final int TYPE_DEPART_ONLY = 3; //去程

    /**
     * Generic picker: plain date-select title and two months shown.
     */
    public static final int TYPE_GENERIC = 4;

    DayPickerView pickerView;

    TextView titleView;

    View doneButton;

    /**
     * Number of months the picker displays, handed out through getMonthCount; computed from
     * pickerType in onViewCreated, so it is 0 until then.
     */
    int monthCount;

    /**
     * Defaults to the flight trip type when setPickerType is never called.
     */
    private int pickerType = TYPE_TRIP;

    private boolean singleChoice;

    private DateTime startDate;

    private DateTime endDate;

    /**
     * Stored by setMinDate and only passed to the picker in onViewCreated, so setting it
     * afterwards has no effect on the shown calendar.
     */
    private DateTime minDate;

    private DateTime maxDate;

    private OnDateSelectedListener selectListener;

    private OnDismissListener dismissListener;

    TextView errorView; //未选择返程之类的提示信息

    /**
     * Keeps a second tap from restarting the text and animation while a hint is on screen; the
     * delayed runnable clears it.
     */
    private boolean tipShown = false; //未选择返程之类提示是否显示

    /**
     * Only read for the trip type in single-choice mode, where it switches the title between
     * departure and return.
     */
    private boolean selectingReturn = false; //是否在选择返程

    RelativeLayout backgroundView;  //半透明背景

    @Override
    public void onClick(View v) {
        // Without a picker or a listener there is nothing to report to, so the tap is ignored.
        if (pickerView == null || selectListener == null) {
            return;
        }
        // Range mode reports only after the picker holds an end date; single-choice mode reports
        // at once.
        if (singleChoice || pickerView.getLastDate() != null) {  //有结束日期则表示已经选择完毕
            selectListener.onDateRangeSelected(pickerView.getBeginDate(), pickerView.getLastDate());
        } else {

            if (!tipShown) {
                // Only the trip and hotel types get hint text; for the other types the string
                // stays empty.
                String text = "";
                if (pickerType == TYPE_TRIP) {  //机票未选择返程日期
                    text += getString(R.string.tip_no_back_date) + "\n";
                    text += String.format(getString(R.string.tip_date_select), getString(R.string.depart_tip), getString(R.string.back_trip), getString(R.string.depart_tip));
                } else if (pickerType == TYPE_HOTEL) { //酒店未选择离店日期
                    text += getString(R.string.tip_no_check_out_date) + "\n";
                    text += String.format(getString(R.string.tip_date_select), getString(R.string.hotel_in), getString(R.string.hotel_out), getString(R.string.hotel_in));
                }
                SpannableString s = new SpannableString(text);
                // The first line keeps its normal size and everything after the first newline is
                // set to 12dip (true means dip units); for example with "A\nB" the span covers
                // index 2 to 3.
                s.setSpan(new AbsoluteSizeSpan(12, true), text.indexOf("\n") + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                errorView.setText(s);
                errorView.setVisibility(View.VISIBLE);
                // After 3000 ms the hint is hidden and tipShown reset so a later tap can show it
                // again.
                errorView.postDelayed(new Runnable() {  //3s后提示消失
                    @Override
                    public void run() {
                        errorView.setVisibility(View.GONE);
                        tipShown = false;
                    }
                }, 3000);
                AnimatorBuilder.with(Techniques.BounceInDown).duration(300).playOn(errorView);
                tipShown = true;
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.date_picker_layout, container, false);
        final View contentView = content.findViewById(R.id.contentView);
        backgroundView = (RelativeLayout) content.findViewById(R.id.backgroundView);
        backgroundView.setBackgroundColor(0x33000000);
        // Listens on the whole root view; a touch whose Y lies above the top edge of the content
        // panel counts as a tap outside the picker.
        content.setOnTouchListener(new View.OnTouchListener() { //点击选择框之外时

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getY() < contentView.getTop()) {
                    // Hides rather than removes the fragment, with slide_out_bottom as exit
                    // animation; commitAllowingStateLoss keeps this from failing if the activity
                    // state is already saved.
                    getActivity().getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(DatePickerFragment.this).commitAllowingStateLoss();
                    if (dismissListener != null) {
                        dismissListener.onDismissed();
                    }
                }
                // Returning false leaves the event unconsumed so it continues to other handlers.
                return false;
            }
        });
        pickerView = (DayPickerView) content.findViewById(R.id.pickerView);
        titleView = (TextView) content.findViewById(R.id.title);
        doneButton = content.findViewById(R.id.done_btn);
        doneButton.setOnClickListener(this);

        errorView = (TextView) content.findViewById(R.id.error_view);
        return content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title depends on pickerType, and for trips also on singleChoice and selectingReturn,
        // so those setters must run before the view is created.
        switch (pickerType) {
            case TYPE_TRIP:
                if (singleChoice) {
                    if (selectingReturn) {

                        titleView.setText(getString(R.string.select_back_date_title));
                    } else {
                        titleView.setText(getString(R.string.select_depart_date_title));
                    }
                } else {
                    titleView.setText(getString(R.string.date_select));
                }
                break;
            case TYPE_HOTEL:
                titleView.setText(getString(R.string.checkIn_date_title));
                break;
            case TYPE_DEPART_ONLY:
                titleView.setText(getString(R.string.select_depart_date_title));
                break;
            case TYPE_GENERIC:
                titleView.setText(getString(R.string.date_select));
                break;
        }

        // Depart-only and hotel show 2 months when today and today+60 days share a month number,
        // else 3; for example January 10 plus 60 days is March 11, giving 3.
        if (pickerType == TYPE_DEPART_ONLY || pickerType == TYPE_HOTEL) {  //若从当前月算起，60天后的月份不会超过3个
            DateTime startDate = DateUtils.today();
            DateTime endDate = startDate.plusDays(60);
            if (startDate.getMonth() == endDate.getMonth()) {
                monthCount = 2;
            } else {
                monthCount = 3;
            }
        } else if (pickerType == TYPE_GENERIC) {
            monthCount = 2;
        } else {
            // Trips and any unlisted type show 7 months and cap selection at today+182 days,
            // replacing whatever setMaxDate stored.
            monthCount = 7;
            maxDate = DateUtils.today().plusDays(182);
        }

        pickerView.setType(pickerType);
        pickerView.setController(this);
        // Views exist now, so this applies single-choice mode to the done button and picker even
        // if setSingleChoice ran earlier while they were null.
        updateViews();
        pickerView.setSelectType(pickerType);
        pickerView.setSelectedDates(startDate, endDate);
        pickerView.setMinDate(minDate);
        pickerView.setMaxDate(maxDate);
    }

    public void setMinDate(DateTime minDate) {
        this.minDate = minDate;
    }

    /**
     * set the max range
     */
    public void setMaxDate(DateTime maxDate) {
        this.maxDate = maxDate;
    }

    public void setSelectingReturn(boolean isSelectingReturn) {
        this.selectingReturn = isSelectingReturn;
    }

    public void setSelectListener(OnDateSelectedListener listener) {
        this.selectListener = listener;
    }

    public void setDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Applies at once when the views exist; otherwise onViewCreated applies it later through
     * updateViews.
     */
    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
        updateViews();
    }

    /**
     * Both views are checked for null because setSingleChoice may be called before onCreateView.
     */
    private void updateViews() {
        if (doneButton != null) {
            if (singleChoice) {
                doneButton.setVisibility(View.GONE);
            } else {
                doneButton.setVisibility(View.VISIBLE);
            }
        }
        // In single-choice mode the done button is hidden, since onDateRangeSelected reports the
        // tap itself.
        if (pickerView != null) {
            pickerView.setSingleChoice(singleChoice);
        }
    }

    /**
     * 设置默认选择的开始和结束日期
     */
    public void setSelectedRange(DateTime startDate, DateTime endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void setPickerType(int type) {
        this.pickerType = type;
    }

    /**
     * Called by DayPickerView through DayPickerCallback to size its month list.
     */
    @Override
    public int getMonthCount() {
        return monthCount;
    }

    @Override
    public void onDateRangeSelected(DateTime beginDate, DateTime lastDate) {
        // Only single-choice picks are forwarded here, always with a null end date; range picks
        // wait for the done button.
        if (singleChoice && selectListener != null) {
            selectListener.onDateRangeSelected(beginDate, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the watcher returned by MiutripApplication.getRefWatcher
        // for this activity.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    /**
     * endDate is null when the pick came from single-choice mode.
     */
    public interface OnDateSelectedListener {
        void onDateRangeSelected(DateTime beginDate, DateTime endDate);
    }

    public interface OnDismissListener {
        void onDismissed();
    }
}
