/*
 * Adapts ActivityModule to Dagger's Factory interface for FlightDynamicPresenter. Each get() or
 * provideInstance() call yields a newly constructed presenter and rejects a null from the module.
 */
package com.veltatro.android.di.flight;

import com.veltatro.android.flight.presenter.FlightDynamicPresenter;

public final class FlightDynamicPresenterFactory implements dagger.internal.Factory {

    private final ActivityModule module;
    @Override
    public Object get() {
        return provideInstance();
    }

    public  FlightDynamicPresenterFactory(final ActivityModule module) {
        // Only enforced with assertions enabled; otherwise a null module fails on the first
        // provideInstance() call.
        assert module != null;

        this.module = module;
    }

    public FlightDynamicPresenter provideInstance() {
        final FlightDynamicPresenter instance = module.provideFlightDynamicPresenter();

        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }

    public static dagger.internal.Factory<FlightDynamicPresenter> create(final ActivityModule module) {
        return new FlightDynamicPresenterFactory(module);
    }

}
