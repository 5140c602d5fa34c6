/*
 * Dagger members injector that fills FlightBasePresenter's two public fields from their providers,
 * with one get call per field on each injection. DateLabelPresenter_MembersInjector calls it
 * before setting its own field.
 */
package com.syvovio.android.flight.presenter;

import com.syvovio.android.flight.model.CityFilter;
import com.syvovio.android.flight.model.FlightQueryModel;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class FlightBasePresenter_MembersInjector implements MembersInjector<FlightBasePresenter> {
    private final Provider<CityFilter> flightModelProvider;
    private final Provider<FlightQueryModel> dateModelProvider;

    /**
     * These asserts only check for null when assertions are enabled.
     */
    public FlightBasePresenter_MembersInjector(Provider<CityFilter> flightModelProvider, Provider<FlightQueryModel> dateModelProvider) {
        assert flightModelProvider != null;
        this.flightModelProvider = flightModelProvider;
        assert dateModelProvider != null;
        this.dateModelProvider = dateModelProvider;
    }

    @Override
    public void injectMembers(FlightBasePresenter instance) {
        // A null instance is rejected with an exception rather than skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.flightModel = this.flightModelProvider.get();
            instance.dateModel = this.dateModelProvider.get();
        }
    }

    public static MembersInjector<FlightBasePresenter> create(Provider<CityFilter> flightModelProvider, Provider<FlightQueryModel> dateModelProvider) {
        return new FlightBasePresenter_MembersInjector(flightModelProvider, dateModelProvider);
    }
}
