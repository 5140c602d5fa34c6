/*
 * Declares a Dagger component, backed by FlightActivityModule, with one inject method for each
 * flight or order screen. An activity passes itself to the inject method that matches its type to
 * receive its presenter or helper. The implementation scopes each binding to the component
 * instance.
 */
package com.syvovio.android.di.flight;

import com.syvovio.android.flight.activity.FlightDynamicActivity;
import com.syvovio.android.flight.activity.FlightDynamicListActivity;
import com.syvovio.android.flight.activity.FlightFillOrderActivity;
import com.syvovio.android.flight.activity.FlightListActivity;
import com.syvovio.android.flight.activity.FlightSearchActivity;
import com.syvovio.android.user.activity.FlightOrderDetailActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = FlightActivityModule.class)
public interface FlightActivityComponent {

    void inject(FlightSearchActivity searchActivity);
    void inject(FlightListActivity listActivity);
    void inject(FlightFillOrderActivity fillOrderActivity);

    void inject(FlightOrderDetailActivity orderDetailActivity);
    void inject(FlightDynamicActivity dynamicActivity);
    void inject(FlightDynamicListActivity dynamicListActivity);
}
