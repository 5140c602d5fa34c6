/*
 * Shows a grid or row of city chips in CityListActivity. Each chip shows the city code when the
 * validator reports English and the city name otherwise. Default cities also show a title badge
 * with the English name on a random opaque color. The adapter is the click listener for every
 * chip, and it reads the chosen city back from the view's tag before passing it to the activity.
 */
package com.quaritia.android.hotel.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritia.android.CityListActivity;
import com.quaritia.android.R;
import com.quaritia.android.helper.TravelFormValidator;
import com.quaritia.android.hotel.model.HotelCityModel;

import java.util.ArrayList;

public class HotelCityHeaderAdapter extends RecyclerView.Adapter<HotelCityHeaderAdapter.HeaderViewHolder> implements View.OnClickListener {

    private ArrayList<HotelCityModel> cities;

    CityListActivity activity;

    public HotelCityHeaderAdapter(CityListActivity activity, ArrayList<HotelCityModel> cities) {
        this.activity = activity;
        this.cities = cities;
    }

    @Override
    public HeaderViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
        View v = inflater.inflate(R.layout.header_item, viewGroup, false);

        HeaderViewHolder holder = new HeaderViewHolder(v);
        // One listener serves every chip; the tag set in onBindViewHolder tells it which city was
        // tapped.
        holder.text.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(HeaderViewHolder holder, int position) {
        HotelCityModel cityModel = cities.get(position);
        if (TravelFormValidator.isEnglish(activity)) {
            holder.text.setText(cityModel.cityCode);
        }else {
            holder.text.setText(cityModel.cityName);
        }
        // The tag is rewritten on every bind, so a recycled holder reports the city it now shows.
        holder.text.setTag(cityModel);

        if (cityModel.isDefault) {
            // The random value n lies between 1 and 0xFFFFFF, and negating it gives a value from
            // 0xFF000001 to 0xFFFFFFFF. The alpha byte is therefore always 0xFF. For example, n =
            // 1 gives -1, which is opaque white.
            int color = -(int) (Math.random() * 0X00ffffff + 1);
            ((GradientDrawable)holder.title.getBackground()).setColor(color);

            holder.title.setText(cityModel.englishName);
            holder.title.setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE keeps the title's space in the layout, so chips line up whether or not a
            // badge is shown.
            holder.title.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public void onClick(final View view) {
        // The chosen city is returned 200 ms after the tap rather than at once. The view is
        // captured so its tag is read when the delay ends.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.returnSelectedCity(view.getTag());
            }
        }, 200);
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView text, title;

        public HeaderViewHolder(View v) {
            super(v);
            text = (TextView) v.findViewById(R.id.text);
            title = (TextView) v.findViewById(R.id.title);
        }
    }
}
