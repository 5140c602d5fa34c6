/*
 * Fills the two public model fields of a BaseFlightPresenter from the providers given at
 * construction. create() and the constructor only store the providers. Each injectMembers call
 * asks both providers again and writes the results straight into the fields.
 */
package com.veltatro.android.flight.presenter;

import com.veltatro.android.flight.model.FlightModel;
import com.veltatro.android.flight.model.PolicyModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFlightPresenter_MembersInjector
    implements MembersInjector<BaseFlightPresenter> {
  private final Provider<FlightModel> flightModelProvider;
  private final Provider<PolicyModel> searchModelProvider;

  public BaseFlightPresenter_MembersInjector(
      Provider<FlightModel> flightModelProvider, Provider<PolicyModel> searchModelProvider) {
    // These asserts check only when assertions are enabled; otherwise a null provider is first
    // noticed on the first injectMembers call.
    assert flightModelProvider != null;
    this.flightModelProvider = flightModelProvider;
    assert searchModelProvider != null;
    this.searchModelProvider = searchModelProvider;
  }

  @Override
  public void injectMembers(BaseFlightPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // flightModel is filled before searchModel. Whether get() returns a fresh or a shared object
    // depends on the provider passed in.
    instance.flightModel = flightModelProvider.get();
    instance.searchModel = searchModelProvider.get();
  }

  public static MembersInjector<BaseFlightPresenter> create(
      Provider<FlightModel> flightModelProvider, Provider<PolicyModel> searchModelProvider) {
    return new BaseFlightPresenter_MembersInjector(flightModelProvider, searchModelProvider);
  }
}
