/*
 * Adapts AppModule.provideService to Dagger's Factory interface. Each get() builds a new
 * AccountApi through the module and throws NullPointerException instead of returning null.
 */
package com.syvovio.android.di;

import com.syvovio.android.api.AccountApi;

import dagger.internal.Factory;

public final class ServiceFactory implements Factory<AccountApi> {
    private final AppModule module;

    public ServiceFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public AccountApi get() {
        AccountApi provided = module.provideService();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<AccountApi> create(AppModule module) {
        return new ServiceFactory(module);
    }
}
