/*
 * Lists taxi cities under letter headers with a side letter index, and returns the city the user
 * taps. Cities come from the "data" extra or, when it is absent, from the local CityDatabase; a
 * non-empty "filterCityData" extra then replaces them. groupCitiesByLetter builds the display
 * list, the index letters and the header positions before the adapter and index view are given
 * them. A tap returns the model with RESULT_CITY_SELECTED and finishes.
 */
package com.syvovio.android.taxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.business.taxi.TaxiCityModel;
import com.syvovio.android.flight.model.CityFilter;
import com.syvovio.android.helper.CityDatabase;
import com.syvovio.android.taxi.adapter.CityAdapter;
import com.syvovio.android.widget.ListIndexView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 城市列表页
 * ----------------------------
 * 功能描述:
 * 显示城市列表
 * 1,首先获取城市列表数据，然后按照不同的字母排列，
 * 2,城市列表item点击时，把当前选中的城市返回到上一个页面，并关闭此页面
 */
public class TaxiCityListActivity extends BaseActivity {

    public static final String TAG = "TaxiCityListActivity";
    /**
     * Result code sent with the chosen city in the "model" extra.
     */
    public static final int RESULT_CITY_SELECTED = 10;

    ArrayList<TaxiCityModel> allCities;  // 所有城市
    /**
     * Parallel to titlePositions: entry i is a letter, and titlePositions entry i is where that
     * letter's first city sits in displayList.
     */
    ArrayList<String> indexLetters;
    ArrayList<TaxiCityModel> displayList;// 数据显示列表
    ArrayList<Integer> titlePositions;
    ListIndexView indexView;
    RecyclerView cityList;
    boolean selectable;
    CityFilter filter;
    /**
     * Picks the grouping key: enNameDiDi for cities from the intent, getFirstLetter otherwise. It
     * stays true even when filterCityData replaces the list.
     */
    boolean hasIntentData = false;
    public void setFilter(CityFilter filter, boolean selectable) {
        this.filter = filter;
        this.selectable = selectable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_city_list_fragment);
        initToolbar();
        getSupportActionBar().setTitle(getString(R.string.taxi_city_title));

        // Intent-supplied cities switch grouping to enNameDiDi.
        if (getIntent().getParcelableArrayListExtra("data") != null) {
            allCities = getIntent().getParcelableArrayListExtra("data");
            hasIntentData = true;
        } else {
            CityDatabase cityDatabase = new CityDatabase(this);
            allCities = new ArrayList<>();
            allCities.clear();
            allCities = cityDatabase.getTaxiCities();
        }
        // 数据筛选
        ArrayList<TaxiCityModel> list = (ArrayList<TaxiCityModel>) getIntent().getSerializableExtra("filterCityData");
        // A missing or empty filter list keeps the cities loaded above.
        if (list != null && list.size() != 0) {
            allCities.clear();
            allCities.addAll(list);
        }

        cityList = (RecyclerView) this.findViewById(R.id.recyclerView_view);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setSmoothScrollbarEnabled(true);
        cityList.setLayoutManager(manager);
        indexView = (ListIndexView) this.findViewById(R.id.index_view);
        indexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
            @Override
            public void onTouchIndex(int index) {
                // The touched index is an indexLetters position, mapped to the header's row in
                // displayList.
                cityList.scrollToPosition(titlePositions.get(index));
            }
        });

        // 数据按照字母分组排列
        groupCitiesByLetter();
        CityAdapter adapter = new CityAdapter(this, displayList);
        adapter.setListener(new CityAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(TaxiCityModel model) {

                Intent intent = new Intent();
                // The cast picks the Serializable overload of putExtra.
                intent.putExtra("model", (Serializable) model);
                setResult(RESULT_CITY_SELECTED, intent);
                finish();

            }
        });
        cityList.setAdapter(adapter);
        indexView.setIndexLetters(indexLetters);
    }

    /**
     * For each entry of R.array.first_letter in order, scans every city, so rows follow the array
     * order and keep input order within a letter. The first match becomes the header and its row
     * is recorded. Cities matching no letter are left out, and letters with no city add no index
     * entry. Example: letters A, B and cities [Beijing(B), Anshan(A), Baotou(B)] give displayList
     * [Anshan, Beijing, Baotou], titlePositions [0, 1], indexLetters [A, B].
     */
    private void groupCitiesByLetter() {
        displayList = new ArrayList<>();
        indexLetters = new ArrayList<>();
        titlePositions = new ArrayList<>();
        if (allCities != null) {
            for (String s : getResources().getStringArray(R.array.first_letter)) {
                boolean isTitleAdded = false;
                for (TaxiCityModel city : allCities) {
                    if (hasIntentData) {
                        // The whole enNameDiDi value is compared with the array entry, ignoring
                        // case.
                        if (city.enNameDiDi.equalsIgnoreCase(s)) {
                            if (!isTitleAdded) {
                                city.isTitle = true;
                                city.title = s;

                                // Recorded before the add, so it is the header city's own row.
                                titlePositions.add(displayList.size());
                                indexLetters.add(s);
                                isTitleAdded = true;
                            }
                            displayList.add(city);
                        }
                    } else {
                        if (city.getFirstLetter().equalsIgnoreCase(s)) {
                            if (!isTitleAdded) {
                                city.isTitle = true;
                                city.title = s;

                                titlePositions.add(displayList.size());
                                indexLetters.add(s);
                                isTitleAdded = true;
                            }
                            displayList.add(city);
                        }
                    }
                }
            }
        }
    }

}
