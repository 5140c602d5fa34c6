/*
 * Adapts AppModule.provideFlightApi to the c interface. Each b() or get() calls the module again
 * and rejects a null API with a NullPointerException rather than passing it on.
 */
package com.quaritia.android.di;

import com.quaritia.android.api.FlightApi;

import dagger.internal.c;

public final class AppModuleProvideFlightApiFactory implements c {
  private final AppModule module;

  @Override
  public Object b() {
    return get();
  }

  public AppModuleProvideFlightApiFactory(final AppModule module) {
    assert module != null;
    this.module = module;
  }

  public FlightApi get() {
    final FlightApi provided = module.provideFlightApi();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * ComponentBuilder passes the returned object through h.a and keeps the result as its FlightApi
   * provider.
   */
  public static c<FlightApi> create(final AppModule module) {
    return new AppModuleProvideFlightApiFactory(module);
  }
}
