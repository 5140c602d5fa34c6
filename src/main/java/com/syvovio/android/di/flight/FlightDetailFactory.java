/*
 * Adapts FlightActivityModule.provideFlightDetail to Dagger's Factory interface, producing a new
 * FlightDynamicPresenter on each get() and refusing null. DaggerFlightActivityComponent scopes it
 * and feeds the result to FlightDynamicListActivity.
 */
package com.syvovio.android.di.flight;

import com.syvovio.android.flight.presenter.FlightDynamicPresenter;

import dagger.internal.Factory;

public final class FlightDetailFactory implements Factory<FlightDynamicPresenter> {
    private final FlightActivityModule module;

    public FlightDetailFactory(FlightActivityModule module) {
        // Checked only with assertions enabled; otherwise a null module fails at the first get().
        assert module != null;
        this.module = module;
    }

    @Override
    public FlightDynamicPresenter get() {
        FlightDynamicPresenter provided = module.provideFlightDetail();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<FlightDynamicPresenter> create(
            FlightActivityModule module) {
        return new FlightDetailFactory(module);
    }
}
