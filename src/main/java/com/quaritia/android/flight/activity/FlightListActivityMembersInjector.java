/*
 * Sets the dependency-injected fields of a FlightListActivity. It is built once through create
 * from the BaseActivity injector and a FlightListPresenter provider, after which injectMembers
 * fills each activity. BaseActivity's fields go first, then the presenter field.
 */
package com.quaritia.android.flight.activity;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.flight.presenter.FlightListPresenter;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class FlightListActivityMembersInjector implements MembersInjector<FlightListActivity> {
    private final MembersInjector<BaseActivity> baseMembersInjector;
    private final Provider<FlightListPresenter> flightListProvider;

    public FlightListActivityMembersInjector(MembersInjector<BaseActivity> baseInjector,
                                             Provider<FlightListPresenter> presenterProvider) {
        // These assertions fire only when assertions are enabled at runtime; otherwise a null is
        // stored unchecked.
        assert (baseInjector != null);
        this.baseMembersInjector = baseInjector;
        assert (presenterProvider != null);
        this.flightListProvider = presenterProvider;
    }

    public static MembersInjector<FlightListActivity> create(MembersInjector<BaseActivity> baseInjector,
                                                             Provider<FlightListPresenter> presenterProvider) {
        return new FlightListActivityMembersInjector(baseInjector, presenterProvider);
    }

    @Override
    public void injectMembers(FlightListActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Inherited fields are set before the subclass field.
        this.baseMembersInjector.injectMembers(instance);
        // A FlightListPresenter is requested from the provider on every injection; its scope
        // decides whether instances are shared.
        instance.presenter = this.flightListProvider.get();
    }
}
