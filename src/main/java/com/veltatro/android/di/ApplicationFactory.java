/*
 * Exposes the MiutripApplication held by an ApplicationModule through Dagger's Factory interface.
 * get() delegates to provideInstance(), which returns whatever the module stored and rejects null.
 */
package com.veltatro.android.di;

import com.veltatro.android.MiutripApplication;

public final class ApplicationFactory implements dagger.internal.Factory {

    private final ApplicationModule module;
    @Override
    public Object get() {
        return provideInstance();
    }

    public  ApplicationFactory(final ApplicationModule module) {
        // Checked only with assertions enabled; otherwise a null module shows up as a
        // NullPointerException on the first provideInstance() call.
        assert module != null;

        this.module = module;
    }

    public MiutripApplication provideInstance() {
        final MiutripApplication instance = module.provideApplication();

        // ApplicationModule's constructor accepts null, so a missing application is caught here.
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }

    public static dagger.internal.Factory<MiutripApplication> create(final ApplicationModule module) {
        return new ApplicationFactory(module);
    }

}
