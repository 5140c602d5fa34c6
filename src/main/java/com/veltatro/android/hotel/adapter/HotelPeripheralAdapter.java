/*
 * Lists hotels near a location in a RecyclerView with an optional paging footer. addItems appends
 * hotels and, when showLoading is set, one extra model whose isLoading is 1; getItemViewType
 * returns that flag, so the footer gets the loading layout and is skipped by bindItem, while other
 * items get the hotel layout filled with image, name, star rating name, distance and price. Taps
 * on a row's contact area go to the OnPeripheralClickListener set through setClickListener. None
 * of the mutators notify the RecyclerView, so callers must do that themselves.
 */
package com.veltatro.android.hotel.adapter;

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

import com.veltatro.android.R;
import com.veltatro.android.business.hotel.HotelPeripheralModel;
import com.veltatro.android.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HotelPeripheralAdapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<HotelPeripheralModel> items = new ArrayList<HotelPeripheralModel>();
    /**
     * Read only inside addItems, so it must be set before the batch that should end with a footer.
     */
    boolean showLoading = false;
    OnPeripheralClickListener clickListener;

    public HotelPeripheralAdapter(Context context) {
        this.context = context;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    /**
     * The view type is the item's isLoading value: 1 selects the footer layout and any other value
     * the hotel row.
     */
    @Override
    public int getItemViewType(int position) {
        HotelPeripheralModel item = items.get(position);
        return item.isLoading;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((HotelPeripheralViewHolder) holder, position);
    }

    public HotelPeripheralViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        HotelPeripheralViewHolder viewHolder;
        View itemView;

        // view type 1 is the loading footer
        if (viewType == 1) {
            itemView = LayoutInflater.from(context).inflate(R.layout.loading_footer_view,
                    parent, false);

            // The footer uses the hotel holder class too; lookups for ids absent from the footer
            // layout return null, which bindItem never touches because it skips footers.
            viewHolder = new HotelPeripheralViewHolder(itemView);
            itemView.setTag(viewHolder);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.hotel_list_item,
                    parent, false);
            viewHolder = new HotelPeripheralViewHolder(itemView);
            itemView.setTag(viewHolder);
        }

        return viewHolder;
    }

    public void bindItem(HotelPeripheralViewHolder viewHolder, int position) {
        // Footer positions get no binding at all.
        if (getItemViewType(position) != 1) {
            final HotelPeripheralModel hotel = items.get(position);

            // With an image URL, Picasso loads it and shows the placeholder while loading and on
            // error; without one, any pending request for this recycled ImageView is cancelled
            // first so a late load cannot replace the placeholder.
            if (!StringUtils.isEmpty(hotel.image)) {
                Picasso.with(context).load(hotel.image)
                        .placeholder(R.drawable.place_holder)
                        .error(R.drawable.place_holder)
                        .into(viewHolder.image);
            } else {
                Picasso.with(context).cancelRequest(viewHolder.image);
                viewHolder.image.setImageResource(R.drawable.place_holder);
            }

            viewHolder.hotelName.setText(hotel.hotelName);
            viewHolder.canton.setText(hotel.starRatedName);
            // distance is narrowed to float for StringUtils.formatDistance.
            viewHolder.rate.setText(StringUtils.formatDistance(context, (float)hotel.distance));

            // minPrice is truncated to an int, so 328.9 shows as 328, and the span sets only the
            // first character, the currency sign, to 14 dp.
            SpannableString spannableString = new SpannableString("￥" + (int)hotel.minPrice);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0,
                    1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.price.setText(spannableString);

            // A new listener is set on every bind and captures this row's hotel, so recycled rows
            // report the hotel they currently show.
            viewHolder.contactLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(hotel);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * position indexes items directly, the footer included when present; an out of range index
     * throws.
     */
    public void removeItem(int position) {
        items.remove(position);
    }

    /**
     * The footer goes after the new hotels; any footer from an earlier batch is not removed here
     * and stays in the list unless the caller removes it.
     */
    public void addItems(ArrayList<HotelPeripheralModel> items) {
        this.items.addAll(items);
        if (showLoading) {
            HotelPeripheralModel loadingItem = new HotelPeripheralModel();
            loadingItem.isLoading = 1;
            this.items.add(loadingItem);
        }
    }

    public void clearItems() {
        this.items.clear();
    }

    /**
     * Returns the footer model too when position points at it.
     */
    public HotelPeripheralModel getItem(int position) {
        return items.get(position);
    }

    public void setClickListener(OnPeripheralClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public static class HotelPeripheralViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView hotelName;
        TextView canton;
        TextView rate;
        TextView price;
        View contactLayout;

        public HotelPeripheralViewHolder(View itemView) {
            super(itemView);

            image = (ImageView)itemView.findViewById(R.id.image);
            hotelName = (TextView)itemView.findViewById(R.id.hotel_name);
            canton = (TextView)itemView.findViewById(R.id.canton);
            rate = (TextView)itemView.findViewById(R.id.rate);
            price = (TextView)itemView.findViewById(R.id.price);
            contactLayout = itemView.findViewById(R.id.contact_item_layout);
        }
    }

    public interface OnPeripheralClickListener {
        void onItemClick(HotelPeripheralModel hotel);
    }
}
