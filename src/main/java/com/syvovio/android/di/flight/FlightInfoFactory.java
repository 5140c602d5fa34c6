/*
 * Adapts FlightViewModule.provideFlightInfo to Dagger's Factory interface. Each get() returns the
 * module's CityFilter or throws NullPointerException if it is null. The flight component scopes
 * it, so presenters and the policy screen share it.
 */
package com.syvovio.android.di.flight;

import com.syvovio.android.flight.model.CityFilter;

import dagger.internal.Factory;

public final class FlightInfoFactory implements Factory<CityFilter> {
    private final FlightViewModule module;

    public FlightInfoFactory(FlightViewModule module) {
        // Checked only with assertions enabled; otherwise a null module fails at the first get().
        assert module != null;
        this.module = module;
    }

    @Override
    public CityFilter get() {
        CityFilter provided = module.provideFlightInfo();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<CityFilter> create(
            FlightViewModule module) {
        return new FlightInfoFactory(module);
    }
}
