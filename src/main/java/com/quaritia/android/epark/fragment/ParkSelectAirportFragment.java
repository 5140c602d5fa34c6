/*
 * Lets the user pick an airport from a city list grouped by pinyin initial, with a side letter
 * index, and then pick a terminal of that airport. The host first calls setCityData, then the view
 * is created, which builds the index through buildCityIndex and sets the panel visibility.
 * onViewCreated then fills the list in park mode. selectAirport swaps to the terminal panel and
 * adds one row per terminal. Tapping a row updates the building label and, 200 ms later, notifies
 * the BuildingSelectListener. Park mode shows the city list first, while other modes open on the
 * terminal panel.
 */
package com.quaritia.android.epark.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.epark.AirportModel2;
import com.quaritia.android.business.epark.CityModel;
import com.quaritia.android.business.epark.TerminalModel;
import com.quaritia.android.epark.activity.ParkingActivity;
import com.quaritia.android.epark.activity.PickCarActivity;
import com.quaritia.android.epark.adapter.ParkingCityAdapter;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.BaseFragment;
import com.quaritia.android.widget.ListIndexView;
import com.mcxiaoke.bus.Bus;

import java.util.ArrayList;

public class ParkSelectAirportFragment extends BaseFragment {
    /**
     * Only MODE_PARK is tested; any other value, including MODE_PICK_CAR or the int default 0,
     * takes the else branches.
     */
    public static final int MODE_PARK = 1;
    public static final int MODE_PICK_CAR = 2;
    public static final String TAG = "ParkSelectAirportFragment";
    @Bind(R.id.airport_index)
    ListIndexView mIndexView;
    @Bind(R.id.airport_recycle)
    RecyclerView mRecyclerView;
    @Bind(R.id.terminal_building_layout)
    LinearLayout terminalBuildingLayout;
    @Bind(R.id.airport_view)
    TextView airportText;

    @Bind(R.id.building_view)
    TextView buildingText;
    /**
     * Set by setCityData and read by buildCityIndex, so it must be non-null before the view is
     * created.
     */
    ArrayList<CityModel> cityList;
    CityModel currentCity;
    /**
     * These three lists are rebuilt together. sectionLetters.get(i) labels index entry i, and
     * sectionPositions.get(i) is the position in displayedCities of that section's first city.
     */
    ArrayList<CityModel> displayedCities;
    ArrayList<String> sectionLetters;
    ArrayList<Integer> sectionPositions;
    BuildingSelectListener buildingSelectListener;
    /**
     * Stays null until selectAirport runs, and showBuildingLayout will not open the terminal panel
     * while it is null.
     */
    AirportModel2 selectedAirport;
    int mode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.parking_select_airport_layout, container, false);
        ButterKnife.bind(this, view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        // Index touches map straight into sectionPositions, so the letters shown in the index view
        // must be the same list as sectionLetters, which onViewCreated sets in park mode.
        mIndexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
            @Override
            public void onTouchIndex(int index) {
                mRecyclerView.scrollToPosition(sectionPositions.get(index));
            }
        });
        // Built here, before onViewCreated hands displayedCities and sectionLetters to the adapter
        // and the index view.
        buildCityIndex();

        if (mode == MODE_PARK) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mIndexView.setVisibility(View.VISIBLE);
            terminalBuildingLayout.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mIndexView.setVisibility(View.GONE);
            terminalBuildingLayout.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bus.a().a(this);
        // The host is cast to ParkingActivity in park mode and to PickCarActivity otherwise, so
        // any other host activity throws ClassCastException.
        if (mode == MODE_PARK) {
            ParkingActivity activity = (ParkingActivity) this.getActivity();
            ParkingCityAdapter adapter = new ParkingCityAdapter(activity, displayedCities);
            mRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            mIndexView.setIndexLetters(sectionLetters);
        } else {
            PickCarActivity activity = (PickCarActivity) getActivity();
            activity.selectAirport(null);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.a().b(this);
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }

    // 选择机场视图 begin
    @OnClick(R.id.airport_view)
    public void showAirportLayout() {
        // In pick-car mode the airport is fixed, so this tap only shows a snackbar saying that
        // just the terminal can be changed.
        if (mode == MODE_PICK_CAR) {
            DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), "只能修改航站楼，机场与泊车机场一致，不能修改");
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mIndexView.setVisibility(View.VISIBLE);
            terminalBuildingLayout.setVisibility(View.GONE);
        }
    }

    // 选择机场视图 end
    @OnClick(R.id.building_view)
    public void showBuildingLayout() {
        // The terminal panel needs an airport from selectAirport; without one, a snackbar asks the
        // user to choose an airport.
        if (selectedAirport == null) {
            DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), "请选择机场");
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mIndexView.setVisibility(View.GONE);
            terminalBuildingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must be called before onCreateView, because buildCityIndex iterates cityList and mode
     * decides which panel shows first.
     */
    public void setCityData(ArrayList<CityModel> cityList, CityModel currentCity, int mode) {
        this.cityList = cityList;
        this.currentCity = currentCity;
        this.mode = mode;
    }

    /**
     * Scans cityList once per letter of the first_letter array, so sections follow that array's
     * order and cities keep cityList order within a letter. A city whose initial matches no letter
     * is left out, and a letter with no city gets no section. Example: a current city plus cities
     * with initials B, S, B gives displayedCities [current, B1, B2, S1], sectionLetters
     * [current_city, B, S] and sectionPositions [0, 1, 3].
     */
    public void buildCityIndex() {
        displayedCities = new ArrayList<CityModel>();
        sectionLetters = new ArrayList<String>();
        sectionPositions = new ArrayList<Integer>();
        if (currentCity != null && !StringHelper.isEmpty(currentCity.cityName)) {
            sectionLetters.add(getString(R.string.current_city));
            // This changes the passed CityModel object itself, not a copy.
            currentCity.isSucessLocation = true;
            displayedCities.add(currentCity);
            sectionPositions.add(0);
        }
        String[] letters = getResources().getStringArray(R.array.first_letter);
        for (String letter : letters) {
            boolean addLetter = false;
            for (int i = 0; i < cityList.size(); i++) {
                CityModel model = cityList.get(i);
                // Only the first character of the pinyin initial is compared, and case is ignored,
                // so "b" and "B" match.
                if (StringHelper.getPinyinInitial(model.cityName).substring(0, 1).equalsIgnoreCase(letter)) {
                    // addLetter records each section's header and start position once, at the
                    // letter's first matching city, which is the current size of displayedCities.
                    if (!addLetter) {
                        sectionPositions.add(displayedCities.size());
                        sectionLetters.add(letter);
                        addLetter = true;
                    }
                    displayedCities.add(model);
                }
            }
        }

    }

    /**
     * 选择机场
     */
    public void selectAirport(final AirportModel2 airport) {
        // The panel switches straight to terminals, and the rows are removed and rebuilt, so a
        // second call replaces the previous airport's rows.
        selectedAirport = airport;
        mRecyclerView.setVisibility(View.GONE);
        mIndexView.setVisibility(View.GONE);
        terminalBuildingLayout.setVisibility(View.VISIBLE);
        airportText.setText(airport.name);
        terminalBuildingLayout.removeAllViews();
        for (int j = 0; j < airport.terminals.size(); j++) {
            final TerminalModel terminal = airport.terminals.get(j);
            // The row is inflated without a parent, so its size comes from the MATCH_PARENT width
            // and WRAP_CONTENT height passed to addView below.
            View view = getActivity().getLayoutInflater().inflate(R.layout.park_airport_item, null);
            TextView airportText = (TextView) view.findViewById(R.id.airport_text);
            TextView chargeMessage = (TextView) view.findViewById(R.id.charge_message);
            View buildLine = view.findViewById(R.id.build_line);
            buildLine.setVisibility(View.VISIBLE);
            View contentLayout = view.findViewById(R.id.content_layout);
            contentLayout.setBackgroundColor(getResources().getColor(R.color.white));
            airportText.setText(terminal.name);
            // A tap shows the terminal name at once, then posts a task that calls the listener 200
            // ms later, and only if a listener is set by then.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildingText.setText(terminal.name);
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (buildingSelectListener != null) {
                                buildingSelectListener.onBuildingSelected(airport, terminal);
                            }
                        }
                    }, 200);

                }
            });
            // Only the last row hides its divider and shows the airport's charge text. For
            // example, with three terminals, rows 0 and 1 keep dividers and row 2 carries the
            // charge line.
            if (j == airport.terminals.size() - 1) {
                buildLine.setVisibility(View.GONE);
                chargeMessage.setVisibility(View.VISIBLE);
                chargeMessage.setText("收费标准:" + airport.chargeMessage);
            } else {
                buildLine.setVisibility(View.VISIBLE);
                chargeMessage.setVisibility(View.GONE);
            }

            terminalBuildingLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    /**
     * The listener may be left null, and row taps then only update buildingText.
     */
    public void setBuildingSelectListener(BuildingSelectListener buildingSelectListener) {
        this.buildingSelectListener = buildingSelectListener;
    }

    /**
     * Receives the selected airport, under the parameter name city, together with the tapped
     * terminal.
     */
    public interface BuildingSelectListener {
        void onBuildingSelected(AirportModel2 city, TerminalModel building);
    }
}
