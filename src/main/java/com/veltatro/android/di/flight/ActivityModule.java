/*
 * Dagger module with six @Provides methods, each building a new presenter or OrderDetailHelper
 * with its no-argument constructor on every call. ActivityComponentBuilder honours the @Singleton
 * marks by wrapping each method's factory in a ScopedProvider, which keeps one object per type for
 * each component. This module does not supply those objects' own dependencies; the flight
 * AppComponent has inject overloads for all six types.
 */
package com.veltatro.android.di.flight;

import com.veltatro.android.flight.presenter.DateLabelPresenter;
import com.veltatro.android.flight.presenter.FlightDynamicPresenter;
import com.veltatro.android.flight.presenter.FlightFillOrderPresenter;
import com.veltatro.android.flight.presenter.FlightListPresenter;
import com.veltatro.android.flight.presenter.FlightSearchPresenter;
import com.veltatro.android.user.change.OrderDetailHelper;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ActivityModule {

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
    protected OrderDetailHelper provideOrderDetailHelper() {
        return new OrderDetailHelper();
    }

    @Provides
    @Singleton
    protected DateLabelPresenter provideDateLabelPresenter() {
        return new DateLabelPresenter();
    }

    @Provides
    @Singleton
    protected FlightDynamicPresenter provideFlightDynamicPresenter() {
        return new FlightDynamicPresenter();
    }
}
