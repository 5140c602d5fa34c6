/*
 * Offers a date-only picker of seven consecutive days and reports the chosen day's value and label
 * through DateSelectedListener when the done button is clicked. The hour and minute wheels from
 * the shared layout are hidden, so only the date wheel matters. dateValues and dateLabels are
 * filled in step in onCreateView, and onClick reads both by the date wheel's selected index.
 * Touches above the content view call DismissListener, and onHiddenChanged tints or clears the
 * parent's background.
 */
package com.syvovio.android.taxi.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.taxi.TaxiProductModel;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.widget.WheelView;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 机场接送时间选择
 */
public class TaxiFlightSearchDatePickerFragment extends Fragment implements View.OnClickListener{
    public static final String TAG = "TaxiFlightSearchDatePickerFragment";
    DateSelectedListener dateSelectedListener;
    DismissListener dismissListener;
    ArrayList<TaxiProductModel> products;
    TaxiProductModel selectedProduct;
    /**
     * Each value is the date4j date string, a space and the weekday name, kept index-aligned with
     * dateLabels.
     */
    ArrayList<String> dateValues;
    ArrayList<String> dateLabels;
    View doneButton;

    WheelView dateWheel;
    WheelView hourWheel;
    WheelView minuteWheel;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden) {
            if(getView() != null) {
                ViewParent viewParent = getView().getParent();
                if(viewParent != null){
                    ((View)viewParent).setBackgroundColor(0x00000000);
                }
            }
        } else {
            if(getView() != null) {
                ViewParent viewParent = getView().getParent();
                if(viewParent != null){
                    ((View)viewParent).setBackgroundColor(0x33000000);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fresh lists on every view creation, so a recreated view starts from an empty set of
        // entries.
        dateValues = new ArrayList<>();
        dateLabels = new ArrayList<>();
        View root = inflater.inflate(R.layout.taxi_datepicker_fragment_layout,container,false);
        final View contentView = root.findViewById(R.id.contentView);
        // Touches above the content view's top dismiss the picker; returning false leaves the
        // event unconsumed.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
               if(ev.getY() < contentView.getTop()){
                   //点击区域在内容上方,关闭
                   if(dismissListener != null){
                       dismissListener.onDismiss();
                   }
               }
                return false;
            }
        });
        doneButton = root.findViewById(R.id.done_btn);
        doneButton.setOnClickListener(this);

        dateWheel = (WheelView)root.findViewById(R.id.date_wheel_view);
        hourWheel = (WheelView)root.findViewById(R.id.hour_wheel_view);
        // Only the date wheel is used here, so the other two wheels are removed from layout.
        hourWheel.setVisibility(View.GONE);
        minuteWheel = (WheelView)root.findViewById(R.id.minute_wheel_view);
        minuteWheel.setVisibility(View.GONE);

        //数据填充
        final Date currentTime = Calendar.getInstance().getTime();
        //预约日期
        DateTime dateTime = DateUtils.today();
        //如果当前时间是 23 点，则直接从第二天开始 0 点
        if(currentTime.getHours() == 23){
            dateTime = dateTime.plusDays(1);
        }
        //分钟列表
        final List<String> minuteStrs_;
        minuteStrs_ = new ArrayList<>();
        //加入起点后面的时间
        for(int i=10; i<=50; i+=10){
            if(i > currentTime.getMinutes()){
                minuteStrs_.add(""+i);
            }
        }
        if(minuteStrs_.size() == 0){
            minuteStrs_.add("60");
        }
        //日期列表仅显示日期(今天)
        this.dateValues.add(dateTime+" "+DateUtils.getWeekDayName(getActivity(), dateTime.getWeekDay()));
        dateLabels.add(DateUtils.formatMonthDay(dateTime,getActivity()) + " "
                +DateUtils.getWeekDayName(getActivity(),dateTime.getWeekDay()));
        //后六天
        for(int i = 1; i < 7; i++){
            this.dateValues.add(dateTime.plusDays(i) + " "+DateUtils.getWeekDayName(getActivity(), dateTime.plusDays(i).getWeekDay()));
            dateLabels.add(DateUtils.formatMonthDay(dateTime.plusDays(i),getActivity())
                    + " " +DateUtils.getWeekDayName(getActivity(),dateTime.plusDays(i).getWeekDay()));
        }
        dateWheel.setOffset(1);
        dateWheel.setItems(dateLabels);
        // Starts on the first date.
        dateWheel.setSeletion(0);
        dateWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
            }
        });


        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getBus(getActivity()).a(this);
    }

    public void setProducts(ArrayList<TaxiProductModel> products) {
        // Null or empty input is ignored; otherwise the first product becomes the selection.
        if(products == null || products.size() == 0) {
            return;
        }
        this.products = products;
        this.selectedProduct = products.get(0);
    }

    @Override
    public void onClick(View v) {
        String timeStr;
        String displayTime;
        // Label and value come from the same selected index, and the value is passed first.
        displayTime = dateWheel.getSeletedItem();
        timeStr = dateValues.get(dateWheel.getSeletedIndex());
        if(dateSelectedListener != null){
            dateSelectedListener.onDateSelected(timeStr, displayTime);
        }
    }

    public void setDateSelectedListener(DateSelectedListener dateSelectedListener) {
        this.dateSelectedListener = dateSelectedListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener{
        void onDismiss();
    }

    public interface DateSelectedListener{
        /**
         * timeStr receives the value with weekday and showTimeStr the display label.
         */
        void onDateSelected(String timeStr, String showTimeStr);
    }
}
