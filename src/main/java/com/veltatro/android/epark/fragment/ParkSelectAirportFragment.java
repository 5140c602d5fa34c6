/*
 * Lets the user pick an airport terminal, using a city list with a letter index and a terminal
 * panel, in either a parking or a pick-car flow. The host calls setCityData first. onCreateView
 * then builds the display lists and shows one panel by mode, and onViewCreated attaches the city
 * adapter or calls back into PickCarActivity. selectAirport fills the terminal panel, and tapping
 * a row reports the airport and terminal to the OnBuildingSelectListener. The fragment stays
 * registered on the default Bus from onViewCreated until onDestroy.
 */
package com.veltatro.android.epark.fragment;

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

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.business.epark.AirportModel2;
import com.veltatro.android.business.epark.CityModel;
import com.veltatro.android.business.epark.TerminalModel;
import com.veltatro.android.epark.activity.ParkingActivity;
import com.veltatro.android.epark.activity.PickCarActivity;
import com.veltatro.android.epark.adapter.CityListAdapter;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.BaseFragment;
import com.veltatro.android.widget.ListIndexView;
import com.mcxiaoke.bus.Bus;

import java.util.ArrayList;

public class ParkSelectAirportFragment extends BaseFragment {
    public static final String TAG = "ParkSelectAirportFragment";

    /**
     * onCreateView and onViewCreated treat any mode other than MODE_PARKING as pick-car, including
     * the default 0.
     */
    public static final int MODE_PARKING = 1;
    public static final int MODE_PICK_CAR = 2;

    @Bind(R.id.airport_recycle)
    RecyclerView mRecyclerView;

    @Bind(R.id.airport_index)
    ListIndexView mIndexView;

    @Bind(R.id.terminal_building_layout)
    LinearLayout terminalBuildingLayout;

    @Bind(R.id.airport_view)
    TextView airportText;
    @Bind(R.id.building_view)
    TextView buildingText;

    OnBuildingSelectListener mSelectListener;

    ArrayList<CityModel> mCityList;
    CityModel mCurrentCity;
    /**
     * These lists are filled by buildCityList. mSectionLetters and mSectionPositions run in
     * parallel: entry k holds a section label and the index in mDisplayCities where that section
     * starts.
     */
    ArrayList<CityModel> mDisplayCities;
    ArrayList<String> mSectionLetters;
    ArrayList<Integer> mSectionPositions;
    int mMode;

    /**
     * This is set only by selectAirport, and while it is null showBuildingLayout will not open the
     * terminal panel.
     */
    AirportModel2 mSelectedAirport;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.parking_select_airport_layout, container, false);
        ButterKnife.bind(this, view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mIndexView.setOnTouchIndexListener(new ListIndexView.IndexTouchListener() {
            @Override
            public void onTouchIndex(int listIndex) {
                // The index view reports a position in mSectionLetters, and the same position in
                // mSectionPositions gives the first city of that section.
                mRecyclerView.scrollToPosition(mSectionPositions.get(listIndex));
            }
        });

        buildCityList();
        if (mMode == MODE_PARKING) {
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

        Bus.getDefault().register(this);

        if (mMode == MODE_PARKING) {
            // Parking mode needs a ParkingActivity host and the other mode a PickCarActivity, or
            // the cast throws ClassCastException.
            ParkingActivity context = (ParkingActivity) getActivity();
            CityListAdapter adapter = new CityListAdapter(context, mDisplayCities);
            mRecyclerView.setAdapter(adapter);

            adapter.notifyDataSetChanged();

            mIndexView.setIndexLetters(mSectionLetters);
        } else {
            PickCarActivity context = (PickCarActivity) getActivity();
            context.onAirportChosen(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unregistering from the bus, the fragment is handed to the RefWatcher that the
        // application returns.
        Bus.getDefault().unregister(this);

        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    @OnClick(R.id.airport_view)
    public void showAirportLayout() {
        // In pick-car mode the airport is fixed, so a snackbar says it cannot be changed and the
        // city list stays hidden.
        if (mMode == MODE_PICK_CAR) {
            DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                    "只能修改航站楼，机场与泊车机场一致，不能修改");
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mIndexView.setVisibility(View.VISIBLE);
            terminalBuildingLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.building_view)
    public void showBuildingLayout() {
        // The terminal panel has rows only after selectAirport, so until then a snackbar asks the
        // user to choose an airport.
        if (mSelectedAirport == null) {
            DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                    "请选择机场");
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mIndexView.setVisibility(View.GONE);
            terminalBuildingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This only stores references. It must run before onCreateView, which reads the mode and calls
     * buildCityList on mCityList.
     */
    public void setCityData(ArrayList<CityModel> cityList, CityModel currentCity, int mode) {
        mCityList = cityList;
        mCurrentCity = currentCity;
        mMode = mode;
    }

    /**
     * Rebuilds all three display lists from scratch. A current city with a name comes first, at
     * position 0, under the current-city label. Then, for each letter of the first_letter array in
     * order, every city whose pinyin initial starts with that letter (ignoring case) is appended,
     * and the first such city opens a section. For example, a current city plus cities with
     * initials A, A and B gives letters [current, A, B] and positions [0, 1, 3]. Cities that match
     * no letter are dropped.
     */
    public void buildCityList() {
        mDisplayCities = new ArrayList<CityModel>();
        mSectionLetters = new ArrayList<String>();
        mSectionPositions = new ArrayList<Integer>();

        // 城市列表
        if (mCurrentCity != null
                && !StringUtils.isEmpty(mCurrentCity.cityName)) {
            mSectionLetters.add(getString(R.string.current_city));
            mCurrentCity.isSucessLocation = true;
            mDisplayCities.add(mCurrentCity);
            mSectionPositions.add(0);
        }

        String[] letters = getResources().getStringArray(R.array.first_letter);

        for (String firstLetter : letters) {
            boolean first = true;
            for (int i = 0; i < mCityList.size(); i++) {
                CityModel city = mCityList.get(i);
                String letter = StringUtils.getPinyinInitial(city.cityName).substring(0, 1);
                if (letter.equalsIgnoreCase(firstLetter)) {
                    if (first) {
                        first = false;
                        mSectionPositions.add(mDisplayCities.size());
                        mSectionLetters.add(firstLetter);
                    }

                    mDisplayCities.add(city);
                }
            }
        }
    }

    /**
     * Switches to the terminal panel and replaces any earlier rows with one row per terminal, in
     * list order. An empty terminals list leaves the panel empty.
     */
    public void selectAirport(final AirportModel2 airport) {
        mSelectedAirport = airport;

        mRecyclerView.setVisibility(View.GONE);
        mIndexView.setVisibility(View.GONE);
        terminalBuildingLayout.setVisibility(View.VISIBLE);

        airportText.setText(airport.airportName);

        terminalBuildingLayout.removeAllViews();
        for(int i = 0; i < airport.terminals.size(); i++) {
            final TerminalModel terminal = airport.terminals.get(i);
            View terminalView = getActivity().getLayoutInflater().inflate(R.layout.park_airport_item, null);
            TextView txt = (TextView) terminalView.findViewById(R.id.airport_text);
            TextView charge = (TextView) terminalView.findViewById(R.id.charge_message);
            View line = terminalView.findViewById(R.id.build_line);
            line.setVisibility(View.VISIBLE);
            View contentLayout = terminalView.findViewById(R.id.content_layout);
            contentLayout.setBackgroundColor(getResources().getColor(R.color.white));

            txt.setText(terminal.name);
            // A tap sets buildingText at once and calls the listener 200 ms later through the
            // tapped view. If no listener is set by then, the call is skipped.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    buildingText.setText(terminal.name);

                    // 延迟通知
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mSelectListener != null) {
                                mSelectListener.onBuildingSelected(airport, terminal);
                            }
                        }
                    }, 200);
                }
            });

            // Only the last row hides its divider and shows the airport's charge message. This
            // overrides the divider visibility set earlier in the loop.
            if (i == airport.terminals.size() - 1) {
                line.setVisibility(View.GONE);
                charge.setVisibility(View.VISIBLE);
                charge.setText("收费标准:" + airport.chargeMessage);
            } else {
                line.setVisibility(View.VISIBLE);
                charge.setVisibility(View.GONE);
            }

            terminalBuildingLayout.addView(terminalView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setSelectListener(OnBuildingSelectListener listener) {
        mSelectListener = listener;
    }

    public interface OnBuildingSelectListener {
        void onBuildingSelected(AirportModel2 airport, TerminalModel terminal);
    }

}
