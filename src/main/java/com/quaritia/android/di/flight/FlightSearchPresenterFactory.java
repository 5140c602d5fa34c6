/*
 * Adapts ActivityModule.provideFlightSearchPresenter to the c interface. get() calls the module
 * every time and rejects a null presenter, and b() returns the same value typed as Object.
 */
package com.quaritia.android.di.flight;

import com.quaritia.android.flight.presenter.FlightSearchPresenter;

import dagger.internal.c;

public final class FlightSearchPresenterFactory implements c {
  private final ActivityModule module;

  @Override
  public Object b() {
    return get();
  }

  public FlightSearchPresenterFactory(final ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  public FlightSearchPresenter get() {
    final FlightSearchPresenter provided = module.provideFlightSearchPresenter();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * In the flight AppComponent, the provider built from this factory is the only one the
   * FlightSearchActivity injector receives.
   */
  public static c<FlightSearchPresenter> create(final ActivityModule module) {
    return new FlightSearchPresenterFactory(module);
  }
}
