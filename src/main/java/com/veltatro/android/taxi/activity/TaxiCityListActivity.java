/*
 * Shows a letter-indexed list of taxi cities and returns the tapped one to the caller. Cities come
 * from the intent's "data" parcelable list when present, otherwise from LocalDataStore, and a
 * non-empty "filterCityData" extra replaces them. buildIndex arranges them by the letter order of
 * a string resource and records where each letter starts. The side index view scrolls to those
 * positions, and a tap finishes with RESULT_CITY_SELECTED and the city under "model".
 */
package com.veltatro.android.taxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.business.taxi.TaxiCityModel;
import com.veltatro.android.flight.model.FlightModel;
import com.veltatro.android.helper.LocalDataStore;
import com.veltatro.android.taxi.adapter.CityListAdapter;
import com.veltatro.android.widget.ListIndexView;

import java.io.Serializable;
import java.util.ArrayList;

public class TaxiCityListActivity extends BaseActivity {

    RecyclerView cityList;
    ListIndexView indexView;

    ArrayList<TaxiCityModel> cities;
    ArrayList<TaxiCityModel> allCities;
    ArrayList<String> indexLetters;
    ArrayList<Integer> letterPositions;
    FlightModel filterConfig;

    public static final String ACTIVITY_TAG = "TaxiCityListActivity";
    /**
     * Result code sent with the chosen city under the "model" extra.
     */
    public static final int RESULT_CITY_SELECTED = 10;
    boolean selectable;
    /**
     * Set when cities arrive in the intent. buildIndex then matches letters against enNameDiDi
     * instead of getFirstLetter.
     */
    boolean fromIntent = false;

    public void setFilter(FlightModel filter, boolean select) {
        filterConfig = filter;
        selectable = select;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.taxi_city_list_fragment);

        initToolbar();
        getSupportActionBar().setTitle(getString(R.string.taxi_city_title));
        // A parcelable list in the intent takes precedence over the locally stored cities.
        if (getIntent().getParcelableArrayListExtra("data") != null) {
            cities = getIntent().getParcelableArrayListExtra("data");
            fromIntent = true;
        } else {
            LocalDataStore dataStore = new LocalDataStore(this);

            cities = new ArrayList<>();

            cities.clear();

            cities = dataStore.getTaxiCities();
        }

        ArrayList<TaxiCityModel> citiesFilter = (ArrayList<TaxiCityModel>) getIntent().getSerializableExtra("filterCityData");

        // A filter list empties cities and refills it in place; a missing or empty filter leaves
        // the list unchanged.
        if (citiesFilter != null && citiesFilter.size() != 0) {
            cities.clear();
            cities.addAll(citiesFilter);
        }

        cityList = (RecyclerView) findViewById(R.id.recyclerView_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        cityList.setLayoutManager(linearLayoutManager);

        indexView = (ListIndexView) findViewById(R.id.index_view);

        indexView.setOnTouchIndexListener(new ListIndexView.IndexTouchListener() {
            @Override
            public void onTouchIndex(int index) {
                // index is a position in indexLetters, and letterPositions is built in the same
                // order, so it maps to the first row of that letter.
                cityList.scrollToPosition(letterPositions.get(index));
            }
        });

        // Must run before the adapter is created, since the adapter takes allCities and the index
        // view takes indexLetters.
        buildIndex();

        CityListAdapter adapter = new CityListAdapter(this,allCities);

        adapter.setClickListener(new CityListAdapter.CityClickListener() {
            @Override
            public void onCityClick(TaxiCityModel cityModel) {
                Intent intent = new Intent();
                intent.putExtra("model", (Serializable) cityModel);
                setResult(RESULT_CITY_SELECTED, intent);
                finish();
            }
        });
        cityList.setAdapter(adapter);

        indexView.setIndexLetters(indexLetters);

    }

    // Groups cities under their index letter and records where each letter's section starts.
    private void buildIndex() {


        allCities = new ArrayList<TaxiCityModel>();
        indexLetters = new ArrayList<String>();
        letterPositions = new ArrayList<Integer>();

        // With no cities, the three lists stay empty.
        if (cities != null) {

            // The array's order sets the section order. A city whose letter is not in the array is
            // never added to allCities.
            String[] letters = getResources().getStringArray(R.array.first_letter);


            for (String letter : letters) {
                // Marks the first city of each letter as its section header. For letters A,B and
                // cities [Beijing(B), Anshan(A), Baotou(B)], the result is allCities [Anshan,
                // Beijing, Baotou], letterPositions [0,1] and indexLetters [A,B].
                boolean first = false;

                for (TaxiCityModel cityModel : cities) {
                    if (fromIntent) {
                        if (cityModel.enNameDiDi.equalsIgnoreCase(letter)) {
                            if (!first) {
                                first = true;
                                cityModel.isTitle = true;
                                cityModel.title = letter;
                                // The current size is recorded before the city is added, so it is
                                // that header row's index.
                                letterPositions.add(allCities.size());
                                indexLetters.add(letter);
                            }
                            allCities.add(cityModel);

                        }
                    } else {
                        if (cityModel.getFirstLetter().equalsIgnoreCase(letter)) {
                            if (!first) {
                                first = true;
                                cityModel.isTitle = true;
                                cityModel.title = letter;
                                letterPositions.add(allCities.size());
                                indexLetters.add(letter);
                            }
                            allCities.add(cityModel);

                        }
                    }
                }
            }
        }
    }

}
