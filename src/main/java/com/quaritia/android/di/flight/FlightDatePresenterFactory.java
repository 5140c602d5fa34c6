/*
 * Adapts ActivityModule.provideFlightDatePresenter to the c interface. b() forwards to get(),
 * which asks the module each time and throws NullPointerException if the module returns null.
 */
package com.quaritia.android.di.flight;

import com.quaritia.android.flight.presenter.FlightDatePresenter;

import dagger.internal.c;

public final class FlightDatePresenterFactory implements c {
  private final ActivityModule module;

  @Override
  public Object b() {
    return get();
  }

  public FlightDatePresenterFactory(final ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  public FlightDatePresenter get() {
    final FlightDatePresenter provided = module.provideFlightDatePresenter();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * In the flight AppComponent, the provider built from this factory feeds the
   * FlightDynamicActivity injector.
   */
  public static c<FlightDatePresenter> create(final ActivityModule module) {
    return new FlightDatePresenterFactory(module);
  }
}
