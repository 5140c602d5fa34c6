/*
 * Shows a list of cities grouped under index letters, with a side index that jumps to each group.
 * setCities picks the source, either a given list matched by English name or the taxi cities from
 * CityDatabase, and must run before the view is created, because onCreateView calls buildIndex,
 * which reads allCities. buildIndex walks the letters of the first_letter array resource in order
 * and gathers the matching cities into filteredCities. It records where each group starts in
 * letterPositions, kept parallel to indexLetters. Taps on a city in the adapter are passed on to
 * cityClickListener when one is set.
 */
package com.syvovio.android.taxi.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.taxi.TaxiCityModel;
import com.syvovio.android.helper.CityDatabase;
import com.syvovio.android.taxi.adapter.CityAdapter;
import com.syvovio.android.widget.ListIndexView;

import java.util.ArrayList;

public class TaxiCityListFragment extends Fragment {

	public static final int DEFAULT_LIMIT = 10;
	public static final String TAG = "TaxiCityListFragment";

	RecyclerView recyclerView;
	ListIndexView indexView;

	/**
	 * Cities reordered into letter groups; a city whose name matches none of the resource letters
	 * is left out of this list.
	 */
	ArrayList<TaxiCityModel> filteredCities;
	ArrayList<TaxiCityModel> allCities;
	ArrayList<String> indexLetters;
	/**
	 * Entry i is the filteredCities index of the first city under indexLetters.get(i); both lists
	 * grow together in buildIndex.
	 */
	ArrayList<Integer> letterPositions;
	CityClickListener cityClickListener;
	/**
	 * Set only when a non-null list is given, and switches buildIndex from getFirstLetter() to
	 * matching the start of enNameDiDi.
	 */
	boolean useEnglishName = false;

	public interface CityClickListener {
		void onCityClick(TaxiCityModel city);
	}
	
	public void setCityClickListener(CityClickListener cityClickListener) {
		this.cityClickListener = cityClickListener;
	}

	/**
	 * A null list makes this build a CityDatabase from getActivity(), so in that case the fragment
	 * needs an attached activity.
	 */
	public void setCities(ArrayList<TaxiCityModel> cities){
		if (cities != null) {
			allCities = cities;
			useEnglishName = true;
		} else {
			final CityDatabase cityDatabase = new CityDatabase(getActivity());
			allCities = new ArrayList<>();
			allCities.clear();
			allCities = cityDatabase.getTaxiCities();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.taxi_city_list_fragment1, container, false);
		recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView_view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setSmoothScrollbarEnabled(true);
		recyclerView.setLayoutManager(layoutManager);

		indexView = (ListIndexView) root.findViewById(R.id.index_view);
		indexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
			@Override public void onTouchIndex(int index) {
				// The touched index is used as a position in letterPositions, which lines up
				// because indexView receives indexLetters, the list built alongside it.
				recyclerView.scrollToPosition(letterPositions.get(index));
			}
		});

		// Must run before the adapter is built and before setIndexLetters, since both take the
		// lists it fills.
		buildIndex();
		CityAdapter adapter = new CityAdapter(getActivity(), filteredCities);
		adapter.setListener(new CityAdapter.OnCityClickListener() {
			@Override
			public void onCityClick(TaxiCityModel city) {
				if (cityClickListener != null) {
					cityClickListener.onCityClick(city);
				}
			}
		});
		recyclerView.setAdapter(adapter);
		indexView.setIndexLetters(indexLetters);
		return root;
	}

	private void buildIndex() {
		filteredCities = new ArrayList<>();
		indexLetters = new ArrayList<>();
		letterPositions = new ArrayList<>();

		if (allCities != null) {
			String[] letters = getResources().getStringArray(R.array.first_letter);
			for (String letter : letters) {
				// Marks whether this letter has opened its group yet; e.g. letters A, B and cities
				// Aba, Anqing, Baoding give filteredCities [Aba(title A), Anqing, Baoding(title
				// B)] and letterPositions [0, 2].
				boolean added = false;
				for (TaxiCityModel city : allCities) {
					if (useEnglishName) {
						// The start of enNameDiDi is compared with the letter, so a city is
						// kept when its English name begins with that letter.
						if (city.enNameDiDi.regionMatches(true, 0, letter, 0, letter.length())) {
							if (!added) {
								// The title flags are written onto the model objects themselves,
								// the same instances held in allCities.
								city.isTitle = true;
								city.title = letter;
								// The size before the add is the index this first city is about to
								// take.
								letterPositions.add(filteredCities.size());
								indexLetters.add(letter);
								added = true;
							}
							filteredCities.add(city);
						}
					} else {
						// The city's first letter must equal the whole index letter, ignoring
						// case.
						if (city.getFirstLetter().equalsIgnoreCase(letter)) {
							if (!added) {
								city.isTitle = true;
								city.title = letter;
								letterPositions.add(filteredCities.size());
								indexLetters.add(letter);
								added = true;
							}
							filteredCities.add(city);
						}
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hands this fragment to the application bus's watch call as it is destroyed.
		MiutripApplication.getBus(getActivity()).watch(this);
	}

}
