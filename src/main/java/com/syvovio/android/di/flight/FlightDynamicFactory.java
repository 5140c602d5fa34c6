/*
 * Adapts FlightActivityModule.provideDynamic to Dagger's Factory interface. Each get() yields a
 * new FillOrderPresenter or throws NullPointerException on null. DaggerFlightActivityComponent
 * scopes it for FlightFillOrderActivity.
 */
package com.syvovio.android.di.flight;

import com.syvovio.android.flight.presenter.FillOrderPresenter;

import dagger.internal.Factory;

public final class FlightDynamicFactory implements Factory<FillOrderPresenter> {
    private final FlightActivityModule module;

    public FlightDynamicFactory(FlightActivityModule module) {
        // Checked only with assertions enabled; otherwise a null module fails at the first get().
        assert module != null;
        this.module = module;
    }

    @Override
    public FillOrderPresenter get() {
        FillOrderPresenter provided = module.provideDynamic();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<FillOrderPresenter> create(
            FlightActivityModule module) {
        return new FlightDynamicFactory(module);
    }
}
