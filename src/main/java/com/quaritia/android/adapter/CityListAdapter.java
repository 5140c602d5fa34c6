/*
 * Renders a list of flight, train or hotel city models in a RecyclerView and hands the tapped one
 * back to the owning CityListActivity. The activity calls setItems with an Object list and a
 * cityType code, and that code picks which model class bindItem casts each entry to. Each row's
 * RippleView is tagged with its model, so onComplete can read the selection from the view alone.
 * clear empties and drops the list, after which getItemCount reports 0 until setItems is called
 * again.
 */
package com.quaritia.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.quaritia.android.CityListActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.flight.FlightCityModel;
import com.quaritia.android.business.train.TrainCityModel;
import com.quaritia.android.helper.TravelFormValidator;
import com.quaritia.android.hotel.model.HotelCityModel;

import java.util.ArrayList;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.CityViewHolder> implements RippleView.OnRippleCompleteListener {

    /**
     * Owner screen: supplies the context for inflating rows and for the language check, and
     * receives the selected city.
     */
    CityListActivity activity;
    /**
     * Every entry must be of the model class that matches cityType, because bindItem casts each
     * one without checking.
     */
    ArrayList<Object>       items;
    /**
     * A value other than 0, 2 or 11 matches no case in bindItem, so rows are left unbound and keep
     * whatever text the layout or a recycled row already had.
     */
    int cityType;

    public CityListAdapter(CityListActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Stores the caller's list reference itself and redraws all rows, so later changes to that
     * list are shared with the adapter.
     */
    public void setItems(ArrayList<Object> items, int cityType) {
        this.items = items;
        this.cityType = cityType;
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place, so a caller still holding the same list sees it emptied too;
     * notifyDataSetChanged is not called here.
     */
    public void clear() {
        if (items != null) {
            items.clear();
            items = null;
        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // bindItem set this tag to the row's model, so the activity receives a FlightCityModel,
        // TrainCityModel or HotelCityModel depending on cityType.
        Object object = rippleView.getTag();
        activity.returnSelectedCity(object);
    }

    @Override
    public int getItemCount() {
        // A null list, before setItems or after clear, counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCityViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public CityViewHolder createCityViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself; parent is
        // passed only so the layout params resolve.
        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.hotel_city_item, parent, false);
        CityViewHolder viewHolder = new CityViewHolder(view);
        viewHolder.rippleView.setOnRippleCompleteListener(this);
        return new CityViewHolder(view);
    }

    /**
     * The shown text also depends on the activity's language. For example, cityType 2 with English
     * active shows cityCode, and otherwise shows cityName.
     */
    public void bindItem(CityViewHolder holder, int position) {
        // cityType: 0 flight, 2 train, 11 hotel
        switch (cityType) {
            case 0: {
                FlightCityModel model =(FlightCityModel) items.get(position);
                if (TravelFormValidator.isEnglish(activity)) {
                    holder.nameView.setText(model.cityName);
                } else {
                    holder.nameView.setText(model.cityCode);
                }
                holder.rippleView.setTag(model);
            }
            break;
            case 2: {
                TrainCityModel model =(TrainCityModel) items.get(position);
                if (TravelFormValidator.isEnglish(activity)) {
                    holder.nameView.setText(model.cityCode);
                } else {
                    holder.nameView.setText(model.cityName);
                }
                holder.rippleView.setTag(model);
            }
            break;
            case 11: {
                HotelCityModel model =(HotelCityModel) items.get(position);
                if (TravelFormValidator.isEnglish(activity)) {
                    holder.nameView.setText(model.cityCode);
                } else {
                    holder.nameView.setText(model.cityName);
                }
                holder.rippleView.setTag(model);
            }
            break;
        }

    }

    /**
     * Looks up the row's text view and ripple container once, so binding does not repeat
     * findViewById.
     */
    static class CityViewHolder extends RecyclerView.ViewHolder{
        TextView       nameView;
        RippleView     rippleView;

        public CityViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.text);
            rippleView = (RippleView) itemView.findViewById(R.id.content_layout);
        }
    }

}
