/*
 * Shows a flat list of FlightMModel rows in a RecyclerView. A row flagged isTitle renders a full
 * flight header with airline, flight number, airports with terminal, times and class; every other
 * row renders only a cabin class line. The list comes in through setFlights and is read by
 * position in bindFlightViewHolder. The adapter never calls a notify method itself, so the caller
 * must refresh after swapping data. Taps on a row's class rule text or class layout go to the
 * registered OnItemClickListener with that row's position.
 */
package com.syvovio.android.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.flight.FlightMModel;
import com.syvovio.android.user.fragment.ChangeFlightFragment;

import java.util.ArrayList;

/**
 *  航班信息的Adapter
 */

public class FlightChangeAdapter extends RecyclerView.Adapter<FlightChangeAdapter.FlightChangeViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 until setFlights supplies data.
     */
    private ArrayList<FlightMModel> flights = new ArrayList<>();
    private OnItemClickListener listener;
    private ChangeFlightFragment fragment;

    /**
     * The fragment serves only as the inflater's context through getActivity, so it must be
     * attached whenever holders are created.
     */
    public FlightChangeAdapter(ChangeFlightFragment fragment) {
        this.fragment = fragment;
    }

    public FlightChangeViewHolder createFlightViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so viewType is always 0 here and the holder
        // constructor always looks up its views.
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.flight_change_info, null);
        FlightChangeViewHolder holder = new FlightChangeViewHolder(view, viewType);
        return holder;
    }

    public void bindFlightViewHolder(FlightChangeViewHolder holder, final int position) {
        // Title rows show the header block, hide the class strip and never draw the top line.
        if (flights.get(position).isTitle) {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.classLayout.setVisibility(View.GONE);
            holder.airlineName.setText(flights.get(position).Airline.ShortName);
            holder.airlineNumber.setText(flights.get(position).Flight);
            holder.takeOffAirport.setText(flights.get(position).DAirport.AirPortNewName + flights.get(position).DPortBuilding);
            holder.takeOffTime.setText(flights.get(position).TakeOffTime);
            holder.arriveAirport.setText(flights.get(position).AAirport.AirPortNewName + flights.get(position).APortBuilding);
            holder.arriveTime.setText(flights.get(position).ArriveTime);
            holder.className.setText(flights.get(position).Class);

            holder.topLine.setVisibility(View.GONE);
        } else {

            // A class row shows its top line only when the next row is another class row. For rows
            // [title, class, class, title, class], position 1 shows it, position 2 hides it
            // because a title follows, and position 4 hides it as the last row.
            if (position < flights.size() - 1) {
                if (flights.get(position + 1).isTitle)
                    holder.topLine.setVisibility(View.GONE);
                else
                    holder.topLine.setVisibility(View.VISIBLE);
            } else
                holder.topLine.setVisibility(View.GONE);

            holder.classLayout.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.GONE);
            holder.className.setText(flights.get(position).Class);
        }

        // Both tap targets report the position captured when this row was bound. The listener
        // field is read at click time, so it may be set after binding.
        holder.classRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(v, position);
            }
        });

        holder.classLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(v, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return flights.size();
    }

    /**
     * Keeps the caller's list by reference, so later changes to it appear on the next bind.
     */
    public void setFlights(ArrayList<FlightMModel> flights) {
        this.flights = flights;
    }

    @Override
    public void onBindViewHolder(FlightChangeViewHolder holder, int position) {
        bindFlightViewHolder(holder, position);
    }

    @Override
    public FlightChangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFlightViewHolder(parent, viewType);
    }

    /**
     * Views are looked up only for viewType 0; for any other type every field stays null.
     */
    static class FlightChangeViewHolder extends RecyclerView.ViewHolder {
        LinearLayout contentLayout;
        TextView airlineName;
        TextView airlineNumber;
        TextView takeOffTime;
        TextView takeOffAirport;
        TextView arriveTime;
        TextView arriveAirport;
        RelativeLayout classLayout;
        TextView className;
        TextView classRule;
        View      topLine;

        public FlightChangeViewHolder(View v, int viewType) {
            super(v);
            if (viewType == 0) {
                contentLayout = (LinearLayout) v.findViewById(R.id.content_layout);
                airlineName = (TextView) v.findViewById(R.id.airline_name);
                airlineNumber = (TextView) v.findViewById(R.id.airline_number);
                takeOffTime = (TextView) v.findViewById(R.id.take_off_time);
                takeOffAirport = (TextView) v.findViewById(R.id.take_off_airport);
                arriveTime = (TextView) v.findViewById(R.id.arrive_time);
                arriveAirport = (TextView) v.findViewById(R.id.arrive_airport);
                classLayout = (RelativeLayout) v.findViewById(R.id.class_layout);
                className = (TextView) v.findViewById(R.id.class_name);
                classRule = (TextView) v.findViewById(R.id.class_rule);
                topLine = v.findViewById(R.id.top_line);
                v.setTag(this);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
