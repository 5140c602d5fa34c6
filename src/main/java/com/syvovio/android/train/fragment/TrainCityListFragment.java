/*
 * Shows the station list used to pick a departure or an arrival station. In onCreate, loadCities
 * builds one flat list made of a history section, a hot section and one section per letter. It
 * keeps each section's start position and label in parallel lists. onCreateView sets up the
 * RecyclerView and lets the side index scroll to a section start, and onViewCreated hands the list
 * to CityListAdapter and the labels to the index. setFromDeparture must run before onCreate,
 * because loadCities reads that flag to choose the history list.
 */
package com.syvovio.android.train.fragment;

import android.app.Activity;
import android.app.Fragment;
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
import com.syvovio.android.business.train.TrainCityModel;
import com.syvovio.android.helper.CityDatabase;
import com.syvovio.android.helper.CityHistoryStore;
import com.syvovio.android.train.adapter.CityListAdapter;
import com.syvovio.android.train.model.TrainConditionModel;
import com.syvovio.android.widget.ListIndexView;

import java.util.ArrayList;
import java.util.List;

public class TrainCityListFragment extends Fragment {

    public static final String TAG = "TrainCityListFragment";

    /**
     * Each method that uses these three views checks them for null first.
     */
    View noResultView;
    EditText searchInput;
    ListView cityListView;


    List<TrainCityModel> displayCities;
    List<TrainCityModel> allCities;
    List<TrainCityModel> historyCities;

    boolean fromDeparture;
    TrainConditionModel condition;

    /**
     * Parallel to sectionPositions: entry i is the label of the section that starts at
     * displayCities position sectionPositions.get(i).
     */
    ArrayList<String> sectionLetters;
    ArrayList<Integer> sectionPositions;

    @Bind(R.id.recyclerView_view)
    RecyclerView mRecyclerView;
    //右侧字母表
    @Bind(R.id.index_view)
    ListIndexView mIndexView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*创建的时候就加载数据*/
        loadCities();
    }

    public void setCondition(TrainConditionModel condition) {
        this.condition = condition;
    }

    public void setFromDeparture(boolean fromDeparture) {
        this.fromDeparture = fromDeparture;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View result = inflater.inflate(R.layout.flight_city_list_fragment, container, false);
               /*调用ButterKnife完成所有的加载*/
        ButterKnife.bind(this, result);
        // Reassigns the field that ButterKnife.bind already set from the same id.
        mRecyclerView = (RecyclerView) result.findViewById(R.id.recyclerView_view);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity().getApplicationContext());

        manager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(manager);

        mIndexView = (ListIndexView) result.findViewById(R.id.index_view);

        mIndexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
            @Override
            public void onTouchIndex(int index) {

                // The touched index selects a section start, so it must be below
                // sectionPositions.size().
                mRecyclerView.scrollToPosition(sectionPositions.get(index));
            }
        });


        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CityListActivity activity = (CityListActivity) getActivity();
        // The adapter gets the same list object that loadCities filled, along with the direction
        // flag.
        CityListAdapter adapter = new CityListAdapter(activity, fromDeparture, displayCities);
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        mIndexView.setIndexLetters(sectionLetters);
    }

    public void hideKeyboard() {
        if (searchInput == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showEmptyView() {
        if (noResultView != null) {
            noResultView.setVisibility(View.VISIBLE);
        }
    }

    public void clearSearch() {
        hideKeyboard();
        if (cityListView != null) {
            cityListView.setVisibility(View.GONE);
        }
        if (searchInput != null) {
            searchInput.setText("");
        }
    }

    /**
     * 加载火车站的检索内容
     */
    private void loadCities() {

        // For example, with 2 history entries, 3 hot stations and 4 stations starting with A, the
        // positions are 0, 2 and 5 under the labels history, hot and A. Letters that have no
        // station get no section.
        displayCities = new ArrayList<>();

        allCities = new ArrayList<>();
        sectionLetters = new ArrayList<>();
        sectionPositions = new ArrayList<>();

        CityDatabase cityDatabase = new CityDatabase(getActivity());
        CityHistoryStore cityHistoryStore = new CityHistoryStore(getActivity());

        //从数据库查询全部车站
        allCities = cityDatabase.getTrainSites();
        //根据是出发还是到达读取历史纪录
        historyCities = cityHistoryStore.getRecentTrainCities(fromDeparture);

        //---------------------------开始分割历史纪录-------------------
        if (historyCities.size() > 0) {
            TrainCityModel d = historyCities.get(0);
            // The first entry of each section is marked as its header, and the adapter receives
            // these flags with the list.
            d.isTitle = true;
            d.title = getString(R.string.history);

            sectionLetters.add(getString(R.string.history));
            displayCities.addAll(historyCities);
            sectionPositions.add(0);

        }
        //--------------------------历史纪录分割完成，分割热门城市-------------

        ArrayList<TrainCityModel> hotCities1 = getHotCities();
        // The hot section appears only when some station is marked hot.
        if (!hotCities1.isEmpty()) {
            TrainCityModel d = hotCities1.get(0);
            d.title = getString(R.string.hot);
            d.isTitle = true;

            sectionPositions.add(displayCities.size());
            sectionLetters.add(getString(R.string.hot));

            displayCities.addAll(hotCities1);
        }

        //--------------------------热门城市分割完成，分割其他字母表-------------
        //得到标题 ABCD....分割
        String[] array = getResources().getStringArray(R.array.first_letter);
        // Stations within a letter keep their order in allCities. Each station is also added to
        // its letter section.
        for (String letter : array) {
            boolean flag = false;
            for (TrainCityModel t : allCities) {
                if (t.firstChar.equalsIgnoreCase(letter)) {
                    //显示字母表的一个标识
                    if (!flag) {
                        t.isTitle = true;
                        t.title = letter;

                        sectionPositions.add(displayCities.size());
                        sectionLetters.add(letter);
                        //赋值标识
                        flag = true;
                    }
                    displayCities.add(t);
                }
            }
        }

    }

    /**
     * 复制出热门车站
     */
    private ArrayList<TrainCityModel> getHotCities() {
        // The hot stations are copies, so marking the first copy as a header leaves the shared
        // object in its letter section untouched. Only name, siteSpell, siteName and isHot are
        // copied.
        ArrayList<TrainCityModel> hotCities = new ArrayList<>();
        for (TrainCityModel d : allCities) {
            if (d.isHot) {
                TrainCityModel dd = new TrainCityModel();
                dd.name = d.name;
                dd.siteSpell = d.siteSpell;
                dd.siteName = d.siteName;
                dd.isHot = true;
                dd.isTitle = false;
                hotCities.add(dd);
            }
        }
        return hotCities;
    }

    /**
     * Matches, ignoring case, stations whose siteSpell or siteName starts with the key. An empty
     * key matches every station, and a null key throws.
     */
    public ArrayList<Object> filterCities(String key) {
        ArrayList<Object> filtCities = new ArrayList<>();
        String lowerKey = key.toLowerCase();
        for (TrainCityModel d : allCities) {
            if (d.siteSpell.toLowerCase().startsWith(lowerKey)
                    || d.siteName.toLowerCase().startsWith(lowerKey)) {
                filtCities.add(d);
            }
        }
        return filtCities;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getBus(getActivity()).unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the two bound fields through the generated ViewBinder's unbind.
        ButterKnife.unbind(this);
    }
}
