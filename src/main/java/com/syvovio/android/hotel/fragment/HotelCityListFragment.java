/*
 * Builds the hotel city picker as one list of city rows. Optional current-city and history
 * sections come first, then a hot-city section and one section per first letter, with a side index
 * that jumps to each section. loadCities runs in onCreate, before any view exists. It reads cities
 * from CityDatabase, recent picks from CityHistoryStore and the current city from the activity's
 * intent, filling displayCities together with the parallel sectionLetters and sectionPositions
 * lists. onCreateView wires the index touches to scroll positions, and onViewCreated hands
 * displayCities to HotelCityHeaderAdapter and the letters to the index view.
 */
package com.syvovio.android.hotel.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvovio.android.CityListActivity;
import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.helper.CityDatabase;
import com.syvovio.android.helper.CityHistoryStore;
import com.syvovio.android.hotel.adapter.HotelCityHeaderAdapter;
import com.syvovio.android.hotel.model.HotelCityModel;
import com.syvovio.android.hotel.model.HotelConditionModel;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.ListIndexView;

import java.util.ArrayList;

public class HotelCityListFragment extends Fragment {

    public static final String TAG = "HotelCityListFragment";
    EditText searchInput;
    ListView resultList;

    HotelConditionModel condition;

    /**
     * Rows in display order. loadCities marks the first row of each section by setting isSelected
     * and firstLetter on it.
     */
    ArrayList<HotelCityModel> displayCities;
    ArrayList<HotelCityModel> allCities;
    ArrayList<HotelCityModel> historyCities;
    /**
     * Parallel to sectionLetters: entry i is the displayCities index where the section labelled
     * sectionLetters.get(i) starts. The index callback scrolls to this position.
     */
    ArrayList<Integer> sectionPositions;
    ArrayList<String> sectionLetters;
    HotelCityModel currentCity;
    @Bind(R.id.index_view)
    ListIndexView mIndexView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading in onCreate means the lists exist before onCreateView and onViewCreated read
        // them.
        loadCities();
    }

    @Bind(R.id.recyclerView_view)
    RecyclerView mRecyclerView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_city_list_fragment, container, false);
        ButterKnife.bind(this, view);

        // These findViewById calls reassign the same views that bind has already set.
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mIndexView = (ListIndexView) view.findViewById(R.id.index_view);
        mIndexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
            @Override
            public void onIndexSelected(int index) {
                // index is used directly on sectionPositions, so it must fall within the letters
                // passed to setIndexLetters.
                mRecyclerView.scrollToPosition(sectionPositions.get(index));
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final CityListActivity activity = (CityListActivity) getActivity();

        HotelCityHeaderAdapter adapter = new HotelCityHeaderAdapter(activity, displayCities);
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mIndexView.setIndexLetters(sectionLetters);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getBus(getActivity()).unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void setCondition(HotelConditionModel condition) {
        this.condition = condition;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void resetSearch() {
        hideKeyboard();
        resultList.setVisibility(View.GONE);
        searchInput.setText("");
    }

    private void loadCities() {
        displayCities = new ArrayList<>();
        allCities = new ArrayList<>();
        sectionLetters = new ArrayList<>();
        sectionPositions = new ArrayList<>();
        CityDatabase cityDatabase = new CityDatabase(getActivity());
        CityHistoryStore cityHistoryStore = new CityHistoryStore(getActivity());
        allCities = cityDatabase.getHotelCities();
        historyCities = cityHistoryStore.getRecentHotelCities();
        currentCity = getActivity().getIntent().getParcelableExtra("currentCity");
        // A current city gets its own section at position 0 only when it has a non-blank name.
        if (null != currentCity && !StringUtils.isBlank(currentCity.cityName)) {
            currentCity.isSelected = true;
            currentCity.firstLetter = getString(R.string.current_city);
            sectionLetters.add(getString(R.string.current_city));
            displayCities.add(currentCity);
            sectionPositions.add(0);
        }
        if (historyCities.size() > 0) {
            HotelCityModel historyCity = historyCities.get(0);
            historyCity.isSelected = true;
            historyCity.firstLetter = getString(R.string.history);
            sectionLetters.add(getString(R.string.history));
            displayCities.addAll(historyCities);
            sectionPositions.add(0);
        }
        // get(0) expects at least one city with isHot set. buildHotCities returns copies, so
        // marking the first hot row doesn't touch the same city where it is listed again under its
        // letter.
        ArrayList<HotelCityModel> hots = buildHotCities();
        HotelCityModel hotCity = hots.get(0);
        hotCity.firstLetter = getString(R.string.hot);
        hotCity.isSelected = true;
        // Recorded before addAll, so it is the index of the first hot row. Example: with a current
        // city and three history cities, displayCities already holds 4 rows and the hot section
        // starts at 4.
        sectionPositions.add(displayCities.size());
        sectionLetters.add((getString(R.string.hot)));
        displayCities.addAll(hots);
        // Letters are visited in first_letter order, and allCities is scanned once per letter. A
        // city is listed under a letter when its pinyin field equals that letter, ignoring case.
        // Each letter with at least one match gets one section, and letters with no match get
        // none, so the index skips them.
        for (String firstLetter : getResources().getStringArray(R.array.first_letter)) {
            boolean first = false;
            for (HotelCityModel cit : allCities) {
                if (cit.pinyin.equalsIgnoreCase(firstLetter)) {
                    if (!first) {
                        cit.isSelected = true;
                        cit.firstLetter = firstLetter;
                        sectionPositions.add(displayCities.size());
                        sectionLetters.add(firstLetter);
                        first = true;
                    }
                    displayCities.add(cit);
                }
            }
        }
    }

    /**
     * Copies only name, id, code and the hot flag, with isSelected false, so the markers set on
     * hot rows stay off the original city objects.
     */
    private ArrayList<HotelCityModel> buildHotCities() {
        ArrayList<HotelCityModel> cities = new ArrayList<>();
        HotelCityModel city;
        for (HotelCityModel model : allCities) {
            if (model.isHot) {
                city = new HotelCityModel();
                city.cityName = model.cityName;
                city.cityId = model.cityId;
                city.cityCode = model.cityCode;
                city.isHot = true;
                city.isSelected = false;
                cities.add(city);
            }
        }
        return cities;
    }

    /**
     * Case-insensitive prefix match on name or code, with results kept in allCities order. A city
     * matching on both is added once because of the ||, and an empty keyword matches every city.
     */
    public ArrayList<Object> filterCities(String keyword) {
        ArrayList<Object> results = new ArrayList<>();
        keyword = keyword.toLowerCase();
        for (HotelCityModel city : allCities) {
            if (city.cityName.toLowerCase().startsWith(keyword) || city.cityCode.toLowerCase().startsWith(keyword)) {
                results.add(city);
            }
        }
        return results;
    }
}
