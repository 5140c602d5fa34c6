/*
 * Sets the injectable members of a FlightDynamicListActivity. BaseActivity's injector runs first,
 * then a FlightDynamicPresenter taken from the provider is assigned to the activity's field named
 * repository.
 */
package com.syvovio.android.flight.activity;

import com.syvovio.android.BaseActivity;
import com.syvovio.android.flight.presenter.FlightDynamicPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightDynamicListActivityMembersInjector implements MembersInjector<FlightDynamicListActivity> {
  private final MembersInjector<BaseActivity> baseMembersInjector;
  private final Provider<FlightDynamicPresenter> dependencyProvider;

  public FlightDynamicListActivityMembersInjector(
      MembersInjector<BaseActivity> baseMembersInjector,
      Provider<FlightDynamicPresenter> dependencyProvider) {
    // Checked only with JVM assertions enabled; in a normal run a null argument is kept and
    // surfaces as a NullPointerException inside injectMembers.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert dependencyProvider != null;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public void injectMembers(FlightDynamicListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseMembersInjector.injectMembers(instance);
    // The provider is asked again on every injectMembers call, so whether two activities share one
    // presenter depends on the provider's scoping, not on this class.
    instance.repository = dependencyProvider.get();
  }

  public static MembersInjector<FlightDynamicListActivity> create(
      MembersInjector<BaseActivity> baseMembersInjector,
      Provider<FlightDynamicPresenter> dependencyProvider) {
    return new FlightDynamicListActivityMembersInjector(baseMembersInjector, dependencyProvider);
  }
}
