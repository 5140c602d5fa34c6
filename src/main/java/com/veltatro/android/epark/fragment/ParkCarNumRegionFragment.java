/*
 * Shows the region short names from a string array in a grid, highlights one cell through the
 * adapter, and reports each tap to an optional listener with the region and its index. The host
 * may call setSelectedIndex before the view is created to preselect a cell. The index is kept in
 * selectedIndex and reapplied whenever onCreateView runs.
 */
package com.veltatro.android.epark.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltatro.android.R;
import com.veltatro.android.epark.adapter.CarNumRegionAdapter;
import com.veltatro.android.widget.BaseFragment;

public class ParkCarNumRegionFragment extends BaseFragment {

    public static final String TAG = "ParkCarNumRegionFragment";

    @Bind(R.id.car_region_grid_view)
    GridView regionGridView;

    CarNumRegionAdapter adapter;
    RegionSelectListener regionSelectListener;
    /**
     * Defaults to 0, so the first region is highlighted unless setSelectedIndex was called first.
     */
    int selectedIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.park_car_num_region_layout, container, false);
        ButterKnife.bind(this, rootView);

        final String[] regionArr = getActivity().getResources().getStringArray(R.array.region_short_name);

        adapter = new CarNumRegionAdapter(getActivity());
        adapter.addAll(regionArr);
        // The highlight is applied only here and on taps. Calling setSelectedIndex after the view
        // exists changes the field but not the highlight until the next tap or view recreation.
        adapter.setSelectedPosition(selectedIndex);
        regionGridView.setAdapter(adapter);

        regionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                // The region string comes from the tag on the cell's first child, which the
                // adapter must set. The cell view must also be a ViewGroup for this cast to work.
                ViewGroup viewGroup = (ViewGroup) view;
                View subView = viewGroup.getChildAt(0);
                String selectRegion = (String) subView.getTag();

                if (regionSelectListener != null)
                    regionSelectListener.onRegionSelected(selectRegion, selectedIndex);
            }
        });

        return rootView;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setRegionSelectListener(RegionSelectListener regionSelectListener) {
        this.regionSelectListener = regionSelectListener;
    }

    public interface RegionSelectListener {
        void onRegionSelected(String region, int selectedIndex);
    }
}
