/*
 * Shows a date-only wheel of seven days for a flight search and reports the selected day through
 * DatePickedListener when the done button is clicked. onCreateView hides the hour and minute
 * wheels of the shared picker layout and fills dateValues and dateLabels in parallel, so onClick
 * can read the value at the wheel's selected index. Touches above the content view notify
 * OnOutsideTouchListener, and hide/show changes toggle a dimmed backdrop on the parent view.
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TaxiFlightSearchDatePickerFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "TaxiFlightSearchDatePickerFragment";

    WheelView dateWheel;

    WheelView hourWheel;

    WheelView minuteWheel;

    TaxiProductModel selectedProduct;

    ArrayList<TaxiProductModel> products;

    /**
     * Parallel to dateLabels; each value is the DateTime string, a space and the weekday name.
     */
    ArrayList<String> dateValues;

    ArrayList<String> dateLabels;

    DatePickedListener pickListener;

    OnOutsideTouchListener outsideListener;

    View doneButton;

    /**
     * Reports the shown label together with the value at the same index; the callback is skipped
     * when no listener is set.
     */
    public void onClick(View v) {
        String label = dateWheel.getSeletedItem();
        String value = dateValues.get(dateWheel.getSeletedIndex());
        if (pickListener != null) {
            pickListener.onDatePicked(value, label);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilt on each view creation so that values and labels stay aligned with the wheel.
        dateValues = new ArrayList<>();
        dateLabels = new ArrayList<>();

        View v = inflater.inflate(R.layout.taxi_datepicker_fragment_layout, container, false);
        final View contentLayout = v.findViewById(R.id.contentView);

        // Only touches above the top of the content view are outside touches; returning false lets
        // the event continue.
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
        // Only the date wheel is used here, so the other two wheels of the shared layout are
        // hidden.
        hourWheel.setVisibility(View.GONE);
        minuteWheel = (WheelView) v.findViewById(R.id.minute_wheel_view);
        minuteWheel.setVisibility(View.GONE);

        Date now = Calendar.getInstance().getTime();
        DateTime today = DateUtils.today();

        // From 23:00 onward the list starts with tomorrow.
        if (now.getHours() == 23) {
            today = today.plusDays(1);
        }

        List<String> minutes = new ArrayList<String>();

        for (int i = 10; i <= 50; i += 10) {
            if (i > now.getMinutes()) {
                minutes.add("" + i);
            }
        }

        if (minutes.size() == 0) {
            minutes.add("60");
        }

        // The weekday name is added after the date, so the caller receives both in one string.
        dateValues.add(today + " " + DateUtils.getWeekDayName(getActivity(), today.getWeekDay()));

        dateLabels.add(DateUtils.formatDate(today, getActivity()) + " "
                + DateUtils.getWeekDayName(getActivity(), today.getWeekDay()));

        // Six more consecutive days follow the first, seven entries in all. There is no "now"
        // entry, so index 0 is the first day.
        for (int i = 1; i < 7; i++) {
            dateValues.add(today.plusDays(i) + " " + DateUtils.getWeekDayName(getActivity(), today.plusDays(i).getWeekDay()));
            dateLabels.add(DateUtils.formatDate(today.plusDays(i), getActivity()) + " " + DateUtils.getWeekDayName(getActivity(), today.plusDays(i).getWeekDay()));
        }

        dateWheel.setOffset(1);
        dateWheel.setItems(dateLabels);
        dateWheel.setSeletion(0);

        dateWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            public void onSelected(int selectedIndex, String item) {

            }
        });

        return v;
    }

    public void setOutsideTouchListener(OnOutsideTouchListener l) {
        outsideListener = l;
    }

    /**
     * Dims the parent with translucent black while shown and clears it when hidden; does nothing
     * without a view or parent.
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
     * Ignores null or empty lists; otherwise keeps the list and selects its first product.
     */
    public void setProducts(ArrayList<TaxiProductModel> products) {
        if ((products == null) || (products.size() == 0)) {
            return;
        }
        this.products = products;
        selectedProduct = products.get(0);
    }

    /**
     * Hands the destroyed fragment to the application's reference watcher.
     */
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    public static abstract interface OnOutsideTouchListener {
        public abstract void onOutsideTouch();
    }

    public static abstract interface DatePickedListener {
        public abstract void onDatePicked(String time, String formatedTime);
    }
}
