/*
 * Shows the region short names from the region_short_name string array in a grid, highlights one
 * of them and reports taps to a listener. The host sets the first highlight with setSelectedIndex
 * and the callback with setOnRegionSelectedListener. onCreateView builds the adapter from the
 * array. Its tap handler then keeps selectedIndex, the adapter highlight and the listener in step.
 */
package com.quaritia.android.epark.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaritia.android.R;
import com.quaritia.android.epark.adapter.CarNumRegionAdapter;
import com.quaritia.android.widget.BaseFragment;

public class ParkCarNumRegionFragment extends BaseFragment {

    public static final String TAG = "ParkCarNumRegionFragment";

    CarNumRegionAdapter regionAdapter;

    OnRegionSelectedListener listener;

    public interface OnRegionSelectedListener {
        void onRegionSelected(String region, int index);
    }

    @Bind(R.id.car_region_grid_view) GridView regionGridView;

    /**
     * Read only when onCreateView builds the adapter, so setSelectedIndex must come before the
     * view is created to change the first highlight. Taps overwrite it afterwards.
     */
    int selectedIndex;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.park_car_num_region_layout, container, false);
        ButterKnife.bind(this, view);

        String[] regions = getActivity().getResources().getStringArray(R.array.region_short_name);

        regionAdapter = new CarNumRegionAdapter(getActivity());
        regionAdapter.addAll(regions);
        regionAdapter.setSelectedPosition(selectedIndex);

        regionGridView.setAdapter(regionAdapter);
        regionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                regionAdapter.setSelectedPosition(position);
                // Redraws the grid so the highlight follows the position just stored in the
                // adapter.
                regionAdapter.notifyDataSetChanged();
                // The region string comes from the tag on the clicked item's first child, not from
                // the array. The adapter's item view must therefore be a ViewGroup whose first
                // child carries that tag.
                String region = (String) ((ViewGroup) view).getChildAt(0).getTag();
                if (listener != null) {
                    listener.onRegionSelected(region, selectedIndex);
                }
            }
        });

        return view;
    }

    /**
     * Only stores the index; it reaches the adapter at the next onCreateView.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setOnRegionSelectedListener(OnRegionSelectedListener listener) {
        this.listener = listener;
    }
}
