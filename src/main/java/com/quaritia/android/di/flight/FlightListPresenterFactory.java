/*
 * Wraps ActivityModule.provideFlightListPresenter behind the c interface. Each get() or b() call
 * reaches the module, and a null result becomes a NullPointerException.
 */
package com.quaritia.android.di.flight;

import com.quaritia.android.flight.presenter.FlightListPresenter;

import dagger.internal.c;

public final class FlightListPresenterFactory implements c {
  private final ActivityModule module;

  @Override
  public Object b() {
    return get();
  }

  public FlightListPresenterFactory(final ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  public FlightListPresenter get() {
    final FlightListPresenter provided = module.provideFlightListPresenter();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * In the flight AppComponent, the wrapped result of this factory is the provider used by the
   * FlightListActivity injector.
   */
  public static c<FlightListPresenter> create(final ActivityModule module) {
    return new FlightListPresenterFactory(module);
  }
}
