/*
 * Fragment that picks an airport by city and then one of its terminals, in one of two modes set by
 * setCityData. In parking mode, loadCityIndex builds a city list grouped by first letter, and the
 * list adapter and side letter index read it. updateAirport stores the chosen airport and replaces
 * the list with one row per terminal. Tapping a row reports the airport and terminal through
 * OnTerminalSelectListener. In the other mode only the terminal panel is shown, and the airport
 * cannot be changed.
 */
package com.syvovio.android.epark.fragment;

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

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.epark.AirportModel;
import com.syvovio.android.business.epark.CityModel;
import com.syvovio.android.business.epark.TerminalsModel;
import com.syvovio.android.epark.activity.ParkingActivity;
import com.syvovio.android.epark.activity.PickCarActivity;
import com.syvovio.android.epark.adapter.ParkingCityAdapter;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.BaseFragment;
import com.syvovio.android.widget.ListIndexView;
import com.mcxiaoke.bus.Bus;

import java.util.ArrayList;

public class ParkSelectAirportFragment extends BaseFragment{
    public static final String TAG = "ParkSelectAirportFragment";
    /**
     * Values for selectType: any value other than TYPE_PARKING, including the default 0, takes the
     * terminal-panel path in onCreateView and the PickCarActivity path in onViewCreated.
     */
    public static final int TYPE_PARKING = 1;
    public static final int TYPE_PICK_CAR = 2;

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

    /**
     * Must be non-null before onCreateView runs, because loadCityIndex iterates over it.
     */
    ArrayList<CityModel> cities;
    CityModel currentCity;

    /**
     * Parallel lists: indexLetters at k is the k-th index label, and indexPositions at k is the
     * position in sortedCities where that label's group starts.
     */
    ArrayList<CityModel> sortedCities;
    ArrayList<Integer> indexPositions;
    ArrayList<String> indexLetters;

    int selectType;

    /**
     * Null until updateAirport runs; while it is null, showBuildingLayout will not open the
     * terminal panel.
     */
    AirportModel selectedAirport;
    OnTerminalSelectListener terminalSelectListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.parking_select_airport_layout, container, false);

        ButterKnife.bind(this, view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        //设置为平滑滚动
        layoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);

        // The value passed in is used as a position in indexPositions, so the list jumps to the
        // first city of the touched group.
        mIndexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
            @Override
            public void onTouchIndex(int type) {
                mRecyclerView.scrollToPosition(indexPositions.get(type));
            }
        });

        // Runs before onViewCreated, which hands sortedCities and indexLetters to the adapter and
        // the index view.
        loadCityIndex();

        if (selectType == TYPE_PARKING){
            mRecyclerView.setVisibility(View.VISIBLE);
            mIndexView.setVisibility(View.VISIBLE);
            terminalBuildingLayout.setVisibility(View.GONE);
        }else {
            mRecyclerView.setVisibility(View.GONE);
            mIndexView.setVisibility(View.GONE);
            terminalBuildingLayout.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unregistered again in onDestroy.
        Bus.getDefault().register(this);

        // Each mode expects its own host: parking mode casts the activity to ParkingActivity, and
        // the other mode casts it to PickCarActivity.
        if (selectType == TYPE_PARKING) {
            final ParkingActivity baseActivity = (ParkingActivity) getActivity();
            ParkingCityAdapter adapter = new ParkingCityAdapter(baseActivity, sortedCities);
            mRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            mIndexView.setIndexLetters(indexLetters);
        }else {
            PickCarActivity activity = (PickCarActivity) getActivity();
            // Passes an explicit null airport; the cast fixes the argument's declared type.
            activity.updateAirport((AirportModel) null);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getDefault().unregister(this);
        MiutripApplication.getBus(getActivity()).watch(this);
    }

    @OnClick(R.id.airport_view)
    public void showAirportLayout(){
        // In pick-car mode a tap only shows a snackbar message and the layout stays as it is;
        // otherwise the city list and index return.
        if (selectType == TYPE_PICK_CAR){
            DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content),"只能修改航站楼，机场与泊车机场一致，不能修改");

        }else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mIndexView.setVisibility(View.VISIBLE);
            terminalBuildingLayout.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.building_view)
    public void showBuildingLayout(){
        // Until an airport has been chosen, a tap only shows a snackbar prompt.
        if (selectedAirport == null){
            DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content),"请选择机场");
        }else {
            mRecyclerView.setVisibility(View.GONE);
            mIndexView.setVisibility(View.GONE);
            terminalBuildingLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Call this before the view is created, since onCreateView and onViewCreated both read all
     * three values.
     */
    public void setCityData(ArrayList<CityModel> cities, CityModel currentCity, int selectType){
        this.cities = cities;
        this.currentCity = currentCity;
        this.selectType = selectType;
    }

    /**
     * Groups cities by the first character of their pinyin initials, in the order of the
     * first_letter array. Each letter scans the whole city list, and cities whose initial matches
     * no letter are left out. Example: with a named current city and cities X, Y, Z whose initials
     * begin B, S, B, the result is current, X, Z, Y; the labels are current, B, S at positions 0,
     * 1, 3.
     */
    public void loadCityIndex(){
        sortedCities = new ArrayList<>();
        indexLetters = new ArrayList<>();
        indexPositions = new ArrayList<>();

        // The current city is listed only when it has a non-blank name; it then takes position 0
        // under the current_city label.
        if (currentCity != null && !StringUtils.isBlank(currentCity.cityName)){
            indexLetters.add(getString(R.string.current_city));
            currentCity.isSucessLocation = true;
            sortedCities.add(currentCity);
            indexPositions.add(0);
        }

        String[] indexes = getResources().getStringArray(R.array.first_letter);
        for (String index : indexes){
            // Only the first match of a letter records a group start, so each letter appears at
            // most once in indexLetters.
            boolean isFirstAdd = false;
            for (int i = 0; i < cities.size(); i++){
                CityModel model = cities.get(i);
                String py = StringUtils.getPinyinInitial(model.cityName);
                String firstStr = py.substring(0, 1);
                // Case-insensitive, so lower-case initials still match upper-case letters.
                if (firstStr.equalsIgnoreCase(index)){
                    if (!isFirstAdd){
                        isFirstAdd = true;
                        // Read before the add, so it equals the position the group's first city is
                        // about to take.
                        indexPositions.add(sortedCities.size());
                        indexLetters.add(index);
                    }
                    sortedCities.add(model);
                }
            }
        }
    }

    /**
     * Expects a non-null airport with a non-null terminals list. The city list and index are
     * hidden, and the terminal rows are rebuilt from scratch.
     */
    public void updateAirport(final AirportModel airport){
        selectedAirport = airport;

        mRecyclerView.setVisibility(View.GONE);

        mIndexView.setVisibility(View.GONE);

        terminalBuildingLayout.setVisibility(View.VISIBLE);

        airportText.setText(airport.airportName);


        // Clears rows from an earlier airport so they do not pile up.
        terminalBuildingLayout.removeAllViews();

        for (int i = 0; i < airport.terminals.size(); i++){
            final TerminalsModel terminal = airport.terminals.get(i);
            // Inflated with no parent, so the row's size comes from the MATCH_PARENT width and
            // WRAP_CONTENT height passed to addView.
            View view = getActivity().getLayoutInflater().inflate(R.layout.park_airport_item, null);
            TextView textView = (TextView) view.findViewById(R.id.airport_text);
            TextView messageView = (TextView)view.findViewById(R.id.charge_message);
            View topLine = view.findViewById(R.id.build_line);
            topLine.setVisibility(View.VISIBLE);
            View contentLayout = view.findViewById(R.id.content_layout);
            contentLayout.setBackgroundColor(getResources().getColor(R.color.white));

            textView.setText(terminal.terminalName);

            // The terminal name is shown at once. The listener is called 200 ms later through the
            // row's message queue, and only if one is set when that runnable runs.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    buildingText.setText(terminal.terminalName);

                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (terminalSelectListener != null){
                                terminalSelectListener.onTerminalSelected(airport, terminal);
                            }
                        }
                    }, 200);

                }
            });

            // The last row hides its divider and shows the airport's charge message instead; with
            // three terminals, rows 0 and 1 keep dividers and row 2 shows the charge text.
            if (i == airport.terminals.size() - 1){
                topLine.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
                messageView.setText("收费标准:" + airport.chargeMessage);
            }else {
                topLine.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.GONE);
            }
            terminalBuildingLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Only one listener is kept: a later call replaces it, and null turns reporting off.
     */
    public void setTerminalSelectListener(OnTerminalSelectListener listener){
        terminalSelectListener = listener;
    }

    public interface OnTerminalSelectListener{
        public void onTerminalSelected(AirportModel airport, TerminalsModel terminal);
    }
}
