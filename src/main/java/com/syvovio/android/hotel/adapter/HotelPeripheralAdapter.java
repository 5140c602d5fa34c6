/*
 * Lists nearby hotels in a RecyclerView, with an optional loading row at the end. All rows live in
 * one list, and a model whose isLoading is 1 is a placeholder that gets the footer layout and is
 * skipped when binding. addItems appends a page and, when showLoading is set, one placeholder
 * after it; removeItem and clearItems are the only ways to drop a placeholder. None of the
 * mutators notify the RecyclerView, so callers do that after changing the list. Taps on a hotel
 * row go to the optional PeripheralClickListener.
 */
package com.syvovio.android.hotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.hotel.HotelPeripheralModel;
import com.syvovio.android.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HotelPeripheralAdapter extends RecyclerView.Adapter {

    HotelPeripheralAdapter.PeripheralClickListener listener;
    ArrayList<HotelPeripheralModel> items = new ArrayList<HotelPeripheralModel>();
    Context context;
    /**
     * Read only inside addItems, so changing it affects the next page added, not rows already in
     * the list.
     */
    boolean showLoading = false;

    public HotelPeripheralAdapter(Context context) {
        this.context = context;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    @Override
    public int getItemViewType(int position) {
        // The model's int flag is used as the view type directly: 1 selects the footer, and any
        // other value selects a hotel row.
        return items.get(position).isLoading;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItemView((PeripheralViewHolder) viewHolder, position);
    }

    public PeripheralViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Both branches build the same holder type. For the footer its view fields are never used,
        // because bindItemView returns before touching them.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.loading_footer_view,
                    parent, false);
            PeripheralViewHolder holder = new PeripheralViewHolder(view);
            view.setTag(holder);
            return holder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.hotel_list_item,
                    parent, false);
            PeripheralViewHolder holder = new PeripheralViewHolder(view);
            view.setTag(holder);
            return holder;
        }
    }

    public void bindItemView(PeripheralViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            return;
        }

        final HotelPeripheralModel model = items.get(position);
        // For a blank URL, any pending load into this recycled ImageView is cancelled first, so an
        // image requested for an earlier row cannot replace the placeholder later.
        if (!StringUtils.isBlank(model.image)) {
            Picasso.with(context)
                    .load(model.image)
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.place_holder)
                    .into(holder.photo);
        } else {
            Picasso.with(context).cancelRequest(holder.photo);
            holder.photo.setImageResource(R.drawable.place_holder);
        }
        holder.hotelName.setText(model.hotelName);
        holder.region.setText(model.starRatedName);
        // The view named rating shows the distance, converted to float and formatted by
        // StringUtils.
        holder.rating.setText(StringUtils.formatDistance(context, (float) model.distance));
        // The cast drops the fraction, so a minPrice of 299.9 gives the symbol followed by 299.
        SpannableString price = new SpannableString("\uffe5" + (int)model.minPrice);
        // The span covers index 0 to 1, only the currency symbol, and sets it to 14 dp because the
        // second argument marks the size as dip.
        price.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.price.setText(price);
        // A new listener on each bind captures this row's model, so a recycled row reports the
        // hotel it now shows. The null check runs at click time, so a listener set later still
        // works.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPeripheralSelected(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Later items shift down by one; the caller has to notify the RecyclerView of the removal.
     */
    public void removeItem(int i) {
        items.remove(i);
    }

    public void addItems(ArrayList<HotelPeripheralModel> items) {
        // Data goes in first so the placeholder lands at the end, after the new page.
        this.items.addAll(items);
        if (showLoading) {
            HotelPeripheralModel model = new HotelPeripheralModel();
            model.isLoading = 1;
            this.items.add(model);
        }
    }

    public void clearItems() {
        this.items.clear();
    }

    public HotelPeripheralModel getItem(int position) {
        return this.items.get(position);
    }
    public void setListener(PeripheralClickListener listener) {
        this.listener = listener;
    }

    public static class PeripheralViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;
        TextView hotelName;
        TextView region;
        TextView rating;
        TextView price;
        View itemLayout;

        public PeripheralViewHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.image);
            hotelName = (TextView) itemView.findViewById(R.id.hotel_name);
            region = (TextView) itemView.findViewById(R.id.canton);
            rating = (TextView) itemView.findViewById(R.id.rate);
            price = (TextView) itemView.findViewById(R.id.price);
            itemLayout = itemView.findViewById(R.id.contact_item_layout);
        }
    }


    public interface PeripheralClickListener {
        public void onPeripheralSelected(HotelPeripheralModel model);
    }
}
