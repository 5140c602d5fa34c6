/*
 * Binds a list of hotel images to grid cells, loading each picture with Picasso and passing taps
 * on a picture to one registered OnImageClickListener. getView reuses cell views through a
 * GridViewHolder kept in the cell's tag. It also stores the bound HotelImageModel in the image
 * view's tag and sets the adapter itself as that view's click listener, so onClick reads the model
 * back from the tag. The last cell also shows a spacer view.
 */
package com.quaritia.android.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.hotel.HotelImageModel;
import com.quaritia.android.util.StringHelper;
import com.squareup.picasso.Picasso;

public class HotelImageGridAdapter extends  ArrayAdapter<HotelImageModel> implements View.OnClickListener {

    /**
     * Optional; taps are dropped while it is null.
     */
    OnImageClickListener listener;

    public HotelImageGridAdapter(Context context) {
        super(context, 0);
        this.context = context;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only taps on the image view are handled. The model comes from the tag set in
            // getView, so it matches the item the recycled cell currently shows.
            case R.id.imageView:
                HotelImageModel image = (HotelImageModel) v.getTag();
                if (listener != null) {
                    listener.onImageClick(image);
                }

                break;
        }
    }

    public interface OnImageClickListener {
        void onImageClick(HotelImageModel image);
    }
    Context context;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        HotelImageModel image = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hotel_grid_view_item, parent, false);
            holder = new GridViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);

            holder.contentView = convertView.findViewById(R.id.content);

            holder.space = (TextView) convertView.findViewById(R.id.space);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        // With no URL, the cancel runs first so that a Picasso load still pending from the cell's
        // previous item cannot later overwrite the placeholder.
        if (!StringHelper.isEmpty(image.imageUrl)) {
            Picasso.with(context).load(image.imageUrl).placeholder(R.drawable.place_holder).error(R.drawable.place_holder).into(holder.imageView);
        } else {
            Picasso.with(context).cancelRequest(holder.imageView);
            holder.imageView.setImageResource(R.drawable.place_holder);
        }
        holder.imageView.setTag(image);
        holder.imageView.setOnClickListener(this);

        // The spacer shows only at the final position, e.g. with 5 items only at position 4.
        // Recycled cells must hide it again, hence the GONE branch.
        if (position == (getCount() - 1)) {
            holder.space.setVisibility(View.VISIBLE);
        } else {
            holder.space.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class GridViewHolder {
        ImageView imageView;
        View contentView;
        TextView space;
    }
}
