/*
 * Renders one flight's live status from the first FlightDynamicModel in the "list" argument.
 * onCreateView fills in the airports, planned times, status label and colour, expected or actual
 * times, and the counter, gate and baggage numbers, then draws a RingView into the state layout.
 * The status text picks one branch, which also sets dynamicState. drawRing passes that value and
 * the presenter's progress to the ring, and for the take-off state updateArriveTime can replace
 * the arrival time using the presenter. The presenter must be supplied through setDetailHelper
 * before the view is created. The background alphas lowered in onCreateView are restored in
 * onDestroyView.
 */
package com.veltatro.android.flight.fragment;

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

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.business.flight.FlightDynamicModel;
import com.veltatro.android.flight.presenter.FlightDynamicPresenter;
import com.veltatro.android.widget.RingView;

import java.text.ParseException;
import java.util.ArrayList;

public class FlightDynamicDetailsFragment extends Fragment {
    public static final String TAG = "FlightDynamicDetailsFragment";

    /**
     * Supplies progress for the ring and computeProgressTime for take-off arrivals. It is null
     * until setDetailHelper runs, and drawRing dereferences it whenever the list is non-null.
     */
    private FlightDynamicPresenter detailHelper;
    private ArrayList<FlightDynamicModel> flightList;
    private LinearLayout dynamicInfoLayout;
    private RelativeLayout stateLayout;
    /**
     * Value handed to RingView.setState: 11, 2 or 1 depending on the status branch. As an int
     * field it starts at 0 and is left unchanged when the status matches none of the chain's
     * branches, including the alternate-landing state.
     */
    private int dynamicState;
    private TextView arriveTimeText;
    /**
     * Status texts compared against flightState. cancelText is matched with contains; the others
     * must be equal.
     */
    private final String delayedText = "延误";
    private final String cancelText = "取消";
    private final String takeOffText = "起飞";
    private final String plannedText = "计划";
    private final String arrivedText = "到达";
    private final String alternateText = "备降";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_dynamic_details_fragmnet, container, false);
        TextView predictOffTimeText;
        TextView predictOffText;
        TextView predictArriveText;
        TextView counterNumberText;
        TextView boardingGateText;
        TextView luggageText;
        TextView flightConditionText;
        RelativeLayout timeLayout;
        TextView planOffTimeText;
        TextView planArriveTimeText;
        TextView planOffAirportText;
        TextView planArriveAirportText;
        View lineView;

        lineView = view.findViewById(R.id.view_line);
        dynamicInfoLayout = (LinearLayout) view.findViewById(R.id.dynamic_info);
        timeLayout = (RelativeLayout) view.findViewById(R.id.time_layout);
        flightConditionText = (TextView) view.findViewById(R.id.flight_condition);
        predictOffText = (TextView) view.findViewById(R.id.predict_off);
        predictOffTimeText = (TextView) view.findViewById(R.id.predict_off_time);
        predictArriveText = (TextView) view.findViewById(R.id.predict_arrive);
        arriveTimeText = (TextView) view.findViewById(R.id.predict_arrive_time);
        counterNumberText = (TextView) view.findViewById(R.id.counter_number);
        boardingGateText = (TextView) view.findViewById(R.id.boarding_gate_number);
        luggageText = (TextView) view.findViewById(R.id.luggage_number);
        planOffTimeText = (TextView) view.findViewById(R.id.plan_off_time);
        planArriveTimeText = (TextView) view.findViewById(R.id.plan_arrive_time);
        planOffAirportText = (TextView) view.findViewById(R.id.plan_off_airport);
        planArriveAirportText = (TextView) view.findViewById(R.id.plan_arrive_airport);
        stateLayout = (RelativeLayout) view.findViewById(R.id.state);

        // Both panels are drawn at alpha 225 of 255 while this view exists; onDestroyView puts
        // them back to 255.
        stateLayout.getBackground().setAlpha(225);
        dynamicInfoLayout.getBackground().setAlpha(225);

        // Unchecked cast of the argument stored under "list". Only element 0 is ever read, so a
        // non-null but empty list throws at the first get(0).
        flightList = (ArrayList<FlightDynamicModel>) getArguments().get("list");
        // With no list, the inflated layout is returned with its default texts and no ring is
        // added.
        if (flightList != null) {
            flightConditionText.setText(flightList.get(0).flightState);

            planOffAirportText.setText(flightList.get(0).flightDepAirport + flightList.get(0).flightHTerminal);
            planArriveAirportText.setText(flightList.get(0).flightArrAirport + flightList.get(0).flightTerminal);
            // substring(11, 16) takes the five characters at indexes 11 to 15. Every date string
            // shown this way must therefore be at least 16 characters long, or
            // StringIndexOutOfBoundsException is thrown.
            planOffTimeText.setText(flightList.get(0).flightDeptimePlanDate.substring(11, 16));
            planArriveTimeText.setText(flightList.get(0).flightArrtimePlanDate.substring(11, 16));

            // An empty actual arrival is replaced by the planned one in the model itself. The
            // arrived branch below then shows the planned time instead of failing on substring of
            // an empty string.
            if (flightList.get(0).flightArrtimeDate.equals("")) {
                flightList.get(0).flightArrtimeDate = flightList.get(0).flightArrtimePlanDate;
            }

            // Checked on its own, before the if/else chain. alternateText matches none of the
            // chain's tests, so this state sets its texts here and leaves dynamicState untouched.
            if (flightList.get(0).flightState.equals(alternateText)) {
                flightConditionText.setText(getString(R.string.flight_alternate));
                predictOffTimeText.setText(flightList.get(0).flightDeptimeDate.substring(11, 16));
                // When there is no ready arrival, the flight_dynamic_time string is shown in place
                // of a time.
                if (flightList.get(0).flightArrtimeReadyDate.equals("")) {
                    arriveTimeText.setText(getResources().getString(R.string.flight_dynamic_time));
                } else {
                    arriveTimeText.setText(flightList.get(0).flightArrtimeReadyDate.substring(11, 16));
                }
                flightConditionText.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_ll));
                predictOffText.setText(getResources().getString(R.string.flight_dynamic_reality_off));
                predictArriveText.setText(getResources().getString(R.string.flight_dynamic_plan_arr));
            }
            if (flightList.get(0).flightState.equals(delayedText)) {
                flightConditionText.setText(getString(R.string.flight_dynamic_delayed));
                // If either expected time is missing, the whole time row and its divider are
                // hidden rather than showing one time alone.
                if (flightList.get(0).flightDeptimeReadyDate.equals("") || flightList.get(0).flightArrtimeReadyDate.equals("")) {
                    timeLayout.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                } else {
                    predictOffText.setText(getResources().getString(R.string.flight_dynamic_plan_off));
                    predictArriveText.setText(getResources().getString(R.string.flight_dynamic_plan_arr));

                    predictOffTimeText.setText(flightList.get(0).flightDeptimeReadyDate.substring(11, 16));
                    arriveTimeText.setText(flightList.get(0).flightArrtimeReadyDate.substring(11, 16));
                }
                flightConditionText.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));

                dynamicState = 11;
            } else if (flightList.get(0).flightState.contains(cancelText)) {
                flightConditionText.setText(getString(R.string.flight_dynamic_abolish));
                timeLayout.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);

                dynamicState = 11;
            } else if (flightList.get(0).flightState.equals(takeOffText)) {
                flightConditionText.setText(getString(R.string.flight_dynamic_off));
                predictOffTimeText.setText(flightList.get(0).flightDeptimeDate.substring(11, 16));
                flightConditionText.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_ll));
                predictOffText.setText(getResources().getString(R.string.flight_dynamic_reality_off));
                predictArriveText.setText(getResources().getString(R.string.flight_dynamic_plan_arr));

                dynamicState = 2;
            } else if (flightList.get(0).flightState.equals(plannedText)) {
                flightConditionText.setText(getString(R.string.flight_dynamic_plan));
                predictOffText.setText(getResources().getString(R.string.flight_dynamic_plan_off));
                predictArriveText.setText(getResources().getString(R.string.flight_dynamic_plan_arr));

                // With no expected times at all, the planned times are shown. If only one is
                // known, the other gets the flight_dynamic_time placeholder.
                if ("".equals(flightList.get(0).flightDeptimeReadyDate) && ("".equals(flightList.get(0).flightArrtimeReadyDate))) {
                    predictOffTimeText.setText(flightList.get(0).flightDeptimePlanDate.substring(11, 16));
                    arriveTimeText.setText(flightList.get(0).flightArrtimePlanDate.substring(11, 16));
                } else {
                    if (flightList.get(0).flightDeptimeReadyDate.equals("")) {
                        predictOffTimeText.setText(getResources().getString(R.string.flight_dynamic_time));
                    } else {
                        predictOffTimeText.setText(flightList.get(0).flightDeptimeReadyDate.substring(11, 16));
                    }

                    if (flightList.get(0).flightArrtimeReadyDate.equals("")) {
                        arriveTimeText.setText(getResources().getString(R.string.flight_dynamic_time));
                    } else {
                        arriveTimeText.setText(flightList.get(0).flightArrtimeReadyDate.substring(11, 16));
                    }
                }
                flightConditionText.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_ll));
                dynamicState = 1;
            } else if (flightList.get(0).flightState.equals(arrivedText)) {
                flightConditionText.setText(getString(R.string.flight_dynamic_arr));
                predictOffTimeText.setText(flightList.get(0).flightDeptimeDate.substring(11, 16));
                arriveTimeText.setText(flightList.get(0).flightArrtimeDate.substring(11, 16));
                flightConditionText.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_ll));
                predictOffText.setText(getResources().getString(R.string.flight_dynamic_reality_off));
                predictArriveText.setText(getResources().getString(R.string.flight_dynamic_reality_arr));

                dynamicState = 1;
            }
            // Empty counter, gate and baggage values are each shown as "--".
            if (flightList.get(0).checkinTable.equals("")) {
                counterNumberText.setText("--");
            } else {
                counterNumberText.setText(flightList.get(0).checkinTable);
            }

            if (flightList.get(0).boardGate.equals("")) {
                boardingGateText.setText("--");
            } else {
                boardingGateText.setText(flightList.get(0).boardGate);
            }

            if (flightList.get(0).baggageID.equals("")) {
                luggageText.setText("--");
            } else {
                luggageText.setText(flightList.get(0).baggageID);
            }
            // A ParseException from updateArriveTime is only logged. It is thrown before addView,
            // so in that case no ring appears.
            try {
                drawRing();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // stateLayout and dynamicInfoLayout are assigned only in onCreateView, so this expects
        // that method to have run.
        stateLayout.getBackground().setAlpha(255);
        dynamicInfoLayout.getBackground().setAlpha(255);
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The destroyed fragment is passed to the application's ref watcher after super.onDestroy
        // has completed.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    /**
     * Creates a new RingView and sizes it from the default display's height and width in pixels,
     * in that argument order. It fixes the arrival text, then sets the ring's state and progress
     * and adds it to stateLayout. Each onCreateView inflates a fresh stateLayout, so only one ring
     * is added per view.
     */
    private void drawRing() throws ParseException {
        RingView ringView;
        DisplayMetrics metrics;

        ringView = new RingView(getActivity());
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ringView.setScreenSize(metrics.heightPixels,metrics.widthPixels);
        updateArriveTime();
        ringView.setState(dynamicState);
        ringView.setProgress(detailHelper.progress);
        ringView.invalidate();
        stateLayout.addView(ringView);
    }

    /**
     * Acts only on the take-off state. With no ready arrival, the presenter computes a time from
     * the list and dynamicState (2 in this branch), cut with substring(11, 16). Otherwise the
     * ready arrival is shown. Every other state keeps what onCreateView wrote.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void updateArriveTime() throws ParseException {
        // Compares flightState to takeOffText, the raw state text, not to the localized
        // flight_dynamic_off label.
        if (flightList.get(0).flightState.equals(takeOffText) && flightList.get(0).flightArrtimeReadyDate.equals("")) {
            arriveTimeText.setText((detailHelper.computeProgressTime(flightList, dynamicState)).substring(11, 16));
        } else if (flightList.get(0).flightState.equals(takeOffText) && !"".equals(flightList.get(0).flightArrtimeReadyDate)) {
            arriveTimeText.setText(flightList.get(0).flightArrtimeReadyDate.substring(11, 16));
        }
    }

    /**
     * Must be called before the view is created whenever a list argument is present; see
     * detailHelper.
     */
    public void setDetailHelper(FlightDynamicPresenter detailHelper) {
        this.detailHelper = detailHelper;
    }
}
