/*
 * Backs a grid of hotel images. Each cell's child views are found once and kept in a holder stored
 * in the cell's tag, so recycled cells skip the lookups. Each image view carries its
 * HotelImageModel as its tag and uses this adapter as its click listener, which passes the model
 * on to an optional OnImageClickListener. The constructor passes no list, so items must be added
 * through the inherited ArrayAdapter methods.
 */
package com.veltatro.android.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.business.hotel.HotelImageModel;
import com.veltatro.android.util.StringUtils;
import com.squareup.picasso.Picasso;

public class HotelImageGridAdapter extends ArrayAdapter<HotelImageModel> implements View.OnClickListener {

    Context context;

    OnImageClickListener listener;

    public HotelImageGridAdapter(Context context) {
        super(context, 0);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Only clicks from views whose id is imageView are handled. The model is read from the tag
        // that getView set on that view.
        switch (view.getId()) {
            case R.id.imageView:
                HotelImageModel model = (HotelImageModel) view.getTag();
                if (listener != null) {
                    listener.onImageClicked(model);
                }
                break;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotelImageModel image = getItem(position);

        ImageViewHolder holder;
        View view;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.hotel_grid_view_item, parent, false);
            holder = new ImageViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.imageView);
            holder.contentView = view.findViewById(R.id.content);
            holder.spaceView = (TextView) view.findViewById(R.id.space);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ImageViewHolder) view.getTag();
        }

        // When there is no URL, any pending Picasso load for a recycled image view is cancelled,
        // so an older request cannot later replace the placeholder.
        if (!StringUtils.isEmpty(image.imageUrl)) {
            Picasso.with(context).load(image.imageUrl).placeholder(R.drawable.place_holder).error(R.drawable.place_holder).into(holder.image);
        } else {
            Picasso.with(context).cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.place_holder);
        }
        // The tag and listener are set again on every bind, because a recycled cell still holds
        // the previous position's model.
        holder.image.setTag(image);
        holder.image.setOnClickListener(this);

        // Only the last item shows the spacer: with 5 items, position 4 is VISIBLE and the rest
        // are GONE. Recycled cells need the explicit GONE.
        if (position == (getCount() - 1)) {
            holder.spaceView.setVisibility(View.VISIBLE);
        } else {
            holder.spaceView.setVisibility(View.GONE);
        }

        return view;
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        listener = onImageClickListener;
    }

    static class ImageViewHolder {
        ImageView image;
        View contentView;
        TextView spaceView;
    }

    public interface OnImageClickListener {
        void onImageClicked(HotelImageModel model);
    }
}
