/*
 * Builds one sectioned city list: recent cities, then hot cities, then cities grouped by first
 * letter, with each section's first row flagged as its title. indexLetters and sectionPositions
 * are filled in step, so a touch on index strip entry n scrolls to sectionPositions[n]. loadCities
 * runs in onCreate, so setSelection, setUseSecondarySource and setOverseas take effect only when
 * called before that. The host must be a CityListActivity, which the adapter receives, and
 * searchCities filters the full source list by prefix.
 */
package com.syvovio.android.flight.detail;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.android.CityListActivity;
import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.flight.FlightCityModel;
import com.syvovio.android.flight.adapter.CityListAdapter;
import com.syvovio.android.flight.model.CityFilter;
import com.syvovio.android.helper.CityDatabase;
import com.syvovio.android.helper.CityHistoryStore;
import com.syvovio.android.widget.ListIndexView;

import java.util.ArrayList;

public class FlightCityListFragment extends Fragment {

	public final static String TAG = "FlightCityListFragment";

	RecyclerView cityRecyclerView;

	ListIndexView indexView;

	ArrayList<String> indexLetters;

	/**
	 * Adapter position where each section starts, at the same index as that section's label in
	 * indexLetters.
	 */
	ArrayList<Integer> sectionPositions;

	ArrayList<FlightCityModel> cityList;

	/**
	 * Full source list for the letter sections and searchCities: all flight cities, or airlines in
	 * overseas mode.
	 */
	ArrayList<FlightCityModel> allCities;

	CityFilter selectedCity;

	/**
	 * True reads the recent return cities; false reads the recent departure cities.
	 */
	boolean useSecondarySource;

	/**
	 * Hides history, switches the source to getFlightAirlines and changes the hot-city rules.
	 */
	boolean isOverseas = false;

	public void setSelection (CityFilter selectedCity, boolean useSecondarySource) {
		this.selectedCity = selectedCity;
		this.useSecondarySource = useSecondarySource;
	}

	public void setUseSecondarySource (boolean useSecondarySource) {
		this.useSecondarySource = useSecondarySource;
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 View view = inflater.inflate(R.layout.flight_city_list_fragment, container, false);

		// 获取view
		cityRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_view);

		LinearLayoutManager manager = new LinearLayoutManager(getActivity().getApplicationContext());

		manager.setSmoothScrollbarEnabled(true);

		cityRecyclerView.setLayoutManager(manager);

		indexView = (ListIndexView) view.findViewById(R.id.index_view);

		indexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
			@Override
			public void onTouchIndex(int position) {
					// The index strip's position selects the matching section start.
					cityRecyclerView.scrollToPosition(sectionPositions.get(position));
			}
		});

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The list is built here, before any view exists, so the settings above must already be
		// applied.
		loadCities();
	}

	@Override
	public void onViewCreated (View view, Bundle savedInstanceState) {
		// The adapter gets cityList as built in onCreate, and the cast requires a CityListActivity
		// host.
		super.onViewCreated(view, savedInstanceState);

		// 设置adapter
		CityListAdapter adapter = new CityListAdapter((CityListActivity) getActivity(), cityList);

		cityRecyclerView.setAdapter(adapter);

		indexView.setIndexLetters(indexLetters);
	}

	@Override
	public void onDestroy () {
		super.onDestroy();

		MiutripApplication.getBus(getActivity()).a(this);
	}

	private void loadCities () {
		cityList = new ArrayList<FlightCityModel>();
		indexLetters = new ArrayList<>();
		sectionPositions = new ArrayList<>();

		CityDatabase database = new CityDatabase(getActivity());
		CityHistoryStore store = new CityHistoryStore(getActivity());

		allCities = database.getFlightCities();
		ArrayList<FlightCityModel> recentCities = useSecondarySource
				? store.getRecentFlightReturnCities()
				: store.getRecentFlightDepartureCities();

		// Overseas mode drops history and swaps the source, overriding the choice made above.
		if (isOverseas) {
			// 不显示历史记录
			recentCities = new ArrayList<FlightCityModel>();
			allCities = database.getFlightAirlines();
		}

		// Only the first recent city gets the title flag, and the history section starts at
		// position 0.
		if (recentCities.size() > 0) {
			FlightCityModel title = recentCities.get(0);
			title.isTitle = true;
			title.title = getString(R.string.history);

			indexLetters.add(getString(R.string.history));
			cityList.addAll(recentCities);

			sectionPositions.add(0);
		}

		// Add hot cities.
		ArrayList<FlightCityModel> hotCities = filterHotCities(allCities);

		// Requires at least one hot entry; the first copy carries the hot title.
		FlightCityModel title = hotCities.get(0);
		title.title = getString(R.string.hot);
		title.isTitle = true;

		// Recorded before the addAll so that it points at the first hot row. With three recent
		// cities, the hot section starts at 3.
		sectionPositions.add(cityList.size());
		indexLetters.add(getString(R.string.hot));
		cityList.addAll(hotCities);

		// Letter sections follow the order of the first_letter array. A letter with no matching
		// city gets no section and no index entry.
		String[] letters = getResources().getStringArray(R.array.first_letter);

		for (String letter : letters) {
			boolean first = true;

			for (FlightCityModel city : allCities) {

				if (city.getFirstLetter().equalsIgnoreCase(letter)) {
					// The first match sets the title and the section position before the 上海 check
					// below runs.
					if (first) {
						city.isTitle = true;
						city.title = letter;
						first = false;

						sectionPositions.add(cityList.size());
						indexLetters.add(letter);
					}

					// The plain 上海 entry never appears in a letter section.
					if (city.name.equals("上海")) {
						continue;
					}

					cityList.add(city);
				}
			}
		}
		Log.e("allData===",""+cityList.size());
	}

	// 筛选出热门城市
	private ArrayList<FlightCityModel> filterHotCities (ArrayList<FlightCityModel> cityList) {
		// Returns copies, so setting title fields on hot rows leaves the models in allCities
		// untouched.
		ArrayList<FlightCityModel> result = new ArrayList<FlightCityModel>();

		// In overseas mode, the plain "上海" entry is left out of hot cities, while the Pudong and
		// Hongqiao entries are always added, even when they are not hot. Each entry is added
		// only once.
		if (isOverseas) {// 检查是否是海外
			for (FlightCityModel city : cityList) {

				if (city.isHot && !city.name.equals("上海")) {
					FlightCityModel hot = new FlightCityModel();
					hot.name = city.name;
					hot.code = city.code;
					hot.enName = city.enName;
					hot.isHot = true;
					hot.isTitle = false;
					result.add(hot);
				} else if (city.name.equals("上海(浦东)") || city.name.equals("上海(虹桥)")){
					FlightCityModel hot = new FlightCityModel();
					hot.name = city.name;
					hot.code = city.code;
					hot.enName = city.enName;
					hot.isHot = true;
					hot.isTitle = false;
					result.add(hot);
				}
			}
		} else {
			// Outside overseas mode, every entry with isHot is copied, 上海 included.
			for (FlightCityModel city : cityList) {
				if (city.isHot) {
					FlightCityModel hot = new FlightCityModel();
					hot.name = city.name;
					hot.code = city.code;
					hot.enName = city.enName;
					hot.isHot = true;
					hot.isTitle = false;
					result.add(hot);
				}
			}
		}
		return result;
	}

	public ArrayList<Object> searchCities (String key) {
		ArrayList<Object> result = new ArrayList<>();

		// The key is lowercased, then matched as a prefix of the name as given or of the
		// lowercased English name. Results keep allCities order, an empty key matches every city,
		// and loadCities must have run first.
		key = key.toLowerCase();

		for (FlightCityModel city : allCities) {
			if (city.name.startsWith(key) ||
					city.enName.toLowerCase().startsWith(key))
				result.add(city);
		}

		return result;
	}

	public void setOverseas(boolean overseas){
		// Takes effect only if set before onCreate runs loadCities.
		this.isOverseas = overseas;
	}

}
