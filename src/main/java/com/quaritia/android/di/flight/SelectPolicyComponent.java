/*
 * Dagger component contract, singleton-scoped and drawing on AppModule and ActivityModule2, that
 * injects fields into already-created presenters and SelectPolicyActivity instead of handing them
 * out. ComponentBuilder implements it: most presenters share the InjectablePresenter wiring there,
 * FlightListPresenter also gets a FlightApi, and FlightOrderPresenter receives nothing.
 */
package com.quaritia.android.di.flight;

import com.quaritia.android.common.SelectPolicyActivity;
import com.quaritia.android.di.AppModule;
import com.quaritia.android.flight.presenter.FlightDatePresenter;
import com.quaritia.android.flight.presenter.FlightDynamicPresenter;
import com.quaritia.android.flight.presenter.FlightFillOrderPresenter;
import com.quaritia.android.flight.presenter.FlightListPresenter;
import com.quaritia.android.flight.presenter.FlightSearchPresenter;
import com.quaritia.android.user.booking.FlightOrderPresenter;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, ActivityModule2.class})
public interface SelectPolicyComponent {

    void inject(FlightSearchPresenter flightSearchPresenter);

    void inject(FlightListPresenter flightListPresenter);

    void inject(FlightFillOrderPresenter flightFillOrderPresenter);

    // Declared so callers can pass a FlightOrderPresenter, although ComponentBuilder's
    // implementation leaves it untouched.
    void inject(FlightOrderPresenter flightOrderPresenter);

    void inject(FlightDatePresenter flightDatePresenter);

    void inject(FlightDynamicPresenter flightDynamicPresenter);

    void inject(SelectPolicyActivity selectPolicyActivity);

}
