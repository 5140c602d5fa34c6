/*
 * Shows a panel with hour and minute wheels for picking a parking time, and reports the result
 * through two callback interfaces. The host sets the listeners, and optionally a date with
 * setSelectedDate, before the view is built. onCreateView reads selectedDate once to decide
 * whether the wheels list every hour and minute or only those still ahead of now. Tapping the done
 * button joins the two wheel selections as hour:minute and passes that text to the select
 * listener. Touching above the content panel calls the cancel listener.
 */
package com.syvovio.android.epark.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.widget.WheelView;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "ParkTimeFragment";

    WheelView hourWheelView;

    WheelView minuteWheelView;

    View doneButton;

    RelativeLayout backgroundView;

    OnTimeSelectedListener selectListener;

    OnTimePickerCancelListener cancelListener;

    /**
     * Day the picked time applies to. If it is still null when onCreateView runs, it is filled
     * with today's date before being compared with the earliest allowed day.
     */
    DateTime selectedDate;

    public TimePickerFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.park_time_layout, container, false);
        final View contentView = rootView.findViewById(R.id.contentView);
        backgroundView = (RelativeLayout) rootView.findViewById(R.id.backgroundView);
        // ARGB colour value: black with partial alpha, which dims whatever lies behind the panel.
        backgroundView.setBackgroundColor(0x33000000);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only touches above the panel's top edge count as a cancel. Returning false
                // leaves the event unconsumed.
                if (event.getY() < contentView.getTop() && cancelListener != null) {
                    cancelListener.onCancel();
                }
                return false;
            }
        });
        final List<String> availableHours = new ArrayList<>();
        final List<String> availableMinutes = new ArrayList<String>();
        doneButton = rootView.findViewById(R.id.done_btn);
        doneButton.setOnClickListener(this);
        hourWheelView = (WheelView) rootView.findViewById(R.id.hour_wheel_view);
        minuteWheelView = (WheelView) rootView.findViewById(R.id.minute_wheel_view);

        List<String> hours = Arrays.asList(getResources().getStringArray(R.array.hour_str));
        final List<String> minutes = Arrays.asList(getResources().getStringArray(R.array.parking_minute_str));

        Date date = Calendar.getInstance().getTime();
        // The earliest hour offered is two hours after the current hour, and past midnight it
        // moves to the next day. At 22:10, offset is 24, becomes 0, and now moves to tomorrow, so
        // hours 00 to 23 are listed.
        int offset = date.getHours() + 2;
        DateTime now = DateUtils.getToday();
        if (offset > 23) {
            offset = offset - 24;
            now = now.plusDays(1);
        }
        // Zero-padded hours from the offset up to 23. At 14:37 this gives 16 through 23.
        for (int i = offset; i <= 23; i++) {
            String hr = i < 10 ? "0" + i : "" + i;
            availableHours.add(hr);
        }
        // Five-minute steps later than the current minute, not zero-padded. At 14:37 this gives
        // 40, 45, 50 and 55.
        for (int i = 5; i <= 55; i += 5) {
            if (i > date.getMinutes()) {
                availableMinutes.add(i + "");
            }
        }
        // From minute 55 onward no step remains, so the first available hour is dropped and every
        // minute from the resource array is offered instead.
        if (availableMinutes.size() == 0) {
            if (!availableHours.isEmpty()) {
                availableHours.remove(0);
            }
            availableMinutes.addAll(minutes);
        }
        if (selectedDate == null) {
            selectedDate = new DateTime(DateUtils.formatDate(new Date()));
        }
        // A date after the earliest allowed day gets the full resource lists. Otherwise the wheels
        // are limited to the remaining slots computed above.
        if (selectedDate.gt(now)) {
            hourWheelView.setItems(hours);
            minuteWheelView.setItems(minutes);
        } else {
            //选中的日期不晚于当前日期，只显示剩余的可选时间
            hourWheelView.setItems(availableHours);
            minuteWheelView.setItems(availableMinutes);
        }
        // Both wheels start on their first item, so pressing done without scrolling returns the
        // earliest listed time.
        hourWheelView.setSeletion(0);
        minuteWheelView.setSeletion(0);

        hourWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                                                 @Override
                                                 public void onSelected(int selectedIdx, String item) {
                                                     // Moving the hour wheel to index 1 loads the
                                                     // filtered minutes. Any other index restores the
                                                     // full minute list and resets the minute wheel to
                                                     // its first entry.
                                                     if (selectedIdx == 1) {
                                                         minuteWheelView.setItems(availableMinutes);
                                                     } else {
                                                         minuteWheelView.setItems(minutes);
                                                         minuteWheelView.setSeletion(0);
                                                     }
                                                 }
                                             }
        );

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setSelectListener(OnTimeSelectedListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onClick(View v) {
        // Takes whatever the wheels currently show. No range check is made here; the lists set in
        // onCreateView are the only limit.
        String time = hourWheelView.getSeletedItem() + ":" + minuteWheelView.getSeletedItem();
        if (selectListener != null) {
            selectListener.onTimeSelected(time);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this fragment from the application event bus, which is looked up through the
        // hosting activity.
        MiutripApplication.getBus(getActivity()).unregister(this);
    }

    /**
     * Only affects which lists the wheels show if it is called before onCreateView runs.
     */
    public void setSelectedDate(DateTime selectedDate) {
        this.selectedDate = selectedDate;
    }

    public void setCancelListener(OnTimePickerCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(String time);
    }

    public interface OnTimePickerCancelListener {
        void onCancel();
    }

}
