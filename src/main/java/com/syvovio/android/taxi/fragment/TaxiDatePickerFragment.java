/*
 * Builds a wheel picker for a taxi pickup time and reports the chosen value and label through
 * DateSelectedListener when the done button is clicked. onCreateView reads selectedTime once to
 * pick a mode. A non-empty selectedTime gives a single wheel with "now" plus five 15-minute steps
 * from that time. An empty or null one gives date, hour and minute wheels starting from the
 * current clock. dateValues and dateLabels are filled in step so that one wheel index maps to both
 * a value and its label, and onClick reads them by the date wheel's selected index. Callers
 * therefore set selectedTime and the listeners before the view is created.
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 打车时间选择
 */
public class TaxiDatePickerFragment extends Fragment implements View.OnClickListener{
    public static final String TAG = "TaxiDatePickerFragment";
    DateSelectedListener dateSelectedListener;
    DismissListener dismissListener;
    ArrayList<TaxiProductModel> products;
    TaxiProductModel selectedProduct;
    /**
     * Values kept index-aligned with dateLabels; onCreateView always adds the "now" entry first,
     * so index 0 is "now" in both modes.
     */
    ArrayList<String> dateValues;
    ArrayList<String> dateLabels;
    /**
     * Empty or null selects the date/hour/minute mode; any other value must be parseable by
     * DateUtils.parseDateTime and selects the same-day 15-minute list.
     */
    String selectedTime = "";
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
        // Recreated on every view creation, so a rebuilt view does not append to the lists of the
        // previous one.
        dateValues = new ArrayList<>();
        dateLabels = new ArrayList<>();
        View root = inflater.inflate(R.layout.taxi_datepicker_fragment_layout,container,false);
        final View contentView = root.findViewById(R.id.contentView);
        // A touch whose y lies above the content view's top counts as a tap outside and calls the
        // dismiss listener; returning false leaves the event unconsumed.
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
        minuteWheel = (WheelView)root.findViewById(R.id.minute_wheel_view);

        //当日预约
        if(selectedTime != null && !selectedTime.equals( "")) {
            //加入"现在"选项
            dateValues.add("现在");
            dateLabels.add("现在");

            // step grows by 15 minutes per pass, so selectedTime 09:00 yields entries for 09:00,
            // 09:15, 09:30, 09:45 and 10:00.
            long step = 0;
            for (int i = 0; i <= 4; i++) {      //今天的15分钟递增以后四个
                //15分钟递增
                String showTimeStr = DateUtils.formatDateTime(DateUtils.parseDateTime(selectedTime).getTime() + step);
                // Date part before the first space, used only to look up the weekday name for the
                // label.
                String todayTimeStr = showTimeStr.substring(0,showTimeStr.indexOf(" "));
                dateValues.add(showTimeStr+":00");
                // The label inserts the weekday name, padded with spaces, at each space of the
                // display time.
                dateLabels.add(DateUtils.formatDisplayTime(DateUtils.parseDateTime(showTimeStr)).replace(" ",
                        " "+DateUtils.getWeekDayOfDate(getActivity(),todayTimeStr)+ " "));
                step = step + 15 * 60 * 1000L;
            }
            dateWheel.setOffset(1);
            dateWheel.setItems(dateLabels);
            // Starts on index 0, the "now" entry.
            dateWheel.setSeletion(0);
        }
        //非当日预约
        else {
            // Full hour and minute lists from resources, used for dates after the first one.
            final List<String> hourStrs = Arrays.asList(getResources().getStringArray(R.array.hour_str));
            final List<String> minuteStrs = Arrays.asList(getResources().getStringArray(R.array.minute_str));
            // Single placeholder shown in the hour and minute wheels while "now" is selected.
            final List<String> emptys = Collections.singletonList("--");

            //加入"现在"选项
            dateValues.add(getString(R.string.now));
            dateLabels.add(getString(R.string.now));

            //数据填充
            final Date currentTime = Calendar.getInstance().getTime();
            //小时列表
            final List<String> hourStrs_;
            hourStrs_ = new ArrayList<>();
            //当前小时数
            int firstHour = currentTime.getHours();
            //预约日期

            DateTime dateTime = DateUtils.today();
            //如果当前时间是 23 点，则直接从第二天开始 0 点
            if(currentTime.getHours() == 23){
                firstHour = -1;
                dateTime = dateTime.plusDays(1);
            }

            //填充从起点小时到 23:00 的时间列表
            for(int i=firstHour+1; i<=23; i++){
                hourStrs_.add(i<10?"0"+i:""+i);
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
            // From minute 50 onward nothing is left, so the first hour is dropped and the full
            // minute list is used. The hour list only empties at 22:5x, when it held only 23; then
            // the date moves one day and all 24 hours are offered.
            if(minuteStrs_.size() == 0){
                hourStrs_.remove(0);
                minuteStrs_.addAll(minuteStrs);
                if(hourStrs_.isEmpty()){
                    dateTime = dateTime.plusDays(1);
                    for(int i=0; i<=23; i++){
                        hourStrs_.add(i<10?"0"+i:""+i);
                    }
                }
            }

            //日期列表仅显示日期(今天)
            dateValues.add(""+dateTime);
            //如果日期就是今天
            if((""+dateTime).equals(DateUtils.today().toString())){
                dateLabels.add(DateUtils.formatMonthDay(dateTime,getActivity()) + " "+getString(R.string.today));
            } else {
                dateLabels.add(DateUtils.formatMonthDay(dateTime,getActivity()) + " "
                        +DateUtils.getWeekDayName(getActivity(),dateTime.getWeekDay()));
            }
            //后两天
            for(int i = 1; i < 3; i++){
                DateTime addTime = dateTime.plusDays(i);
                dateValues.add(""+addTime);
                dateLabels.add(DateUtils.formatMonthDay(addTime,getActivity())
                        + " " +DateUtils.getWeekDayName(getActivity(),addTime.getWeekDay()));
            }
            dateWheel.setOffset(1);
            dateWheel.setItems(dateLabels);
            dateWheel.setSeletion(0);
            // The index received here is compared with 1 for the placeholder and 2 for the
            // restricted lists; every other index gets the full resource lists, and both wheels
            // are reset to their first item.
            dateWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    //非"现在"时,替换小时列表
                    if(selectedIndex == 1){
                        hourWheel.setItems(emptys);
                        minuteWheel.setItems(emptys);
                    } else if(selectedIndex == 2) {
                        hourWheel.setItems(hourStrs_);
                        minuteWheel.setItems(minuteStrs_);
                        hourWheel.setSeletion(0);
                        minuteWheel.setSeletion(0);
                    } else {
                        hourWheel.setItems(hourStrs);
                        minuteWheel.setItems(minuteStrs);
                        hourWheel.setSeletion(0);
                        minuteWheel.setSeletion(0);
                    }
                }
            });
            // Hour and minute wheels start on the placeholder to match the initial "now"
            // selection.
            hourWheel.setItems(emptys);
            // The restricted minute list applies only when the date wheel's index is 1 and this
            // index is 1; a date index of 0 keeps the placeholder, and any other case gets the
            // full minutes.
            hourWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    //"现在"
                    if(dateWheel.getSeletedIndex() == 0){
                        minuteWheel.setItems(emptys);
                    } else if(dateWheel.getSeletedIndex() == 1 && selectedIndex == 1) {
                        minuteWheel.setItems(minuteStrs_);
                        minuteWheel.setSeletion(0);
                    } else {
                        minuteWheel.setItems(minuteStrs);
                        minuteWheel.setSeletion(0);
                    }
                }
            });
            minuteWheel.setItems(emptys);
        }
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
        // Null or empty input is ignored and earlier products are kept; otherwise the first
        // product becomes the selection.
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
        if(selectedTime == null || selectedTime.equals("")) {
            //意味着当前选项是"现在"
            if (dateWheel.getSeletedItem().equals(getString(R.string.now))) {
                timeStr = getString(R.string.now);
                displayTime = getString(R.string.now);
            } else {
                /**
                 * 非"现在"格式-->2015-11-09 09:00:00  11月11日 周五 09:00
                 */
                timeStr = dateValues.get(dateWheel.getSeletedIndex())
                        + " " + hourWheel.getSeletedItem() + ":"
                        + minuteWheel.getSeletedItem() + ":00";
                displayTime = dateWheel.getSeletedItem()
                        + " " + hourWheel.getSeletedItem() + ":" + minuteWheel.getSeletedItem();
            }
            if(dateSelectedListener != null){
                dateSelectedListener.onDateSelected(timeStr, displayTime);
            }
        } else {
            // In the same-day mode the label and value are read back from the wheel and passed
            // value first, the same argument order as the other branch.
            timeStr = dateWheel.getSeletedItem();
            displayTime = dateValues.get(dateWheel.getSeletedIndex());
            if(dateSelectedListener != null){
                dateSelectedListener.onDateSelected(displayTime, timeStr);
            }
        }
    }

    public void setSelectedTime(String selectedTime) {
        this.selectedTime = selectedTime;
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
         * timeStr receives the value form and showTimeStr the label form in both modes.
         */
        void onDateSelected(String timeStr, String showTimeStr);
    }
}
