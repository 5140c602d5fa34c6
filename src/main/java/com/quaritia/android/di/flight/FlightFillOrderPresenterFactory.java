/*
 * Adapts ActivityModule.provideFlightFillOrderPresenter to the c interface. get() returns the
 * module's presenter after checking it is non-null, and b() returns the same result typed as
 * Object.
 */
package com.quaritia.android.di.flight;

import com.quaritia.android.flight.presenter.FlightFillOrderPresenter;

import dagger.internal.c;

public final class FlightFillOrderPresenterFactory implements c {
  private final ActivityModule module;

  @Override
  public Object b() {
    return get();
  }

  public FlightFillOrderPresenterFactory(final ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  public FlightFillOrderPresenter get() {
    final FlightFillOrderPresenter provided = module.provideFlightFillOrderPresenter();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * The flight AppComponent passes the object returned here through h.a before handing it to the
   * FlightFillOrderActivity injector.
   */
  public static c<FlightFillOrderPresenter> create(final ActivityModule module) {
    return new FlightFillOrderPresenterFactory(module);
  }
}
