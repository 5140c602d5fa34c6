/*
 * Renders a list of flights where title rows show a full flight summary and class rows show only a
 * cabin class name with a clickable rule link. The hosting fragment supplies the list through
 * setFlights and a click callback through setItemClickListener. onBindViewHolder reads each
 * FlightMModel's isTitle flag to pick which of the two sections in the shared flight_change_info
 * layout is visible. Clicks on the class row or its rule text are passed to the listener along
 * with the row position.
 */
package com.quaritia.android.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.flight.FlightMModel;
import com.quaritia.android.user.fragment.ChangeFlightFragment;

import java.util.ArrayList;

public class FlightChangeAdapter extends RecyclerView.Adapter<FlightChangeAdapter.FlightChangeViewHolder> {
    private ChangeFlightFragment fragment;
    private OnItemClickListener listener;
    /**
     * Starts empty so getItemCount returns 0 before setFlights is called; setFlights swaps in the
     * caller's list reference rather than copying it.
     */
    private ArrayList<FlightMModel> flights = new ArrayList<FlightMModel>();

    public FlightChangeAdapter(ChangeFlightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public FlightChangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView's default getItemViewType returns 0 because it is not overridden here, so
        // viewType is always 0 and every row inflates the same layout.
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.flight_change_info, null);
        return new FlightChangeViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(FlightChangeViewHolder viewHolder, final int position) {
        // Title rows fill contentLayout with airline, flight number, airports plus terminal
        // (DPortBuilding/APortBuilding appended to the airport name), times and class, and hide
        // the class section.
        if (flights.get(position).isTitle) {
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            viewHolder.classLayout.setVisibility(View.GONE);
            viewHolder.airlineName.setText(flights.get(position).Airline.ShortName);
            viewHolder.airlineNumber.setText(flights.get(position).Flight);
            viewHolder.takeOffAirport.setText(flights.get(position).DAirport.AirPortNewName + flights.get(position).DPortBuilding);
            viewHolder.takeOffTime.setText(flights.get(position).TakeOffTime);
            viewHolder.arriveAirport.setText(flights.get(position).AAirport.AirPortNewName + flights.get(position).APortBuilding);
            viewHolder.arriveTime.setText(flights.get(position).ArriveTime);
            viewHolder.className.setText(flights.get(position).Class);
            viewHolder.topLine.setVisibility(View.GONE);
        } else {
            // For a class row, the top divider shows only when the next row exists and is also a
            // class row; for rows [T, c, c, T, c], position 1 shows it, while position 2 (next is
            // T) and position 4 (last) hide it.
            if (position < flights.size() - 1) {
                if (flights.get(position + 1).isTitle) {
                    viewHolder.topLine.setVisibility(View.GONE);
                } else {
                    viewHolder.topLine.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.topLine.setVisibility(View.GONE);
            }

            viewHolder.classLayout.setVisibility(View.VISIBLE);
            viewHolder.contentLayout.setVisibility(View.GONE);
            viewHolder.className.setText(flights.get(position).Class);
        }

        // Both click targets report the same bound position, so the listener cannot tell them
        // apart except by the View passed in.
        viewHolder.classRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });

        viewHolder.classLayout.setOnClickListener(new View.OnClickListener() {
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
     * No change notification is sent here, so the RecyclerView shows the new list only after a
     * notify call on this adapter.
     */
    public void setFlights(ArrayList<FlightMModel> flights) {
        this.flights = flights;
    }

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
        View topLine;

        /**
         * The lookups run only for viewType 0, which is the only type this adapter produces; for
         * any other type the fields would stay null.
         */
        public FlightChangeViewHolder(View itemView, int viewType) {
            super(itemView);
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

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
