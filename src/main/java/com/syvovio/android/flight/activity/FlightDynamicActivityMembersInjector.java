/*
 * Fills the injectable fields of a FlightDynamicActivity. The injector supplied for BaseActivity
 * runs first so inherited members are set, then a DateLabelPresenter from the provider is stored
 * in the activity's dynamicPresenter field.
 */
package com.syvovio.android.flight.activity;

import com.syvovio.android.BaseActivity;
import com.syvovio.android.flight.presenter.DateLabelPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightDynamicActivityMembersInjector implements MembersInjector<FlightDynamicActivity> {
  private final MembersInjector<BaseActivity> baseMembersInjector;
  private final Provider<DateLabelPresenter> dependencyProvider;

  public FlightDynamicActivityMembersInjector(
      MembersInjector<BaseActivity> baseMembersInjector,
      Provider<DateLabelPresenter> dependencyProvider) {
    // These asserts are checked only when JVM assertions are enabled; otherwise a null argument is
    // stored and first fails when injectMembers dereferences it.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert dependencyProvider != null;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public void injectMembers(FlightDynamicActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass injector must run before the subclass field is assigned, so inherited members
    // are ready first.
    baseMembersInjector.injectMembers(instance);
    instance.dynamicPresenter = dependencyProvider.get();
  }

  public static MembersInjector<FlightDynamicActivity> create(
      MembersInjector<BaseActivity> baseMembersInjector,
      Provider<DateLabelPresenter> dependencyProvider) {
    return new FlightDynamicActivityMembersInjector(baseMembersInjector, dependencyProvider);
  }
}
