/*
 * Hosts a city picker for one of three business types read from the intent: 0 shows the flight
 * list, 1 the hotel list and 2 the train list, each as a fragment added under a fixed tag. A
 * search item in the toolbar reveals a RecyclerView over the list. Typed text is routed by
 * businessType to the matching fragment, found again by its tag, and the matches fill a shared
 * CityListAdapter. returnSelectedCity sends the chosen city back as the activity result and
 * finishes, using a result code and extra key that differ per type.
 */
package com.veltatro.android;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.veltatro.android.adapter.CityListAdapter;
import com.veltatro.android.business.flight.FlightCityModel;
import com.veltatro.android.business.train.TrainCityModel;
import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.flight.fragment.FlightCityListFragment;
import com.veltatro.android.hotel.fragment.HotelCityListFragment;
import com.veltatro.android.hotel.model.HotelCityModel;
import com.veltatro.android.train.fragment.TrainCityListFragment;

import java.util.ArrayList;

public class CityListActivity extends BaseActivity {

	public static final String EXTRA_BUSINESS_TYPE = "businessType";

	private int businessType;
	/**
	 * Used only for the train list; true means the departure city is being chosen.
	 */
	private boolean selectDepartCity = false;
	/**
	 * Used only for the flight list; true means the arrival city is being chosen.
	 */
	private boolean selectBackCity = false;
	/**
	 * Read from the isFlightDynamic extra and handed to the flight fragment as its international
	 * flag.
	 */
	private boolean flightDynamic;
	private RecyclerView recyclerView;
	private CityListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list_layout);
		initToolbar();

		// An absent extra falls back to the flight business value; any type other than 0, 1 or 2
		// adds no fragment and sets no title.
		businessType = getIntent().getIntExtra(EXTRA_BUSINESS_TYPE, BusinessEnum.BUSINESS_FLIGHT.getValue());
		flightDynamic = getIntent().getBooleanExtra("isFlightDynamic", false);

		switch (businessType) {
			case 0:
				selectBackCity = getIntent().getBooleanExtra("isSelectBackCity", false);

				if(getSupportActionBar() != null) {
					if(selectBackCity) {
						getSupportActionBar().setTitle(getString(R.string.title_select_arrive_city));
					}
					else {
						getSupportActionBar().setTitle(getString(R.string.title_select_depart_city));
					}
				}

				showFlightCityList();

				break;
			case 1:
				showHotelCityList();
               	getSupportActionBar().setTitle(getResources().getString(R.string.hotel_city_title));
				break;
			case 2:
				// The train flag has the opposite sense to the flight one: here true selects the
				// departure title, while for flights selectBackCity true selects the arrival
				// title.
				selectDepartCity = getIntent().getBooleanExtra("isSelectDepartCity", false);

				if(getSupportActionBar() != null) {
					if(selectDepartCity) {
						getSupportActionBar().setTitle(getString(R.string.title_select_depart_city));
					}
					else {
						getSupportActionBar().setTitle(getString(R.string.title_select_arrive_city));
					}
				}

				showTrainCityList();

				break;
		}

		// The result list is set up after the fragment is added. onCreateOptionsMenu runs after
		// onCreate, so recyclerView and adapter are ready when the search item toggles them.
		recyclerView = (RecyclerView) findViewById(R.id.search_result_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
		adapter = new CityListAdapter(this);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search, menu);
		MenuItem iSearch = menu.findItem(R.id.search);
		// Expanding the search action shows the result list over the city list, and collapsing it
		// hides the list; returning true lets the expand or collapse go ahead.
		MenuItemCompat.setOnActionExpandListener(iSearch, new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem menuItem) {
				recyclerView.setVisibility(View.VISIBLE);
				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem menuItem) {
				recyclerView.setVisibility(View.GONE);
				return true;
			}
		});

		SearchView searchView = null;
		if (iSearch != null) {
			searchView = (SearchView) iSearch.getActionView();
		}
		if (searchView != null) {

			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextSubmit(String s) {
					return false;
				}

				@Override
				public boolean onQueryTextChange(String s) {
					// A whitespace-only query counts as empty and clears the adapter instead of
					// searching, so erasing the query also removes the old matches.
					s = s.trim();

					if (s.isEmpty()) {
						adapter.clearItems();
						adapter.notifyDataSetChanged();
					} else {
						searchCities(s);
					}

					return false;
				}
			});
			searchView.setQueryHint(getString(R.string.city_search_hint));
			searchView.setIconifiedByDefault(false);
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The flags are applied before the fragment is added, so they must already be read from the
	 * intent; onCreate does that before calling this.
	 */
	private void showFlightCityList () {
		FlightCityListFragment fragment = new FlightCityListFragment();
		fragment.setSelectBackCity(selectBackCity);
		fragment.setInternational(flightDynamic);
		// The tag must match the one searchFlightCities looks up, and commitAllowingStateLoss lets
		// the add go through even after state has been saved.
		getFragmentManager().beginTransaction()
				.add(R.id.fragment_layout, fragment, "FlightCityListFragment")
				.commitAllowingStateLoss();
	}

	private void showHotelCityList() {
		HotelCityListFragment fragment = new HotelCityListFragment();
		getFragmentManager().beginTransaction()
				.add(R.id.fragment_layout, fragment, "HotelCityListFragment")
				.commitAllowingStateLoss();
	}

	private void showTrainCityList() {
		TrainCityListFragment fragment = new TrainCityListFragment();
		fragment.setDeparture(selectDepartCity);
		getFragmentManager().beginTransaction()
				.add(R.id.fragment_layout, fragment, "TrainCityListFragment")
				.commitAllowingStateLoss();
	}

	/**
	 * If no fragment is found under the tag, the query is ignored and the adapter keeps its
	 * previous results.
	 */
	private void searchFlightCities(String s) {
		Fragment fragment = getFragmentManager().findFragmentByTag("FlightCityListFragment");
		if (fragment != null) {
			FlightCityListFragment flightFragment = (FlightCityListFragment) fragment;
			ArrayList<Object> cities = flightFragment.searchCities(s);
			// The second argument to setData is 0, 11 and 2 for flight, hotel and train, the same
			// numbers returnSelectedCity uses as result codes.
			adapter.setData(cities, 0);
			adapter.notifyDataSetChanged();
		}
	}

	private void searchHotelCities(String s) {
		Fragment fragment = getFragmentManager().findFragmentByTag("HotelCityListFragment");
		if (fragment != null) {
			HotelCityListFragment hotelFragment = (HotelCityListFragment) fragment;
			ArrayList<Object> cities = hotelFragment.searchCities(s);
			adapter.setData(cities, 11);
			adapter.notifyDataSetChanged();
		}
	}

	private void searchTrainCities(String s) {
		Fragment fragment = getFragmentManager().findFragmentByTag("TrainCityListFragment");
		if (fragment != null) {
			TrainCityListFragment trainFragment = (TrainCityListFragment) fragment;
			// The train fragment is queried through filterCities, whereas the flight and hotel
			// fragments use searchCities.
			ArrayList<Object> cities = trainFragment.filterCities(s);
			adapter.setData(cities, 2);
			adapter.notifyDataSetChanged();
		}
	}

	private void searchCities(String s) {
		switch (businessType) {
			case 0:
				searchFlightCities(s);
				break;
			case 1:
				searchHotelCities(s);
				break;
			case 2:
				searchTrainCities(s);
				break;
		}
	}

	/**
	 * The city is cast to the model type of the current business, so the caller must pass the kind
	 * of object the active list holds; a mismatch throws ClassCastException. Flight returns code 0
	 * with extra "data", hotel returns 11 with "hotel", and train returns 2 with "model", so the
	 * receiver must read the matching key. An unknown businessType does nothing and leaves the
	 * activity open.
	 */
	public void returnSelectedCity(Object city) {

		switch (businessType) {
			case 0:
				FlightCityModel model = (FlightCityModel) city;
				Intent intent = new Intent();
				intent.putExtra("data", model);
				setResult(0, intent);
				finish();
				break;
			case 1:
				HotelCityModel hotelModel = (HotelCityModel) city;
				Intent hotelIntent = new Intent();
				hotelIntent.putExtra("hotel", hotelModel);
				setResult(11, hotelIntent);
				finish();
				break;
			case 2:
				TrainCityModel trainCityModel = (TrainCityModel) city;
				Intent trainIntent = new Intent();
				trainIntent.putExtra("model", trainCityModel);
				setResult(2, trainIntent);
				finish();
				break;
		}
	}
}
