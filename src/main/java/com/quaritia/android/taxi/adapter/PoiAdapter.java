/*
 * Lists AMap PoiItem search results in a RecyclerView. The adCode field marks two special kinds of
 * row: "location" shows a current-location entry in blue with a fixed subtitle, and "cityName"
 * shows a history entry with the city as its subtitle. Every other item shows its snippet under a
 * marker icon. Taps send the item stored in the container tag to the PoiClickListener. getItems
 * hands out the backing list itself, so callers that change it change what the adapter shows.
 */
package com.quaritia.android.taxi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.quaritia.android.R;

import java.util.ArrayList;

public class PoiAdapter extends RecyclerView.Adapter<PoiAdapter.PoiViewHolder> {

    ArrayList<PoiItem> items = new ArrayList<>();
    Context context;
    PoiClickListener listener;

    public PoiAdapter(Context context) {
        this.context = context;
    }

    @Override
    public PoiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null root means the item's root layout parameters are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.hotel_search_list_item, null);
        PoiViewHolder holder = new PoiViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(PoiViewHolder holder, int position) {
        // The list starts non-null, so this only returns early when it is empty. A null entry is
        // likewise skipped without binding.
        if (items == null || items.size() == 0) {
            return;
        }
        PoiItem item = items.get(position);
        if (item == null) {
            return;
        }

        // adCode is used here as a marker for special rows, not as a real area code. The
        // string-first equals would already be false for null, so the null check only adds
        // clarity.
        if (item.getAdCode() != null && "location".equals(item.getAdCode())) {
            holder.titleView.setText(item.toString());
            holder.titleView.setTextColor(context.getResources().getColor(R.color.blue));
            holder.subtitleView.setText(context.getString(R.string.hotel_address));
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.my_location));
        } else if (item.getAdCode() != null && "cityName".equals(item.getAdCode())) {
            // Unlike the other two branches, this one leaves the title colour unchanged.
            holder.titleView.setText(item.toString());
            holder.subtitleView.setText(item.getCityName());
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.location_history));
        } else if (item.toString() != null) {
            holder.titleView.setText(item.toString());
            holder.subtitleView.setText(item.getSnippet());
            holder.titleView.setTextColor(context.getResources().getColor(R.color.dark_gray));
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_marker_grag2));
        }
        holder.container.setTag(item);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PoiItem poiItem = (PoiItem) view.getTag();
                if (listener != null) {
                    listener.onItemClick(poiItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends without clearing and does not notify the adapter.
     */
    public void addAll(ArrayList<PoiItem> data) {
        items.addAll(data);
    }

    public void add(PoiItem data) {
        items.add(data);
    }

    public void clear() {
        items.clear();
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<PoiItem> getItems(){
        return items;
    }

    public static class PoiViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, subtitleView;
        View container;
        ImageView icon;

        public PoiViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.text1);
            subtitleView = (TextView) itemView.findViewById(R.id.text2);
            container = itemView.findViewById(R.id.layout_container);
            icon = (ImageView) itemView.findViewById(R.id.passenger_name);
        }
    }

    public void setListener(PoiClickListener listener){
        this.listener = listener;
    }

    public interface PoiClickListener{
        void onItemClick(PoiItem poiItem);
    }
}
