/*
 * Binds a list of hotel image models into grid cells, loading each picture with Picasso and
 * sending taps to one registered listener. getView reuses cells through a holder kept in the view
 * tag. It also stores the model in the image view's tag and registers the adapter itself as the
 * click handler, so onClick can find the tapped model without a position lookup. The last cell
 * additionally shows a spacer view.
 */
package com.syvovio.android.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.hotel.HotelImageModel;
import com.syvovio.android.util.StringUtils;
import com.squareup.picasso.Picasso;

public class HotelImageGridAdapter extends ArrayAdapter<HotelImageModel> implements View.OnClickListener {

    Context context;
    OnImageClickListener listener;

    public HotelImageGridAdapter(Context context) {
        super(context, 0);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Only taps on the image view are handled. The model comes from the tag set in getView,
        // and the tap is dropped when no listener is registered.
        switch (v.getId()) {
            case R.id.imageView:
                HotelImageModel model = (HotelImageModel) v.getTag();
                if (listener != null) {
                    listener.onImageClick(model);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HotelImageModel model = getItem(position);
        ImageGridViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.hotel_grid_view_item, parent, false);
            holder = new ImageGridViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.imageView);
            holder.content = view.findViewById(R.id.content);
            holder.space = (TextView) view.findViewById(R.id.space);
            view.setTag(holder);
        } else {
            holder = (ImageGridViewHolder) view.getTag();
        }

        // For a blank URL, any pending request is cancelled first, so a load still running for the
        // cell's previous item cannot overwrite the placeholder.
        if(!StringUtils.isBlank(model.imageUrl)){
            Picasso.with(context).load(model.imageUrl).placeholder(R.drawable.place_holder)
                    .error(R.drawable.place_holder)
                    .into(holder.image);
        } else {
            Picasso.with(context).cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.place_holder);
        }

        // The tag is reset on every bind, because a recycled cell would otherwise report the model
        // of the item it showed before.
        holder.image.setTag(model);
        holder.image.setOnClickListener(this);

        // The spacer is visible only for the last item, e.g. only position 4 of 5 items. It must
        // be hidden explicitly for every other position because cells are reused.
        if (position == getCount() - 1) {
            holder.space.setVisibility(View.VISIBLE);
        } else {
            holder.space.setVisibility(View.GONE);
        }
        return view;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public interface OnImageClickListener {
        void onImageClick(HotelImageModel model);
    }

    static class ImageGridViewHolder {
        ImageView image;
        View content;
        TextView space;
    }
}
