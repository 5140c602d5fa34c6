/*
 * Shows licence-plate region abbreviations in a grid and reports the one the user taps.
 * onCreateView fills a CarNumRegionAdapter from a string-array resource, marks the stored
 * selectedIndex as selected and installs a click handler. Each tap moves the selection, redraws
 * the grid and passes the tapped region string and its position to the RegionSelectListener, if
 * one is set. An index set through setSelectedIndex before onCreateView is the one highlighted
 * first.
 */
package com.syvovio.android.epark.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvovio.android.R;
import com.syvovio.android.epark.adapter.CarNumRegionAdapter;
import com.syvovio.android.widget.BaseFragment;

/**
 * @Description 车牌号地区选择迷你页面
 */
public class ParkCarNumRegionFragment extends BaseFragment {

    @Bind(R.id.car_region_grid_view)
    GridView regionGridView;
    public static final String TAG = "ParkCarNumRegionFragment";

    CarNumRegionAdapter regionAdapter;

    RegionSelectListener listener;

    /**
     * Starts at 0, so the first region is highlighted unless setSelectedIndex is called earlier;
     * the adapter reads it only in onCreateView.
     */
    int selectedIndex;

    public interface RegionSelectListener {
        void onRegionSelected(String region, int selectIndex);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.park_car_num_region_layout, container, false);
        ButterKnife.bind(this, view);

        String[] regionsArray = getActivity().getResources().getStringArray(R.array.region_short_name);
        regionAdapter = new CarNumRegionAdapter(getActivity());
        regionAdapter.addAll(regionsArray);
        regionAdapter.setSelectedIndex(selectedIndex);

        regionGridView.setAdapter(regionAdapter);
        regionGridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position,
                                    long id) {
                // The adapter's selection changes and the grid redraws before the listener runs,
                // so the highlight moves even when no listener is set.
                selectedIndex = position;
                regionAdapter.setSelectedIndex(selectedIndex);
                regionAdapter.notifyDataSetChanged();

                // Relies on each grid item being a ViewGroup whose first child carries the region
                // string as its tag; any other item layout makes these casts throw
                // ClassCastException.
                ViewGroup layout = (ViewGroup) view;
                View regionText = layout.getChildAt(0);
                String regionStr = (String) regionText.getTag();

                if (listener != null) {
                    listener.onRegionSelected(regionStr, selectedIndex);
                }
            }
        });

        return view;
    }

    /**
     * Only stores the index; once the view exists, the adapter keeps its old selection until
     * onCreateView runs again.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setRegionListener(RegionSelectListener listener) {
        this.listener = listener;
    }
}
