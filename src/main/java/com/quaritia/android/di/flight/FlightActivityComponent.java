/*
 * Dagger component contract, singleton-scoped and backed by ActivityModule, with one inject method
 * per flight or order-detail activity. The flight AppComponent class implements it by forwarding
 * each call to a matching members injector that holds a presenter provider.
 */
package com.quaritia.android.di.flight;

import com.quaritia.android.flight.activity.FlightDynamicActivity;
import com.quaritia.android.flight.activity.FlightDynamicListActivity;
import com.quaritia.android.flight.activity.FlightFillOrderActivity;
import com.quaritia.android.flight.activity.FlightListActivity;
import com.quaritia.android.flight.activity.FlightSearchActivity;
import com.quaritia.android.user.activity.FlightOrderDetailActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = ActivityModule.class)
public interface FlightActivityComponent {

    void inject(FlightSearchActivity flightSearchActivity);

    void inject(FlightListActivity flightListActivity);

    void inject(FlightFillOrderActivity flightFillOrderActivity);

    /**
     * The order-detail activity from the user package is injected through this flight component,
     * with FlightOrderPresenter as its presenter.
     */
    void inject(FlightOrderDetailActivity flightOrderDetailActivity);

    void inject(FlightDynamicActivity flightDynamicActivity);

    void inject(FlightDynamicListActivity flightDynamicListActivity);

}
