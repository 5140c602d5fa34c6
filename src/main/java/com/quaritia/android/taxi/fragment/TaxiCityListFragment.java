/*
 * Shows a city picker: a RecyclerView of cities grouped under letter titles, with a side letter
 * index that scrolls to each group. setCities must run before onCreateView, because onCreateView
 * calls buildIndex, which reads the cities field. buildIndex rebuilds three parallel lists.
 * displayCities feeds the CityAdapter; indexLetters feeds the index view; titlePositions maps each
 * index entry to its adapter row. A tap on a city is forwarded to the CityPickListener, if one is
 * set.
 */
package com.quaritia.android.taxi.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.taxi.TaxiCityModel;
import com.quaritia.android.helper.LocalDatabase;
import com.quaritia.android.taxi.adapter.CityAdapter;
import com.quaritia.android.widget.ListIndexView;

import java.util.ArrayList;

public class TaxiCityListFragment extends Fragment{
    public static final String FRAGMENT_TAG = "TaxiCityListFragment";
    public static final int LIMIT = 10;
    /**
     * Source list as set by setCities; buildIndex reads it but does not reorder it.
     */
    ArrayList<TaxiCityModel> cities;
    /**
     * Cities in display order; it is rebuilt by each buildIndex call, so the adapter is given a
     * fresh list for each new view.
     */
    ArrayList<TaxiCityModel> displayCities;
    /**
     * Letters that have at least one city, in resource order; entry i pairs with titlePositions
     * entry i.
     */
    ArrayList<String> indexLetters;
    /**
     * Adapter row of the first city under each letter in indexLetters.
     */
    ArrayList<Integer> titlePositions;

    RecyclerView cityRecycler;
    ListIndexView indexView;

    // 是否由外部传入城市列表
    boolean hasSourceCities = false;

    CityPickListener cityPickListener;

    /**
     * A non-null list is used as given, and its cities are keyed by enNameDiDi; null loads the
     * taxi cities from LocalDatabase instead, which needs getActivity() to be available.
     */
    public void setCities(ArrayList<TaxiCityModel> cities) {
        if(null != cities){
            this.cities = cities;
            hasSourceCities = true;
        }else{
            LocalDatabase localDatabase = new LocalDatabase(getActivity());
            this.cities = new ArrayList<TaxiCityModel>();
            this.cities.clear();
            this.cities = localDatabase.getTaxiCities();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.taxi_city_list_fragment1, container, false);
        cityRecycler = (RecyclerView)rootView.findViewById(R.id.recyclerView_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        cityRecycler.setLayoutManager(linearLayoutManager);
        indexView = (ListIndexView)rootView.findViewById(R.id.index_view);
        indexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
            @Override
            public void onTouchIndex(int position) {
                // The touched index position is used directly as an index into titlePositions,
                // which lines up with the letter list given to the index view below.
                cityRecycler.scrollToPosition(titlePositions.get(position));
            }
        });

        // Must run before the adapter is built and before setIndexLetters, since both read the
        // lists it fills.
        buildIndex();

        CityAdapter cityAdapter = new CityAdapter(getActivity(), displayCities);

        cityAdapter.setListener(new CityAdapter.CityClickListener() {
            @Override
            public void onCityClick(TaxiCityModel city) {
                if (null != cityPickListener) {
                    cityPickListener.onCityPicked(city);
                }
            }
        });

        cityRecycler.setAdapter(cityAdapter);
        indexView.setIndexLetters(indexLetters);

        return rootView;
    }

    public void setOnCityPickListener(CityPickListener cityPickListener) {
        this.cityPickListener = cityPickListener;
    }

    /**
     * For each letter in the first_letter array, in order, scans every city; a city is appended
     * only when its whole key equals that letter (ignoring case), so cities with no matching
     * letter are left out. Example: letters A, B, C and cities keyed B1, A1, B2 give displayCities
     * A1, B1, B2, indexLetters A, B and titlePositions 0, 1.
     */
    private void buildIndex() {
        displayCities = new ArrayList<>();
        indexLetters = new ArrayList<>();
        titlePositions = new ArrayList<>();

        // With no cities, all three lists stay empty, giving an empty list and an empty index.
        if (null != cities) {
            String[] alphaLabel = getResources().getStringArray(R.array.first_letter);


            for (String alpha : alphaLabel) {

                boolean first = false;
                for (TaxiCityModel city : cities) {
                    if(hasSourceCities){
                        if (city.enNameDiDi.equalsIgnoreCase(alpha)) {
                            // Only the first match per letter becomes a title. Its title flag and
                            // text are set on the city object itself, and the current list size
                            // becomes its row.
                            if (!first) {
                                city.isTitle = true;
                                city.title = alpha;
                                titlePositions.add(displayCities.size());
                                indexLetters.add(alpha);
                                first = true;
                            }

                            displayCities.add(city);

                        }
                    }else{
                        if (city.getFirstLetter().equalsIgnoreCase(alpha)) {
                            if (!first) {
                                city.isTitle = true;
                                city.title = alpha;
                                titlePositions.add(displayCities.size());
                                indexLetters.add(alpha);
                                first = true;
                            }

                            displayCities.add(city);

                        }
                    }

                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }

    public interface CityPickListener{
        void onCityPicked(TaxiCityModel city);
    }
}
