/*
 * Lets the user pick a time on three wheels and passes the chosen value and its display text to a
 * DateSelectListener when the done button is clicked. onCreateView picks one of two modes from
 * startTime, so setStartTime must be called before the view is built. With a start time, only the
 * date wheel is used, holding now plus five slots 15 minutes apart. Without one, the date wheel
 * holds now, the start day and the next two days, and listeners fill the hour and minute wheels
 * from the chosen day and hour. onClick reads the results back from the parallel lists dateValues
 * and displayItems.
 */
package com.quaritia.android.taxi.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.taxi.TaxiProductModel;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.widget.WheelView;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TaxiDatePickerFragment extends Fragment implements
        View.OnClickListener {
    public static final String TAG = "TaxiDatePickerFragment";
    /**
     * Values handed to the listener, kept index for index with displayItems; in both modes index 0
     * is the now entry.
     */
    ArrayList<String> dateValues;
    ArrayList<String> displayItems;
    View doneButton;
    WheelView dateWheel;
    WheelView hourWheel;
    WheelView minuteWheel;
    /** 非空时：从该时间起每隔15分钟列出可选时间；为空时：按日期、小时、分钟选择 */
    String startTime = "";
    /**
     * Holds the last non-empty list given to setProducts, with selectedProduct set to its first
     * element.
     */
    ArrayList<TaxiProductModel> products;
    TaxiProductModel selectedProduct;
    DateSelectListener dateListener;
    CloseListener closeListener;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        dateValues = new ArrayList<String>();
        displayItems = new ArrayList<String>();
        View view = inflater.inflate(R.layout.taxi_datepicker_fragment_layout, container, false);
        final View contentView = view.findViewById(R.id.contentView);
        // A touch whose y lies above the top of contentView, on the area outside the panel, calls
        // onClose; returning false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float y = event.getY();
                if (y < contentView.getTop()) {
                    if (closeListener != null) {
                        closeListener.onClose();
                    }
                }
                return false;
            }
        });
        doneButton = view.findViewById(R.id.done_btn);
        doneButton.setOnClickListener(this);
        dateWheel = (WheelView) view.findViewById(R.id.date_wheel_view);
        hourWheel = (WheelView) view.findViewById(R.id.hour_wheel_view);
        minuteWheel = (WheelView) view.findViewById(R.id.minute_wheel_view);
        // Start-time mode: every choice lives on the date wheel, and the hour and minute wheels
        // are never filled.
        if (startTime != null && !startTime.equals("")) {
            dateValues.add("现在");
            displayItems.add("现在");
            // offset grows by 15 minutes (900000 ms) per pass, so the slots run from startTime
            // itself to one hour later: 10:05 gives 10:05, 10:20, 10:35, 10:50 and 11:05, six
            // items counting now.
            long offset = 0;
            for (int i = 0; i <= 4; i++) {
                String dateStr = DateUtils.formatDateTime(DateUtils.parseDateTime(startTime).getTime() + offset);
                // The date part before the first space is used only to choose the day label.
                String value = dateStr.substring(0, dateStr.indexOf(" "));
                // The stored value gets ":00" appended, while every space in the display text is
                // replaced by the day label with a space on each side.
                dateValues.add(dateStr + ":00");
                displayItems.add(DateUtils
                        .formatDisplayDateTime(DateUtils.parseDateTime(dateStr)).replace(" ",
                                " " + DateUtils.getDayLabel(getActivity(), value) + " "));
                offset = offset + (15 * 60 * 1000l);
            }
            dateWheel.setOffset(1);
            dateWheel.setItems(displayItems);
            dateWheel.setSeletion(0);
        } else {
            // Free mode: hourItems2 and minuteItems2 are the full resource lists used for later
            // days, and emptyItems is the "--" placeholder shown while now is selected.
            final List<String> hourItems2 = Arrays.asList(getResources().getStringArray(R.array.hour_str));
            final List<String> minuteItems2 = Arrays.asList(getResources().getStringArray(R.array.minute_str));
            final List<String> emptyItems = Collections.singletonList("--");
            dateValues.add(getString(R.string.now));
            displayItems.add(getString(R.string.now));
            Date currentDate = Calendar.getInstance().getTime();
            final List<String> hourItems = new ArrayList<String>();
            // Hours on the first day start one after the current hour, so at 14:25 the list is 15
            // to 23. At 23:xx nothing would be left, so startHour becomes -1 and startDate moves
            // to tomorrow, giving 00 to 23.
            int startHour = currentDate.getHours();
            DateTime startDate = DateUtils.today();
            if (currentDate.getHours() == 23) {
                startHour = -1;
                startDate = startDate.plusDays(1);
            }
            for (int i = startHour + 1; i <= 23; i++) {
                hourItems.add(i < 10 ? "0" + i : i + "");
            }
            final List<String> minuteItems = new ArrayList<String>();
            // Keeps the marks from 10 to 50 that are later than the current minute: at 14:25 these
            // are 30, 40 and 50, and at 14:00 all five.
            for (int i = 10; i <= 50; i = i + 10) {
                if (i > currentDate.getMinutes()) {
                    minuteItems.add(i + "");
                }
            }
            // Past minute 50 no mark is left in this hour, so the first hour is dropped unless it is
            // the only one, and the full minute list is used. At 22:55 the hour list is only 23.
            if (minuteItems.size() == 0) {
                if (hourItems.size() > 1) {
                    hourItems.remove(0);
                }
                minuteItems.addAll(minuteItems2);
            }
            // Index 1 holds the start day's date string. It is labelled today unless the 23:xx
            // rollover moved it to tomorrow, in which case it gets the weekday name.
            dateValues.add(startDate + "");
            if ((startDate + "").equals(DateUtils.today() + "")) {
                displayItems.add(DateUtils.formatMonthDay(startDate, getActivity()) + " " + getString(R.string.today));
            } else {
                displayItems.add(DateUtils.formatMonthDay(startDate, getActivity()) + " "
                        + DateUtils.getWeekDayName(getActivity(), startDate.getWeekDay().intValue()));
            }
            // Two more days follow, so the date wheel holds four items: now, the start day and the
            // two days after it.
            for (int i = 1;i < 3;i++) {
                DateTime time = startDate.plusDays(i);
                dateValues.add(time + "");
                displayItems.add(DateUtils.formatMonthDay(time, getActivity()) + " "
                        + DateUtils.getWeekDayName(getActivity(), time.getWeekDay().intValue()));
            }
            dateWheel.setOffset(1);
            dateWheel.setItems(displayItems);
            dateWheel.setSeletion(0);
            // Position 1 is treated as now and position 2 as the start day, one higher than the
            // indexes that getSeletedIndex() and dateValues use. Now blanks both wheels, the start
            // day gets the limited lists, and any later day gets the full lists, each reset to the
            // first item.
            dateWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onItemSelected(int position, String item) {
                    if (position == 1) {
                        hourWheel.setItems(emptyItems);
                        minuteWheel.setItems(emptyItems);
                    } else if (position == 2) {
                        hourWheel.setItems(hourItems);
                        minuteWheel.setItems(minuteItems);
                        hourWheel.setSeletion(0);
                        minuteWheel.setSeletion(0);
                    } else {
                        hourWheel.setItems(hourItems2);
                        minuteWheel.setItems(minuteItems2);
                        hourWheel.setSeletion(0);
                        minuteWheel.setSeletion(0);
                    }
                }
            });
            // Both wheels open on placeholders because the date wheel opens on now.
            hourWheel.setItems(emptyItems);
            // Minutes stay blank while now is chosen. The limited list is used only for hour
            // position 1 on the start day, and the full list otherwise.
            hourWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onItemSelected(int position, String item) {
                    if (dateWheel.getSeletedIndex() == 0) {
                        minuteWheel.setItems(emptyItems);
                    } else {
                        if (position == 1 && dateWheel.getSeletedIndex() == 1) {
                            minuteWheel.setItems(minuteItems);
                            minuteWheel.setSeletion(0);
                        } else {
                            minuteWheel.setItems(minuteItems2);
                            minuteWheel.setSeletion(0);
                        }
                    }
                }
            });
            minuteWheel.setItems(emptyItems);
        }
        return view;
    }

    /**
     * Only takes effect before onCreateView, where the mode is chosen. Null or empty selects free
     * mode, and onClick checks the same test.
     */
    public void setStartTime(String time) {
        this.startTime = time;
    }

    public void setCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    /**
     * Hiding makes the parent's background fully transparent. Showing sets it to black at alpha
     * 0x33 (about 20%), which dims what lies behind the picker.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (getView() != null) {
                ViewParent parent = getView().getParent();
                if (parent != null) {
                    ((View) parent).setBackgroundColor(0x0000000000000000);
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setDateListener(DateSelectListener listener) {
        this.dateListener = listener;
    }

    /**
     * A null or empty list is ignored and leaves the earlier products in place.
     */
    public void setProducts(ArrayList<TaxiProductModel> productList) {
        if ((productList == null) || productList.size() == 0) {
            return;
        }
        products = productList;
        selectedProduct = products.get(0);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }

    /**
     * In free mode, a selection equal to the now string returns that string as both value and
     * text. Any other day returns the stored date, a space, hour:minute and ":00": hour 15 and
     * minute 30 give "<date> 15:30:00", and the text uses the day's label instead of the date.
     */
    @Override
    public void onClick(View v) {
        String pickerText;
        String value;
        if (startTime == null || startTime.equals("")) {
            if (dateWheel.getSeletedItem().equals(getString(R.string.now))) {
                value = getString(R.string.now);
                pickerText = getString(R.string.now);
            } else {
                value = dateValues.get(
                        dateWheel.getSeletedIndex()) + " " + hourWheel
                        .getSeletedItem() + ":" + minuteWheel.getSeletedItem() + ":" + "00";
                pickerText = dateWheel.getSeletedItem() + " " + hourWheel
                        .getSeletedItem() + ":"
                        + minuteWheel.getSeletedItem();
            }
            if (dateListener != null) {
                dateListener.onDateSelected(value, pickerText);
            }
        } else {
            // In start-time mode the stored slot value and its label are returned unchanged, and
            // index 0 yields the now entry.
            pickerText = dateWheel.getSeletedItem();
            value = dateValues.get(dateWheel.getSeletedIndex());
            if (dateListener != null) {
                dateListener.onDateSelected(value, pickerText);
            }
        }
    }


    /**
     * Called when the user touches above the picker's content panel.
     */
    public interface CloseListener {
        void onClose();
    }

    public interface DateSelectListener {
        /**
         * @param date 选定的时间值
         * @param pickerText 用于展示选定的数据
         */
        void onDateSelected(String date, String pickerText);
    }
}
