/*
 * Fills a FlightListPresenter's injected field: the base-class injector runs first, then
 * flightRepository is set from the provider on each call.
 */
package com.syvovio.android.flight.presenter;

import com.syvovio.android.api.FlightRepository;

import javax.inject.Provider;

public final class FlightListPresenterMembersInjector implements dagger.b<FlightListPresenter> {
    private final dagger.b<FlightBasePresenter> baseInjector;
    private final Provider<FlightRepository> repositoryProvider;

    /**
     * Both arguments are checked with assert only, which takes effect only when assertions are
     * enabled.
     */
    public FlightListPresenterMembersInjector(dagger.b<FlightBasePresenter> baseInjector, Provider<FlightRepository> repositoryProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public void a(FlightListPresenter instance) {
        // A null target fails at once, before either injection step.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        baseInjector.a(instance);
        instance.flightRepository = repositoryProvider.get();
    }

    /**
     * Static factory that just wraps the constructor.
     */
    public static dagger.b<FlightListPresenter> create(dagger.b<FlightBasePresenter> baseInjector, Provider<FlightRepository> repositoryProvider) {
        return new FlightListPresenterMembersInjector(baseInjector, repositoryProvider);
    }
}
