/*
 * Implements AppComponent with a builder that requires an AppContextModule before build(). The
 * constructor hands the builder to initialize, which sets up nothing. inject then runs Dagger's
 * no-op members injector, so the application object receives no fields from this component.
 */
package com.syvovio.android.di;

import com.syvovio.android.MiutripApplication;

import dagger.internal.MembersInjectors;

public final class DaggerAppComponent implements AppComponent {
    private DaggerAppComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }


    /**
     * Holds no bindings, so construction does no more than the builder check in build().
     */
    private void initialize(final Builder builder) {

    }

    @Override
    public void inject(MiutripApplication application) {
        MembersInjectors.noOp().injectMembers(application);
    }

    public static final class Builder {
        private AppContextModule appModule;
        private Builder() {
        }

        public AppComponent build() {
            // Unlike the flight component builders, this one does not create a default module: a
            // missing module stops the build with IllegalStateException.
            if (appModule == null) {
                throw new IllegalStateException("appModule must be set");
            }
            return new DaggerAppComponent(this);
        }

        public Builder setAppModule(AppContextModule appModule) {
            // A null module is rejected here, when it is set, rather than being left for build()
            // to report as an unset module.
            if (appModule == null) {
                throw new NullPointerException("appModule");
            }
            this.appModule = appModule;
            return this;
        }
    }
}
