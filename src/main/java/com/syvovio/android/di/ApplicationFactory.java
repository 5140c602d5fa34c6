/*
 * Adapts AppContextModule.provideApplication to Dagger's Factory interface. Each get() asks the
 * module again and turns a null result into a NullPointerException, so callers never receive null.
 * create() is the static entry point that component code uses to obtain the factory.
 */
package com.syvovio.android.di;

import com.syvovio.android.MiutripApplication;

import dagger.internal.Factory;

public final class ApplicationFactory implements Factory<MiutripApplication> {
    private final AppContextModule module;

    public ApplicationFactory(AppContextModule module) {
        // The assert only runs when the JVM has assertions enabled; otherwise a null module
        // surfaces as a NullPointerException at the first get().
        assert module != null;
        this.module = module;
    }

    @Override
    public MiutripApplication get() {
        MiutripApplication provided = module.provideApplication();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<MiutripApplication> create(AppContextModule module) {
        return new ApplicationFactory(module);
    }
}
