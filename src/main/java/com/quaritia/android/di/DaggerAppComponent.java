/*
 * Implements the application-level AppComponent. Its Builder must receive an ApplicationModule
 * before build succeeds. inject hands the application to a no-op members injector, so this
 * component sets none of its fields.
 */
package com.quaritia.android.di;

import com.quaritia.android.MiutripApplication;

import dagger.internal.MembersInjectors;

public final class DaggerAppComponent implements AppComponent {

  private DaggerAppComponent(final Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
  }

  @Override
  public void inject(final MiutripApplication application) {
    MembersInjectors.noOp().injectMembers(application);
  }

  public static final class Builder {
    private ApplicationModule appModule;

    private Builder() {}

    public AppComponent build() {
      // build throws IllegalStateException unless appModule(...) was first called with a non-null
      // module; a null argument there already fails with NullPointerException.
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(final ApplicationModule appModule) {
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }
  }
}
