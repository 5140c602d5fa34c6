/*
 * Shows a city list grouped under letter headings, with a letter index bar beside it, and reports
 * the tapped city to a CityPickListener. setCityList must run before onCreateView. It either takes
 * a given list, whose cities are then grouped by enNameDiDi, or loads the cities from
 * LocalDataStore, which are grouped by getFirstLetter. onCreateView calls buildIndex to fill
 * allCities, indexLetters and letterPositions, then hands allCities to the adapter and
 * indexLetters to the index bar. A touch on index entry i scrolls to row letterPositions[i].
 */
package com.veltatro.android.taxi.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.business.taxi.TaxiCityModel;
import com.veltatro.android.helper.LocalDataStore;
import com.veltatro.android.taxi.adapter.CityListAdapter;
import com.veltatro.android.widget.ListIndexView;

import java.util.ArrayList;

public class TaxiCityListFragment extends Fragment {

    public static final String TAG_CITY_LIST = "TaxiCityListFragment";

    /**
     * indexLetters and letterPositions are parallel: entry i of each belongs to the same heading,
     * and buildIndex rebuilds both together.
     */
    ArrayList<String> indexLetters;
    ArrayList<TaxiCityModel> allCities;
    ArrayList<Integer> letterPositions;

    public static final int MAX_ITEMS = 10;

    ArrayList<TaxiCityModel> cityList;
    CityPickListener citySelectedListener;
    RecyclerView recyclerView;
    ListIndexView indexView;

    // true when the city list was passed in; titles then come from enNameDiDi
    boolean presetMode = false;

    public interface CityPickListener {
        void onCitySelected(TaxiCityModel cityModel);
    }

    /**
     * A null list falls back to the cities in LocalDataStore, which needs the fragment attached to
     * an activity. A non-null list is kept by reference and turns on presetMode.
     */
    public void setCityList(ArrayList<TaxiCityModel> cityList) {
        if(cityList != null) {
            this.cityList = cityList;
            this.presetMode = true;
        } else {
            LocalDataStore dataStore = new LocalDataStore(getActivity());
            this.cityList = new ArrayList<TaxiCityModel>();
            this.cityList.clear();
            this.cityList = dataStore.getTaxiCities();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.taxi_city_list_fragment1, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);

        indexView = (ListIndexView) v.findViewById(R.id.index_view);
        indexView.setOnTouchIndexListener(new ListIndexView.IndexTouchListener() {
            @Override
            public void onTouchIndex(int position) {
                // The index bar was given indexLetters, so the touched position is a heading
                // number that maps straight to a row stored in letterPositions.
                recyclerView.scrollToPosition(letterPositions.get(position));
            }
        });

        buildIndex();

        CityListAdapter adapter = new CityListAdapter(getActivity(), allCities);
        adapter.setClickListener(new CityListAdapter.CityClickListener() {
            @Override
            public void onCityClick(TaxiCityModel cityModel) {
                if (citySelectedListener != null) {
                    citySelectedListener.onCitySelected(cityModel);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        indexView.setIndexLetters(indexLetters);

        return v;
    }

    public void setCitySelectedListener(CityPickListener l) {
        this.citySelectedListener = l;
    }

    /**
     * For each letter of R.array.first_letter in order, appends every city whose key equals that
     * letter (ignoring case), marks the first such city as the heading and records its row.
     * Example: letters A, B with cities Beijing, Anshan, Baotou give allCities [Anshan, Beijing,
     * Baotou], indexLetters [A, B] and letterPositions [0, 1]. Cities matching no letter are left
     * out, and a null cityList leaves all three lists empty.
     */
    private void buildIndex() {
        allCities = new ArrayList<TaxiCityModel>();
        indexLetters = new ArrayList<String>();
        letterPositions = new ArrayList<Integer>();

        if(cityList != null) {
            String[] letters = this.getResources().getStringArray(R.array.first_letter);
            for (String s :  letters) {
                boolean contains = false;
                for (TaxiCityModel cm : cityList) {
                    if (presetMode) {
                        // In preset mode the whole enNameDiDi string is compared, so a city only
                        // matches when that field holds just the letter.
                        if(cm.enNameDiDi.equalsIgnoreCase(s)) {
                            if(!contains) {
                                cm.isTitle = true;
                                cm.title = s;
                                letterPositions.add(allCities.size());
                                indexLetters.add(s);
                                contains = true;
                            }
                            allCities.add(cm);
                        }
                    } else {
                        if(cm.getFirstLetter().equalsIgnoreCase(s)) {
                            if(!contains) {
                                cm.isTitle = true;
                                cm.title = s;
                                letterPositions.add(allCities.size());
                                indexLetters.add(s);
                                contains = true;
                            }
                            allCities.add(cm);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's reference watcher.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }
}
