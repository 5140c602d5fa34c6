/*
 * Adapts ApplicationModule.provideResources to the c interface. get() and b() ask the module each
 * time and reject a null Resources object with a NullPointerException.
 */
package com.quaritia.android.di;

import android.content.res.Resources;

import dagger.internal.c;

public final class ApplicationModuleProvideResourcesFactory implements c {
  private final ApplicationModule module;

  @Override
  public Object b() {
    return get();
  }

  public ApplicationModuleProvideResourcesFactory(final ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  public Resources get() {
    // Resources are fetched from the application on every call, and this factory keeps no copy
    // between calls.
    final Resources provided = module.provideResources();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static c<Resources> create(final ApplicationModule module) {
    return new ApplicationModuleProvideResourcesFactory(module);
  }
}
