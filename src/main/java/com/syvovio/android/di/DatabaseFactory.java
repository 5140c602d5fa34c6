/*
 * Adapts AppModule.provideDatabase to Dagger's Factory interface. Each get() calls the module,
 * which makes a new FlightRepository, and any null result becomes a NullPointerException, so
 * callers never receive null.
 */
package com.syvovio.android.di;

import com.syvovio.android.api.FlightRepository;

import dagger.internal.Factory;

public final class DatabaseFactory implements Factory<FlightRepository> {
    private final AppModule module;

    public DatabaseFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public FlightRepository get() {
        FlightRepository provided = module.provideDatabase();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    /**
     * DaggerFlightComponent wraps this factory in ScopedProvider, so within one component only the
     * first get() result is used.
     */
    public static Factory<FlightRepository> create(AppModule module) {
        return new DatabaseFactory(module);
    }
}
