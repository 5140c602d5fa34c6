/*
 * Sets the dependency-injected fields of a FlightDynamicActivity. A caller builds one instance
 * through create with the BaseActivity injector and a FlightDatePresenter provider, then calls
 * injectMembers once per activity. The BaseActivity injector runs first, so inherited fields are
 * filled before the presenter field.
 */
package com.quaritia.android.flight.activity;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.flight.presenter.FlightDatePresenter;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class FlightDynamicActivityMembersInjector implements MembersInjector<FlightDynamicActivity> {
    private final MembersInjector<BaseActivity> baseMembersInjector;
    private final Provider<FlightDatePresenter> flightDynamicProvider;

    public FlightDynamicActivityMembersInjector(MembersInjector<BaseActivity> baseInjector,
                                                Provider<FlightDatePresenter> presenterProvider) {
        // These checks run only when the JVM has assertions enabled; otherwise a null argument is
        // stored as is.
        assert (baseInjector != null);
        this.baseMembersInjector = baseInjector;
        assert (presenterProvider != null);
        this.flightDynamicProvider = presenterProvider;
    }

    public static MembersInjector<FlightDynamicActivity> create(MembersInjector<BaseActivity> baseInjector, Provider<FlightDatePresenter> presenterProvider) {
        return new FlightDynamicActivityMembersInjector(baseInjector, presenterProvider);
    }

    @Override
    public void injectMembers(FlightDynamicActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass injection comes before the subclass field, the same order constructors
        // initialise state.
        this.baseMembersInjector.injectMembers(instance);
        // A presenter is fetched from the provider on every call; whether it is new or shared
        // depends on the provider's scope.
        instance.presenter = this.flightDynamicProvider.get();
    }
}
