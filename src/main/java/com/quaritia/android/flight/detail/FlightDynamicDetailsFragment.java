/*
 * Shows the live status of one flight. onCreateView reads a list of flight records from the
 * fragment arguments and uses only the first record. It fills the status, the airports, the
 * planned times, and the check-in counter, gate and baggage fields. The record's flightState is
 * matched against the label fields to choose the status text and color, which time captions and
 * values appear, and a numeric statusType. showRing then draws a RingView in the state panel from
 * that statusType and from the progress of the presenter passed to setTimeHelper, which must be
 * set before the view is created.
 */
package com.quaritia.android.flight.detail;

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

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.flight.FlightDynamicModel;
import com.quaritia.android.flight.presenter.FlightDynamicPresenter;
import com.quaritia.android.widget.RingView;

import java.text.ParseException;
import java.util.ArrayList;

public class FlightDynamicDetailsFragment extends Fragment {

    public static final String TAG = "FlightDynamicDetailsFragment";

    private ArrayList<FlightDynamicModel> flightDynamics;
    /**
     * Set by the state branches in onCreateView and passed to the RingView and to
     * computeDepartureTime. It stays 0 when no branch matches, which includes the
     * alternate-landing state.
     */
    private int statusType;

    /**
     * Supplies the ring progress and the computed arrival time. It is null until setTimeHelper is
     * called, and showRing dereferences it.
     */
    private FlightDynamicPresenter timeHelper;
    /**
     * These are the raw state strings that the first record's flightState is compared against. The
     * cancel label is matched with contains and the others with equals.
     */
    private final String delayedLabel = "延误";
    private final String canceledLabel = "取消";
    private final String departedLabel = "起飞";
    private final String plannedLabel = "计划";
    private final String arrivedLabel = "到达";
    private final String alternateLabel = "备降";
    private RelativeLayout stateLayout;
    private TextView predictArriveTime;
    private LinearLayout infoLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_dynamic_details_fragmnet, container, false);
        TextView counterNumber, boardingGateNumber, luggageNumber,
                bookedDepartureTime, bookedArrivalTime,
                flightCondition, departureAirport, arrivalAirport, predict_off, predict_off_time, predict_arrive;
        View lineView = view.findViewById(R.id.view_line);
        infoLayout = view.findViewById(R.id.dynamic_info);
        RelativeLayout timeLayout = view.findViewById(R.id.time_layout);
        flightCondition = view.findViewById(R.id.flight_condition);
        predict_off = view.findViewById(R.id.predict_off);
        predict_off_time = view.findViewById(R.id.predict_off_time);
        predict_arrive = view.findViewById(R.id.predict_arrive);
        predictArriveTime = view.findViewById(R.id.predict_arrive_time);
        counterNumber = view.findViewById(R.id.counter_number);
        boardingGateNumber = view.findViewById(R.id.boarding_gate_number);
        luggageNumber = view.findViewById(R.id.luggage_number);
        bookedDepartureTime = view.findViewById(R.id.plan_off_time);
        bookedArrivalTime = view.findViewById(R.id.plan_arrive_time);
        departureAirport = view.findViewById(R.id.plan_off_airport);
        arrivalAirport = view.findViewById(R.id.plan_arrive_airport);
        stateLayout = view.findViewById(R.id.state);
        // Backgrounds are dimmed to an alpha of 225 out of 255 while this view is shown;
        // onDestroyView puts them back to 255.
        stateLayout.getBackground().setAlpha(225);
        infoLayout.getBackground().setAlpha(225);
        Bundle bundle = getArguments();
        // Arguments must carry the list under "list". Only element 0 is read, so an empty list
        // throws when it is indexed.
        flightDynamics = (ArrayList) bundle.get("list");
        if (flightDynamics != null) {
            flightCondition.setText(flightDynamics.get(0).flightState);
            departureAirport.setText(flightDynamics.get(0).flightDepAirport + flightDynamics.get(0).flightHTerminal);
            arrivalAirport.setText(flightDynamics.get(0).flightArrAirport + flightDynamics.get(0).flightTerminal);
            // substring(11, 16) takes the HH:mm part of a timestamp laid out as yyyy-MM-dd HH:mm…;
            // for example, characters 11 to 15 of "yyyy-MM-dd HH:mm:ss" are "HH:mm". Every time
            // string cut this way must have at least 16 characters.
            bookedDepartureTime.setText(flightDynamics.get(0).flightDeptimePlanDate.substring(11, 16));
            bookedArrivalTime.setText(flightDynamics.get(0).flightArrtimePlanDate.substring(11, 16));
            // An empty actual arrival is replaced in the shared model by the planned arrival, so
            // the arrived branch below has a time to cut.
            if (flightDynamics.get(0).flightArrtimeDate.equals("")) {
                flightDynamics.get(0).flightArrtimeDate = flightDynamics.get(0).flightArrtimePlanDate;
            }
            // The alternate case is a separate if, outside the else-if chain below, so it sets no
            // statusType. It shows the actual departure and then either the estimated arrival or
            // the placeholder text.
            if (flightDynamics.get(0).flightState.equals(alternateLabel)) {
                flightCondition.setText(getString(R.string.flight_alternate));
                predict_off_time.setText(flightDynamics.get(0).flightDeptimeDate.substring(11, 16));
                if (flightDynamics.get(0).flightArrtimeReadyDate.equals("")) {
                    predictArriveTime.setText(getResources().getString(R.string.flight_dynamic_time));
                } else {
                    predictArriveTime.setText(flightDynamics.get(0).flightArrtimeReadyDate.substring(11, 16));
                }
                flightCondition.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_ll));
                predict_off.setText(getResources().getString(R.string.flight_dynamic_reality_off));
                predict_arrive.setText(getResources().getString(R.string.flight_dynamic_plan_arr));
            }

            if (flightDynamics.get(0).flightState.equals(delayedLabel)) {
                flightCondition.setText(getString(R.string.flight_dynamic_delayed));
                // A delayed flight that lacks either estimated time hides the whole time row and
                // its divider instead of showing only half of it.
                if (flightDynamics.get(0).flightDeptimeReadyDate.equals("") || flightDynamics.get(0).flightArrtimeReadyDate.equals("")) {
                    timeLayout.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                } else {
                    predict_off.setText(getResources().getString(R.string.flight_dynamic_plan_off));
                    predict_arrive.setText(getResources().getString(R.string.flight_dynamic_plan_arr));
                    predict_off_time.setText(flightDynamics.get(0).flightDeptimeReadyDate.substring(11, 16));
                    predictArriveTime.setText(flightDynamics.get(0).flightArrtimeReadyDate.substring(11, 16));
                }
                flightCondition.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                statusType = 11;
            } else if (flightDynamics.get(0).flightState.contains(canceledLabel)) {
                flightCondition.setText(getString(R.string.flight_dynamic_abolish));
                timeLayout.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                statusType = 11;
            } else if (flightDynamics.get(0).flightState.equals(departedLabel)) {
                flightCondition.setText(getString(R.string.flight_dynamic_off));
                predict_off_time.setText(flightDynamics.get(0).flightDeptimeDate.substring(11, 16));
                flightCondition.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_ll));
                predict_off.setText(getResources().getString(R.string.flight_dynamic_reality_off));
                predict_arrive.setText(getResources().getString(R.string.flight_dynamic_plan_arr));
                statusType = 2;
            } else if (flightDynamics.get(0).flightState.equals(plannedLabel)) {
                flightCondition.setText(getString(R.string.flight_dynamic_plan));
                predict_off.setText(getResources().getString(R.string.flight_dynamic_plan_off));
                predict_arrive.setText(getResources().getString(R.string.flight_dynamic_plan_arr));
                // Planned times are shown only when both estimated times are empty. If just one
                // estimate is present, the missing side shows the placeholder string and does not
                // fall back to the planned time.
                if ("".equals(flightDynamics.get(0).flightDeptimeReadyDate) && "".equals(flightDynamics.get(0).flightArrtimeReadyDate)) {
                    predict_off_time.setText(flightDynamics.get(0).flightDeptimePlanDate.substring(11, 16));
                    predictArriveTime.setText(flightDynamics.get(0).flightArrtimePlanDate.substring(11, 16));
                } else {
                    if (flightDynamics.get(0).flightDeptimeReadyDate.equals("")) {
                        predict_off_time.setText(getResources().getString(R.string.flight_dynamic_time));
                    } else {
                        predict_off_time.setText(flightDynamics.get(0).flightDeptimeReadyDate.substring(11, 16));
                    }
                    if (flightDynamics.get(0).flightArrtimeReadyDate.equals("")) {
                        predictArriveTime.setText(getResources().getString(R.string.flight_dynamic_time));
                    } else {
                        predictArriveTime.setText(flightDynamics.get(0).flightArrtimeReadyDate.substring(11, 16));
                    }
                }
                flightCondition.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_ll));
                statusType = 1;
            } else if (flightDynamics.get(0).flightState.equals(arrivedLabel)) {
                flightCondition.setText(getString(R.string.flight_dynamic_arr));
                predict_off_time.setText(flightDynamics.get(0).flightDeptimeDate.substring(11, 16));
                predictArriveTime.setText(flightDynamics.get(0).flightArrtimeDate.substring(11, 16));
                flightCondition.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_ll));
                predict_off.setText(getResources().getString(R.string.flight_dynamic_reality_off));
                predict_arrive.setText(getResources().getString(R.string.flight_dynamic_reality_arr));
                statusType = 1;
            }

            // The counter, gate and baggage fields show "--" when the record's value is empty.
            if (flightDynamics.get(0).checkinTable.equals("")) {
                counterNumber.setText("--");
            } else {
                counterNumber.setText(flightDynamics.get(0).checkinTable);
            }

            if (flightDynamics.get(0).boardGate.equals("")) {
                boardingGateNumber.setText("--");
            } else {
                boardingGateNumber.setText(flightDynamics.get(0).boardGate);
            }

            if (flightDynamics.get(0).baggageID.equals("")) {
                luggageNumber.setText("--");
            } else {
                luggageNumber.setText(flightDynamics.get(0).baggageID);
            }

            // A ParseException from the ring setup is only printed, so the view is still returned,
            // just without the ring.
            try {
                showRing();
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Undoes the 225 alpha that onCreateView set on both backgrounds.
        stateLayout.getBackground().setAlpha(255);
        infoLayout.getBackground().setAlpha(255);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }

    /**
     * Builds a RingView sized from the display's pixel metrics, passing height first and then
     * width. It fills in the arrival time, applies statusType and the presenter's progress, and
     * then adds the ring to the state panel.
     */
    private void showRing() throws ParseException {
        RingView ringView = new RingView(getActivity());

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        ringView.setScreenSize(heightPixels, widthPixels);

        updateArriveTime();
        ringView.setStatus(statusType);
        ringView.setProgress(timeHelper.progress);
        ringView.invalidate();
        stateLayout.addView(ringView);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void updateArriveTime() throws ParseException {
        // Acts only when flightState equals the localized flight_dynamic_off string, not the
        // departedLabel field. With no estimated arrival, the presenter computes a time from the
        // list and statusType and its HH:mm part is shown; otherwise the estimated arrival is
        // shown. Any other state leaves predictArriveTime as onCreateView set it.
        if (flightDynamics.get(0).flightState.equals(getResources().getString(R.string.flight_dynamic_off)) && flightDynamics.get(0).flightArrtimeReadyDate.equals("")) {
            String text = timeHelper.computeDepartureTime(flightDynamics, statusType);
            predictArriveTime.setText(text.substring(11, 16));
        } else if (flightDynamics.get(0).flightState.equals(getResources().getString(R.string.flight_dynamic_off)) && !"".equals(flightDynamics.get(0).flightArrtimeReadyDate)) {
            predictArriveTime.setText(flightDynamics.get(0).flightArrtimeReadyDate.substring(11, 16));
        }
    }

    /**
     * Must be called before the view is created, because showRing reads progress from this
     * presenter.
     */
    public void setTimeHelper(FlightDynamicPresenter timeHelper) {
        this.timeHelper = timeHelper;
    }
}
