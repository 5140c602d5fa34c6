/*
 * Lists PoiItem search results in a RecyclerView and reports the tapped item to an
 * OnItemClickListener. The adCode field doubles as a row-kind marker. "location" rows get a blue
 * title, a fixed address string and the my_location icon, and "cityName" rows show the city name
 * with the history icon. Any other item shows its snippet with a marker icon. addItem, addItems
 * and clear change the list without notifying, and getItems hands out the live list.
 */
package com.veltatro.android.taxi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.veltatro.android.R;

import java.util.ArrayList;

public class PoiResultAdapter extends RecyclerView.Adapter<PoiResultAdapter.PoiViewHolder> {

    /**
     * Never null as initialised; getItems returns this same list, so edits made through it change
     * the rows directly.
     */
    ArrayList<PoiItem> items = new ArrayList<PoiItem>();
    Context context;
    OnItemClickListener itemClickListener;

    public PoiResultAdapter(Context context) {
        this.context = context;
    }

    @Override
    public PoiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hotel_search_list_item, null);
        return new PoiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PoiViewHolder holder, int position) {
        // Skips binding when the list is empty; when items are present, position must still be
        // below items.size().
        if (items != null && items.size() != 0) {
            PoiItem poiItem = items.get(position);
            if (poiItem != null) {
                // The title text is toString() in all three branches; they differ in the address
                // line, the icon and the title colour.
                if (poiItem.getAdCode() != null && "location".equals(poiItem.getAdCode())) {
                    holder.title.setText(poiItem.toString());
                    holder.title.setTextColor(context.getResources().getColor(R.color.blue));
                    holder.address.setText(context.getString(R.string.hotel_address));
                    holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.my_location));
                } else if (poiItem.getAdCode() != null && "cityName".equals(poiItem.getAdCode())) {
                    holder.title.setText(poiItem.toString());
                    holder.address.setText(poiItem.getCityName());
                    holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.location_history));
                } else if (poiItem.toString() != null) {
                    holder.title.setText(poiItem.toString());
                    holder.address.setText(poiItem.getSnippet());
                    holder.title.setTextColor(context.getResources().getColor(R.color.dark_gray));
                    holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_marker_grag2));
                }


                // The tag is set on every bind, so the click handler reports the item this
                // recycled row currently shows.
                holder.container.setTag(poiItem);
                holder.container.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        PoiItem item = (PoiItem) v.getTag();
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(item);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends after the existing items, duplicates included; the caller must notify the adapter
     * for the new rows to appear.
     */
    public void addItems(ArrayList<PoiItem> items) {
        this.items.addAll(items);
    }

    public void addItem(PoiItem item) {
        this.items.add(item);
    }

    public void clear() {
        items.clear();
    }

    public ArrayList<PoiItem> getItems() {
        return items;
    }


    public static class PoiViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView address;
        ImageView icon;
        View container;

        public PoiViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.text1);
            address = (TextView) itemView.findViewById(R.id.text2);
            container = itemView.findViewById(R.id.layout_container);
            icon = (ImageView) itemView.findViewById(R.id.passenger_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PoiItem poi);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
