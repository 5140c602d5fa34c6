/*
 * Injects a FlightListPresenter: the inherited BaseFlightPresenter members go through the base
 * injector first, then flightApi is taken from its provider. create builds one from the two
 * sources.
 */
package com.veltatro.android.flight.presenter;

import com.veltatro.android.api.FlightApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightListPresenterMembersInjector implements
        MembersInjector<FlightListPresenter> {
  private final MembersInjector<BaseFlightPresenter> baseInjector;
  private final Provider<FlightApiClient> flightApiProvider;

  public FlightListPresenterMembersInjector(
      MembersInjector<BaseFlightPresenter> baseInjector,
      Provider<FlightApiClient> flightApiProvider) {
    // These checks run only when JVM assertions are enabled.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert flightApiProvider != null;
    this.flightApiProvider = flightApiProvider;
  }

  @Override
  public void injectMembers(FlightListPresenter instance) {
    // A null instance fails here before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    instance.flightApi = flightApiProvider.get();
  }

  public static MembersInjector<FlightListPresenter> create(
      MembersInjector<BaseFlightPresenter> baseInjector,
      Provider<FlightApiClient> flightApiProvider) {
    return new FlightListPresenterMembersInjector(baseInjector, flightApiProvider);
  }
}
