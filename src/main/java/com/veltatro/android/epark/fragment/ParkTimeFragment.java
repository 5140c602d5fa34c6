/*
 * Shows an hour wheel and a minute wheel over a dimmed backdrop so the user can pick a parking
 * time. When the view is built, the wheels offer either every hour and minute, or only slots at
 * least two hours ahead of now. The choice depends on whether the date given through
 * setSelectedTime falls after the computed start day. Tapping done reports the picks as an
 * "hour:minute" string to the TimeSelectListener. A touch above the content panel asks the
 * CloseListener to close.
 */
package com.veltatro.android.epark.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.widget.WheelView;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ParkTimeFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "ParkTimeFragment";
    WheelView hourWheel;

    WheelView minuteWheel;

    RelativeLayout backgroundView;

    View doneButton;

    /**
     * Both listeners are read only when their event fires, so they may be set before or after the
     * view exists; a null listener turns that event into a no-op.
     */
    TimeSelectListener timeListener;
    CloseListener   closeListener;

    /**
     * Read once in onCreateView and compared with the start day to choose full or restricted wheel
     * lists; if still null there, it is filled from the current date.
     */
    DateTime selectedTime;


    /**
     * 确定
     */
    @Override
    public void onClick(View v) {
        StringBuilder builder = new StringBuilder();
        // Joins the two wheel values as shown, e.g. "16" and "40" give "16:40"; minutes from the
        // restricted list have no zero padding, so "16" and "5" give "16:5".
        builder.append(hourWheel.getSeletedItem()).append(":").append(minuteWheel.getSeletedItem());
        String time = builder.toString();
        if(timeListener != null) {
            timeListener.onTimeSelected(time);
        }
    }

    /**
     * 初始化布局
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.park_time_layout, container, false);
        final View contentView = view.findViewById(R.id.contentView);
        backgroundView = (RelativeLayout) view.findViewById(R.id.backgroundView);
        // ARGB value: black with alpha 0x33, which is 51 of 255, roughly 20% opaque.
        backgroundView.setBackgroundColor(0x33000000);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only touches above the top edge of the content panel count as outside; returning
                // false leaves the event unconsumed.
                if (event.getY() < contentView.getTop()) {
                    if (closeListener != null) {
                        closeListener.onClose();
                    }
                }
                return false;
            }
        });
        doneButton = view.findViewById(R.id.done_btn);
        doneButton.setOnClickListener(this);

        hourWheel = (WheelView) view.findViewById(R.id.hour_wheel_view);
        minuteWheel = (WheelView) view.findViewById(R.id.minute_wheel_view);

        final List<String> hours = Arrays.asList(getResources().getStringArray(R.array.hour_str));
        final List<String> minutes = Arrays.asList(getResources().getStringArray(R.array.parking_minute_str));

        final Date now = Calendar.getInstance().getTime();
        final List<String> laterhours = new ArrayList<>();

        int start = now.getHours();
        DateTime today = DateUtils.today();

        // From 22:00 the hours two on fall on the next day.
        if(now.getHours() >= 22) {
            // Shifting the hour below zero makes start + 2 land on the next day's hour, e.g. 22
            // gives -2 so the list starts at 00, and 23 gives -1 so it starts at 01.
            start = now.getHours() - 24;
            today = today.plusDays(1);
        }
        //可选小时从当前时间两小时后开始
        for(int i = start + 2; i <=23; i++) {
            // At 14:xx this yields 16 to 23; hours below 10 get a leading zero.
            laterhours.add(i < 10? "0" + i : "" + i);
        }

        final List<String> laterminutes = new ArrayList<>();
        for(int i = 5; i <= 55; i+= 5) {
            // Keeps only five-minute marks strictly after the current minute, e.g. at 14:37 this
            // gives 40, 45, 50, 55; at :55 or later nothing is left.
            if(i > now.getMinutes()) {
                laterminutes.add("" + i);
            }
        }
        if(laterminutes.size() == 0) {
            // With no mark left in this hour, the first listed hour is dropped and the full minute
            // list is offered, e.g. at 14:57 the hours become 17 to 23.
            laterhours.remove(0);
            // From 21:55 no hour is left today, so the hours run on into the next day.
            if(laterhours.isEmpty()) {
                laterhours.addAll(hours);
                today = today.plusDays(1);
            }
            laterminutes.addAll(minutes);
        }
        if(selectedTime == null) {
            selectedTime = new DateTime(DateUtils.formatDate(new Date()));
        }
        //选定日期晚于今天时显示全部时间
        if(selectedTime.gt(today)) {
            hourWheel.setItems(hours);
            minuteWheel.setItems(minutes);
        } else {
            hourWheel.setItems(laterhours);
            minuteWheel.setItems(laterminutes);
        }

        // Both wheels open on their first entry whichever lists were set.
        hourWheel.setSeletion(0);
        minuteWheel.setSeletion(0);

        hourWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Index 1 brings back the restricted minutes without resetting the minute
                // selection; any other index swaps in the full minute list and moves to its first
                // entry, even when the wheels started with full lists.
                if(selectedIndex == 1) {
                    minuteWheel.setItems(laterminutes);
                } else {
                    minuteWheel.setItems(minutes);
                    minuteWheel.setSeletion(0);
                }
            }
        });

        return view;
    }

    /**
     * Has an effect only when called before onCreateView, which reads it once to pick the wheel
     * contents.
     */
    public void setSelectedTime(DateTime selectedTime) {
        this.selectedTime = selectedTime;
    }

    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    public void setTimeListener(TimeSelectListener listener) {
        this.timeListener = listener;
    }

    public interface TimeSelectListener {
        void onTimeSelected(String time);
    }

    public interface CloseListener {
        void onClose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the watcher that MiutripApplication returns for the
        // current activity.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

}
