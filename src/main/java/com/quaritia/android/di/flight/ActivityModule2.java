/*
 * Dagger module that returns whatever FlightSearchParams.getInstance and
 * FlightPriceModel.getInstance yield, instead of constructing new model objects, under @Singleton
 * scope.
 */
package com.quaritia.android.di.flight;

import com.quaritia.android.flight.model.FlightPriceModel;
import com.quaritia.android.flight.model.FlightSearchParams;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ActivityModule2 {
    
    
    /**
     * ComponentBuilder.Builder calls this when no module was set explicitly.
     */
    public ActivityModule2() {}

    @Provides
    @Singleton
    protected FlightSearchParams provideFlightSearchParams(){
        return FlightSearchParams.getInstance();
    }

    @Provides
    @Singleton
    protected FlightPriceModel provideFlightPriceModel(){
        return FlightPriceModel.getInstance();
    }
}
