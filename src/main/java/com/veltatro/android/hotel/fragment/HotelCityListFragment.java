/*
 * Builds a sectioned city picker. onCreate calls initData, which merges the intent's current city,
 * recent cities, popular-city copies and stored cities grouped by letter into one flat
 * displayList. Alongside that list, sectionLetters and sectionPositions record each section's
 * label and start index in step. onViewCreated hands displayList to a header adapter and the
 * labels to the side index, and a touch on the index scrolls to the matching start position. The
 * first row of each section has isSelected set and carries the section label in its country field.
 */
package com.veltatro.android.hotel.fragment;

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

import com.veltatro.android.CityListActivity;
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.helper.CityHistoryStore;
import com.veltatro.android.helper.LocalDataStore;
import com.veltatro.android.hotel.adapter.HotelCityHeaderAdapter;
import com.veltatro.android.hotel.model.HotelCityModel;
import com.veltatro.android.hotel.model.HotelConditionModel;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.ListIndexView;

import java.util.ArrayList;

public class HotelCityListFragment extends Fragment {
    public static final String TAG = "HotelCityListFragment";
    /**
     * Rows in display order, built once in onCreate and passed to the adapter in onViewCreated.
     */
    ArrayList<HotelCityModel> displayList;
    ListView listView;
    EditText searchEditText;
    HotelConditionModel condition;
    ArrayList<HotelCityModel> cityList;
    ArrayList<HotelCityModel> historyList;
    /**
     * Start index in displayList of each section, in the same order as sectionLetters, so a
     * touched index maps straight to a scroll position.
     */
    ArrayList<Integer> sectionPositions;
    ArrayList<String> sectionLetters;
    /**
     * Read from the intent's currentCity extra; it is shown only when its cityName is not empty.
     */
    HotelCityModel currentCity;
    @Bind(R.id.index_view)
    ListIndexView mIndexView;
    @Bind(R.id.recyclerView_view)
    RecyclerView mRecyclerView;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_city_list_fragment, container, false);
        ButterKnife.bind(this, view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mIndexView = (ListIndexView) view.findViewById(R.id.index_view);
        mIndexView.setOnTouchIndexListener(new ListIndexView.IndexTouchListener() {
            @Override
            public void onTouchIndex(int index) {
                // index is the position of the touched label, and it has to lie within
                // sectionPositions.
                mRecyclerView.scrollToPosition(sectionPositions.get(index));
            }
        });
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a CityListActivity, because of this cast.
        CityListActivity activity = (CityListActivity) getActivity();
        HotelCityHeaderAdapter adapter = new HotelCityHeaderAdapter(activity, displayList);
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mIndexView.setIndexLetters(sectionLetters);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the destroyed fragment to the LeakCanary reference watcher, which reports it if
        // it stays reachable.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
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
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void clearSearch() {
        hideKeyboard();
        listView.setVisibility(View.GONE);
        searchEditText.setText("");
    }

    /**
     * Runs from onCreate, so getActivity() and the intent are already available while the lists
     * are built.
     */
    private void initData() {
        displayList = new ArrayList<HotelCityModel>();
        cityList = new ArrayList<HotelCityModel>();
        sectionLetters = new ArrayList<String>();
        sectionPositions = new ArrayList<Integer>();
        LocalDataStore localDataStore = new LocalDataStore(getActivity());
        CityHistoryStore cityHistoryStore = new CityHistoryStore(getActivity());
        cityList = localDataStore.getHotelCities();
        historyList = cityHistoryStore.getRecentHotelCities();
        currentCity = getActivity().getIntent().getParcelableExtra("currentCity");

        // The current city becomes its own first section, and the object from the intent is marked
        // and relabelled in place.
        if (currentCity != null && !StringUtils.isEmpty(currentCity.cityName)) {
            currentCity.isSelected = true;
            currentCity.country = getString(R.string.current_city);
            sectionLetters.add(getString(R.string.current_city));
            displayList.add(currentCity);
            sectionPositions.add(0);
        }
        // All recent cities are appended as one section, and only the first of them carries the
        // label and the isSelected mark.
        if (historyList.size() > 0) {
            HotelCityModel city = historyList.get(0);
            city.isSelected = true;
            city.country = getString(R.string.history);
            sectionLetters.add(getString(R.string.history));
            displayList.addAll(historyList);
            sectionPositions.add(0);
        }
        // Popular cities are copies, so marking the first one here leaves the same city unmarked
        // in its letter section.
        ArrayList<HotelCityModel> copy = copyHotCities();
        // The hot section is left out when no city is marked popular.
        if (copy.size() > 0) {
            HotelCityModel first = copy.get(0);
            first.country = getString(R.string.hot);
            first.isSelected = true;
            // The section starts at the index where the first copy lands; for example, with a
            // current city and two recent cities, it starts at 3.
            sectionPositions.add(displayList.size());
            sectionLetters.add(getString(R.string.hot));
            displayList.addAll(copy);
        }
        // Letter sections follow the order of the first_letter array, and a letter that no city
        // matches gets no section.
        String[] letters = getResources().getStringArray(R.array.first_letter);
        for (String letter : letters) {
            boolean hasExists = false;
            for (HotelCityModel city : cityList) {
                // A city is listed under the letter its province equals, ignoring case, and a city
                // that matches no letter is not listed at all.
                if (city.province.equalsIgnoreCase(letter)) {
                    if (!hasExists) {
                        city.isSelected = true;
                        city.country = letter;
                        // Recorded before the add, so the value is the index of this letter's
                        // first city; for example, with 10 rows already present, 10 is stored.
                        sectionPositions.add(displayList.size());
                        sectionLetters.add(letter);
                        hasExists = true;
                    }
                    displayList.add(city);
                }
            }
        }
    }

    /**
     * Copies only the name, id, code and popular flag, with isSelected false; every other field
     * keeps the new object's defaults.
     */
    private ArrayList<HotelCityModel> copyHotCities() {
        ArrayList<HotelCityModel> result = new ArrayList<HotelCityModel>();
        for (HotelCityModel city : cityList) {
            if (city.isPopular) {
                HotelCityModel temp = new HotelCityModel();
                temp.cityName = city.cityName;
                temp.cityId = city.cityId;
                temp.cityCode = city.cityCode;
                temp.isPopular = true;
                temp.isSelected = false;
                result.add(temp);
            }
        }

        return result;
    }

    /**
     * Case-insensitive prefix match on name or code over cityList only, so current, recent and hot
     * rows add no duplicates. For example, "sh" matches any city whose name or code starts with sh
     * in either case, and an empty string matches every city.
     */
    public ArrayList<Object> searchCities(String content) {
        ArrayList<Object> result = new ArrayList<Object>();
        content = content.toLowerCase();
        for (HotelCityModel city : cityList) {
            if (city.cityName.toLowerCase().startsWith(content) || city.cityCode.toLowerCase().startsWith(content)) {
                result.add(city);
            }
        }
        return result;
    }
}
