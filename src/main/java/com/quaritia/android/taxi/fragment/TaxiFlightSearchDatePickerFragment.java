/*
 * Lets the user pick a day from seven consecutive days and passes its value and label to a
 * DateSelectListener when the done button is clicked. onCreateView hides the hour and minute
 * wheels and fills the parallel lists dateValues and displayItems. onClick reads these lists back
 * by the date wheel's selected index. A touch above the content panel asks the CloseListener to
 * close the picker, and onHiddenChanged dims or clears the parent's background.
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TaxiFlightSearchDatePickerFragment extends Fragment implements
        View.OnClickListener {
    public static final String TAG = "TaxiFlightSearchDatePickerFragment";
    /**
     * Each value is the date string, a space and the weekday name, stored at the same index as its
     * label in displayItems.
     */
    ArrayList<String> dateValues;
    ArrayList<String> displayItems;
    View doneButton;
    WheelView dateWheel;
    WheelView hourWheel;
    WheelView minuteWheel;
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
        // Touches above contentView's top call onClose; returning false leaves the event
        // unconsumed.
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
        dateWheel = (WheelView)view.findViewById(R.id.date_wheel_view);
        hourWheel = (WheelView)view.findViewById(R.id.hour_wheel_view);
        // Only the date wheel is used here, so the hour and minute wheels are set to GONE and take
        // no layout space.
        hourWheel.setVisibility(View.GONE);
        minuteWheel = (WheelView)view.findViewById(R.id.minute_wheel_view);
        minuteWheel.setVisibility(View.GONE);
        Date currentDate = Calendar.getInstance().getTime();
        DateTime startDate = DateUtils.today();
        // From 23:00 onward the list starts tomorrow instead of today.
        if (currentDate.getHours() == 23) {
            startDate = startDate.plusDays(1);
        }
        List<String> minuteItems = new ArrayList<String>();
        for (int i = 10; i <= 50; i = i + 10) {
            if (i > currentDate.getMinutes()) {
                minuteItems.add(i + "");
            }
        }
        if (minuteItems.size() == 0) {
            minuteItems.add("60");
        }
        // The first entry is the start day, so there is no now entry and index 0 is a real date.
        dateValues.add(startDate + " " + DateUtils.getWeekDayName(getActivity(), startDate.getWeekDay().intValue()));
        displayItems.add(DateUtils.formatMonthDay(startDate, getActivity()) + " "
                + DateUtils.getWeekDayName(getActivity(), startDate.getWeekDay().intValue()));
        // Six more days follow the start day, seven items in all; after the 23:00 rollover they
        // run from tomorrow to seven days ahead.
        for (int i = 1; i < 7; i++) {
            dateValues.add(startDate.plusDays(i) +" "+ DateUtils.getWeekDayName(getActivity(), (startDate.plusDays(i)).getWeekDay().intValue()));
            displayItems.add(DateUtils.formatMonthDay(startDate.plusDays(i), getActivity()) + " "
                    + DateUtils.getWeekDayName(getActivity(), (startDate.plusDays(i)).getWeekDay().intValue()));
        }
        dateWheel.setOffset(1);
        dateWheel.setItems(displayItems);
        dateWheel.setSeletion(0);
        dateWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onItemSelected(int position, String item) {
            }
        });

        return view;
    }

    public void setCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    /**
     * Shown: the parent gets black at alpha 0x33 behind the picker; hidden: fully transparent.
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
     * A null or empty list is ignored and the earlier products stay; otherwise the first product
     * becomes selectedProduct.
     */
    public void setProducts(ArrayList<TaxiProductModel> productList) {
        if((productList == null) || productList.size() == 0){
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
     * Returns the stored value for the selected index together with the label the wheel shows, and
     * does nothing if no listener is set.
     */
    @Override
    public void onClick(View v) {
        String pickerText;
        String value;
        pickerText = dateWheel.getSeletedItem();
        value = dateValues.get(dateWheel.getSeletedIndex());
        if (dateListener != null) {
            dateListener.onDateSelected(value, pickerText);
        }
    }

    public interface DateSelectListener {
        /**
         * @param date 选定的日期值
         * @param pickerText 用于展示选定的数据
         */
        void onDateSelected(String date,String pickerText);
    }

    /**
     * Called when the user touches above the picker's content panel.
     */
    public interface CloseListener {
        void onClose();
    }
}
