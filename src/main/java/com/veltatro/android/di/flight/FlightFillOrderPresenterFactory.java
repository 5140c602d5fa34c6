/*
 * Adapts ActivityModule to Dagger's Factory interface for FlightFillOrderPresenter. Every get()
 * routes through provideInstance() to the module, so two calls give two different presenters
 * unless a ScopedProvider wraps this factory.
 */
package com.veltatro.android.di.flight;

import com.veltatro.android.flight.presenter.FlightFillOrderPresenter;

public final class FlightFillOrderPresenterFactory implements dagger.internal.Factory {

    private final ActivityModule module;
    @Override
    public Object get() {
        return provideInstance();
    }

    public  FlightFillOrderPresenterFactory(final ActivityModule module) {
        assert module != null;

        this.module = module;
    }

    public FlightFillOrderPresenter provideInstance() {
        final FlightFillOrderPresenter instance = module.provideFlightFillOrderPresenter();

        // A null from the module fails here with NullPointerException rather than reaching an
        // activity's field.
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }

    public static dagger.internal.Factory<FlightFillOrderPresenter> create(final ActivityModule module) {
        return new FlightFillOrderPresenterFactory(module);
    }

}
