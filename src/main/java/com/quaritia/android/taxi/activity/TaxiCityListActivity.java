/*
 * Shows a letter-sectioned list of taxi cities with a side index and returns the tapped city to
 * the caller. Cities come from the data extra when present, otherwise from the local database, and
 * a non-empty filterCityData extra replaces their contents. buildSectionIndex then flattens them
 * into allCities in the order of the first_letter array. For each letter that has cities, it
 * records the start position and the letter, and the index view and scroll callback share these
 * two parallel lists. A tap returns the city under the model extra with RESULT_CITY and finishes.
 */
package com.quaritia.android.taxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.taxi.TaxiCityModel;
import com.quaritia.android.flight.model.FlightSearchParams;
import com.quaritia.android.helper.LocalDatabase;
import com.quaritia.android.taxi.adapter.CityAdapter;
import com.quaritia.android.widget.ListIndexView;

import java.io.Serializable;
import java.util.ArrayList;

public class TaxiCityListActivity extends BaseActivity {
    /**
     * Result code sent back with the chosen city under the model extra.
     */
    public static final int RESULT_CITY = 10;
    public static final String TAG = "TaxiCityListActivity";

    ArrayList<TaxiCityModel> cities;
    ArrayList<Integer> sectionPositions;
    RecyclerView cityList;
    ArrayList<TaxiCityModel> allCities;
    ArrayList<String> indexLetters;
    ListIndexView indexView;
    FlightSearchParams selectedCity;
    boolean fromFilter;

    public void setSelectedCity(FlightSearchParams selectedCity, boolean fromFilter) {
        this.selectedCity = selectedCity;
        this.fromFilter = fromFilter;
    }

    /**
     * True when cities came from the intent. buildSectionIndex then matches letters against
     * enNameDiDi instead of getFirstLetter().
     */
    boolean hasPresetCities = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_city_list_fragment);
        initToolbar();
        getSupportActionBar().setTitle(getString(R.string.taxi_city_title));
        if (getIntent().getParcelableArrayListExtra("data") != null) {
            cities = getIntent().getParcelableArrayListExtra("data");
            hasPresetCities = true;
        } else {
            // Without a data extra, the list shown is whatever the local database holds.
            LocalDatabase localDatabase = new LocalDatabase(TaxiCityListActivity.this);
            cities = new ArrayList<TaxiCityModel>();
            cities.clear();
            cities = localDatabase.getTaxiCities();
        }

        // clear and addAll refill the same list object. A null or empty extra leaves the loaded
        // cities as they are.
        ArrayList<TaxiCityModel> filterCityData = (ArrayList<TaxiCityModel>) getIntent().getSerializableExtra("filterCityData");
        if (filterCityData != null && filterCityData.size() != 0) {
            cities.clear();
            cities.addAll(filterCityData);
        }

        cityList = (RecyclerView) findViewById(R.id.recyclerView_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        cityList.setLayoutManager(layoutManager);
        indexView = (ListIndexView) findViewById(R.id.index_view);
        indexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
            @Override
            public void onTouchIndex(int index) {
                // index is a position in indexLetters, which matches sectionPositions entry for
                // entry, so this scrolls to that letter's first city.
                cityList.scrollToPosition(sectionPositions.get(index));
            }
        });
        // Must run before the adapter is built and before setIndexLetters, since it creates
        // allCities and indexLetters.
        buildSectionIndex();
        CityAdapter adapter = new CityAdapter(TaxiCityListActivity.this, allCities);
        adapter.setListener(new CityAdapter.CityClickListener() {
            @Override
            public void onCityClick(TaxiCityModel city) {
                Intent intent = new Intent();
                // The cast selects the Serializable overload of putExtra, so the city is stored as
                // a Serializable extra.
                intent.putExtra("model", (Serializable) city);
                setResult(RESULT_CITY, intent);
                finish();
            }
        });
        cityList.setAdapter(adapter);
        indexView.setIndexLetters(indexLetters);
    }

    // Groups the cities by first letter, marking the first city of each group as its section title.
    private void buildSectionIndex() {
        allCities = new ArrayList<>();
        indexLetters = new ArrayList<String>();
        sectionPositions = new ArrayList<Integer>();
        // Example: letters A, B, C and cities Beijing (B), Anshan (A), Baoding (B) give allCities
        // [Anshan, Beijing, Baoding], with Anshan and Beijing marked as titles, sectionPositions
        // [0, 1] and indexLetters [A, B]; C gets no entry. A city whose letter is not in
        // first_letter is left out of the list. The title flags are set on the model objects
        // themselves. Null cities leave all three lists empty.
        if (cities != null) {
            String[] headChars = getResources().getStringArray(R.array.first_letter);
            for (String firstChar : headChars) {
                boolean hasFirstLetter = false;
                for (TaxiCityModel model : cities) {
                    if (hasPresetCities) {
                        if (model.enNameDiDi.equalsIgnoreCase(firstChar)) {
                            if (!hasFirstLetter) {
                                hasFirstLetter = true;
                                model.isTitle = true;
                                model.title = firstChar;
                                sectionPositions.add(allCities.size());
                                indexLetters.add(firstChar);
                            }
                            allCities.add(model);
                        }
                    } else {
                        if (model.getFirstLetter().equalsIgnoreCase(firstChar)) {
                            if (!hasFirstLetter) {
                                hasFirstLetter = true;
                                model.isTitle = true;
                                model.title = firstChar;
                                sectionPositions.add(allCities.size());
                                indexLetters.add(firstChar);
                            }
                            allCities.add(model);
                        }
                    }
                }
            }
        }
    }
}
