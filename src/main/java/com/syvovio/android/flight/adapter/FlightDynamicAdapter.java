/*
 * Shows flight status rows in a RecyclerView, built from a list of FlightDynamicModel that the
 * caller supplies. onBindViewHolder fills each card from its model. It looks up the airline name
 * and logo from the first two characters of the flight number, cuts the planned times from the
 * plan date strings and writes shortened airport names back onto the model. It also picks a state
 * label and a badge background from the flightState string. Tapping a card passes the model stored
 * in its tag to the registered OnFlightClickListener, with the adapter itself acting as every
 * card's click handler.
 */
package com.syvovio.android.flight.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.flight.FlightDynamicModel;
import com.syvovio.android.helper.FlightHelper;
import com.syvovio.android.util.StringUtils;

import java.util.ArrayList;

public class FlightDynamicAdapter extends RecyclerView.Adapter<FlightDynamicAdapter.DynamicViewHolder> implements View.OnClickListener {

    /**
     * The constructor replaces this initial list with the caller's list; getItemCount calls size()
     * on it, so the argument must not be null.
     */
    private ArrayList<FlightDynamicModel> models = new ArrayList<>();
    private Context context;
    private OnFlightClickListener listener;

    public FlightDynamicAdapter(Context context, ArrayList<FlightDynamicModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public DynamicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.flight_state_item, null);
        return new DynamicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DynamicViewHolder holder, int position) {
        FlightDynamicModel item = models.get(position);


        // The first two characters of flightNo are used as the airline code, so flightNo needs at
        // least two characters; for example, "AB1234" gives "AB".
        String codeString = models.get(position).flightNo.substring(0, 2);
        String airLineFullName = FlightHelper.getAirlineFullName(codeString);
        int airLineLogoResId = FlightHelper.getAirlineLogo(codeString);
        // The trimmed airport names are stored on the model itself, not only shown on screen.
        item.dAirportShortName = StringUtils.trimAirportSuffix(item.flightDepAirport);
        item.aAirportShortName = StringUtils.trimAirportSuffix(item.flightArrAirport);

        String airCompany = "";
        // When the full-name lookup returns an empty string, the model's own flightCompany is
        // shown instead.
        if (airLineFullName.equals("")) {
            airCompany = item.flightCompany;
        } else {
            airCompany = airLineFullName;
        }
        holder.airLineText.setText(airCompany + " " + item.flightNo);
        // Takes characters 11 to 15; for text laid out as yyyy-MM-dd HH:mm:ss that is HH:mm, so
        // each plan date needs at least 16 characters.
        holder.takeOffTime.setText(item.flightDeptimePlanDate.substring(11, 16));
        holder.arriveTime.setText(item.flightArrtimePlanDate.substring(11, 16));
        holder.takeOffCity.setText(item.dAirportShortName);
        holder.arriveCity.setText(item.aAirportShortName);
        holder.airLineLogo.setImageResource(airLineLogoResId);

        // The model travels in the tag, so onClick can hand it to the listener without looking up
        // a position.
        holder.contentLayout.setTag(item);
        holder.contentLayout.setOnClickListener(this);
        // A String switch compares with equals, so only exact matches of the state constants set a
        // label; any other state leaves whatever text the recycled view already had. flightState
        // must not be null here.
        switch (item.flightState) {
            case delayedState:
                holder.stateText.setText(R.string.flight_dynamic_delayed);
                break;
            case cancelledState:
                holder.stateText.setText(R.string.flight_dynamic_abolish);
                break;
            case departedState:
                holder.stateText.setText(R.string.flight_dynamic_off);
                break;
            case plannedState:
                holder.stateText.setText(R.string.flight_dynamic_plan);
                break;
            case arrivedState:
                holder.stateText.setText(R.string.flight_dynamic_arr);
                break;
            case divertedState:
                holder.stateText.setText(R.string.flight_alternate);
                break;
        }
        // A state that merely contains the cancelled constant among other text still gets the
        // cancelled label.
        if (item.flightState.contains(cancelledState)) {
            holder.stateText.setText(R.string.flight_dynamic_abolish);
        }

        // The badge is chosen by comparing the raw state with localized resource strings, not with
        // the constants: a state containing the abolish text gets circle_back, one equal to the
        // delayed text gets yellow, and any other gets green.
        if (item.flightState.contains(context.getString(R.string.flight_dynamic_abolish))) {
            holder.stateText.setBackgroundResource(R.drawable.circle_back);
        } else if (item.flightState.equals(context.getString(R.string.flight_dynamic_delayed))) {
            holder.stateText.setBackgroundResource(R.drawable.circle_view_yellow);
        } else {
            holder.stateText.setBackgroundResource(R.drawable.circle_view_green);
        }

        // Only the first row shows the title hint.
        if (position == 0) {
            holder.titleHint.setVisibility(View.VISIBLE);
        } else {
            holder.titleHint.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public void onClick(View v) {
        // Only clicks from content_layout are handled, and only when a listener has been set.
        switch (v.getId()) {
            case R.id.content_layout:
                if (listener != null) {
                    FlightDynamicModel item = (FlightDynamicModel) v.getTag();
                    listener.onFlightClick(item);
                }
                break;
        }
    }

    static class DynamicViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        LinearLayout contentLayout;

        TextView airLineText;
        TextView takeOffTime;
        TextView takeOffCity;
        TextView arriveTime;
        TextView arriveCity;
        ImageView airLineLogo;
        TextView stateText;
        TextView titleHint;

        public DynamicViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
            airLineText = (TextView) itemView.findViewById(R.id.air_line);
            takeOffTime = (TextView) itemView.findViewById(R.id.take_off_time);
            takeOffCity = (TextView) itemView.findViewById(R.id.take_off_city);
            arriveTime = (TextView) itemView.findViewById(R.id.arrive_time);
            arriveCity = (TextView) itemView.findViewById(R.id.arrive_city);
            airLineLogo = (ImageView) itemView.findViewById(R.id.air_line_logo);
            stateText = (TextView) itemView.findViewById(R.id.state);
            titleHint = (TextView) itemView.findViewById(R.id.title_hint);
        }
    }

    /**
     * These are the exact state strings matched by the switch in onBindViewHolder; because they
     * are constant variables, they can serve as case labels.
     */
    private final String delayedState = "延误";   //延误
    private final String cancelledState = "取消";   //取消
    private final String departedState = "起飞";    //起飞
    private final String plannedState = "计划"; //计划
    private final String arrivedState = "到达";    //到达
    private final String divertedState = "备降";    //备降

    /**
     * Replaces any earlier listener; passing null turns off click callbacks.
     */
    public void setOnFlightClickListener(OnFlightClickListener listener) {
        this.listener = listener;
    }

    public interface OnFlightClickListener {
        void onFlightClick(FlightDynamicModel model);
    }
}
