/*
 * Singleton-scoped Dagger component that combines AppModule and ActivityModule2. Its inject
 * overloads take the flight presenters, OrderDetailHelper and SelectPolicyActivity.
 * DaggerAppComponentBuilder implements it with injectors built from FlightModel, PolicyModel and
 * FlightApiClient providers, except for OrderDetailHelper, whose injection does nothing.
 */
package com.veltatro.android.di.flight;

import com.veltatro.android.common.SelectPolicyActivity;
import com.veltatro.android.di.AppModule;
import com.veltatro.android.flight.presenter.DateLabelPresenter;
import com.veltatro.android.flight.presenter.FlightDynamicPresenter;
import com.veltatro.android.flight.presenter.FlightFillOrderPresenter;
import com.veltatro.android.flight.presenter.FlightListPresenter;
import com.veltatro.android.flight.presenter.FlightSearchPresenter;
import com.veltatro.android.user.change.OrderDetailHelper;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = { AppModule.class, ActivityModule2.class })
public interface AppComponent {

    void inject(FlightSearchPresenter declare);
    void inject(FlightListPresenter declare);
    void inject(FlightFillOrderPresenter declare);
    void inject(OrderDetailHelper declare);
    void inject(DateLabelPresenter declare);
    void inject(FlightDynamicPresenter declare);
    void inject(SelectPolicyActivity declare);

}
