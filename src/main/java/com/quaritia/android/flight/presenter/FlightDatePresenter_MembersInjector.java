/*
 * Fills a FlightDatePresenter's injected fields. injectMembers first runs the base presenter's
 * injector, which sets flightInfo and dateModel, and then sets dateModel2 from its own provider. A
 * null instance raises NullPointerException, and create is a static factory for this injector.
 */
package com.quaritia.android.flight.presenter;

import com.quaritia.android.flight.model.FlightPriceModel;

import javax.inject.Provider;

public final class FlightDatePresenter_MembersInjector
    implements dagger.MembersInjector<FlightDatePresenter> {
  private final dagger.MembersInjector<InjectablePresenter> presenterInjector;

  private final Provider<FlightPriceModel> dateModelProvider;

  public FlightDatePresenter_MembersInjector(
      dagger.MembersInjector<InjectablePresenter> presenterInjector,
      Provider<FlightPriceModel> dateModel2Provider) {
    // These asserts run only when assertions are enabled; otherwise a null argument is stored as
    // given.
    assert presenterInjector != null;
    this.presenterInjector = presenterInjector;
    assert dateModel2Provider != null;
    this.dateModelProvider = dateModel2Provider;
  }

  @Override
  public void injectMembers(FlightDatePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    presenterInjector.injectMembers(instance);
    instance.dateModel2 = dateModelProvider.get();
  }

  public static dagger.MembersInjector<FlightDatePresenter> create(
      dagger.MembersInjector<InjectablePresenter> presenterInjector,
      Provider<FlightPriceModel> dateModel2Provider) {
    return new FlightDatePresenter_MembersInjector(presenterInjector, dateModel2Provider);
  }
}
