/*
 * Backs a RecyclerView of hotel search results. Each row shows an image, a name, a star-rating
 * text, a score line and a price, and the list can end in a loading-footer row. The view type is
 * each model's state field: 1 means the footer and any other value means a hotel row. Pages are
 * added with appendItems, which can append a footer placeholder. appendItems and removeItem do not
 * notify, so callers must notify the RecyclerView themselves. A click on a row's contact layout
 * sends that row's hotel to an optional listener.
 */
package com.veltatro.android.hotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.business.hotel.HotelListModel;
import com.veltatro.android.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HotelListAdapter extends RecyclerView.Adapter<HotelListAdapter.HotelListViewHolder> {

    /**
     * Holds both real hotels and footer placeholders, so positions and getItemCount include the
     * footer.
     */
    ArrayList<HotelListModel> hotels = new ArrayList<>();
    /**
     * Read only by appendItems, so it must be set before a page is appended for that page to get a
     * footer.
     */
    boolean showLoadingFooter = false;
    boolean showRemark;
    Context context;

    OnHotelClickListener listener;

    public HotelListAdapter(Context context) {
        this.context = context;
    }

    public void setShowRemark(boolean show) {
        this.showRemark = show;
    }

    public void setShowLoadingFooter(boolean show) {
        showLoadingFooter = show;
    }

    @Override
    public HotelListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HotelListViewHolder holder = null;

        // Type 1 inflates the footer layout. The holder still searches it for the hotel-row ids,
        // but onBindViewHolder returns early for type 1 and never touches those fields.
        if (viewType == 1) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.loading_footer_view, parent, false);
            holder = new HotelListViewHolder(contentView);
            contentView.setTag(holder);
        } else {
            View contentView = LayoutInflater.from(context).inflate(R.layout.hotel_list_item, parent, false);
            holder = new HotelListViewHolder(contentView);
            contentView.setTag(holder);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The model's state is used directly as the view type, so any state other than 1 gets the
        // hotel layout.
        HotelListModel model = hotels.get(position);
        return model.state;
    }

    @Override
    public void onBindViewHolder(HotelListViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            return;
        }

        final HotelListModel hotel = hotels.get(position);
        if (!StringUtils.isEmpty(hotel.img)) {
            Picasso.with(context).load(hotel.img).placeholder(R.drawable.place_holder).error(R.drawable.place_holder).into(holder.image);
        } else {
            // A row with no image URL cancels any load still pending on the recycled image view
            // before it sets the placeholder.
            Picasso.with(context).cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.place_holder);
        }
        holder.nameView.setText(hotel.hotelName);
        holder.cantonView.setText(hotel.starRatedName);

        String rate = "";
        // A score that is empty or "-" is left out. When showRemark is on and extra is non-null,
        // extra is appended after two spaces. For example, score "4.5" with extra "x" gives "4.5"
        // + comment_good + "  x", and with no score the text starts with the two spaces.
        if (!StringUtils.isEmpty(hotel.score) && !"-".equals(hotel.score)) {
            rate = hotel.score + context.getString(R.string.comment_good);
        }
        if (showRemark && hotel.extra != null) {
            rate = rate + "  " + hotel.extra;
        }
        holder.rateView.setText(rate);

        // The int cast truncates, so 299.9 shows as "299". An int always prints at least one
        // character, so the span over the first character, which makes it 14dp, always has a
        // character to cover.
        String numberStr = "" + (int) hotel.lowestPrice;
        SpannableString spanString = new SpannableString(numberStr);
        spanString.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.priceView.setText(spanString);

        // A new listener is made on each bind and captures this position's hotel, so a recycled
        // holder reports the hotel it shows now.
        holder.contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHotelClicked(hotel);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return hotels.size();
    }

    /**
     * Adds to the list without notifying, so the caller must notify the RecyclerView after
     * appending.
     */
    public void appendItems(ArrayList<HotelListModel> data) {
        hotels.addAll(data);

        // A trailing item with view type 1 is shown as the loading footer
        if (showLoadingFooter) {
            HotelListModel last = new HotelListModel();
            last.state = 1;
            hotels.add(last);
        }
    }

    /**
     * Unlike appendItems and removeItem, this clears and refreshes the view in one call.
     */
    public void clearItems() {
        hotels.clear();
        notifyDataSetChanged();
    }

    public HotelListModel getItem(int position) {
        return hotels.get(position);
    }

    /**
     * Removes by index without notifying, and the index counts footer placeholders too.
     */
    public void removeItem(int i) {
        hotels.remove(i);
    }

    public void setOnHotelClickListener(OnHotelClickListener listener) {
        this.listener = listener;
    }

    public static class HotelListViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView nameView;
        TextView cantonView;
        TextView rateView;
        TextView priceView;

        View contactLayout;

        public HotelListViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            nameView = (TextView) view.findViewById(R.id.hotel_name);
            cantonView = (TextView) view.findViewById(R.id.canton);
            rateView = (TextView) view.findViewById(R.id.rate);
            priceView = (TextView) view.findViewById(R.id.price);
            contactLayout = view.findViewById(R.id.contact_item_layout);
        }
    }

    public interface OnHotelClickListener {
        void onHotelClicked(HotelListModel model);
    }
}
