/*
 * Wraps ActivityModule2.provideFlightSearchParams behind the c interface. b() and get() both query
 * the module per call, and a null result is turned into a NullPointerException.
 */
package com.quaritia.android.di.flight;

import com.quaritia.android.flight.model.FlightSearchParams;

import dagger.internal.c;

public final class FlightSearchParamsFactory implements c {
  private final ActivityModule2 module;

  @Override
  public Object b() {
    return get();
  }

  public FlightSearchParamsFactory(final ActivityModule2 module) {
    assert module != null;
    this.module = module;
  }

  public FlightSearchParams get() {
    final FlightSearchParams provided = module.provideFlightSearchParams();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * ComponentBuilder gives the wrapped provider from this factory to both the InjectablePresenter
   * injector and the SelectPolicyActivity injector.
   */
  public static c<FlightSearchParams> create(final ActivityModule2 module) {
    return new FlightSearchParamsFactory(module);
  }
}
