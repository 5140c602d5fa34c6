/*
 * Exposes ApplicationModule.provideApplication through the c interface. b() forwards to get(),
 * which returns the application held by the module and throws NullPointerException if the module
 * holds null. create builds an instance from a module.
 */
package com.quaritia.android.di;

import com.quaritia.android.MiutripApplication;

import dagger.internal.c;

public final class ApplicationModuleProvideApplicationFactory implements c {
  private final ApplicationModule module;

  @Override
  public Object b() {
    return get();
  }

  public ApplicationModuleProvideApplicationFactory(final ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  public MiutripApplication get() {
    final MiutripApplication provided = module.provideApplication();
    // A null can only come from constructing ApplicationModule with a null application, because
    // the module returns its field unchanged.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static c<MiutripApplication> create(final ApplicationModule module) {
    return new ApplicationModuleProvideApplicationFactory(module);
  }
}
