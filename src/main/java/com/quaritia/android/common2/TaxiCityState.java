/*
 * Singleton holding the taxi city list, shared by every caller of getInstance.
 */
package com.quaritia.android.common2;

import com.quaritia.android.business.taxi.TaxiCityModel;

import java.util.ArrayList;

public class TaxiCityState {
    public ArrayList<TaxiCityModel> taxiCities;
    private TaxiCityState() {
        taxiCities = new ArrayList<>();
    }
    private static final class InstanceHolder {
        public static final TaxiCityState instance = new TaxiCityState();
    }
    public static TaxiCityState getInstance() {
        return TaxiCityState.InstanceHolder.instance;
    }
    /**
     * Clears the list in place, so references taken earlier see it empty too.
     */
    public void reset()
    {
        taxiCities.clear();
    }
    /**
     * After release, taxiCities is a new empty list.
     */
    public void release()
    {
        if (this.taxiCities != null) {
            // The old list is emptied before replacement, so earlier references to it also end up
            // empty.
            this.taxiCities.clear();
            this.taxiCities = new ArrayList<>();
        }
    }
}
