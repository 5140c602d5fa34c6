/*
 * Dagger module that creates each flight-screen presenter, plus the booking FlightOrderPresenter,
 * with its no-argument constructor. Every binding is @Singleton. The flight AppComponent reads
 * these methods through per-presenter factory classes, which reject null results before any
 * activity sees them.
 */
package com.quaritia.android.di.flight;

import com.quaritia.android.flight.presenter.FlightDatePresenter;
import com.quaritia.android.flight.presenter.FlightDynamicPresenter;
import com.quaritia.android.flight.presenter.FlightFillOrderPresenter;
import com.quaritia.android.flight.presenter.FlightListPresenter;
import com.quaritia.android.flight.presenter.FlightSearchPresenter;
import com.quaritia.android.user.booking.FlightOrderPresenter;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ActivityModule {

    /**
     * The public no-argument constructor lets AppComponent.Builder create a default module when
     * the caller supplies none.
     */
    public ActivityModule() {}

    @Provides
    @Singleton
    protected FlightSearchPresenter provideFlightSearchPresenter() {
        return new FlightSearchPresenter();
    }

    @Provides
    @Singleton
    protected FlightListPresenter provideFlightListPresenter() {
        return new FlightListPresenter();
    }

    @Provides
    @Singleton
    protected FlightFillOrderPresenter provideFlightFillOrderPresenter() {
        return new FlightFillOrderPresenter();
    }

    @Provides
    @Singleton
    protected FlightOrderPresenter provideFlightOrderPresenter() {
        return new FlightOrderPresenter();
    }

    @Provides
    @Singleton
    protected FlightDatePresenter provideFlightDatePresenter() {
        return new FlightDatePresenter();
    }

    @Provides
    @Singleton
    protected FlightDynamicPresenter provideFlightDynamicPresenter(){
        return new FlightDynamicPresenter();
    }



}
