/*
 * Shows airports in a RecyclerView, with each row built from the shared search-list item layout,
 * the icon hidden and the airport name in both text lines. Rows come from addAirport, addAirports
 * and clear, which only change the backing list, so the caller must notify the adapter afterwards.
 * A tap on a row's container reads the model back from the view tag and passes it to the
 * AirportClickListener given to setClickListener.
 */
package com.veltatro.android.taxi.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.business.taxi.AirportListModel;

import java.util.ArrayList;

public class AirportListAdapter extends RecyclerView.Adapter<AirportListAdapter.AirportViewHolder> implements View.OnClickListener {

    /**
     * Backing list for the rows; getItemCount and onBindViewHolder read it by position, and it
     * starts empty rather than null.
     */
    ArrayList<AirportListModel> airports = new ArrayList<>();
    Context context;
    AirportClickListener clickListener;

    public AirportListAdapter(Activity activity) {
        this.context = activity;
    }

    @Override
    public AirportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hotel_search_list_item, null);
        return new AirportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AirportViewHolder holder, int position) {
        final AirportListModel item = airports.get(position);

        holder.title.setText(item.name);
        holder.subtitle.setText(item.name);
        holder.icon.setVisibility(View.GONE);
        holder.title.setTextColor(context.getResources().getColor(R.color.dark_gray));
        // Tagging the container lets the click handler find the model the row currently shows,
        // even after the view has been recycled.
        holder.container.setTag(item);
        holder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AirportListModel item = (AirportListModel) v.getTag();
                // With no listener set, taps are ignored.
                if (clickListener != null) {
                    clickListener.onAirportClick(item);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public int getItemCount() {
        return airports.size();
    }

    /**
     * Appends in order and keeps duplicates; nothing is notified, so call notifyDataSetChanged or
     * a range notify afterwards.
     */
    public void addAirports(ArrayList<AirportListModel> airports) {
        this.airports.addAll(airports);
    }

    public void addAirport(AirportListModel airport) {
        this.airports.add(airport);
    }

    public void clear() {
        airports.clear();
    }

    static class AirportViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subtitle;
        ImageView icon;
        View container;

        public AirportViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.text1);
            subtitle = (TextView) itemView.findViewById(R.id.text2);
            icon = (ImageView) itemView.findViewById(R.id.passenger_name);
            container = itemView.findViewById(R.id.layout_container);
        }
    }

    public interface AirportClickListener {
        void onAirportClick(AirportListModel item);
    }


    public void setClickListener(AirportClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
