/*
 * Shows a city picker for one of three business types, 0, 1 or 2, taken from the launching intent.
 * Each type has its own list fragment and a shared search overlay. onCreate sets the toolbar title
 * and adds that type's fragment under a fixed tag. Each trimmed query from the search menu goes
 * through searchCities to the fragment found by that tag, and its results are pushed into one
 * RecyclerView adapter. returnSelectedCity casts the chosen city to the current type's model,
 * returns it under a type-specific extra key and result code, and finishes.
 */
package com.quaritia.android;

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

import com.quaritia.android.business.flight.FlightCityModel;
import com.quaritia.android.business.train.TrainCityModel;
import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.flight.detail.FlightCityListFragment;
import com.quaritia.android.hotel.fragment.HotelCityListFragment;
import com.quaritia.android.hotel.model.HotelCityModel;
import com.quaritia.android.train.fragment.TrainCityListFragment;
import com.quaritia.android.adapter.CityListAdapter;

import java.util.ArrayList;

public class CityListActivity extends BaseActivity {
    /**
     * If the extra is missing, the type falls back to BusinessEnum.BUSINESS_FLIGHT's value. Every
     * switch here matches only 0, 1 and 2, so any other value shows no list, and search and
     * selection then do nothing.
     */
    public static final String EXTRA_BUSINESS_TYPE = "businessType";

    /**
     * Visible only while the search action is expanded. Collapsing the action hides it again.
     */
    private RecyclerView searchResultView;
    /**
     * Shared by all three types. Each search*Cities method refills it with the fragment's results
     * and a per-type code.
     */
    private CityListAdapter cityAdapter;

    private int businessType;

    /**
     * Read only when the type is 2. It picks the toolbar title and is passed on to the train
     * fragment.
     */
    private boolean isSelectDepartCity = false;//火车票专用，选择出发还是到达城市
    /**
     * Read only when the type is 0. True titles the screen for the arrival city, and the value is
     * passed on to the flight fragment.
     */
    private boolean isSelectBackCity = false;//机票专用
    /**
     * Read for every type, but only the flight fragment receives it.
     */
    private boolean isFlightDynamic;//机票专用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_list_layout);
        initToolbar();
        businessType = getIntent().getIntExtra(EXTRA_BUSINESS_TYPE, BusinessEnum.BUSINESS_FLIGHT
                .getValue());
        isFlightDynamic = getIntent().getBooleanExtra("isFlightDynamic", false);
        switch (businessType) {
            case 0:
                isSelectBackCity = getIntent().getBooleanExtra("isSelectBackCity", false);
                if (getSupportActionBar() != null) {
                    if (isSelectBackCity) {
                        getSupportActionBar().setTitle(getString(R.string.title_select_arrive_city));
                    } else {
                        getSupportActionBar().setTitle(getString(R.string.title_select_depart_city));
                    }
                }
                // The title is set before the fragment is added. Only this flight path and the
                // train path check the action bar for null.
                showFlightCityList();
                break;
            case 1:
                showHotelCityList();
                getSupportActionBar().setTitle(getResources().getString(R.string.hotel_city_title));
                break;
            case 2:
                isSelectDepartCity = getIntent().getBooleanExtra("isSelectDepartCity", false);
                if (getSupportActionBar() != null) {
                    if (isSelectDepartCity) {
                        getSupportActionBar().setTitle(getString(R.string.title_select_depart_city));
                    } else {
                        getSupportActionBar().setTitle(getString(R.string.title_select_arrive_city));
                    }
                }
                showTrainCityList();
                break;
        }

        // The results list is set up after the fragment transaction. The search menu's expand,
        // collapse and query callbacks all act on this view and its adapter.
        searchResultView = (RecyclerView) findViewById(R.id.search_result_view);
        searchResultView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        cityAdapter = new CityListAdapter(this);
        searchResultView.setAdapter(cityAdapter);
    }

    @Override
    public void onBackPressed() {
        // Only delegates, so back press behaves as the base class defines.
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);

        // This one menu item both switches the results list on and off and supplies the
        // SearchView.
        MenuItem forceUpdate = menu.findItem(R.id.search);
        // Expanding the item shows the results over the fragment, and collapsing hides them.
        // Returning true lets the expand or collapse go ahead.
        MenuItemCompat.setOnActionExpandListener(forceUpdate,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        searchResultView.setVisibility(View.VISIBLE);
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        searchResultView.setVisibility(View.GONE);
                        return true;
                    }
                });
        SearchView searchView = null;

        if (forceUpdate != null) {
            searchView = (SearchView) forceUpdate.getActionView();
        }
        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to SearchView's default handling. Results are
                    // already updated as the text changes.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Input of only whitespace counts as empty. For example, "  " trims to "",
                    // which clears the adapter instead of searching.
                    String tempStr = newText.trim();
                    if (tempStr.isEmpty()) {
                        cityAdapter.clear();
                        cityAdapter.notifyDataSetChanged();
                    } else {
                        searchCities(tempStr);
                    }
                    return false;
                }
            });
            searchView.setQueryHint(getString(R.string.city_search_hint));
            // Keeps the search field open inside the expanded action rather than showing only an
            // icon.
            searchView.setIconifiedByDefault(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    private void showFlightCityList() {
        FlightCityListFragment fragment = new FlightCityListFragment();
        fragment.setSelectBackCity(isSelectBackCity);
        fragment.setFlightDynamic(isFlightDynamic);
        // The tag used here must match the one searchFlightCities looks up. Otherwise search finds
        // no fragment and does nothing. commitAllowingStateLoss lets the add go ahead even after
        // state has been saved.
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
        fragment.setSelectDepartCity(isSelectDepartCity);
        getFragmentManager().beginTransaction()
                .add(R.id.fragment_layout, fragment, "TrainCityListFragment")
                .commitAllowingStateLoss();
    }

    private void searchFlightCities(String keyword) {
        // With no fragment under this tag, the adapter is left untouched and the query has no
        // effect.
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightCityListFragment");
        if (fragment != null) {
            ArrayList<Object> cities = ((FlightCityListFragment) fragment).search(keyword);
            // The second argument is 0 here, 11 for hotels and 2 for trains. These are the same
            // numbers returnSelectedCity uses as result codes for each type.
            cityAdapter.setItems(cities, 0);
            cityAdapter.notifyDataSetChanged();
        }
    }

    private void searchHotelCities(String keyword) {
        Fragment fragment = getFragmentManager().findFragmentByTag("HotelCityListFragment");
        if (fragment != null) {
            ArrayList<Object> cities = ((HotelCityListFragment) fragment).search(keyword);
            cityAdapter.setItems(cities, 11);
            cityAdapter.notifyDataSetChanged();
        }
    }

    private void searchTrainCities(String keyword) {
        Fragment fragment = getFragmentManager().findFragmentByTag("TrainCityListFragment");
        if (fragment != null) {
            ArrayList<Object> cities = ((TrainCityListFragment) fragment).search(keyword);
            cityAdapter.setItems(cities, 2);
            cityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Dispatches on the same businessType as onCreate. Each branch therefore searches the only
     * fragment that was added.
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
     * city must be the model class for the current type, or the cast throws ClassCastException.
     * The caller gets the city under "data" with code 0, "hotel" with code 11, or "model" with
     * code 2. It must read the key that matches the type it asked for.
     */
    public void returnSelectedCity(Object city) {
        switch (businessType) {
            case 0:
                FlightCityModel selectedFlightCity = (FlightCityModel) city;
                Intent intent = new Intent();
                intent.putExtra("data", selectedFlightCity);
                setResult(0, intent);
                finish();
                break;
            case 1:
                HotelCityModel selectedHotelCity = (HotelCityModel) city;
                Intent hIntent = new Intent();
                hIntent.putExtra("hotel", selectedHotelCity);
                setResult(11, hIntent);
                finish();
                break;
            case 2:
                TrainCityModel selectedTrainCity = (TrainCityModel) city;
                Intent trIntent = new Intent();
                trIntent.putExtra("model", selectedTrainCity);
                setResult(2, trIntent);
                finish();
                break;
        }
    }
}
