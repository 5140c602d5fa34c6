/*
 * Dagger module supplying the presenters and the order detail helper that the flight screens
 * depend on. Each provider builds a new object with a no-argument constructor. Reuse comes from
 * DaggerFlightActivityComponent wrapping each provider's factory in ScopedProvider, so one
 * component yields one instance of each type.
 */
package com.syvovio.android.di.flight;

import com.syvovio.android.flight.presenter.DateLabelPresenter;
import com.syvovio.android.flight.presenter.FillOrderPresenter;
import com.syvovio.android.flight.presenter.FlightDynamicPresenter;
import com.syvovio.android.flight.presenter.FlightListPresenter;
import com.syvovio.android.flight.presenter.FlightSearchPresenter;
import com.syvovio.android.user.change.FlightOrderDetailHelper;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class FlightActivityModule {

    @Provides
    @Singleton
    protected FlightSearchPresenter provideSearchState() {
        return new FlightSearchPresenter();
    }

    @Provides
    @Singleton
    protected FlightListPresenter provideFlightList() {
        return new FlightListPresenter();
    }

    @Provides
    @Singleton
    protected FillOrderPresenter provideDynamic() {
        return new FillOrderPresenter();
    }

    @Provides
    @Singleton
    protected FlightOrderDetailHelper provideUserData() {
        return new FlightOrderDetailHelper();
    }

    @Provides
    @Singleton
    protected DateLabelPresenter provideQuery() {
        return new DateLabelPresenter();
    }

    @Provides
    @Singleton
    protected FlightDynamicPresenter provideFlightDetail() {
        return new FlightDynamicPresenter();
    }
}
