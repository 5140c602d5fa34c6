/*
 * Injects a FlightSearchActivity. BaseActivity's injector runs first for inherited members, then a
 * FlightSearchPresenter from the provider is assigned to the activity's searchManager field, which
 * every search handler on that screen relies on.
 */
package com.syvovio.android.flight.activity;

import com.syvovio.android.BaseActivity;
import com.syvovio.android.flight.presenter.FlightSearchPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightSearchActivityMembersInjector implements MembersInjector<FlightSearchActivity> {
  private final MembersInjector<BaseActivity> baseMembersInjector;
  private final Provider<FlightSearchPresenter> dependencyProvider;

  public FlightSearchActivityMembersInjector(
      MembersInjector<BaseActivity> baseMembersInjector,
      Provider<FlightSearchPresenter> dependencyProvider) {
    // Checked only with JVM assertions enabled; otherwise a null argument is stored and fails when
    // injectMembers uses it.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert dependencyProvider != null;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public void injectMembers(FlightSearchActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseMembersInjector.injectMembers(instance);
    // The presenter is fetched after the superclass injection; a null instance was already
    // rejected above with a NullPointerException.
    instance.searchManager = dependencyProvider.get();
  }

  public static MembersInjector<FlightSearchActivity> create(
      MembersInjector<BaseActivity> baseMembersInjector,
      Provider<FlightSearchPresenter> dependencyProvider) {
    return new FlightSearchActivityMembersInjector(baseMembersInjector, dependencyProvider);
  }
}
