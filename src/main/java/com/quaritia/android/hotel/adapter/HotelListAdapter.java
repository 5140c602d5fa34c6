/*
 * Feeds a RecyclerView of hotel search results; each row shows an image, name, star text, a
 * score/tag line and a price, and taps go to one OnItemClickListener. Rows come from the hotels
 * list. A HotelListModel whose isLoading is 1 is drawn as a loading footer instead, and addHotels
 * appends one such item after each batch while loadingFooter is set. getItemViewType returns
 * isLoading directly, so creation and binding treat view type 1 as the footer and any other value
 * as a hotel row.
 */
package com.quaritia.android.hotel.adapter;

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

import com.quaritia.android.R;
import com.quaritia.android.business.hotel.HotelListModel;
import com.quaritia.android.util.StringHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HotelListAdapter extends RecyclerView.Adapter<HotelListAdapter.HotelViewHolder> {
    Context context;
    ArrayList<HotelListModel> hotels = new ArrayList<HotelListModel>();
    /**
     * Read only inside addHotels, so changing it affects the next batch, not rows already added.
     */
    boolean loadingFooter = false;
    OnItemClickListener listener;
    /**
     * When true, the hotel's tag is appended to the score line.
     */
    boolean showExtra;

    public HotelListAdapter(Context context) {
        this.context = context;
    }

    public void setShowExtra(boolean showExtra) {
        this.showExtra = showExtra;
    }

    public void setLoadingFooter(boolean loadingFooter) {
        this.loadingFooter = loadingFooter;
    }

    @Override
    public int getItemViewType(int position) {
        // The model field doubles as the view type: 1 is the footer, and other values are hotel
        // rows.
        HotelListModel hotel = hotels.get(position);

        return hotel.isLoading;

    }


    @Override
    public HotelViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        HotelViewHolder holder;

        // Both branches build the same holder type. The footer's holder is never bound, because
        // onBindViewHolder skips view type 1.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.loading_footer_view, parent, false);
            holder = new HotelViewHolder(view);
            view.setTag(holder);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.hotel_list_item, parent, false);
            holder = new HotelViewHolder(view);
            view.setTag(holder);
        }


        return holder;
    }


    @Override
    public void onBindViewHolder(HotelViewHolder holder, final int position) {
        if (getItemViewType(position) != 1) {
            final HotelViewHolder hotelViewHolder = holder;

            final HotelListModel hotel = hotels.get(position);

            // With no URL, the cancel runs first so that a pending load from the row's previous
            // hotel cannot replace the placeholder.
            if (!StringHelper.isEmpty(hotel.imageUrl)) {
                Picasso.with(context).load(hotel.imageUrl).placeholder(R.drawable.place_holder).error(R.drawable.place_holder).into(hotelViewHolder.image);
            } else {
                Picasso.with(context).cancelRequest(hotelViewHolder.image);
                hotelViewHolder.image.setImageResource(R.drawable.place_holder);
            }

            hotelViewHolder.hotelName.setText(hotel.hotelName);
            hotelViewHolder.canton.setText(hotel.starRatedName);

            // The score line is built from parts: the score plus a suffix string, unless the score
            // is empty or "-", then two spaces and the tag if showExtra is on and a tag exists.
            // E.g. with score "-" and tag "Metro", only "  Metro" remains.
            String extra = "";
            if (!StringHelper.isEmpty(hotel.score) && !"-".equals(hotel.score))
                extra += hotel.score + context.getString(R.string.comment_good);

            if (showExtra && hotel.tag != null) {
                extra += "  " + hotel.tag;
            }
            hotelViewHolder.rate.setText(extra);
            // The price is truncated to an int, so 328.9 shows as 328, and only its first
            // character is enlarged to 14dp. The span covers index 0 to 1, which needs a non-empty
            // string; the int conversion always yields at least one digit.
            SpannableString sp = new SpannableString("" + (int) hotel.lowestPrice);
            sp.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hotelViewHolder.price.setText(sp);

            // A new listener is set on every bind and captures this row's model, so a recycled row
            // reports its current hotel.
            hotelViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(hotel);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return hotels.size();
    }

    public void removeItem(int index) {
        hotels.remove(index);
    }

    /**
     * No change notification is sent here, unlike clear().
     */
    public void addHotels(ArrayList<HotelListModel> list) {
        hotels.addAll(list);
        if (loadingFooter) {
            // Placeholder item rendered as the loading footer (view type 1)
            HotelListModel model = new HotelListModel();
            model.isLoading = 1;
            hotels.add(model);
        }
    }

    public void clear() {
        hotels.clear();
        notifyDataSetChanged();
    }

    /**
     * Indexes count footer placeholders too, so this can return a loading item.
     */
    public HotelListModel getItem(int index) {
        return hotels.get(index);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(HotelListModel hotel);
    }

    public static class HotelViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView hotelName;
        TextView canton;
        TextView rate;
        TextView price;
        View contentLayout;

        public HotelViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            hotelName = (TextView) itemView.findViewById(R.id.hotel_name);
            canton = (TextView) itemView.findViewById(R.id.canton);
            rate = (TextView) itemView.findViewById(R.id.rate);
            price = (TextView) itemView.findViewById(R.id.price);
            contentLayout = itemView.findViewById(R.id.contact_item_layout);
        }
    }
}
