/*
 * Sets a presenter's flightInfo and dateModel, each from its own provider, with one get() call per
 * field on each injection. A null instance raises NullPointerException, and create builds the
 * injector from the two providers.
 */
package com.quaritia.android.flight.presenter;

import com.quaritia.android.flight.model.FlightPriceModel;
import com.quaritia.android.flight.model.FlightSearchParams;

import javax.inject.Provider;

public final class InjectablePresenter_MembersInjector
        implements dagger.MembersInjector<InjectablePresenter> {
    private final Provider<FlightSearchParams> flightInfoProvider;

    private final Provider<FlightPriceModel> dateModelProvider;

    public InjectablePresenter_MembersInjector(
            Provider<FlightSearchParams> flightInfoProvider, Provider<FlightPriceModel> dateModelProvider) {
        // Checked only when assertions are enabled; otherwise a null provider is stored and fails
        // with NullPointerException on the first injection.
        assert flightInfoProvider != null;
        this.flightInfoProvider = flightInfoProvider;
        assert dateModelProvider != null;
        this.dateModelProvider = dateModelProvider;
    }

    @Override
    public void injectMembers(InjectablePresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // FlightDatePresenter's injector runs this before setting dateModel2.
        instance.flightInfo = flightInfoProvider.get();
        instance.dateModel = dateModelProvider.get();
    }

    public static dagger.MembersInjector<InjectablePresenter> create(
            Provider<FlightSearchParams> flightInfoProvider, Provider<FlightPriceModel> dateModelProvider) {
        return new InjectablePresenter_MembersInjector(flightInfoProvider, dateModelProvider);
    }
}
