/*
 * Adapts FlightActivityModule.provideQuery to Dagger's Factory interface. Each get() yields a new
 * DateLabelPresenter or throws NullPointerException on null. DaggerFlightActivityComponent scopes
 * it and injects the result into FlightDynamicActivity.
 */
package com.syvovio.android.di.flight;

import com.syvovio.android.flight.presenter.DateLabelPresenter;

import dagger.internal.Factory;

public final class FlightQueryFactory implements Factory<DateLabelPresenter> {
    private final FlightActivityModule module;

    public FlightQueryFactory(FlightActivityModule module) {
        // Checked only with assertions enabled; otherwise a null module fails at the first get().
        assert module != null;
        this.module = module;
    }

    @Override
    public DateLabelPresenter get() {
        DateLabelPresenter provided = module.provideQuery();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<DateLabelPresenter> create(
            FlightActivityModule module) {
        return new FlightQueryFactory(module);
    }
}
