/*
 * Dagger module that binds CityFilter and FlightConfig to whatever their classes' getInstance()
 * methods return, so the graph takes these objects from those classes instead of constructing
 * them.
 */
package com.syvovio.android.di.flight;

import com.syvovio.android.flight.model.CityFilter;
import com.syvovio.android.flight.model.FlightConfig;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class FlightViewModule {

    @Provides
    @Singleton
    protected CityFilter provideFlightInfo() {
        return CityFilter.getInstance();
    }

    @Provides
    @Singleton
    protected FlightConfig provideFlightConfig() {
        return FlightConfig.getInstance();
    }
}
