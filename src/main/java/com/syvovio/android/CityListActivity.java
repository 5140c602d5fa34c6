/*
 * Hosts one of three city-picker fragments, chosen by the businessType extra (0 flight, 1 hotel, 2
 * train), plus a search result list. onCreate adds that fragment under a fixed tag and sets the
 * toolbar title. The toolbar SearchView shows the result RecyclerView while expanded. On each text
 * change, searchCities finds the tagged fragment and asks it for matches, which fill
 * CityListAdapter. onCitySelected hands the chosen model back through setResult, using a result
 * code and extra key that depend on the type, then finishes.
 */
package com.syvovio.android;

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

import com.syvovio.android.adapter.CityListAdapter;
import com.syvovio.android.business.flight.FlightCityModel;
import com.syvovio.android.business.train.TrainCityModel;
import com.syvovio.android.enumtype.BusinessEnum;
import com.syvovio.android.flight.detail.FlightCityListFragment;
import com.syvovio.android.hotel.fragment.HotelCityListFragment;
import com.syvovio.android.hotel.model.HotelCityModel;
import com.syvovio.android.train.fragment.TrainCityListFragment;

import java.util.ArrayList;

public class CityListActivity extends BaseActivity {

  // 查询的业务类型 //0:机票
  public static final String EXTRA_BUSINESS_TYPE = "businessType";

  /**
   * Compared against the literals 0, 1 and 2 everywhere. It defaults to BUSINESS_FLIGHT's value
   * when the extra is missing. Any other value adds no fragment, and search and selection then do
   * nothing.
   */
  private int businessType;


  private RecyclerView resultRecyclerView;
  private CityListAdapter cityAdapter;
  /**
   * Passed to the flight fragment as its overseas flag.
   */
  private boolean flightDynamic;
  /**
   * Used only for train: true means the departure city is being chosen.
   */
  private boolean selectDepartCity = false;
  /**
   * Used only for flight: true means the arrival city is being chosen, so the two flags have
   * opposite senses.
   */
  private boolean selectBackCity = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.city_list_layout);
    initToolbar();

    businessType = getIntent().getIntExtra(EXTRA_BUSINESS_TYPE,
      BusinessEnum.BUSINESS_FLIGHT.getValue());

    flightDynamic = getIntent().getBooleanExtra(
      "isFlightDynamic", false);
    switch (businessType) {
      case 0:

        selectBackCity = getIntent().getBooleanExtra(
          "isSelectBackCity", false);

        if (getSupportActionBar() != null) {
          if (selectBackCity) {
            getSupportActionBar().setTitle(getString(R.string.title_select_arrive_city));
          } else {
            getSupportActionBar().setTitle(getString(R.string.title_select_depart_city));
          }
        }

        addFlightCityFragment();
        break;
      case 1:
        addHotelCityFragment();
        getSupportActionBar().setTitle(getResources().getString(R.string.hotel_city_title));
        break;
      case 2:
        selectDepartCity = getIntent().getBooleanExtra("isSelectDepartCity"
          , false);

        if (getSupportActionBar() != null) {
          if (selectDepartCity) {
            getSupportActionBar().setTitle(getString(R.string.title_select_depart_city));
          } else {
            getSupportActionBar().setTitle(getString(R.string.title_select_arrive_city));
          }
        }
        addTrainCityFragment();
        break;
    }

    // This list holds search matches; the expand listener on the search item shows and hides it.
    resultRecyclerView = (RecyclerView) findViewById(R.id.search_result_view);
    resultRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    cityAdapter = new CityListAdapter(this);
    resultRecyclerView.setAdapter(cityAdapter);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.search, menu);
    MenuItem searchItem = menu.findItem(R.id.search);

    // Expanding the search item shows the result list and collapsing hides it; returning true lets
    // the expand or collapse go ahead.
    MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
      @Override
      public boolean onMenuItemActionExpand(MenuItem item) {
        resultRecyclerView.setVisibility(View.VISIBLE);
        return true;
      }

      @Override
      public boolean onMenuItemActionCollapse(MenuItem item) {
        resultRecyclerView.setVisibility(View.GONE);
        return true;
      }
    });

    SearchView searchView = null;
    if (searchItem != null) {
      searchView = (SearchView) searchItem.getActionView();
    }
    if (searchView != null) {

      searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
          return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
          // The query is trimmed first. A blank query clears the adapter so stale matches
          // disappear; any other text runs a search on every keystroke.
          String searchKeyword = newText.trim();

          if (searchKeyword.isEmpty()) {
            cityAdapter.clear();
            cityAdapter.notifyDataSetChanged();
          } else {
            searchCities(searchKeyword);
          }
          return false;
        }
      });

      searchView.setQueryHint(getString(R.string.city_search_hint));
      // Keeps the search field open instead of collapsing it to an icon.
      searchView.setIconifiedByDefault(false);
    }

    return super.onCreateOptionsMenu(menu);
  }

  private void addFlightCityFragment() {
    FlightCityListFragment fragment = new FlightCityListFragment();
    fragment.setUseSecondarySource(selectBackCity);
    fragment.setOverseas(flightDynamic);
    // The tag string must match the one findFragmentByTag uses in searchFlightCities, or search
    // finds nothing.
    getFragmentManager().beginTransaction()
      .add(R.id.fragment_layout, fragment, "FlightCityListFragment")
      .commitAllowingStateLoss();
  }

  private void addHotelCityFragment() {
    HotelCityListFragment fragment = new HotelCityListFragment();
    getFragmentManager().beginTransaction()
      .add(R.id.fragment_layout, fragment, "HotelCityListFragment")
      .commitAllowingStateLoss();
  }

  private void addTrainCityFragment() {
    TrainCityListFragment trainCityList = new TrainCityListFragment();
    trainCityList.setFromDeparture(selectDepartCity);
    getFragmentManager().beginTransaction()
      .add(R.id.fragment_layout, trainCityList, "TrainCityListFragment")
      .commitAllowingStateLoss();
  }

  /**
   * Does nothing if no fragment has the tag, for example when a different business type was
   * opened. The second argument to setItems is the business code the adapter is given.
   */
  private void searchFlightCities(String searchKeyword) {
    Fragment fragment = getFragmentManager()
      .findFragmentByTag("FlightCityListFragment");

    if (fragment != null) {
      FlightCityListFragment flightCityListFragment = (FlightCityListFragment) fragment;
      ArrayList<Object> items = flightCityListFragment.searchCities(searchKeyword);
      cityAdapter.setItems(items, 0);
      cityAdapter.notifyDataSetChanged();
    }
  }

  private void searchHotelCities(String searchKeyword) {
    Fragment fragment = getFragmentManager()
      .findFragmentByTag("HotelCityListFragment");

    if (fragment != null) {
      HotelCityListFragment HItem = (HotelCityListFragment) fragment;
      ArrayList<Object> items = HItem.searchCities(searchKeyword);
      // Hotel passes 11 here rather than 1, the same code onCitySelected uses as the hotel result
      // code.
      cityAdapter.setItems(items, 11);
      cityAdapter.notifyDataSetChanged();
    }
  }

  private void searchTrainCities(String searchKeyword) {
    Fragment fragment = getFragmentManager()
      .findFragmentByTag("TrainCityListFragment");

    if (fragment != null) {
      TrainCityListFragment HItem = (TrainCityListFragment) fragment;
      ArrayList<Object> items = HItem.filterCities(searchKeyword);
      cityAdapter.setItems(items, 2);
      cityAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Dispatches on the same literals as onCreate, so each search goes to the fragment that was
   * added.
   */
  private void searchCities(String keyword) {
    switch (businessType) {
      case 0:
        searchFlightCities(keyword);
        break;
      case 1:
        searchHotelCities(keyword);
        break;
      case 2:
        searchTrainCities(keyword);
        break;
    }
  }

  /**
   * Casts the object to the model type for the current business; an object of another type throws
   * ClassCastException. The caller reads result code 0 with key "data", 11 with "hotel", or 2 with
   * "model".
   */
  public void onCitySelected(Object object) {
    switch (businessType) {
      case 0:
        FlightCityModel cityModel = (FlightCityModel) object;
        Intent flightIntent = new Intent();
        flightIntent.putExtra("data", cityModel);
        // 0 has the same value as Activity.RESULT_CANCELED, so the caller has to tell a flight
        // pick apart by its data, not by the code.
        setResult(0, flightIntent);
        finish();
        break;
      case 1:
        HotelCityModel hotelCity = (HotelCityModel) object;
        Intent hotelIntent = new Intent();
        hotelIntent.putExtra("hotel", hotelCity);
        setResult(11, hotelIntent);
        finish();
        break;
      case 2:
        TrainCityModel trainCity = (TrainCityModel) object;
        Intent trainIntent = new Intent();
        trainIntent.putExtra("model", trainCity);
        setResult(2, trainIntent);
        finish();
        break;
    }
  }

}
