/*
 * Feeds a RecyclerView with hotel rows and, optionally, one trailing loading-footer row. All items
 * live in one list, and each model's isLoading value doubles as its view type, so createHolder and
 * bindHolder both branch on that value. Footer rows are inflated but never bound. addHotels
 * appends a page of hotels and then a fresh footer model when load-more is enabled, while clear
 * empties the list and refreshes the view.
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
import com.syvovio.android.business.hotel.HotelListModel;
import com.syvovio.android.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HotelListAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * When true, bindHolder appends each hotel's distance after its score text.
     */
    boolean showDistance;
    ArrayList<HotelListModel> hotels = new ArrayList<>();
    OnHotelClickListener listener;
    /**
     * This flag is read only inside addHotels, so it must be set before a page is added to decide
     * whether that page gets a footer.
     */
    boolean loadMoreEnabled = false;

    public HotelListAdapter(Context context) {
        super();
        this.context = context;
    }

    // View type 1 marks the loading footer row
    @Override
    public int getItemViewType(int position) {
        HotelListModel model = hotels.get(position);
        return model.isLoading;
    }

    public void setShowDistance(boolean showDistance) {
        this.showDistance = showDistance;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Both view types use HotelViewHolder. Footer holders are never bound, so their row fields go
     * unused.
     */
    public HotelViewHolder createHolder(ViewGroup parent, int viewType) {
        HotelViewHolder holder;
        if (viewType == 1) {
            View v = LayoutInflater.from(context).inflate(R.layout.loading_footer_view, parent, false);
            holder = new HotelViewHolder(v);
            v.setTag(holder);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.hotel_list_item, parent, false);
            holder = new HotelViewHolder(v);
            v.setTag(holder);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HotelViewHolder) holder, position);
    }

    public void bindHolder(HotelViewHolder holder, int position) {
        if (getItemViewType(position) != 1) {
            // Declared final so the click listener below keeps this row's hotel.
            final HotelListModel hotel = hotels.get(position);

            // For a blank image URL, any pending load left from the recycled row is cancelled
            // before the placeholder is shown.
            if (!StringUtils.isBlank(hotel.img)) {
                Picasso.with(context).load(hotel.img).placeholder(R.drawable.place_holder)
                        .error(R.drawable.place_holder)
                        .into(holder.imageView);
            } else {
                Picasso.with(context).cancelRequest(holder.imageView);
                holder.imageView.setImageResource(R.drawable.place_holder);
            }

            holder.hotelNameView.setText(hotel.hotelName);
            holder.cantonView.setText(hotel.starRatedName);

            // The score text is built in parts, e.g. score "4.6" gives "4.6" followed by the
            // comment_good string, and with distance "1.2km" shown it then ends in two spaces and
            // "1.2km". A blank or "-" score leaves only the distance part, still led by the two
            // spaces.
            String score = "";
            if (!StringUtils.isBlank(hotel.score) && !"-".equals(hotel.score)) {
                score = hotel.score + context.getString(R.string.comment_good);
            }
            if (showDistance && hotel.distance != null) {
                score += "  " + hotel.distance;
            }
            holder.rateView.setText(score);

            // The price is truncated to an int, e.g. 328.9 becomes "328", and its first character
            // is drawn at 14dp. The int form always has at least one character, so the span range
            // 0 to 1 is always valid.
            SpannableString spannableString = new SpannableString("" + (int) hotel.lowestPrice);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.priceView.setText(spannableString);

            // The listener field is read at click time, so a listener set after binding still
            // receives taps.
            holder.contactItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHotelClick(hotel);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return hotels.size();
    }

    /**
     * Removes the item without notifying observers, so the caller must refresh the view.
     */
    public void removeHotel(int position) {
        hotels.remove(position);
    }

    /**
     * Does not notify observers, so the caller must refresh the view afterwards. For example, 10
     * hotels added with load-more enabled give 11 items, the last of view type 1.
     */
    public void addHotels(ArrayList<HotelListModel> list) {
        hotels.addAll(list);
        if (loadMoreEnabled) {
            HotelListModel loadingModel = new HotelListModel();
            loadingModel.isLoading = 1;
            hotels.add(loadingModel);
        }
    }

    public void clear() {
        hotels.clear();
        notifyDataSetChanged();
    }

    public HotelListModel getHotel(int index) {
        return hotels.get(index);
    }

    public void setOnHotelClickListener(OnHotelClickListener listener) {
        this.listener = listener;
    }

    public interface OnHotelClickListener {

        void onHotelClick(HotelListModel hotel);
    }

    public static class HotelViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView hotelNameView, cantonView;
        TextView priceView;
        TextView rateView;
        View contactItemLayout;

        public HotelViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.image);
            this.hotelNameView = (TextView) itemView.findViewById(R.id.hotel_name);
            this.cantonView = (TextView) itemView.findViewById(R.id.canton);
            this.rateView = (TextView) itemView.findViewById(R.id.rate);
            this.priceView = (TextView) itemView.findViewById(R.id.price);
            this.contactItemLayout = itemView.findViewById(R.id.contact_item_layout);
        }
    }
}
