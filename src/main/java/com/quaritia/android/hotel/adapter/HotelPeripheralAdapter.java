/*
 * Displays nearby hotels in a RecyclerView and supports paging with an optional loading footer.
 * Models live in items. A model whose isLoading is 1 acts as the footer and is drawn with the
 * footer layout, and all other models are drawn as hotel rows. The caller appends pages with
 * addItems, removes entries with removeItem and clears with clearItems. None of these calls notify
 * the RecyclerView, so the caller must do so after each change. Taps on a hotel row go to the
 * PeripheralListener, if one is set.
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
import com.quaritia.android.business.hotel.HotelPeripheralModel;
import com.quaritia.android.util.StringHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HotelPeripheralAdapter extends RecyclerView.Adapter<HotelPeripheralAdapter.PeripheralViewHolder> {

    ArrayList<HotelPeripheralModel> items = new ArrayList<>();
    Context context;
    /**
     * Read only inside addItems and decides whether that call appends a footer entry.
     */
    boolean loadingMore = false;

    public HotelPeripheralAdapter(Context context) {
        this.context = context;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    @Override
    public int getItemViewType(int position) {
        // The isLoading value is used directly as the view type: 1 selects the footer, and any
        // other value selects a hotel row.
        return items.get(position).isLoading;
    }

    @Override
    public HotelPeripheralAdapter.PeripheralViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        HotelPeripheralAdapter.PeripheralViewHolder holder;
        if(viewType == 1){
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.loading_footer_view, parent, false);
            // Both layouts use the same holder class. Footer rows are skipped in onBindViewHolder,
            // so their hotel fields are never touched.
            holder = new PeripheralViewHolder(v);
            v.setTag(holder);

        }else {
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.hotel_list_item, parent, false);
            holder = new PeripheralViewHolder(v);
            v.setTag(holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(PeripheralViewHolder holder, int position) {
        if(getItemViewType(position) != 1){
            final HotelPeripheralModel model = items.get(position);
            // Picasso loads the image and shows the placeholder while loading and on error.
            if (!StringHelper.isEmpty(model.image)) {
                Picasso.with(context)
                        .load(model.image)
                        .placeholder(R.drawable.place_holder)
                        .error(R.drawable.place_holder)
                        .into(holder.image);
            } else {
                // With no image URL, any pending request for this ImageView is cancelled. Without
                // that, a recycled row could later receive the previous hotel's picture.
                Picasso.with(context).cancelRequest(holder.image);
                holder.image.setImageResource(R.drawable.place_holder);
            }

            holder.hotelName.setText(model.hotelName);
            holder.starRated.setText(model.starRatedName);
            holder.distance.setText(StringHelper.formatDistance(context, (float) model.distance));

            // The price is cut to a whole number by the int cast, so 299.9 shows as "￥299". The
            // span sets only the first character, the currency sign, to 14 dp.
            SpannableString priceText = new SpannableString("￥" + (int) model.minPrice);
            priceText.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.price.setText(priceText);

            // A new click listener is set on each bind and holds this row's model. The listener
            // field is read at click time, so a listener set after binding is still used.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onItemClick(model);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Removes by index without notifying; an index out of range throws IndexOutOfBoundsException.
     */
    public void removeItem(int index) {
        items.remove(index);
    }

    /**
     * When loadingMore is true, a footer model is appended after the new page. A footer left by an
     * earlier call stays where it was unless the caller removed it first.
     */
    public void addItems(ArrayList<HotelPeripheralModel> list) {
        items.addAll(list);
        if(loadingMore){
            HotelPeripheralModel model = new HotelPeripheralModel();
            model.isLoading = 1;
            items.add(model);
        }
    }

    public void clearItems(){
        items.clear();
    }

    /**
     * The result may be the footer model, whose hotel fields are unset.
     */
    public HotelPeripheralModel getItem(int position) {
        return items.get(position);
    }

    PeripheralListener listener;

    public void setListener(PeripheralListener listenr) {
        this.listener = listenr;
    }

    public static class PeripheralViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView hotelName;
        TextView starRated;
        TextView distance;
        TextView price;
        View layout;

        public PeripheralViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            hotelName = (TextView) view.findViewById(R.id.hotel_name);
            starRated = (TextView) view.findViewById(R.id.canton);
            distance = (TextView) view.findViewById(R.id.rate);
            price = (TextView) view.findViewById(R.id.price);
            layout = view.findViewById(R.id.contact_item_layout);
        }
    }

    /**
     * Receives the model of the tapped hotel row.
     */
    public interface PeripheralListener {
        void onItemClick(HotelPeripheralModel model);
    }
}
