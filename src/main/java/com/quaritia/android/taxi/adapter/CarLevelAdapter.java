/*
 * Renders city car levels as RecyclerView rows with an icon and a title, and highlights one
 * selected row. setData has to run before the list is laid out, because getItemCount reads
 * carLevels, which is null until then. The titles list supplies the text and carLevels supplies
 * the name used to pick each icon, both by the same position. A tap only reports the view and
 * position to the OnItemClickListener. The adapter never changes selectedPosition itself, so the
 * caller calls setData again and notifies to move the highlight.
 */
package com.quaritia.android.taxi.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.taxi.CityCarLevel;

import java.util.ArrayList;

/**
 * car level adapter
 */

public class CarLevelAdapter extends RecyclerView.Adapter<CarLevelAdapter.CarLevelViewHolder> {
    private Context context;
    private OnItemClickListener listener;
    private ArrayList<CityCarLevel> carLevels;
    private ArrayList<String> titles;
    /**
     * Index of the highlighted row, compared directly with the bind position.
     */
    int selectedPosition;

    public interface OnItemClickListener {
        public void onItemClick(View view, int pos);
    }

    public class CarLevelViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView iconView;
        LinearLayout container;
        /**
         * Captured when the holder is built, before any highlight is applied. A recycled row that
         * was highlighted can then return to the layout's own colours.
         */
        ColorStateList defaultTitleColors;

        public CarLevelViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.car_type);
            iconView = (ImageView) itemView.findViewById(R.id.car_image);
            container = (LinearLayout) itemView.findViewById(R.id.layout);
            defaultTitleColors = titleView.getTextColors();
        }
    }

    public CarLevelAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the lists by reference and does not notify the adapter. titles must have at least as
     * many entries as carLevels, or binding the later rows throws.
     */
    public void setData(ArrayList<CityCarLevel> carLevels, ArrayList<String> titles, int selectedPosition) {
        this.carLevels = carLevels;
        this.titles = titles;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onBindViewHolder(final CarLevelViewHolder holder, int position) {
        // The selected row gets the highlight colour; other rows get back the colour the item
        // layout gave them.
        if (position == selectedPosition) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.taxi_normal_color));
        } else {
            holder.titleView.setTextColor(holder.defaultTitleColors);
        }
        holder.titleView.setText(titles.get(position));
        holder.iconView.setImageResource(getCarTypeIcon(carLevels.get(position).name));

        // The bind-time position is captured for the click handler. It is only refreshed when the
        // row is bound again.
        final int pos = position;
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, pos);
                }
            }
        });
    }

    @Override
    public CarLevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the item's root layout parameters are dropped.
        View view = LayoutInflater.from(context).inflate(R.layout.car_type_item, null, false);
        CarLevelViewHolder viewHolder = new CarLevelViewHolder(view);
        return viewHolder;
    }

    /**
     * Matches the level name exactly against four names and falls back to the common icon
     * otherwise. For example, any name outside those four gets common_real_s. A null name throws
     * at the first equals call.
     */
    private int getCarTypeIcon(String type) {
        int icon = 0;

        if (type.equals("舒适型")) {
            icon = R.drawable.comfort_real_s;
        } else if (type.equals("豪华型")) {
            icon = R.drawable.luxury_real_s;
        } else if (type.equals("商务型")) {
            icon = R.drawable.business_real_s;
        } else if (type.equals("优选型")) {
            icon = R.drawable.perferably_real_s;
        } else {
            icon = R.drawable.common_real_s;
        }

        return icon;
    }

    @Override
    public int getItemCount() {
        // Throws if setData has not been called yet.
        return carLevels.size();
    }

    public void setOnItemClickListener(CarLevelAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }
}
