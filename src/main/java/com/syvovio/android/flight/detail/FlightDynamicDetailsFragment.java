/*
 * Shows the live status of one flight, taken from the first element of a FlightDynamicModel list
 * passed in the arguments under "list". onCreateView fills in the airports, planned times,
 * counter, gate and baggage. It then matches the state text against the fixed state strings to
 * choose the status label, colour, time labels, shown times and a ring value. drawRing sizes a
 * RingView to the screen, lets updateArrivalTime overwrite the arrival time, feeds the ring
 * ringValue and the presenter's progress, and adds it to the state layout. setTimeCalculator must
 * be called before the view is created, since drawRing reads the presenter there.
 */
package com.syvovio.android.flight.detail;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.flight.FlightDynamicModel;
import com.syvovio.android.flight.presenter.FlightDynamicPresenter;
import com.syvovio.android.widget.RingView;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * 航班动态详情
 */
public class FlightDynamicDetailsFragment extends Fragment {
    public static final String TAG = "FlightDynamicDetailsFragment";

    /**
     * Kept as a field because drawRing adds the ring to it and onDestroyView resets its background
     * alpha.
     */
    private RelativeLayout stateLayout;
    private LinearLayout infoLayout;

    // 航班动态列表
    private ArrayList<FlightDynamicModel> flightList;

    // 圆环状态值
    private int ringValue;

    /**
     * A field rather than a local, so updateArrivalTime can overwrite the arrival time after
     * onCreateView's state branches have set it.
     */
    private TextView arriveTimeView;

    /**
     * Supplies the ring progress and computeEstimatedTime; it is only set through
     * setTimeCalculator and is read without a null check in drawRing and updateArrivalTime.
     */
    private FlightDynamicPresenter timeCalculator;

    /**
     * Raw state texts compared with the model's flightState. Every state except cancelled is
     * matched with equals, while cancelled uses contains, so any state text containing it takes
     * that branch.
     */
    private final String delayedText = "延误";
    private final String cancelledText = "取消";
    private final String departedText = "起飞";
    private final String plannedText = "计划";
    private final String arrivedText = "到达";
    private final String divertedText = "备降";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.flight_dynamic_details_fragmnet, container, false);

        View viewLine = rootView.findViewById(R.id.view_line);
        infoLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_info);

        RelativeLayout timeLayout = (RelativeLayout) rootView.findViewById(R.id.time_layout);
        // 航班状态
        TextView flightState = (TextView) rootView.findViewById(R.id.flight_condition);
        // 预计起飞标签
        TextView preOffText = (TextView) rootView.findViewById(R.id.predict_off);
        // 预计起飞时间
        TextView preOffTimeText = (TextView) rootView.findViewById(R.id.predict_off_time);
        // 预计到达标签
        TextView preArriveText = (TextView) rootView.findViewById(R.id.predict_arrive);
        // 预计到达时间
        arriveTimeView = (TextView) rootView.findViewById(R.id.predict_arrive_time);
        // 值机柜台
        TextView counterText = (TextView) rootView.findViewById(R.id.counter_number);
        // 登机口
        TextView boardText = (TextView) rootView.findViewById(R.id.boarding_gate_number);
        // 行李转盘
        TextView baggageText = (TextView) rootView.findViewById(R.id.luggage_number);
        // 计划起飞时间
        TextView planOffTimeText = (TextView) rootView.findViewById(R.id.plan_off_time);
        // 计划到达时间
        TextView planArriveTimeText = (TextView) rootView.findViewById(R.id.plan_arrive_time);
        // 计划起飞机场
        TextView planOffDesText = (TextView) rootView.findViewById(R.id.plan_off_airport);
        // 计划到达机场
        TextView planArriveDesText = (TextView) rootView.findViewById(R.id.plan_arrive_airport);

        stateLayout = (RelativeLayout) rootView.findViewById(R.id.state);

        // 背景设置透明
        stateLayout.getBackground().setAlpha(225);
        // Alpha 225 of 255 makes both backgrounds slightly see-through; onDestroyView sets them
        // back to 255, as drawables loaded from one resource can share this state.
        infoLayout.getBackground().setAlpha(225);

        // 接收航班动态列表
        flightList = (ArrayList<FlightDynamicModel>)getArguments().get("list");

        // 赋值
        if (flightList != null) {
            // 航班状态
            flightState.setText(flightList.get(0).flightState);
            // 计划起飞机场 + 航站楼
            planOffDesText.setText(flightList.get(0).flightDepAirport + flightList.get(0).flightHTerminal);
            // 计划到达机场 + 航站楼
            planArriveDesText.setText(flightList.get(0).flightArrAirport + flightList.get(0).flightTerminal);
            // 计划起飞时间
            planOffTimeText.setText(flightList.get(0).flightDeptimePlanDate.substring(11, 16));

            // substring(11, 16) keeps characters 11 to 15, the HH:mm part of a timestamp written
            // as yyyy-MM-dd HH:mm:ss. Every time on this screen is cut this way, so each date
            // string used must be at least 16 characters long.
            planArriveTimeText.setText(flightList.get(0).flightArrtimePlanDate.substring(11, 16));

            // 到达--》实际到达 若没有数据，则显示计划到达
            if (flightList.get(0).flightArrtimeDate.equals("")) {
                // Writes the planned arrival into the model itself when there is no actual
                // arrival, so the arrived branch below, and anything else holding this list, sees
                // a time instead of an empty string.
                flightList.get(0).flightArrtimeDate = flightList.get(0).flightArrtimePlanDate;
            }
            // 根据航班状态，填写数据，并确定圆环显示大小
            if (flightList.get(0).flightState.equals(divertedText)) {
                // The diverted check stands outside the else-if chain that follows and sets no
                // ringValue, so a diverted flight keeps whatever ringValue already held, which is
                // 0 on a new instance.
                flightState.setText(getString(R.string.flight_alternate));
                // 实际起飞时间
                preOffTimeText.setText(flightList.get(0).flightDeptimeDate.substring(11, 16));
                // 预计到达时间
                arriveTimeView.setText(flightList.get(0).flightArrtimeReadyDate.substring(11, 16));
                // 设置航班状态颜色
                flightState.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_ll));
                // 设置标签
                preOffText.setText(getResources().getString(R.string.flight_dynamic_reality_off));
                preArriveText.setText(getResources().getString(R.string.flight_dynamic_plan_arr));
            }
            // 延误
            if (flightList.get(0).flightState.equals(delayedText)) {
                flightState.setText(getString(R.string.flight_dynamic_delayed));
                // Estimated times are shown only when both the departure and arrival estimates are
                // present; with either one empty, the whole time row and its divider line are
                // hidden.
                if (!flightList.get(0).flightDeptimeReadyDate.equals("") && !flightList.get(0).flightArrtimeReadyDate.equals("")) {
                    // 设置标签
                    preOffText.setText(getResources().getString(R.string.flight_dynamic_plan_off));
                    preArriveText.setText(getResources().getString(R.string.flight_dynamic_plan_arr));
                    // 预计起飞时间
                    preOffTimeText.setText(flightList.get(0).flightDeptimeReadyDate.substring(11, 16));
                    // 预计到达时间
                    arriveTimeView.setText(flightList.get(0).flightArrtimeReadyDate.substring(11, 16));
                } else {
                    timeLayout.setVisibility(View.GONE);
                    viewLine.setVisibility(View.GONE);
                }
                // 航班状态改为红色
                flightState.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                // 11 is shared by delayed and cancelled; it is handed unchanged to
                // RingView.setState and to computeEstimatedTime.
                ringValue = 11;
            } else if (flightList.get(0).flightState.contains(cancelledText)) {
                // A cancelled flight shows no times at all, so the time row and divider are hidden
                // without reading any date field.
                flightState.setText(getString(R.string.flight_dynamic_abolish));
                timeLayout.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
                ringValue = 11;
            } else if (flightList.get(0).flightState.equals(departedText)) {
                // Only the actual departure is filled here; the arrival time is left to
                // updateArrivalTime, which estimates or copies it when the state matches.
                flightState.setText(getString(R.string.flight_dynamic_off));
                // 实际起飞时间
                preOffTimeText.setText(flightList.get(0).flightDeptimeDate.substring(11, 16));
                // 设置航班状态颜色
                flightState.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_ll));
                // 设置标签
                preOffText.setText(getResources().getString(R.string.flight_dynamic_reality_off));
                preArriveText.setText(getResources().getString(R.string.flight_dynamic_plan_arr));
                ringValue = 2;
            } else if (flightList.get(0).flightState.equals(plannedText)) {
                // Three cases: with neither estimate present, both planned times are shown;
                // otherwise each side shows its own estimate, or the flight_dynamic_time
                // placeholder if that side alone is empty.
                flightState.setText(getString(R.string.flight_dynamic_plan));
                // 设置标签
                preOffText.setText(getResources().getString(R.string.flight_dynamic_plan_off));
                preArriveText.setText(getResources().getString(R.string.flight_dynamic_plan_arr));
                // 预计起飞时间没有拿到
                if ("".equals(flightList.get(0).flightDeptimeReadyDate)
                        && "".equals(flightList.get(0).flightArrtimeReadyDate)) {
                    // 显示计划起飞时间
                    preOffTimeText.setText(flightList.get(0).flightDeptimePlanDate.substring(11, 16));
                    // 显示计划到达时间
                    arriveTimeView.setText(flightList.get(0).flightArrtimePlanDate.substring(11, 16));
                } else {
                    // 预计起飞时间有拿到
                    if (flightList.get(0).flightDeptimeReadyDate.equals("")) {
                        preOffTimeText.setText(getResources().getString(R.string.flight_dynamic_time));
                    } else {
                        preOffTimeText.setText(flightList.get(0).flightDeptimeReadyDate.substring(11, 16));
                    }

                    if (flightList.get(0).flightArrtimeReadyDate.equals("")) {
                        arriveTimeView.setText(getResources().getString(R.string.flight_dynamic_time));
                    } else {
                        // 显示预计到达时间
                        arriveTimeView.setText(flightList.get(0).flightArrtimeReadyDate.substring(11, 16));
                    }
                }
                flightState.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_ll));
                ringValue = 1;
            } else if (flightList.get(0).flightState.equals(arrivedText)) {
                // flightArrtimeDate is not empty here, because the planned arrival was copied into
                // it earlier when no actual arrival was sent.
                flightState.setText(getString(R.string.flight_dynamic_arr));
                // 实际起飞时间
                preOffTimeText.setText(flightList.get(0).flightDeptimeDate.substring(11, 16));
                // 实际到达时间
                arriveTimeView.setText(flightList.get(0).flightArrtimeDate.substring(11, 16));
                // 设置航班状态颜色
                flightState.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_ll));
                // 设置标签
                preOffText.setText(getResources().getString(R.string.flight_dynamic_reality_off));
                preArriveText.setText(getResources().getString(R.string.flight_dynamic_reality_arr));
                ringValue = 1;
            }

            // 柜台
            if (flightList.get(0).checkinTable.equals("")) {
                // Empty counter, gate and baggage values are each shown as "--".
                counterText.setText("--");
            } else {
                counterText.setText(flightList.get(0).checkinTable);
            }
            // 登机口
            if (flightList.get(0).boardGate.equals("")) {
                boardText.setText("--");
            } else {
                boardText.setText(flightList.get(0).boardGate);
            }
            // 转盘
            if (flightList.get(0).baggageID.equals("")) {
                baggageText.setText("--");
            } else {
                baggageText.setText(flightList.get(0).baggageID);
            }

            // A ParseException from drawRing is only printed. Because updateArrivalTime can throw
            // it before addView runs, the screen is then returned without a ring.
            try {
                // 圆环
                drawRing();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // With a null list, the view is returned with the layout's default texts and no ring.
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Puts both backgrounds back to full opacity, undoing the 225 set in onCreateView.
        stateLayout.getBackground().setAlpha(255);
        infoLayout.getBackground().setAlpha(255);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the application bus after the superclass has run its destroy steps.
        MiutripApplication.getBus(getActivity()).unregister(this);
    }

    /**
     * 绘制航班状态圆环
     */
    private void drawRing() throws ParseException {
        // 圆环
        RingView ringView = new RingView(getActivity());
        // 获取当前手机分辨率
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills dm with the display size in pixels.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // setScreenSize takes the height first and the width second.
        ringView.setScreenSize(dm.heightPixels, screenW);
        // 更新到达时间
        updateArrivalTime();
        // 航班状态
        ringView.setState(ringValue);
        // 进度
        ringView.setProgress(timeCalculator.progress);
        ringView.invalidate();
        // The ring is added as a new child each time the view is built, after its state and
        // progress are set.
        stateLayout.addView(ringView);
    }

    /**
     * 更新时间
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void updateArrivalTime() throws ParseException {
        // 状态为起飞 且 预计到达时间为空 -->计算预计到达时间
        if (flightList.get(0).flightState.equals(getResources().getString(R.string.flight_dynamic_off))
                && flightList.get(0).flightArrtimeReadyDate.equals("")) {
            // Both branches run only when the model's state equals the flight_dynamic_off string
            // resource. With no estimated arrival, computeEstimatedTime derives one from the list
            // and ringValue, and its HH:mm part is shown; with an estimate present, it is shown
            // directly. Any other state leaves the arrival time as onCreateView set it.
            arriveTimeView.setText(timeCalculator
                    .computeEstimatedTime(flightList, ringValue)
                    .substring(11, 16));
        } else if (flightList.get(0).flightState.equals(getResources().getString(R.string.flight_dynamic_off))
                && !"".equals(flightList.get(0).flightArrtimeReadyDate)) {
            // 预计到达
            arriveTimeView.setText(flightList.get(0).flightArrtimeReadyDate.substring(11, 16));
        }
    }

    /**
     * Must be called before onCreateView, because drawRing reads the presenter during view
     * creation.
     */
    public void setTimeCalculator(FlightDynamicPresenter timeCalculator) {
        this.timeCalculator = timeCalculator;
    }
}
