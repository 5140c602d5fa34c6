/*
 * Builds a sectioned hotel city picker. onCreate reads every hotel city from the local database
 * and the recent ones from the history store. It then flattens them into displayCities: optional
 * current-city, history and hot sections, followed by one section per first letter. The first row
 * of each section is marked isDefault and gets the section title in englishName. indexLetters and
 * sectionPositions grow together, so touching index i scrolls to row sectionPositions.get(i).
 * onViewCreated hands the list and letters to the adapter and index view, and the host must be a
 * CityListActivity.
 */
package com.quaritia.android.hotel.fragment;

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

import com.quaritia.android.CityListActivity;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.helper.CityHistoryStore;
import com.quaritia.android.helper.LocalDatabase;
import com.quaritia.android.hotel.adapter.HotelCityHeaderAdapter;
import com.quaritia.android.hotel.model.HotelCityModel;
import com.quaritia.android.hotel.model.HotelConditionModel;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.ListIndexView;

import java.util.ArrayList;

public class HotelCityListFragment extends Fragment {
    public static final String TAG = "HotelCityListFragment";
    ListView resultListView;
    EditText searchEditText;
    ArrayList<HotelCityModel> allCities;
    ArrayList<HotelCityModel> displayCities;
    ArrayList<HotelCityModel> historyCities;
    ArrayList<String> indexLetters;
    /**
     * Parallel to indexLetters: entry i is the displayCities row where section i starts.
     */
    ArrayList<Integer> sectionPositions;

    HotelCityModel currentCity;
    HotelConditionModel conditionModel;
    @Bind(R.id.recyclerView_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.index_view)
    ListIndexView mIndexView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds all section data before any view exists, so onCreateView and onViewCreated can
        // use it directly.
        initCityData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.flight_city_list_fragment, container, false);
        ButterKnife.bind(this, rootView);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id
                .recyclerView_view);
        LinearLayoutManager manager = new LinearLayoutManager
                (getActivity().getApplicationContext());
        manager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(manager);
        mIndexView = (ListIndexView) rootView.findViewById(R.id
                .index_view);
        mIndexView.setOnTouchIndexListener(new ListIndexView
                .OnTouchIndexListener() {
            @Override
            public void onTouchIndex(int index) {
                // The touched index maps to a start row through sectionPositions, which holds one
                // entry for each index letter.
                mRecyclerView.scrollToPosition(sectionPositions.get(index));
            }
        });

        return rootView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CityListActivity activity = (CityListActivity) getActivity();
        final HotelCityHeaderAdapter adapter = new HotelCityHeaderAdapter
                (activity, displayCities);

        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mIndexView.setIndexLetters(indexLetters);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    public void setCondition(HotelConditionModel conditionModel) {
        this.conditionModel = conditionModel;

    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void clearSearch() {
        // hide keyboard
        hideKeyboard();
        resultListView.setVisibility(View.GONE);
        searchEditText.setText("");
    }

    private void initCityData() {
        displayCities = new ArrayList<>();
        this.allCities = new ArrayList<>();
        this.indexLetters = new ArrayList<>();
        this.sectionPositions = new ArrayList<>();
        // query all cities from db

        LocalDatabase localDatabase = new LocalDatabase(getActivity());
        CityHistoryStore cityHistoryStore = new CityHistoryStore(getActivity());
        allCities = localDatabase.getHotelCities();
        historyCities = cityHistoryStore.getRecentHotelCities();


        // The current city comes from the launching intent's "currentCity" extra and is shown only
        // when its name is non-empty.
        currentCity = (HotelCityModel) getActivity().getIntent()
                .getParcelableExtra("currentCity");
        if (currentCity != null && !StringHelper.isEmpty(currentCity.cityName)) {
            currentCity.isDefault = true;
            currentCity.englishName = getString(R.string.current_city);

            indexLetters.add(getString(R.string.current_city));
            displayCities.add(currentCity);
            // Always row 0, because this is the first section that can be added.
            sectionPositions.add(0);
        }

        if (historyCities.size() > 0) {
            // The first history city is also the section header. It is marked and retitled in
            // place, which overwrites its englishName.
            HotelCityModel historyTitle = historyCities.get(0);
            historyTitle.isDefault = true;
            historyTitle.englishName = getString(R.string.history);
            indexLetters.add(getString(R.string.history));
            displayCities.addAll(historyCities);
            // Start row is the size after adding minus the history count. For example, a current
            // city plus 3 history cities gives 4 - 3 = 1.
            sectionPositions.add(displayCities.size() - historyCities.size());
        }

        // getHotCities returns copies, so marking the first hot city as a header leaves the same
        // city's entry in its letter section unchanged.
        ArrayList<HotelCityModel> hotCities = getHotCities();
        // The hot section is left out when no city in the database is marked hot.
        if (hotCities.size() > 0) {
            HotelCityModel hotTitle = hotCities.get(0);
            hotTitle.englishName = getString(R.string.hot);
            hotTitle.isDefault = true;
            // Recorded before addAll, so the value is the index of the first hot row.
            sectionPositions.add(displayCities.size());


            indexLetters.add(getString(R.string.hot));
            displayCities.addAll(hotCities);
        }


        String[] letters = getResources().getStringArray(R.array
                .first_letter);
        // Sections follow the order of the first_letter array. A letter with no matching city gets
        // no index entry, and a city whose pinyin matches no letter is not shown.
        for (String letter : letters) {
            boolean added = false;

            for (HotelCityModel city : allCities) {
                // The whole pinyin field is compared to the letter, ignoring case. For example,
                // letter "B" with two cities whose pinyin is "b", when 10 rows already exist,
                // records position 10 and adds rows 10 and 11, with only the first marked as
                // header.
                if (city.pinyin.equalsIgnoreCase(letter)) {
                    if (!added) {
                        city.isDefault = true;
                        city.englishName = letter;
                        sectionPositions.add(displayCities.size());

                        indexLetters.add(letter);
                        added = true;
                    }
                    displayCities.add(city);
                }

            }
        }

    }

    private ArrayList<HotelCityModel> getHotCities() {
        ArrayList<HotelCityModel> list = new ArrayList<>();

        for (HotelCityModel city : allCities) {
            if (city.isHot) {
                // Copies only the name, id and code, and the copy is not marked as a header.
                HotelCityModel city1 = new HotelCityModel();
                city1.cityName = city.cityName;
                city1.cityId = city.cityId;
                city1.cityCode = city.cityCode;
                city1.isHot = true;
                city1.isDefault = false;
                list.add(city1);
            }
        }

        return list;
    }

    /**
     * Case-insensitive prefix match on cityName or cityCode across allCities. For example, keyword
     * "SH" matches code "sha", an empty keyword matches every city, and a null keyword throws
     * NullPointerException.
     */
    public ArrayList<Object> filterCities(String keyword) {
        ArrayList<Object> filteredCities = new ArrayList<>();
        keyword = keyword.toLowerCase();
        for (HotelCityModel city : allCities) {
            if (city.cityName.toLowerCase().startsWith(keyword)
                    || city.cityCode.toLowerCase().startsWith(keyword)) {
                filteredCities.add(city);
            }
        }
        return filteredCities;
    }
}
