/*
 * Sets the dependency-injected fields of a FlightSearchActivity. It is built once through create
 * from the BaseActivity injector and a FlightSearchPresenter provider, then injectMembers is
 * called on each activity. BaseActivity is injected first, then searchModel, which the activity's
 * onCreate uses right away.
 */
package com.quaritia.android.flight.activity;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.flight.presenter.FlightSearchPresenter;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class FlightSearchActivityMembersInjector implements
        MembersInjector<FlightSearchActivity> {
    private final MembersInjector<BaseActivity> baseMembersInjector;
    private final Provider<FlightSearchPresenter> flightSearchProvider;

    public FlightSearchActivityMembersInjector(MembersInjector<BaseActivity> baseInjector,
                                               Provider<FlightSearchPresenter> presenterProvider) {
        // These checks run only with assertions enabled; otherwise a null argument is stored as
        // is.
        assert (baseInjector != null);
        this.baseMembersInjector = baseInjector;
        assert (presenterProvider != null);
        this.flightSearchProvider = presenterProvider;
    }

    public static MembersInjector<FlightSearchActivity> create(MembersInjector<BaseActivity> baseInjector,
                                                               Provider<FlightSearchPresenter> presenterProvider) {
        return new FlightSearchActivityMembersInjector(baseInjector, presenterProvider);
    }

    @Override
    public void injectMembers(FlightSearchActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are filled before the subclass field.
        this.baseMembersInjector.injectMembers(instance);
        // The presenter comes from the provider on each call; its scope decides whether activities
        // share one.
        instance.searchModel = this.flightSearchProvider.get();
    }
}
