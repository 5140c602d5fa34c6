/*
 * Sets the dependency-injected fields of a FlightDynamicListActivity. It is built once through
 * create from the BaseActivity injector and a FlightDynamicPresenter provider, then injectMembers
 * is called on each activity. BaseActivity's fields are filled first, then the activity's own
 * field.
 */
package com.quaritia.android.flight.activity;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.flight.presenter.FlightDynamicPresenter;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class FlightDynamicListActivityMembersInjector implements MembersInjector<FlightDynamicListActivity> {
    private final MembersInjector<BaseActivity> baseMembersInjector;
    private final Provider<FlightDynamicPresenter> flightDynamicListProvider;

    public FlightDynamicListActivityMembersInjector(MembersInjector<BaseActivity> baseInjector,
                                                    Provider<FlightDynamicPresenter> presenterProvider) {
        // These checks run only when the JVM has assertions enabled; otherwise a null argument is
        // kept and used later.
        assert (baseInjector != null);
        this.baseMembersInjector = baseInjector;
        assert (presenterProvider != null);
        this.flightDynamicListProvider = presenterProvider;
    }

    public static MembersInjector<FlightDynamicListActivity> create(MembersInjector<BaseActivity> baseInjector,
                                                                    Provider<FlightDynamicPresenter> presenterProvider) {
        return new FlightDynamicListActivityMembersInjector(baseInjector, presenterProvider);
    }

    @Override
    public void injectMembers(FlightDynamicListActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Inherited members are injected first.
        this.baseMembersInjector.injectMembers(instance);
        // The activity field named dataManager receives a FlightDynamicPresenter from the
        // provider, fetched again on every call.
        instance.dataManager = this.flightDynamicListProvider.get();
    }
}
