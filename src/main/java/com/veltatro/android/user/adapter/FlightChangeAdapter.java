/*
 * Shows a flight change list in a RecyclerView. Each FlightMModel row is either a title row, with
 * the flight's airline, number, airports, times and class, or a class row with only the class
 * name. setFlights supplies the list, and bindItem picks which of the two layouts in the single
 * flight_change_info item to show. Class rows draw a divider only when the next row is another
 * class row. Taps on a row's class layout or its class rule text go to the registered
 * OnFlightClickListener with the bound position.
 */
package com.veltatro.android.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.business.flight.FlightMModel;
import com.veltatro.android.user.fragment.ChangeFlightFragment;

import java.util.ArrayList;

public class FlightChangeAdapter extends RecyclerView.Adapter {

    private ChangeFlightFragment fragment;
    /**
     * Starts empty, so getItemCount is 0 before setFlights; setFlights replaces the reference with
     * the caller's list.
     */
    private ArrayList<FlightMModel> flights = new ArrayList<>();

    public FlightChangeAdapter(ChangeFlightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FlightViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * getItemViewType is not overridden, so viewType is always 0 here and the holder always looks
     * up every view.
     */
    public FlightViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.flight_change_info, null);
        FlightViewHolder holder = new FlightViewHolder(itemView, viewType);
        return holder;
    }

    public void bindItem(final FlightViewHolder holder, final int position) {

        // Title rows show contentLayout with the flight details and hide classLayout, and their
        // class name is still set on className.
        if (flights.get(position).isTitle) {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.classLayout.setVisibility(View.GONE);

            holder.airlineName.setText(flights.get(position).Airline.ShortName);
            holder.airlineNumber.setText(flights.get(position).Flight);
            // The airport name and terminal building are joined with no separator, and the arrival
            // side below is joined the same way.
            holder.takeOffAirport.setText(flights.get(position).DAirport.AirPortNewName + flights.get(position).DPortBuilding);
            holder.takeOffTime.setText(flights.get(position).TakeOffTime);
            holder.arriveAirport.setText(flights.get(position).AAirport.AirPortNewName + flights.get(position).APortBuilding);
            holder.arriveTime.setText(flights.get(position).ArriveTime);
            holder.className.setText(flights.get(position).Class);
            holder.topLine.setVisibility(View.GONE);
        } else {
            // A class row shows its divider only when a next row exists and is not a title. For
            // example, rows [title, A, B, title, C] show it at A only, since B is followed by a
            // title and C is last.
            if (position < flights.size() - 1) {
                if (flights.get(position + 1).isTitle) {
                    holder.topLine.setVisibility(View.GONE);
                } else {
                    holder.topLine.setVisibility(View.VISIBLE);
                }
            } else {
                holder.topLine.setVisibility(View.GONE);
            }
            holder.classLayout.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.GONE);

            holder.className.setText(flights.get(position).Class);
        }
        // The rule text and the class layout both report the position captured when this row was
        // bound; with no listener set, taps do nothing.
        holder.classRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });

        holder.classLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return flights.size();
    }

    /**
     * Stores the given list without copying it or notifying the RecyclerView, so the caller
     * refreshes the view after calling this.
     */
    public void setFlights(ArrayList<FlightMModel> flights) {
        this.flights = flights;
    }

    static class FlightViewHolder extends RecyclerView.ViewHolder {
        TextView airlineName, airlineNumber, takeOffTime,
                arriveTime, takeOffAirport, arriveAirport, className, classRule;
        LinearLayout contentLayout;
        RelativeLayout classLayout;
        View topLine;

        public FlightViewHolder(View itemView, int viewType) {
            super(itemView);
            // Views are looked up only for viewType 0, the only type this adapter produces, and
            // the holder is also stored as the item view's tag.
            if (viewType == 0) {
                contentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
                airlineName = (TextView) itemView.findViewById(R.id.airline_name);
                airlineNumber = (TextView) itemView.findViewById(R.id.airline_number);
                takeOffTime = (TextView) itemView.findViewById(R.id.take_off_time);
                takeOffAirport = (TextView) itemView.findViewById(R.id.take_off_airport);
                arriveTime = (TextView) itemView.findViewById(R.id.arrive_time);
                arriveAirport = (TextView) itemView.findViewById(R.id.arrive_airport);
                classLayout = (RelativeLayout) itemView.findViewById(R.id.class_layout);
                className = (TextView) itemView.findViewById(R.id.class_name);
                classRule = (TextView) itemView.findViewById(R.id.class_rule);
                topLine = itemView.findViewById(R.id.top_line);
                itemView.setTag(this);
            }
        }
    }

    //notified when a class row or its rule is clicked
    private OnFlightClickListener listener;

    public void setOnItemClickListener(OnFlightClickListener listener) {
        this.listener = listener;
    }

    public interface OnFlightClickListener {
        void onItemClick(View view, int position);
    }

}
