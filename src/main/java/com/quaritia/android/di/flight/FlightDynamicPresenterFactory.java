/*
 * Exposes ActivityModule.provideFlightDynamicPresenter through the c interface. Every get() or b()
 * calls the module again, and a null presenter is rejected with a NullPointerException.
 */
package com.quaritia.android.di.flight;

import com.quaritia.android.flight.presenter.FlightDynamicPresenter;

import dagger.internal.c;

public final class FlightDynamicPresenterFactory implements c {
  private final ActivityModule module;

  @Override
  public Object b() {
    return get();
  }

  public FlightDynamicPresenterFactory(final ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  public FlightDynamicPresenter get() {
    final FlightDynamicPresenter provided = module.provideFlightDynamicPresenter();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * The flight AppComponent wraps this with h.a and gives the result to the
   * FlightDynamicListActivity injector.
   */
  public static c<FlightDynamicPresenter> create(final ActivityModule module) {
    return new FlightDynamicPresenterFactory(module);
  }
}
