/*
 * Builds the sectioned city list for the flight city picker and wires a letter index to it. The
 * setters must run before onCreate, since buildCityData reads isDomestic and international there.
 * onViewCreated then hands the list to a CityListAdapter and the section titles to the index view.
 * The list runs history cities, then hot cities, then one section per letter. indexLetters and
 * sectionPositions grow in step, so touching index n scrolls to sectionPositions.get(n).
 * searchCities filters the same source list by prefix.
 */
package com.quaritia.android.flight.detail;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaritia.android.CityListActivity;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.flight.FlightCityModel;
import com.quaritia.android.flight.adapter.CityListAdapter;
import com.quaritia.android.flight.model.FlightSearchParams;
import com.quaritia.android.helper.CityHistoryStore;
import com.quaritia.android.helper.LocalDatabase;
import com.quaritia.android.widget.ListIndexView;

import java.util.ArrayList;

public class FlightCityListFragment extends Fragment {
    public static final String TAG = "FlightCityListFragment";

    RecyclerView cityRecycler;

    ArrayList<FlightCityModel> allCities;
    ArrayList<FlightCityModel> sourceCities;
    ListIndexView indexView;
    ArrayList<String> indexLetters;
    ArrayList<Integer> sectionPositions;
    /**
     * When true, history is dropped, the source becomes the airline list, and the hot section
     * follows its own Shanghai rule.
     */
    boolean international = false;

    FlightSearchParams searchModel;

    /**
     * Also sets isDomestic, which makes buildCityData use the return-city history instead of the
     * recent-city history.
     */
    public void setSearchModel(FlightSearchParams searchModel, boolean isDomestic) {
        this.searchModel = searchModel;
        this.isDomestic = isDomestic;
    }

    boolean isDomestic;


    public void setDomestic(boolean domestic) {
        isDomestic = domestic;
    }

    public void setInternational(boolean international) {
        this.international = international;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.flight_city_list_fragment, container, false);
        cityRecycler = (RecyclerView) v.findViewById(R.id.recyclerView_view);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity().getApplicationContext());
        manager.setSmoothScrollbarEnabled(true);
        cityRecycler.setLayoutManager(manager);
        indexView = (ListIndexView) v.findViewById(R.id.index_view);
        indexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
            @Override
            public void onTouchIndex(int index) {
                // The index letters and positions are built together and the same letters go to
                // the view, so each reported index has a position.
                cityRecycler.scrollToPosition(sectionPositions.get(index));

            }
        });

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists; the activity is already attached, which the database and
        // history-store constructors use.
        buildCityData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes the host is a CityListActivity.
        CityListActivity activity = (CityListActivity) getActivity();
        CityListAdapter adapter = new CityListAdapter(activity, allCities);
        cityRecycler.setAdapter(adapter);
        indexView.setIndexLetters(indexLetters);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }

    private void buildCityData() {
        allCities = new ArrayList<>();
        ArrayList<FlightCityModel> recentCities;
        ArrayList<FlightCityModel> sectionCities;

        indexLetters = new ArrayList<>();
        sectionPositions = new ArrayList<>();
        LocalDatabase helper = new LocalDatabase(getActivity());
        CityHistoryStore store = new CityHistoryStore(getActivity());
        sourceCities = helper.getFlightCities();

        if (isDomestic) {
            recentCities = store.getReturnFlightCities();
        } else {
            recentCities = store.getRecentFlightCities();
        }

        if (international) {
            recentCities = new ArrayList<>();
            sourceCities = helper.getFlightAirlines();
        }

        if (recentCities.size() > 0) {
            // Only the first entry of a section carries the header flags. For history, this marks
            // the model object the store returned.
            FlightCityModel titleObj = recentCities.get(0);
            titleObj.isHot = true;        //展示 title view
            titleObj.sortKey = getString(R.string.history);
            indexLetters.add(getString(R.string.history));
            allCities.addAll(recentCities);
            sectionPositions.add(0);

        }

        sectionCities = buildHotCities(sourceCities);
        // At least one hot city is needed, because get(0) throws on an empty list.
        FlightCityModel titleObj = sectionCities.get(0);
        titleObj.sortKey = getString(R.string.hot);
        titleObj.isHot = true;

        // Recorded before adding, so it points at the hot title. Example: with three history
        // cities it is 3, after the history position 0.
        sectionPositions.add(allCities.size()); //用于 快速滑动到对应的位置
        indexLetters.add(getString(R.string.hot));

        allCities.addAll(sectionCities);


        // Letters follow the order of the first_letter array, and a letter with no city adds no
        // section.
        String[] letters = getResources().getStringArray(R.array.first_letter);
        for (String letter : letters) {

            int flag = 0;

            // Each letter rescans the whole source list, so the cost is letters times cities.
            for (FlightCityModel city : sourceCities) {
                if (city.getIndexLetter().equalsIgnoreCase(letter)) {
                    // flag makes only the first matching city the header, and its position is
                    // recorded before that city is added.
                    if (flag == 0) {
                        city.isHot = true;
                        city.sortKey = letter;

                        sectionPositions.add(allCities.size());   //用于快速滑动到对应的位置
                        indexLetters.add(letter);
                        flag = 1;
                    }
                    // Cities whose cityCode is "上海" are not added to the letter sections.
                    if (!city.cityCode.equals("上海")) {
                        // These entries are the source objects themselves, so header flags set
                        // here also show on searchCities results.
                        allCities.add(city);
                    }
                }
            }

        }
        Log.e("allData===", allCities.size() + "");


    }

    /**
     * The hot entries are copies, so marking one as a header never changes the models used in the
     * letter sections. In international mode the two "上海(浦东)" and "上海(虹桥)" entries are added on
     * their own, once each.
     */
    private ArrayList<FlightCityModel> buildHotCities(ArrayList<FlightCityModel> cities) {
        ArrayList<FlightCityModel> hotCities = new ArrayList<>();
        if (international) {
            for (FlightCityModel city : cities) {
                // isChecked marks a hot city and the bare "上海" code is excluded, but the two
                // airport codes pass the else-if even when unchecked.
                if (city.isChecked && !city.cityCode.equals("上海")) {
                    FlightCityModel newModel = new FlightCityModel();
                    newModel.cityCode = city.cityCode;
                    newModel.cityPinyin = city.cityPinyin;
                    newModel.cityName = city.cityName;
                    newModel.isChecked = true;
                    newModel.isHot = false;
                    hotCities.add(newModel);
                } else if (city.cityCode.equals("上海(浦东)") || city.cityCode.equals("上海(虹桥)")) {
                    FlightCityModel newModel = new FlightCityModel();
                    newModel.cityCode = city.cityCode;
                    newModel.cityPinyin = city.cityPinyin;
                    newModel.cityName = city.cityName;
                    newModel.isChecked = true;
                    newModel.isHot = false;
                    hotCities.add(newModel);
                }
            }
        } else {
            for (FlightCityModel city : cities) {
                if (city.isChecked) {
                    FlightCityModel newModel = new FlightCityModel();
                    newModel.cityCode = city.cityCode;
                    newModel.cityPinyin = city.cityPinyin;
                    newModel.cityName = city.cityName;
                    newModel.isChecked = true;
                    newModel.isHot = false;
                    hotCities.add(newModel);
                }
            }
        }


        return hotCities;
    }

    /**
     * Only the keyword is lowercased: cityName is compared lowercased, cityCode as stored.
     * Example: "sha" matches a name starting "Shanghai" but not a code stored as "SHA". In
     * international mode sourceCities is the airline list, so that is what gets searched.
     */
    public ArrayList<Object> searchCities(String kw) {
        ArrayList<Object> list = new ArrayList<>();
        kw = kw.toLowerCase();
        for (FlightCityModel city : sourceCities) {
            if (city.cityCode.startsWith(kw) || city.cityName.toLowerCase().startsWith(kw)) {
                list.add(city);
            }
        }
        return list;
    }


}
