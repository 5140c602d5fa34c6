/*
 * Sets the dependency-injected fields of a FlightFillOrderActivity. It is built once through
 * create with the BaseActivity injector and a FlightFillOrderPresenter provider, and injectMembers
 * is then called per activity. BaseActivity's fields are set first, then the activity's own one.
 */
package com.quaritia.android.flight.activity;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.flight.presenter.FlightFillOrderPresenter;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class FlightFillOrderActivityMembersInjector implements MembersInjector<FlightFillOrderActivity> {
    private final MembersInjector<BaseActivity> baseMembersInjector;
    private final Provider<FlightFillOrderPresenter> flightFillOrderProvider;

    public FlightFillOrderActivityMembersInjector(MembersInjector<BaseActivity> baseInjector,
                                                  Provider<FlightFillOrderPresenter> presenterProvider) {
        // These assertions run only with assertions enabled at runtime; otherwise nulls pass
        // through unchecked.
        assert (baseInjector != null);
        this.baseMembersInjector = baseInjector;
        assert (presenterProvider != null);
        this.flightFillOrderProvider = presenterProvider;
    }

    public static MembersInjector<FlightFillOrderActivity> create(MembersInjector<BaseActivity> baseInjector,
                                                                  Provider<FlightFillOrderPresenter> presenterProvider) {
        return new FlightFillOrderActivityMembersInjector(baseInjector, presenterProvider);
    }

    @Override
    public void injectMembers(FlightFillOrderActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The base class is injected before the subclass.
        this.baseMembersInjector.injectMembers(instance);
        // The field named orderManager receives a FlightFillOrderPresenter, obtained from the
        // provider each time injectMembers runs.
        instance.orderManager = this.flightFillOrderProvider.get();
    }
}
