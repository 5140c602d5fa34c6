/*
 * Hand-built implementation of AppComponent. The Builder must receive an ApplicationModule before
 * build() succeeds, and the constructor runs an empty initialize(). inject() passes the
 * application to a no-op members injector, so no field on it is set.
 */
package com.veltatro.android.di;

import com.veltatro.android.MiutripApplication;

public final class DaggerAppComponent implements AppComponent {

	@Override
	public void inject(MiutripApplication declare){
		dagger.internal.MembersInjectors.noOp().injectMembers(declare);
	}
	
	private DaggerAppComponent(final Builder builder) {
		assert builder != null;

		initialize(builder);
	}

	public static Builder builder() {
		return new Builder();
	}

	private void initialize(final Builder builder) {
	}

	public static final class Builder {
		private ApplicationModule appModule;

		private Builder() {}

		/**
		 * ApplicationModule has no no-argument constructor, so build() cannot supply a default and
		 * throws when setAppModule() was skipped.
		 */
		public AppComponent build() {
			if (appModule == null) {
				throw new IllegalStateException("appModule must be set");
			}
			return new DaggerAppComponent(this);
		}

		public Builder setAppModule(final ApplicationModule appModule) {
			if (appModule == null) {
				throw new NullPointerException("appModule");
			}
			this.appModule = appModule;
			return this;
		}
	}

}
