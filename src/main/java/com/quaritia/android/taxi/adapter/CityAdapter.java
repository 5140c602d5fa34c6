/*
 * Lists TaxiCityModel entries. Entries flagged isTitle also show a section badge with a random
 * background colour and the entry's title text. A single adapter-wide click handler is attached to
 * each row's text view when the holder is created. The city itself is read from the tag set at
 * bind time, so a recycled holder always reports the city it currently shows.
 */
package com.quaritia.android.taxi.adapter;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.taxi.TaxiCityModel;

import java.util.ArrayList;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityHeaderViewHolder> implements View.OnClickListener {
    private Activity activity;
    private ArrayList<TaxiCityModel> cities;
    CityClickListener listener;

    public CityAdapter(Activity activity, ArrayList<TaxiCityModel> cities) {
        this.activity = activity;
        this.cities = cities;
    }

    static class CityHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView textView, titleView;

        public CityHeaderViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onCityClick((TaxiCityModel) view.getTag());
        }
    }

    public interface CityClickListener {
        void onCityClick(TaxiCityModel city);
    }

    public void setListener(CityClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public CityHeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.header_item, parent, false);
        CityHeaderViewHolder headerViewHolder = new CityHeaderViewHolder(view);
        // Attached once per holder rather than on every bind. The tag set in onBindViewHolder
        // carries the current city.
        headerViewHolder.textView.setOnClickListener(this);
        return headerViewHolder;
    }

    @Override
    public void onBindViewHolder(CityHeaderViewHolder holder, int position) {
        TaxiCityModel city = cities.get(position);
        holder.textView.setText(city.name);
        holder.textView.setTag(city);
        if (city.isTitle) {
            // Picks an int from 1 to 0xFFFFFF. Negating it gives an opaque ARGB colour with RGB
            // equal to 0x1000000 minus the value. For example, 1 becomes -1, which is 0xFFFFFFFF,
            // opaque white.
            int color = (int) (Math.random() * 0xFFFFFF + 1);
            ((GradientDrawable) holder.titleView.getBackground()).setColor(-color);
            holder.titleView.setText(city.title);
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the title's space, so rows with and without a badge
            // stay aligned.
            holder.titleView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder inflates the same layout for both types, so these values only keep
        // title rows and plain rows in separate recycling pools.
        return cities.get(position).isTitle ? 0 : 1;
    }
}
