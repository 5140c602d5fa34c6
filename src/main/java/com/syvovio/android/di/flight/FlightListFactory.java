/*
 * Adapts FlightActivityModule.provideFlightList to Dagger's Factory interface. Each get() yields a
 * new FlightListPresenter or throws NullPointerException on null. DaggerFlightActivityComponent
 * scopes it so that FlightListActivity instances share one presenter.
 */
package com.syvovio.android.di.flight;

import com.syvovio.android.flight.presenter.FlightListPresenter;

import dagger.internal.Factory;

public final class FlightListFactory implements Factory<FlightListPresenter> {
    private final FlightActivityModule module;

    public FlightListFactory(FlightActivityModule module) {
        // Checked only with assertions enabled; otherwise a null module fails at the first get().
        assert module != null;
        this.module = module;
    }

    @Override
    public FlightListPresenter get() {
        FlightListPresenter provided = module.provideFlightList();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<FlightListPresenter> create(
            FlightActivityModule module) {
        return new FlightListFactory(module);
    }
}
