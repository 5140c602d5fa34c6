/*
 * Binds flight-status entries into a RecyclerView, one card per FlightDynamicModel, and forwards
 * taps on a card to a FlightDynamicListener. fillViewHolder derives the airline label and logo
 * from the first two characters of the flight number and cuts times out of the planned date
 * strings. It also turns the raw state text into a localized label and a coloured badge. Each
 * card's content layout carries its model as a tag, which onClick reads back to report which
 * flight was tapped.
 */
package com.veltatro.android.flight.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.business.flight.FlightDynamicModel;
import com.veltatro.android.helper.FlightHelper;
import com.veltatro.android.util.StringUtils;

import java.util.ArrayList;

public class FlightDynamicAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private ArrayList<FlightDynamicModel> flights = new ArrayList<>();
    private Context context;
    private FlightDynamicListener listener;
    /**
     * State texts as they arrive in flightState; the switch in fillViewHolder maps each one to a
     * string resource.
     */
    private final String delayedText = "延误";
    private final String cancelledText = "取消";
    private final String departedText = "起飞";
    private final String plannedText = "计划";
    private final String arrivedText = "到达";
    private final String alternateText = "备降";

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        fillViewHolder((FlightDynamicViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * The list is kept by reference and replaces the field's initial empty list, so later changes
     * by the caller show up after a notify.
     */
    public FlightDynamicAdapter(Context context, ArrayList<FlightDynamicModel> models) {
        this.context = context;
        this.flights = models;
    }

    public FlightDynamicViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.flight_state_item, null);
        return new FlightDynamicViewHolder(view);
    }

    public void fillViewHolder(FlightDynamicViewHolder holder, int position) {
        FlightDynamicModel model = flights.get(position);
        // The first two characters of the flight number serve as the airline code; a flight number
        // shorter than two characters throws here.
        String code = flights.get(position).flightNo.substring(0, 2);
        String airLineString = FlightHelper.getAirlineFullName(code);
        int logo = FlightHelper.getAirlineLogoRes(code);

        // Writes the trimmed airport names back into the model, so they stay on it after binding.
        model.dAirportShortName = StringUtils.trimAirportSuffix(model.flightDepAirport);
        model.aAirportShortName = StringUtils.trimAirportSuffix(model.flightArrAirport);

        // When FlightHelper has no name for the code, the company name from the model is shown
        // instead.
        if (airLineString.equals("")) {
            airLineString = model.flightCompany;
        }

        holder.airLineView.setText(airLineString + " " + model.flightNo);
        // Characters 11 to 15 of a value laid out as yyyy-MM-dd HH:mm:ss are the HH:mm part; a
        // shorter string throws.
        holder.takeOffTimeView.setText(model.flightDeptimePlanDate.substring(11, 16));
        holder.arriveTimeView.setText(model.flightArrtimePlanDate.substring(11, 16));
        holder.takeOffCityView.setText(model.dAirportShortName);
        holder.arriveCityView.setText(model.aAirportShortName);
        holder.airLineLogo.setImageResource(logo);
        // The model rides on the view as its tag, so onClick can hand it to the listener without a
        // position lookup.
        holder.contentLayout.setTag(model);
        holder.contentLayout.setOnClickListener(this);

        // The switch on a String throws when flightState is null; a state matching no case is
        // shown as it arrives.
        switch (model.flightState) {
            case delayedText:
                holder.stateView.setText(R.string.flight_dynamic_delayed);
                break;
            case cancelledText:
                holder.stateView.setText(R.string.flight_dynamic_abolish);
                break;
            case departedText:
                holder.stateView.setText(R.string.flight_dynamic_off);
                break;
            case plannedText:
                holder.stateView.setText(R.string.flight_dynamic_plan);
                break;
            case arrivedText:
                holder.stateView.setText(R.string.flight_dynamic_arr);
                break;
            case alternateText:
                holder.stateView.setText(R.string.flight_alternate);
                break;
            default:
                holder.stateView.setText(model.flightState);
                break;
        }

        // A state that merely contains the cancel text, not only one equal to it, is also labelled
        // as cancelled, overriding the switch result.
        if (model.flightState.contains(cancelledText)) {
            holder.stateView.setText(R.string.flight_dynamic_abolish);
        }

        // The badge colour is chosen by comparing the raw state with the localized resource
        // strings, not with the constants used in the switch. A state containing the cancel label
        // gives circle_back, an exact delayed label gives yellow, and anything else gives green.
        if (model.flightState.contains(context.getString(R.string.flight_dynamic_abolish))) {
            holder.stateView.setBackgroundResource(R.drawable.circle_back);
        } else if (model.flightState.equals(context.getString(R.string.flight_dynamic_delayed))) {
            holder.stateView.setBackgroundResource(R.drawable.circle_view_yellow);
        } else {
            holder.stateView.setBackgroundResource(R.drawable.circle_view_green);
        }
        // Only the first card shows the title hint.
        if (position == 0) {
            holder.titleHint.setVisibility(View.VISIBLE);
        } else {
            holder.titleHint.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return flights.size();
    }

    @Override
    public void onClick(View v) {
        // Only taps on the content layout are handled, and nothing happens until a listener has
        // been set.
        switch (v.getId()) {
            case R.id.content_layout:
                if (listener != null) {
                    FlightDynamicModel tagModel = (FlightDynamicModel) v.getTag();
                    listener.onItemClick(tagModel);
                }
                break;
        }
    }

    public void setListener(FlightDynamicListener listener) {
        this.listener = listener;
    }

    static class FlightDynamicViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        LinearLayout contentLayout;
        TextView airLineView;
        TextView takeOffTimeView;
        TextView takeOffCityView;
        TextView arriveTimeView;
        TextView arriveCityView;
        ImageView airLineLogo;
        TextView stateView;
        TextView titleHint;

        public FlightDynamicViewHolder(View view) {
            super(view);
            card = (CardView) view.findViewById(R.id.card_view);
            contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
            airLineView = (TextView) view.findViewById(R.id.air_line);
            takeOffTimeView = (TextView) view.findViewById(R.id.take_off_time);
            takeOffCityView = (TextView) view.findViewById(R.id.take_off_city);
            arriveTimeView = (TextView) view.findViewById(R.id.arrive_time);
            arriveCityView = (TextView) view.findViewById(R.id.arrive_city);
            airLineLogo = (ImageView) view.findViewById(R.id.air_line_logo);
            stateView = (TextView) view.findViewById(R.id.state);
            titleHint = (TextView) view.findViewById(R.id.title_hint);
        }
    }

    public interface FlightDynamicListener {
        void onItemClick(FlightDynamicModel model);
    }
}
