/*
 * Adapts ActivityModule2.provideFlightPriceModel to the c interface. get() returns whatever the
 * module yields from getInstance and throws NullPointerException when that is null.
 */
package com.quaritia.android.di.flight;

import com.quaritia.android.flight.model.FlightPriceModel;

import dagger.internal.c;

public final class FlightPriceModelFactory implements c {
  private final ActivityModule2 module;

  @Override
  public Object b() {
    return get();
  }

  public FlightPriceModelFactory(final ActivityModule2 module) {
    assert module != null;
    this.module = module;
  }

  public FlightPriceModel get() {
    final FlightPriceModel provided = module.provideFlightPriceModel();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * ComponentBuilder's wrapped provider from this factory is shared by the InjectablePresenter
   * injector and the FlightDatePresenter injector.
   */
  public static c<FlightPriceModel> create(final ActivityModule2 module) {
    return new FlightPriceModelFactory(module);
  }
}
