/*
 * Shows AirportListModel rows in a RecyclerView, reusing a search-list item layout. Callers fill
 * the list through addAll, add and clear, then set an AirportClickListener. Tapping a row sends
 * the airport stored in that row's container tag to the listener. None of the list methods call a
 * notify method, so the caller must notify the adapter after changing the items.
 */
package com.quaritia.android.taxi.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.taxi.AirportListModel;

import java.util.ArrayList;

public class AirportAdapter extends RecyclerView.Adapter<AirportAdapter.AirportViewHolder> implements View.OnClickListener {
    ArrayList<AirportListModel> items = new ArrayList<>();
    Context context;
    AirportClickListener listener;

    public AirportAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public AirportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the root layout parameters from the item XML are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.hotel_search_list_item, null);
        AirportViewHolder holder = new AirportViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AirportViewHolder holder, int position) {
        AirportListModel airport = items.get(position);
        holder.titleView.setText(airport.name);
        // The subtitle repeats the airport name, and the row's icon is hidden for every airport.
        holder.subtitleView.setText(airport.name);
        holder.icon.setVisibility(View.GONE);
        holder.titleView.setTextColor(context.getResources().getColor(R.color.dark_gray));
        // The click handler reads the airport back from this tag, so a recycled holder reports the
        // airport it was last bound to.
        holder.container.setTag(airport);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AirportListModel taxiAirport = (AirportListModel) view.getTag();
                // With no listener set, taps are ignored.
                if (listener != null) {
                    listener.onItemClick(taxiAirport);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends to the current items without clearing them first.
     */
    public void addAll(ArrayList<AirportListModel> data) {
        items.addAll(data);
    }

    public void add(AirportListModel data) {
        items.add(data);
    }

    public void clear() {
        items.clear();
    }

    public void setListener(AirportClickListener listener) {
        this.listener = listener;
    }

    static class AirportViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, subtitleView;
        ImageView icon;
        View container;

        public AirportViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.text1);
            subtitleView = (TextView) itemView.findViewById(R.id.text2);
            icon = (ImageView) itemView.findViewById(R.id.passenger_name);
            container = itemView.findViewById(R.id.layout_container);
        }
    }

    public interface AirportClickListener {
        void onItemClick(AirportListModel airport);
    }
}
