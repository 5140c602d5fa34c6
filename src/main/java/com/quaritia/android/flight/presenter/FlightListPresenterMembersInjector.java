/*
 * Dagger members injector for FlightListPresenter: injectMembers first runs the injector for
 * InjectablePresenter, then sets flightApi from its provider, so inherited fields are filled
 * before the presenter's own. create is the factory that pairs the two dependencies.
 */
package com.quaritia.android.flight.presenter;

import com.quaritia.android.api.FlightApi;

import javax.inject.Provider;

public final class FlightListPresenterMembersInjector implements dagger.MembersInjector<FlightListPresenter> {
  private final dagger.MembersInjector<InjectablePresenter> superMembersInjector;
  private final Provider<FlightApi> flightApiProvider;

  public FlightListPresenterMembersInjector(
      dagger.MembersInjector<InjectablePresenter> superMembersInjector,
      Provider<FlightApi> flightApiProvider) {  
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;  
    assert flightApiProvider != null;
    this.flightApiProvider = flightApiProvider;
  }

  @Override
  public void injectMembers(FlightListPresenter instance) {  
    // A null instance fails at once with a NullPointerException instead of being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superMembersInjector.injectMembers(instance);    
    // The provider is asked on each call; its scope decides whether instances are shared.
    instance.flightApi = flightApiProvider.get();
  }

  public static dagger.MembersInjector<FlightListPresenter> create(
      dagger.MembersInjector<InjectablePresenter> superMembersInjector,
      Provider<FlightApi> flightApiProvider) {  
    return new FlightListPresenterMembersInjector(
        superMembersInjector, flightApiProvider);
  }
}
