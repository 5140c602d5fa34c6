/*
 * Holds one shared, lazily created list of taxi cities reached through getInstance; clearCities
 * empties that same list in place.
 */
package com.veltatro.android.account;

import com.veltatro.android.business.taxi.TaxiCityModel;

import java.util.ArrayList;

/**
 * 打车城市列表全局静态类
 */
public class TaxiCityState {

    public ArrayList<TaxiCityModel> cities;

    private static final class TaxiCityStateHolder {
        public static final TaxiCityState INSTANCE = new TaxiCityState();
    }

    private TaxiCityState() {
        cities = new ArrayList<TaxiCityModel>();
    }

    public static TaxiCityState getInstance() {
        return TaxiCityStateHolder.INSTANCE;
    }

    public void clearCities() {
        cities.clear();
    }

    /**
     * Leaves cities a new empty list.
     */
    public void release() {
        // Clears the old list before swapping in a new one, so code still holding the old
        // reference also sees it empty; a null field is left null.
        if (cities != null) {
            cities.clear();
            cities = new ArrayList<TaxiCityModel>();
        }
    }
}
