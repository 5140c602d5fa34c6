/*
 * Fills the injectable members of a FlightListActivity for Dagger. injectMembers throws on null,
 * runs the BaseActivity injector on the same object, and then stores the FlightListPresenter from
 * the provider in the flightListData field. create is a static factory equivalent to the
 * constructor.
 */
package com.veltatro.android.flight.activity;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.flight.presenter.FlightListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightListActivityMembersInjector implements MembersInjector<FlightListActivity> {
  private final MembersInjector<BaseActivity> superMembersInjector;
  private final Provider<FlightListPresenter> presenterProvider;

  public FlightListActivityMembersInjector(
      MembersInjector<BaseActivity> superMembersInjector,
      Provider<FlightListPresenter> presenterProvider) {
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(FlightListActivity instance) {
    // The null check guards both injection steps below.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are injected before flightListData, in the same superclass-first order as
    // the other injectors.
    superMembersInjector.injectMembers(instance);
    instance.flightListData = presenterProvider.get();
  }

  public static MembersInjector<FlightListActivity> create(
      MembersInjector<BaseActivity> superMembersInjector,
      Provider<FlightListPresenter> presenterProvider) {
    return new FlightListActivityMembersInjector(superMembersInjector, presenterProvider);
  }
}
