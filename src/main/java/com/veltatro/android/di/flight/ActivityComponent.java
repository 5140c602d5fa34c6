/*
 * Singleton-scoped Dagger component over ActivityModule, with one inject overload per flight or
 * order-detail activity. ActivityComponentBuilder implements it by handing each activity to an
 * injector that is wired with that screen's presenter or helper provider.
 */
package com.veltatro.android.di.flight;

import com.veltatro.android.flight.activity.FlightDynamicActivity;
import com.veltatro.android.flight.activity.FlightDynamicListActivity;
import com.veltatro.android.flight.activity.FlightFillOrderActivity;
import com.veltatro.android.flight.activity.FlightListActivity;
import com.veltatro.android.flight.activity.FlightSearchActivity;
import com.veltatro.android.user.activity.FlightOrderDetailActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = ActivityModule.class)
public interface ActivityComponent {

    void inject(FlightSearchActivity declare);
    void inject(FlightListActivity declare);
    void inject(FlightFillOrderActivity declare);
    void inject(FlightOrderDetailActivity declare);
    void inject(FlightDynamicActivity declare);
    void inject(FlightDynamicListActivity declare);
}
