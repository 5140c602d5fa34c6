/*
 * Dagger module that hands out the FlightModel and PolicyModel returned by their static
 * getInstance() methods instead of constructing new ones, so component scoping sits on top of
 * those classes' own accessors.
 */
package com.veltatro.android.di.flight;

import com.veltatro.android.flight.model.FlightModel;
import com.veltatro.android.flight.model.PolicyModel;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ActivityModule2 {

    @Provides
    @Singleton
    protected FlightModel provideFlightModel() {
        return FlightModel.getInstance();
    }

    @Provides
    @Singleton
    protected PolicyModel providePolicyModel() {
        return PolicyModel.getInstance();
    }

}
