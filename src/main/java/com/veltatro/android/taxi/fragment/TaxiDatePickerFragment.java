/*
 * Shows three wheels for picking a taxi pickup time and, when the done button is clicked, reports
 * the chosen value and display label through DatePickedListener. onCreateView builds one of two
 * modes depending on selectedTime, so setSelectedTime must be called before the view is created.
 * With an empty value it offers a "now" entry plus three days, and fills the hour and minute
 * wheels as the date changes. Otherwise it offers "now" plus five quarter-hour steps from that
 * time, on the date wheel alone. onClick branches on the same field to read the wheels back, while
 * touches above the content view and hide/show changes drive the outside listener and the dimmed
 * backdrop.
 */
package com.veltatro.android.taxi.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.business.taxi.TaxiProductModel;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.widget.WheelView;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TaxiDatePickerFragment extends Fragment
    implements View.OnClickListener {

    public static final String TAG = "TaxiDatePickerFragment";

    WheelView hourWheel;

    WheelView minuteWheel;

    WheelView dateWheel;

    TaxiProductModel selectedProduct;

    ArrayList<TaxiProductModel> products;

    /**
     * Parallel to dateLabels: entry i is the value reported for the date wheel's item i, and
     * onClick reads it by the wheel's selected index.
     */
    ArrayList<String> dateValues;

    ArrayList<String> dateLabels;

    /**
     * Optional; onClick skips the callback when it is null.
     */
    DatePickedListener pickListener;

    OnOutsideTouchListener outsideListener;

    View doneButton;

    /**
     * Null or empty selects the three-wheel mode; any other value is parsed by
     * DateUtils.parseDateTime in onCreateView and selects the quarter-hour list.
     */
    String selectedTime = "";

    public void onClick(View v) {
        // This test must give the same answer as the one in onCreateView, because only the
        // three-wheel mode fills the hour and minute wheels.
        if (selectedTime == null || selectedTime.equals("")) {
            String label = "";
            String value = "";
            // The "now" entry is recognised by its label text, and both the value and the label
            // are then that same string.
            if (dateWheel.getSeletedItem().equals(getString(R.string.now))) {
                label = getString(R.string.now);
                value = getString(R.string.now);
            } else {
                value = dateValues.get(dateWheel.getSeletedIndex());
                // The value appends hour, minute and zero seconds to the stored date, so hour "09"
                // and minute "30" give the date value followed by " 09:30:00". The label uses the
                // shown date label instead.
                value = value + " " + hourWheel.getSeletedItem() + ":" + minuteWheel.getSeletedItem()
                    + ":00";
                label = dateWheel.getSeletedItem() + " " + hourWheel.getSeletedItem() + ":" +
                    minuteWheel.getSeletedItem();
            }

            if (pickListener != null) {
                pickListener.onDatePicked(value, label);
            }
        } else {
            // In quarter-hour mode each date wheel entry is already a full time, so its label and
            // value are reported as they are.
            String label = dateWheel.getSeletedItem();
            String value = dateValues.get(dateWheel.getSeletedIndex());
            if (pickListener != null) {
                pickListener.onDatePicked(value, label);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both lists are rebuilt on each view creation, so a recreated view does not append to old
        // entries.
        dateValues = new ArrayList<>();
        dateLabels = new ArrayList<>();

        View v = inflater.inflate(R.layout.taxi_datepicker_fragment_layout, container, false);
        final View contentLayout = v.findViewById(R.id.contentView);

        // Touches above the top of the content view count as outside touches; returning false
        // leaves the event unconsumed.
        v.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent e) {
                if ((e.getY() < contentLayout.getTop()) && (outsideListener != null)) {
                    outsideListener.onOutsideTouch();
                }
                return false;
            }

        });

        doneButton = v.findViewById(R.id.done_btn);
        doneButton.setOnClickListener(this);

        dateWheel = (WheelView) v.findViewById(R.id.date_wheel_view);

        hourWheel = (WheelView) v.findViewById(R.id.hour_wheel_view);
        minuteWheel = (WheelView) v.findViewById(R.id.minute_wheel_view);

        if (selectedTime == null || selectedTime.equals("")) {
            List<String> hourRange = Arrays.asList(getResources().getStringArray(R.array.hour_str));
            final List<String> hourRange0 = hourRange;

            List<String> minuteRange = Arrays.asList(getResources().getStringArray(R.array.minute_str));
            final List<String> minuteRange0 = minuteRange;


            final List<String> holderRecord = Collections.singletonList("--");

            // Position 0 of both lists is the "now" entry, which keeps dateValues indexed the same
            // way as the date wheel.
            dateValues.add(getString(R.string.now));
            dateLabels.add(getString(R.string.now));

            Date now = Calendar.getInstance().getTime();

            List<String> hours = new ArrayList<String>();
            List<String> minutes = new ArrayList<String>();

            int hourStart = now.getHours();
            DateTime today = DateUtils.today();

            // after 23:00 the hours belong to the next day
            if (now.getHours() == 23) {
                today = today.plusDays(1);
                hourStart = -1;
            }

            // Hours are zero-padded, from the hour after the current one up to 23: at 14:35 this
            // gives "15" to "23". After the 23:00 shift hourStart is -1, so "00" to "23" are all
            // listed for the next day.
            for (int i = hourStart + 1; i <= 23; i++) {
                hours.add(i < 10 ? "0" + i : "" + i);
            }

            // Restricted minutes are the tens strictly above the current minute: at 14:35 they are
            // 40 and 50, and from 14:50 on none remain.
            for (int i = 10; i <= 50; i += 10) {
                if (i > now.getMinutes()) {
                    minutes.add("" + i);
                }
            }

            // These names refer to the same lists as hours and minutes, so the trimming below
            // changes what the wheel listeners later show.
            final List<String> hourRecord = hours;
            final List<String> minuteRecord = minutes;

            // With no minute left in the first listed hour, that hour is dropped unless it is the
            // only one, and the full minute range is used. At 22:55 the hour list is only 23.
            if (minuteRecord.size() == 0) {
                if (hourRecord.size() > 1) {
                    hourRecord.remove(0);
                }
                minuteRecord.addAll(minuteRange);
            }

            // Each date value is the DateTime's string form. The label says today only when the
            // first day was not shifted past 23:00; otherwise it shows the weekday name.
            dateValues.add(today + "");
            if ((today + "").toString().equals(DateUtils.today().toString())) {
                dateLabels.add(DateUtils.formatDate(today, getActivity()) + " " + getString(R.string.today));
            } else {
                dateLabels.add(DateUtils.formatDate(today, getActivity()) + " " + DateUtils.getWeekDayName(getActivity(), today.getWeekDay()));
            }

            // Two more days follow the first, giving four date entries in all, counting "now".
            for (int i = 1; i < 3; i++) {
                DateTime newDay = today.plusDays(i);

                dateValues.add(newDay + "");
                dateLabels.add(DateUtils.formatDate(newDay, getActivity()) + " " + DateUtils.getWeekDayName(getActivity(), newDay.getWeekDay()));
            }

            dateWheel.setOffset(1);
            dateWheel.setItems(dateLabels);
            dateWheel.setSeletion(0);

            dateWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                public void onSelected(int selectedIndex, String item) {
                    // Index 1 shows the "--" placeholder, index 2 the restricted hours and
                    // minutes, and any later index the full ranges; in the last two cases both
                    // wheels are reset to their first item.
                    if (selectedIndex == 1) {
                        hourWheel.setItems(holderRecord);
                        minuteWheel.setItems(holderRecord);
                    } else if (selectedIndex == 2) {
                        hourWheel.setItems(hourRecord);
                        minuteWheel.setItems(minuteRecord);
                        hourWheel.setSeletion(0);
                        minuteWheel.setSeletion(0);
                    } else {
                        hourWheel.setItems(hourRange0);
                        minuteWheel.setItems(minuteRange0);
                        hourWheel.setSeletion(0);
                        minuteWheel.setSeletion(0);
                    }
                }
            });

            // The hour and minute wheels start with the placeholder because the date wheel starts
            // on "now".
            hourWheel.setItems(holderRecord);
            hourWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                public void onSelected(int selectedIndex, String item) {
                    // While the date wheel is on "now", the minute wheel keeps the placeholder
                    // whatever hour is picked.
                    if (dateWheel.getSeletedIndex() == 0) {
                        minuteWheel.setItems(holderRecord);
                    } else if (selectedIndex == 1 && dateWheel.getSeletedIndex() == 1) {
                        // Only the first hour of the first day has the restricted minutes.
                        minuteWheel.setItems(minuteRecord);
                        minuteWheel.setSeletion(0);
                    } else {
                        minuteWheel.setItems(minuteRange0);
                        minuteWheel.setSeletion(0);
                    }
                }
            });

            minuteWheel.setItems(holderRecord);
        } else {
            // Quarter-hour mode gives five entries at 0, 15, 30, 45 and 60 minutes after
            // selectedTime, so 10:00 yields 10:00 through 11:00.
            long selectedTimeMilli = DateUtils.parseDateTime(selectedTime).getTime();

            long interval = 15*60*1000;

            for (int i = 0; i <= 4; i++) {
                long newTime = selectedTimeMilli + i * interval;

                String dateTimeStr = DateUtils.formatDateTime(newTime);
                // The date part is the text before the first space of the formatted date-time, and
                // it selects the day label.
                String dateStr = dateTimeStr.substring(0, dateTimeStr.indexOf(" "));

                // Values get ":00" appended for seconds. Labels put the day label from getDayLabel
                // in place of each space in the display time.
                dateValues.add(dateTimeStr + ":00");
                dateLabels.add(DateUtils.formatDisplayTime(DateUtils.parseDateTime(dateTimeStr)).replace(" ", " " + DateUtils.getDayLabel(getActivity(), dateStr) + " "));
            }

            // The literal entry is inserted at position 0 of both lists after the loop, which
            // keeps values and labels aligned.
            dateValues.add(0, "现在");
            dateLabels.add(0, "现在");

            dateWheel.setOffset(1);
            dateWheel.setItems(dateLabels);
            dateWheel.setSeletion(0);
        }

        return v;
    }

    /**
     * Must be called before onCreateView to take effect, and left unchanged afterwards, because
     * onClick tests it again.
     */
    public void setSelectedTime(String selectedTime) {
        this.selectedTime = selectedTime;
    }

    public void setOutsideTouchListener(OnOutsideTouchListener l) {
        outsideListener = l;
    }

    /**
     * While shown, the parent is dimmed with 0x33000000, which is black at alpha 0x33; when hidden
     * it is cleared to transparent. Nothing happens if the view or its parent is absent.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (getView() != null) {
                ViewParent parent = getView().getParent();
                if (parent != null) {
                    ((View) parent).setBackgroundColor(Color.TRANSPARENT);
                }
            }
        } else {
            if (getView() != null) {
                ViewParent parent = getView().getParent();
                if (parent != null) {
                    ((View) parent).setBackgroundColor(0x33000000);
                }
            }
        }
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setPickListener(DatePickedListener l) {
        pickListener = l;
    }

    /**
     * Null or empty lists are ignored and leave any earlier products in place; otherwise the first
     * product becomes the selection.
     */
    public void setProducts(ArrayList<TaxiProductModel> products) {
        if ((products == null) || (products.size() == 0)) {
            return;
        }
        this.products = products;
        selectedProduct = products.get(0);
    }

    /**
     * After destruction the fragment is handed to the application's reference watcher.
     */
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    public static abstract interface OnOutsideTouchListener {
        public abstract void onOutsideTouch();
    }

    /**
     * time receives the stored or built value, and formatedTime the matching label.
     */
    public static abstract interface DatePickedListener {
        public abstract void onDatePicked(String time, String formatedTime);
    }
}
