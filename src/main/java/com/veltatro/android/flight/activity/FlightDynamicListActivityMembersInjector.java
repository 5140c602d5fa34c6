/*
 * Fills the injectable members of a FlightDynamicListActivity for Dagger. injectMembers throws on
 * a null instance, lets the BaseActivity injector fill the inherited members, and then assigns the
 * FlightDynamicPresenter obtained from the provider to the dynamicManager field. create builds the
 * same injector as the constructor.
 */
package com.veltatro.android.flight.activity;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.flight.presenter.FlightDynamicPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightDynamicListActivityMembersInjector implements MembersInjector<FlightDynamicListActivity> {
  private final MembersInjector<BaseActivity> superMembersInjector;
  private final Provider<FlightDynamicPresenter> presenterProvider;

  public FlightDynamicListActivityMembersInjector(
      MembersInjector<BaseActivity> superMembersInjector,
      Provider<FlightDynamicPresenter> presenterProvider) {
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(FlightDynamicListActivity instance) {
    // A null instance throws here, before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass injection comes first, so the inherited members are present before dynamicManager
    // is set.
    superMembersInjector.injectMembers(instance);
    instance.dynamicManager = presenterProvider.get();
  }

  public static MembersInjector<FlightDynamicListActivity> create(
      MembersInjector<BaseActivity> superMembersInjector,
      Provider<FlightDynamicPresenter> presenterProvider) {
    return new FlightDynamicListActivityMembersInjector(superMembersInjector, presenterProvider);
  }
}
