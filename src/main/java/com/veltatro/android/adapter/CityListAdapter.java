/*
 * Feeds a RecyclerView with flight, hotel or train city models, chosen by the type code passed to
 * setData along with the list. Each row shows one name: the pinyin, city code or city pinyin field
 * when PassengerValidator.isEnglish(activity) is true, cityName otherwise. The model itself is
 * stored as the RippleView tag, and onComplete hands that tag to
 * CityListActivity.returnSelectedCity once the ripple ends. Until setData runs, and after
 * clearItems, the item count is 0.
 */
package com.veltatro.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.veltatro.android.CityListActivity;
import com.veltatro.android.R;
import com.veltatro.android.business.flight.FlightCityModel;
import com.veltatro.android.business.train.TrainCityModel;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.hotel.model.HotelCityModel;

import java.util.ArrayList;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.CityViewHolder> implements RippleView.OnRippleCompleteListener {

    CityListActivity activity;
    ArrayList<Object> items;
    /**
     * Picks the branch in onBindViewHolder: 0 flight, 11 hotel, 2 train. Any other value binds
     * nothing, so a recycled row keeps its earlier text.
     */
    int type;

    public CityListAdapter(CityListActivity activity) {
        this.activity = activity;
    }

    public void setData(ArrayList<Object> items, int type) {
        this.items = items;
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Only the reference given to setData is kept, so clear() empties the caller's own list before
     * it is dropped; no notifyDataSetChanged is sent here.
     */
    public void clearItems() {
        if(items != null) {
            items.clear();
            items = null;
        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
        activity.returnSelectedCity(rippleView.getTag());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.hotel_city_item, viewGroup, false);
        // The listener goes onto the RippleView inside the inflated view. The holder returned
        // below looks up that same view, so the listener stays attached.
        new CityViewHolder(view).rippleView.setOnRippleCompleteListener(this);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CityViewHolder viewHolder, int i) {
        switch (type) {
            case 0:
                // The cast must match the type code; a list of another model class under this code
                // throws ClassCastException.
                FlightCityModel flightCity = (FlightCityModel) items.get(i);
                if (PassengerValidator.isEnglish(activity))
                    viewHolder.textView.setText(flightCity.pinyin);
                else
                    viewHolder.textView.setText(flightCity.cityName);
                viewHolder.rippleView.setTag(flightCity);
                break;

            case 11:
                HotelCityModel hotelCity = (HotelCityModel) items.get(i);
                if (PassengerValidator.isEnglish(activity))
                    viewHolder.textView.setText(hotelCity.cityCode);
                else
                    viewHolder.textView.setText(hotelCity.cityName);
                viewHolder.rippleView.setTag(hotelCity);
                break;

            case 2:
                TrainCityModel trainCity = (TrainCityModel) items.get(i);
                if (PassengerValidator.isEnglish(activity))
                    viewHolder.textView.setText(trainCity.cityPinyin);
                else
                    viewHolder.textView.setText(trainCity.cityName);
                viewHolder.rippleView.setTag(trainCity);
                break;
        }
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        RippleView rippleView;

        public CityViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.text);
            rippleView = (RippleView) view.findViewById(R.id.content_layout);
        }
    }

}
