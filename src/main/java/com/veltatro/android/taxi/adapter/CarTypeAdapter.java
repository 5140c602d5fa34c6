/*
 * Shows car types as RecyclerView rows, pairing each CityCarLevel with a caller-supplied title at
 * the same index and choosing the row image from the level's name. setData installs both lists and
 * the highlighted position but does not notify, so the caller refreshes the adapter afterwards.
 * Taps only report the row position to OnCarTypeSelectedListener; the highlight moves only when
 * the caller passes a new selectedPosition to setData.
 */
package com.veltatro.android.taxi.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.business.taxi.CityCarLevel;

import java.util.ArrayList;

public class CarTypeAdapter extends RecyclerView.Adapter<CarTypeAdapter.CarTypeViewHolder> {

    private Context context;
    private ArrayList<String> titles;
    private ArrayList<CityCarLevel> carLevels;
    private OnCarTypeSelectedListener listener;

    /**
     * Index of the highlighted row; a value outside 0..size-1, such as -1, leaves every row
     * unhighlighted.
     */
    int selectedPosition;

    public CarTypeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Must run before the adapter is bound, because getItemCount reads carLevels; titles needs at
     * least as many entries as carLevels.
     */
    public void setData(ArrayList<CityCarLevel> carLevels, ArrayList<String> titles, int selectedPosition) {
        this.carLevels = carLevels;
        this.titles = titles;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public CarTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.car_type_item, null, false);
        return new CarTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CarTypeViewHolder holder, final int position) {
        // The selected row gets the highlight colour; other rows get back the layout's colour.
        if (position == selectedPosition) {
            holder.carTypeText.setTextColor(context.getResources().getColor(R.color.taxi_normal_color));
        } else {
            holder.carTypeText.setTextColor(holder.defaultTextColors);
        }
        holder.carTypeText.setText(titles.get(position));
        holder.carImage.setImageResource(getCarImageRes(carLevels.get(position).name));
        holder.layoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // position is the final parameter captured at bind time, so it is the index
                    // this row was bound for.
                    listener.onCarTypeSelected(view, position);
                }
            }
        });
    }


    /**
     * Matches the four recognised level names exactly and returns their drawables; any other name
     * gets the common drawable. The name must be non-null.
     */
    private int getCarImageRes(String name) {
        return name.equals("舒适型") ? R.drawable.comfort_real_s
                : name.equals("豪华型") ? R.drawable.luxury_real_s
                : name.equals("商务型") ? R.drawable.business_real_s
                : name.equals("优选型") ? R.drawable.perferably_real_s
                : R.drawable.common_real_s;
    }

    @Override
    public int getItemCount() {
        return carLevels.size();
    }


    public void setOnCarTypeSelectedListener(OnCarTypeSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnCarTypeSelectedListener {
        void onCarTypeSelected(View view, int position);
    }


    public class CarTypeViewHolder extends RecyclerView.ViewHolder {
        TextView carTypeText;
        ImageView carImage;
        LinearLayout layoutContainer;
        ColorStateList defaultTextColors;

        public CarTypeViewHolder(View itemView) {
            super(itemView);
            carTypeText = (TextView) itemView.findViewById(R.id.car_type);
            // Captured before any bind changes the colour, so unselected rows can go back to the
            // layout's original colours after recycling.
            defaultTextColors = carTypeText.getTextColors();
            carImage = (ImageView) itemView.findViewById(R.id.car_image);
            layoutContainer = (LinearLayout) itemView.findViewById(R.id.layout);
        }
    }
}
