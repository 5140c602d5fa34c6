/*
 * Fills the injectable members of a FlightSearchActivity for Dagger. injectMembers throws on a
 * null instance, runs the BaseActivity injector, and then stores the FlightSearchPresenter from
 * the provider in searchController, which FlightSearchActivity's setup and handlers read. create
 * is a static factory equivalent to the constructor.
 */
package com.veltatro.android.flight.activity;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.flight.presenter.FlightSearchPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightSearchActivityMembersInjector implements MembersInjector<FlightSearchActivity> {
  private final MembersInjector<BaseActivity> superMembersInjector;
  private final Provider<FlightSearchPresenter> presenterProvider;

  public FlightSearchActivityMembersInjector(
      MembersInjector<BaseActivity> superMembersInjector,
      Provider<FlightSearchPresenter> presenterProvider) {
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(FlightSearchActivity instance) {
    // A null instance is rejected here, before either injection step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited BaseActivity members are filled before searchController is assigned.
    superMembersInjector.injectMembers(instance);
    instance.searchController = presenterProvider.get();
  }

  public static MembersInjector<FlightSearchActivity> create(
      MembersInjector<BaseActivity> superMembersInjector,
      Provider<FlightSearchPresenter> presenterProvider) {
    return new FlightSearchActivityMembersInjector(superMembersInjector, presenterProvider);
  }
}
