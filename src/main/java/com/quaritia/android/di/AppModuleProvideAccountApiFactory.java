/*
 * Wraps AppModule.provideAccountApi behind the c interface. Both b() and get() call the module
 * method on every invocation and turn a null result into a NullPointerException. The static create
 * method is a shorthand for the constructor.
 */
package com.quaritia.android.di;

import com.quaritia.android.api.AccountApi;

import dagger.internal.c;

public final class AppModuleProvideAccountApiFactory implements c {
  private final AppModule module;

  @Override
  public Object b() {
    return get();
  }

  public AppModuleProvideAccountApiFactory(final AppModule module) {
    // This check runs only when assertions are enabled; otherwise a null module shows up later as
    // a NullPointerException on the first get().
    assert module != null;
    this.module = module;
  }

  public AccountApi get() {
    final AccountApi provided = module.provideAccountApi();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static c<AccountApi> create(final AppModule module) {
    return new AppModuleProvideAccountApiFactory(module);
  }
}
