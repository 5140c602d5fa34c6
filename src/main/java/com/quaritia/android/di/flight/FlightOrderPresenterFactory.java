/*
 * Exposes ActivityModule.provideFlightOrderPresenter through the c interface. b() delegates to
 * get(), which asks the module on each call and refuses a null presenter.
 */
package com.quaritia.android.di.flight;

import com.quaritia.android.user.booking.FlightOrderPresenter;

import dagger.internal.c;

public final class FlightOrderPresenterFactory implements c {
  private final ActivityModule module;

  @Override
  public Object b() {
    return get();
  }

  public FlightOrderPresenterFactory(final ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  public FlightOrderPresenter get() {
    final FlightOrderPresenter provided = module.provideFlightOrderPresenter();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * The flight AppComponent uses the wrapped result as the presenter provider for the
   * FlightOrderDetailActivity injector.
   */
  public static c<FlightOrderPresenter> create(final ActivityModule module) {
    return new FlightOrderPresenterFactory(module);
  }
}
