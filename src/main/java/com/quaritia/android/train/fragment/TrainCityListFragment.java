/*
 * Shows the train city picker as one RecyclerView list made of sections: history cities, then hot
 * cities, then all stations grouped under each letter in R.array.first_letter. initCityData runs
 * in onCreate and fills sortedCities together with two parallel lists that map each index-bar
 * label to the position where its section starts. onViewCreated hands sortedCities to the adapter
 * and the labels to the index view, and a touch on an index entry scrolls to the stored position.
 * isSelectDepartCity must be set before onCreate, because it chooses which history list is loaded
 * and is passed to the adapter. filterCities matches on a keyword over all stations.
 */
package com.quaritia.android.train.fragment;

import android.app.Fragment;
import android.app.Service;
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
import com.quaritia.android.business.train.TrainCityModel;
import com.quaritia.android.helper.CityHistoryStore;
import com.quaritia.android.helper.LocalDatabase;
import com.quaritia.android.train.adapter.TrainCityAdapter;
import com.quaritia.android.train.model.TrainConditionModel;
import com.quaritia.android.widget.ListIndexView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for train city list in CityListActivity.
 */
public class TrainCityListFragment extends Fragment {

    public static final String TAG = "TrainCityListFragment";

    List<TrainCityModel> cities;

    /**
     * Entry i is the index in sortedCities where the section labelled sectionLetters.get(i)
     * begins. Both lists are filled in the same order.
     */
    ArrayList<Integer> sectionPositions;

    ArrayList<String> sectionLetters;

    List<TrainCityModel> sortedCities;

    List<TrainCityModel> allCities;

    ListView listView;

    EditText searchEditText;

    View emptyView;

    boolean isSelectDepartCity;

    TrainConditionModel conditionModel;

    /**
     * Bound by ButterKnife and then assigned again by findViewById in onCreateView, so both hold
     * the same view.
     */
    @Bind(R.id.index_view)
    ListIndexView mIndexView;

    @Bind(R.id.recyclerView_view)
    RecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCityData();
    }

    public void setConditionModel(TrainConditionModel conditionModel) {
        this.conditionModel = conditionModel;
    }

    public void setSelectDepartCity(boolean isSelectDepartCity) {
        this.isSelectDepartCity = isSelectDepartCity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.flight_city_list_fragment, container, false);
        ButterKnife.bind(this, rootView);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mIndexView = (ListIndexView) rootView.findViewById(R.id.index_view);
        // Converts an index-bar entry into a list position. For example, with 3 history cities and
        // 5 hot cities, entry 2 scrolls to position 8.
        mIndexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
            @Override
            public void onIndexSelected(int position) {
                mRecyclerView.scrollToPosition(sectionPositions.get(position));
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CityListActivity hostAct = (CityListActivity) this.getActivity();
        TrainCityAdapter cityAdapter = new TrainCityAdapter(hostAct, isSelectDepartCity,
                sortedCities);
        mRecyclerView.setAdapter(cityAdapter);
        cityAdapter.notifyDataSetChanged();
        mIndexView.setIndexLetters(sectionLetters);
    }

    /**
     * Returns early when there is no search field, so it is safe to call from clearSearch at any
     * time.
     */
    public void hideKeyboard() {
        if (searchEditText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Service.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the keyboard, hides the search result list and empties the query. Each view is checked
     * for null on its own.
     */
    public void clearSearch() {
        hideKeyboard();
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        if (searchEditText != null) {
            searchEditText.setText("");
        }
    }


    /**
     * Initialize city data set.
     */
    private void initCityData() {
        // The sections are built in display order, so each section's start position is simply
        // sortedCities.size() at the moment before its cities are added.
        sortedCities = new ArrayList<>();
        allCities = new ArrayList<>();
        sectionLetters = new ArrayList<>();
        sectionPositions = new ArrayList<>();
        LocalDatabase database = new LocalDatabase(getActivity());
        CityHistoryStore historyStore = new CityHistoryStore(getActivity());
        allCities = database.getTrainSites();
        cities = historyStore.getHistoryCities(isSelectDepartCity);
        if (cities.size() > 0) {
            TrainCityModel i = cities.get(0);
            // The first history city carries the header flag and title, and the adapter presumably
            // draws the section header from those fields on the city object.
            i.isHeader = true;
            i.headerTitle = getString(R.string.history);
            sectionLetters.add(getString(R.string.history));
            sortedCities.addAll(cities);
            sectionPositions.add(0);
        }

        // Hot entries are copies, so the header flag set on the first one does not mark the
        // matching station in allCities, which is also listed later under its letter.
        List<TrainCityModel> hotCities = buildHotCities();
        // The hot section appears only when some city is marked hot.
        if (!hotCities.isEmpty()) {
            TrainCityModel jm = hotCities.get(0);
            jm.headerTitle = getString(R.string.hot);
            jm.isHeader = true;
            sectionPositions.add(sortedCities.size());
            sectionLetters.add(getString(R.string.hot));
            sortedCities.addAll(hotCities);
        }
        String[] letters = this.getResources().getStringArray(R.array.first_letter);

        // Goes through every station once per letter, so the stations within a section keep the
        // order of database.getTrainSites(). A letter with no stations gets no header or index
        // entry. Stations whose firstLetter is not in the array are left out of the list.
        for (String letter : letters) {
            boolean isHeaderWritten = false;
            for (TrainCityModel iterator : allCities) {
                if (iterator.firstLetter.equalsIgnoreCase(letter)) {
                    if (!isHeaderWritten) {
                        iterator.isHeader = true;
                        iterator.headerTitle = letter;
                        sectionPositions.add(sortedCities.size());
                        sectionLetters.add(letter);
                        isHeaderWritten = true;
                    }
                    sortedCities.add(iterator);
                }
            }
        }
    }

    /**
     * Copies only code, names and the hot flag into new models, with isHeader false.
     */
    private ArrayList<TrainCityModel> buildHotCities() {
        ArrayList<TrainCityModel> hotCities = new ArrayList<>();
        for (TrainCityModel iterator : allCities) {
            if (iterator.isHot) {
                TrainCityModel city = new TrainCityModel();
                city.code = iterator.code;
                city.englishName = iterator.englishName;
                city.name = iterator.name;
                city.isHot = true;
                city.isHeader = false;
                hotCities.add(city);
            }
        }
        return hotCities;
    }

    /**
     * Get cities by searching keyword.
     *
     * @param s search keyword.
     * @return Cities starting with the keyword.
     */
    public ArrayList<Object> filterCities(String s) {
        // Matching is a case-insensitive prefix test on either the English or the local name. For
        // example, "be" matches "Beijing", and an empty keyword matches every station.
        ArrayList<Object> cities = new ArrayList<Object>();
        String s1 = s.toLowerCase();
        for (TrainCityModel city : this.allCities)
            if (city.englishName.toLowerCase().startsWith(s1) || city.name.toLowerCase().startsWith(s1))
                cities.add(city);

        return cities;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's reference watcher so that it can
        // report the fragment if it stays in memory.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound by ButterKnife when the view hierarchy is destroyed, while the
        // fragment and its city lists stay alive.
        ButterKnife.unbind(this);
    }

}
