/*
 * Adapts ActivityModule to Dagger's Factory interface for FlightSearchPresenter. Both get() and
 * provideInstance() ask the module for a freshly constructed presenter, and
 * ActivityComponentBuilder wraps this factory in a ScopedProvider to keep just the first one.
 */
package com.veltatro.android.di.flight;

import com.veltatro.android.flight.presenter.FlightSearchPresenter;

public final class FlightSearchPresenterFactory implements dagger.internal.Factory {

    private final ActivityModule module;
    @Override
    public Object get() {
        return provideInstance();
    }

    public  FlightSearchPresenterFactory(final ActivityModule module) {
        assert module != null;

        this.module = module;
    }

    public FlightSearchPresenter provideInstance() {
        final FlightSearchPresenter instance = module.provideFlightSearchPresenter();

        // The module creates the presenter with new, so this check only trips if
        // provideFlightSearchPresenter() is overridden to return null.
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }

    public static dagger.internal.Factory<FlightSearchPresenter> create(final ActivityModule module) {
        return new FlightSearchPresenterFactory(module);
    }

}
