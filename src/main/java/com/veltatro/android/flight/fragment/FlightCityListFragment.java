/*
 * Builds a sectioned city picker: one flat list of recent cities, hot cities and cities grouped by
 * first letter, with a side index that jumps to each section. loadCityData runs in onCreate, so
 * setSearchParams or setSelectBackCity and setInternational must be called before the fragment is
 * created. onViewCreated then gives the list to a CityHeaderAdapter and the section titles to the
 * ListIndexView. indexLetters and letterPositions are parallel, one entry per section, and a touch
 * on index i scrolls to letterPositions[i]. searchCities matches allCities by name or pinyin
 * prefix.
 */
package com.veltatro.android.flight.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltatro.android.CityListActivity;
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.business.flight.FlightCityModel;
import com.veltatro.android.flight.adapter.CityHeaderAdapter;
import com.veltatro.android.flight.model.FlightModel;
import com.veltatro.android.helper.CityHistoryStore;
import com.veltatro.android.helper.LocalDataStore;
import com.veltatro.android.widget.ListIndexView;

import java.util.ArrayList;

public class FlightCityListFragment extends Fragment {

    RecyclerView cityRecyclerView;

    ListIndexView indexView;

    public final static String FLIGHT_CITY_LIST_TAG = "FlightCityListFragment";

    /**
     * cityList is the flattened display list; allCities is the source list from LocalDataStore,
     * which is the airline list in international mode.
     */
    ArrayList<FlightCityModel> cityList;
    ArrayList<FlightCityModel> allCities;

    ArrayList<String> indexLetters;
    // 存着每个字母开头的第一条数据的位置
    ArrayList<Integer> letterPositions;

    /**
     * Both flags are read only inside loadCityData, so changing them after onCreate does not
     * rebuild the list.
     */
    boolean selectBackCity;
    boolean isInternational=false;

    FlightModel searchParams;

    /**
     * selectBackCity picks the history: true reads the return-city history, false reads the outbound
     * one.
     */
    public void setSearchParams(FlightModel flightOrder, boolean selectBackCity) {
        this.searchParams = flightOrder;
        this.selectBackCity = selectBackCity;
    }

    public void setSelectBackCity(boolean selectBackCity) {
        this.selectBackCity = selectBackCity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_city_list_fragment, container, false);

        cityRecyclerView=(RecyclerView)view.findViewById(R.id.recyclerView_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mLayoutManager.setSmoothScrollbarEnabled(true);
        cityRecyclerView.setLayoutManager(mLayoutManager);

        indexView = (ListIndexView)view.findViewById(R.id.index_view);
        indexView.setOnTouchIndexListener(new ListIndexView.IndexTouchListener() {
            @Override
            public void onTouchIndex(int index) {
                // The touched index lines up with indexLetters, and therefore with
                // letterPositions.
                cityRecyclerView.scrollToPosition(letterPositions.get(index));
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // load city data
        loadCityData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hosting activity must be a CityListActivity.
        CityListActivity cityListActivity=(CityListActivity)getActivity();
        CityHeaderAdapter adapter=new CityHeaderAdapter(cityListActivity,cityList);
        cityRecyclerView.setAdapter(adapter);
        indexView.setIndexLetters(indexLetters);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    public void setInternational(boolean isInternational){
        this.isInternational=isInternational;
    }

    /**
     * A section header is marked by setting selected to true and alias to the section title on the
     * section's first item.
     */
    private void loadCityData() {
        cityList = new ArrayList<FlightCityModel>();
        indexLetters = new ArrayList<String>();
        letterPositions = new ArrayList<Integer>();
        LocalDataStore data = new LocalDataStore(getActivity());

        CityHistoryStore store=new CityHistoryStore(getActivity());
        allCities = data.getFlightCities();
        ArrayList<FlightCityModel>  historyCities=selectBackCity?store.getRecentReturnFlightCities():store.getRecentOutboundFlightCities();

        // International mode drops the history and switches the source to the airline list.
        if(isInternational){
            historyCities=new ArrayList<FlightCityModel>();
            allCities = data.getFlightAirLines();
        }

        // Example: three history cities put the history section at 0 and the hot section at 3;
        // with ten hot cities, the first letter section starts at 13.
        if (historyCities.size() > 0) {
            FlightCityModel item=historyCities.get(0);
            item.selected=true;
            item.alias=getString(R.string.history);
            indexLetters.add(getString(R.string.history));
            cityList.addAll(historyCities);
            letterPositions.add(0);
        }

        // 热门城市
        ArrayList<FlightCityModel> hotCities = filterHotCities(allCities);
        // Needs at least one hot city. The hot items are copies, so setting alias and selected
        // here leaves allCities untouched.
        FlightCityModel item=hotCities.get(0);
        item.alias=getString(R.string.hot);
        item.selected=true;
        letterPositions.add(cityList.size());
        indexLetters.add(getString(R.string.hot));
        cityList.addAll(hotCities);
        // 遍历字母
        String[] firstLetters = this.getResources().getStringArray(R.array.first_letter);
        // Letters come from the first_letter array and match case-insensitively; a letter with no
        // cities gets no section.
        for (String letter : firstLetters) {
            boolean showTitle = false;
            for (FlightCityModel city : allCities) {

                if (city.firstLetter().equalsIgnoreCase(letter)) {
                    if (!showTitle) {
                        // 以字母首字母分类list
                        city.selected=true;
                        city.alias=letter;
                        // The position is recorded before the city is added, so it points at the
                        // slot the next added city takes.
                        letterPositions.add(cityList.size());
                        indexLetters.add(letter);
                        showTitle=true;
                    }
                    // 去掉上海
                    if(!city.cityName.equals("上海")){
                        cityList.add(city);
                    }
                }
            }
        }

        Log.e("allData===",""+cityList.size());
    }

    /**
     * Returns fresh copies that keep only name, code and pinyin, with hot true and selected false.
     */
    private ArrayList<FlightCityModel> filterHotCities(ArrayList<FlightCityModel> cities) {
        ArrayList<FlightCityModel> result = new ArrayList<FlightCityModel>();
        if(isInternational){
            for (FlightCityModel city:cities) {
                // 上海 去掉
                if (city.hot && !city.cityName.equals("上海")) {
                    FlightCityModel item = new FlightCityModel();
                    item.cityName = city.cityName;
                    item.cityCode = city.cityCode;
                    item.pinyin = city.pinyin;
                    item.hot=true;
                    item.selected=false;
                    result.add(item);
                } else if(city.cityName.equals("上海(浦东)") || city.cityName.equals("上海(虹桥)")){
                    // The two named Shanghai airports are added even when they are not hot, once each.
                    FlightCityModel item = new FlightCityModel();
                    item.cityName = city.cityName;
                    item.cityCode = city.cityCode;
                    item.pinyin = city.pinyin;
                    item.hot=true;
                    item.selected=false;
                    result.add(item);

                }
            }


        } else {
            for (FlightCityModel city : cities) {
                if (city.hot) {
                    FlightCityModel item = new FlightCityModel();
                    item.cityName = city.cityName;
                    item.cityCode = city.cityCode;
                    item.pinyin = city.pinyin;
                    item.hot=true;
                    item.selected=false;
                    result.add(item);
                }
            }
        }
        return result;
    }

    public ArrayList<Object> searchCities(String searchTerm) {
        ArrayList<Object> results = new ArrayList<Object>();

        // The key is lowercased and compared with the name as stored but with the lowercased
        // pinyin, so "SH" matches the pinyin "Shanghai". allCities must already be loaded.
        String key = searchTerm.toLowerCase();

        for (FlightCityModel city : allCities) {
            if (city.cityName.startsWith(key) || city.pinyin.toLowerCase().startsWith(key)) {
                results.add(city);
            }
        }

        return results;
    }
}
