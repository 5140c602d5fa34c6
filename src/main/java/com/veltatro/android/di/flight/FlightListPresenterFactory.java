/*
 * Adapts ActivityModule to Dagger's Factory interface for FlightListPresenter. get() and
 * provideInstance() both call provideFlightListPresenter(), which constructs a new presenter per
 * call, and a null result throws NullPointerException.
 */
package com.veltatro.android.di.flight;

import com.veltatro.android.flight.presenter.FlightListPresenter;

public final class FlightListPresenterFactory implements dagger.internal.Factory {

    private final ActivityModule module;
    @Override
    public Object get() {
        return provideInstance();
    }

    public  FlightListPresenterFactory(final ActivityModule module) {
        // Enforced only when assertions are on; otherwise a null module fails in
        // provideInstance().
        assert module != null;

        this.module = module;
    }

    public FlightListPresenter provideInstance() {
        final FlightListPresenter instance = module.provideFlightListPresenter();

        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }

    public static dagger.internal.Factory<FlightListPresenter> create(final ActivityModule module) {
        return new FlightListPresenterFactory(module);
    }

}
