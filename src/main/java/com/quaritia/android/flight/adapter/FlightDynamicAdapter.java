/*
 * Binds flight-status models to RecyclerView cards. Each card shows the airline name and logo,
 * planned times, short airport names and a status badge. Taps on the card's content area go to a
 * registered FlightDynamicClickListener. bindFlightItem looks up the airline through FlightHelper,
 * writes stripped airport names back into the model, then turns flightState into badge text and a
 * badge drawable. The list given to the constructor is kept by reference, so the rows reflect
 * whatever that list holds when RecyclerView binds them.
 */
package com.quaritia.android.flight.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.flight.FlightDynamicModel;
import com.quaritia.android.helper.FlightHelper;
import com.quaritia.android.util.StringHelper;

import java.util.ArrayList;

public class FlightDynamicAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private ArrayList<FlightDynamicModel> flights = new ArrayList<FlightDynamicModel>();
    private FlightDynamicClickListener listener;
    private Context context;
    /**
     * These are compile-time constant Strings, which lets them serve as case labels. flightState
     * is matched against them exactly.
     */
    private final String delayedLabel = "延误";
    private final String cancelledLabel = "取消";
    private final String departedLabel = "起飞";
    private final String plannedLabel = "计划";
    private final String arrivedLabel = "到达";
    private final String alternateLabel = "备降";

    public FlightDynamicAdapter(Context context, ArrayList<FlightDynamicModel> flights) {
        this.context = context;
        // The caller's list is stored, not copied.
        this.flights = flights;
    }

    @Override
    public FlightDynamicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FlightDynamicViewHolder holder = null;
        holder = createFlightViewHolder(parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFlightItem((FlightDynamicViewHolder) holder, position);
    }

    public FlightDynamicViewHolder createFlightViewHolder(ViewGroup parent, int viewType) {
        View convertView = View.inflate(parent.getContext(), R.layout.flight_state_item, null);
        FlightDynamicViewHolder holder = new FlightDynamicViewHolder(convertView);
        return holder;
    }

    public void bindFlightItem(FlightDynamicViewHolder holder, int position) {
        final FlightDynamicModel flight = flights.get(position);
        // the first two characters of the flight number are the airline code
        String code = flights.get(position).flightNo.substring(0, 2);
        // FlightHelper returns the full airline name and the logo resource for the code.
        String fullName = FlightHelper.getAirlineFullName(code);
        int flightLogo = FlightHelper.getAirlineLogo(code);
        // Writes derived short names into the model itself. Binding the same row again recomputes
        // the same values.
        flight.dAirportShortName = StringHelper.stripAirportSuffix(flight.flightDepAirport);
        flight.aAirportShortName = StringHelper.stripAirportSuffix(flight.flightArrAirport);
        String company = flight.flightCompany;
        // An empty full name from FlightHelper keeps the model's own flightCompany text.
        if (!fullName.equals("")) {
            company = fullName;
        }
        holder.airLineView.setText(company + " " + flight.flightNo);
        // Shows characters 11 to 15 of each planned date string, so both strings must be at least
        // 16 characters long or substring throws.
        holder.takeOffTimeView.setText(flight.flightDeptimePlanDate.substring(11, 16));
        holder.arriveTimeView.setText(flight.flightArrtimePlanDate.substring(11, 16));
        holder.takeOffCityView.setText(flight.dAirportShortName);
        holder.arriveCityView.setText(flight.aAirportShortName);
        holder.airLineLogo.setImageResource(flightLogo);
        // The tag carries the model to onClick, where one adapter-wide handler serves every card.
        holder.contentLayout.setTag(flight);
        holder.contentLayout.setOnClickListener(this);
        // Status strings are case constants, so flightState must not be null; a value matching no
        // label is shown as it arrives.
        switch (flight.flightState) {
            case delayedLabel:
                holder.stateView.setText(R.string.flight_dynamic_delayed);
                break;
            case cancelledLabel:
                holder.stateView.setText(R.string.flight_dynamic_abolish);
                break;
            case departedLabel:
                holder.stateView.setText(R.string.flight_dynamic_off);
                break;
            case plannedLabel:
                holder.stateView.setText(R.string.flight_dynamic_plan);
                break;
            case arrivedLabel:
                holder.stateView.setText(R.string.flight_dynamic_arr);
                break;
            case alternateLabel:
                holder.stateView.setText(R.string.flight_alternate);
                break;
            default:
                holder.stateView.setText(flight.flightState);
                break;
        }
        // Runs after the switch, so a state that only contains the cancelled label within longer
        // text, which the switch would show unchanged, also gets the cancelled display string.
        if (flight.flightState.contains(cancelledLabel)) {
            holder.stateView.setText(R.string.flight_dynamic_abolish);
        }
        // The badge colour is chosen by comparing the raw state with the text of the
        // display-string resources, not with the label constants. Containing the abolish text
        // gives circle_back, equalling the delayed text gives yellow, and anything else gives
        // green.
        if (flight.flightState.contains(context.getString(R.string.flight_dynamic_abolish)))
            holder.stateView.setBackgroundResource(R.drawable.circle_back);
        else if (flight.flightState.equals(context.getString(R.string.flight_dynamic_delayed)))
            holder.stateView.setBackgroundResource(R.drawable.circle_view_yellow);
        else
            holder.stateView.setBackgroundResource(R.drawable.circle_view_green);
        // Only the first row shows the title hint. The explicit GONE branch is needed because
        // RecyclerView reuses holders.
        if (position == 0) {
            holder.titleHintView.setVisibility(View.VISIBLE);
        } else {
            holder.titleHintView.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return flights.size();
    }

    @Override
    public void onClick(View v) {
        // Only clicks from content_layout are handled. With no listener set, a tap does nothing.
        switch (v.getId()) {
            case R.id.content_layout:
                if (listener != null) {
                    FlightDynamicModel flight = (FlightDynamicModel) v.getTag();
                    listener.onFlightClick(flight);
                }
                break;
        }
    }

    public void setClickListener(FlightDynamicClickListener listener) {
        this.listener = listener;
    }

    static class FlightDynamicViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        LinearLayout contentLayout;
        TextView airLineView;
        TextView takeOffTimeView;
        TextView takeOffCityView;
        TextView arriveTimeView;
        TextView arriveCityView;
        ImageView airLineLogo;
        TextView stateView;
        TextView titleHintView;

        /**
         * Looks up every child view once per holder, so binding only sets values.
         */
        public FlightDynamicViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
            airLineView = (TextView) itemView.findViewById(R.id.air_line);
            takeOffTimeView = (TextView) itemView.findViewById(R.id.take_off_time);
            takeOffCityView = (TextView) itemView.findViewById(R.id.take_off_city);
            arriveTimeView = (TextView) itemView.findViewById(R.id.arrive_time);
            arriveCityView = (TextView) itemView.findViewById(R.id.arrive_city);
            airLineLogo = (ImageView) itemView.findViewById(R.id.air_line_logo);
            stateView = (TextView) itemView.findViewById(R.id.state);
            titleHintView = (TextView) itemView.findViewById(R.id.title_hint);
        }
    }

    public interface FlightDynamicClickListener {
        public void onFlightClick(FlightDynamicModel flightDynamicModel);
    }
}
