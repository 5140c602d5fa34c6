/*
 * Adapts AppContextModule.provideResources to Dagger's Factory interface. Each get() reads the
 * application's Resources through the module and throws NullPointerException instead of returning
 * null.
 */
package com.syvovio.android.di;

import android.content.res.Resources;

import dagger.internal.Factory;

public final class ResourcesFactory implements Factory<Resources> {
    private final AppContextModule module;

    public ResourcesFactory(AppContextModule module) {
        // Active only with assertions enabled; otherwise a null module fails at the first get().
        assert module != null;
        this.module = module;
    }

    @Override
    public Resources get() {
        Resources provided = module.provideResources();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<Resources> create(AppContextModule module) {
        return new ResourcesFactory(module);
    }
}
