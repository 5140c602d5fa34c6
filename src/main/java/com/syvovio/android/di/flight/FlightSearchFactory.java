/*
 * Adapts FlightActivityModule.provideSearchState to Dagger's Factory interface. Each get() yields
 * a new FlightSearchPresenter or throws NullPointerException on null.
 * DaggerFlightActivityComponent scopes it so that FlightSearchActivity instances share one
 * presenter per component.
 */
package com.syvovio.android.di.flight;

import com.syvovio.android.flight.presenter.FlightSearchPresenter;

import dagger.internal.Factory;

public final class FlightSearchFactory implements Factory<FlightSearchPresenter> {
    private final FlightActivityModule module;

    public FlightSearchFactory(FlightActivityModule module) {
        // Checked only with assertions enabled; otherwise a null module fails at the first get().
        assert module != null;
        this.module = module;
    }

    @Override
    public FlightSearchPresenter get() {
        FlightSearchPresenter provided = module.provideSearchState();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<FlightSearchPresenter> create(
            FlightActivityModule module) {
        return new FlightSearchFactory(module);
    }
}
