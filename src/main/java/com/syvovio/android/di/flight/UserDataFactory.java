/*
 * Adapts FlightActivityModule.provideUserData to Dagger's Factory interface. Each get() yields a
 * new FlightOrderDetailHelper or throws NullPointerException on null.
 * DaggerFlightActivityComponent scopes it and injects it into FlightOrderDetailActivity.
 */
package com.syvovio.android.di.flight;

import com.syvovio.android.user.change.FlightOrderDetailHelper;

import dagger.internal.Factory;

public final class UserDataFactory implements Factory<FlightOrderDetailHelper> {
    private final FlightActivityModule module;

    public UserDataFactory(FlightActivityModule module) {
        // Checked only with assertions enabled; otherwise a null module fails at the first get().
        assert module != null;
        this.module = module;
    }

    @Override
    public FlightOrderDetailHelper get() {
        FlightOrderDetailHelper provided = module.provideUserData();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<FlightOrderDetailHelper> create(
            FlightActivityModule module) {
        return new UserDataFactory(module);
    }
}
