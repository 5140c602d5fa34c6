/*
 * Injects a FlightFillOrderActivity. BaseActivity's members are injected first, then a
 * FillOrderPresenter obtained from the provider is stored in the activity's presenter field.
 */
package com.syvovio.android.flight.activity;

import com.syvovio.android.BaseActivity;
import com.syvovio.android.flight.presenter.FillOrderPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightFillOrderActivityMembersInjector implements MembersInjector<FlightFillOrderActivity> {
  private final MembersInjector<BaseActivity> baseMembersInjector;
  private final Provider<FillOrderPresenter> dependencyProvider;

  public FlightFillOrderActivityMembersInjector(
      MembersInjector<BaseActivity> baseMembersInjector,
      Provider<FillOrderPresenter> dependencyProvider) {
    // The null checks are active only when JVM assertions are on; without them a null provider
    // fails later, at injectMembers.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert dependencyProvider != null;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public void injectMembers(FlightFillOrderActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseMembersInjector.injectMembers(instance);
    // A null instance never gets here: it is rejected above with a NullPointerException before
    // either injection step.
    instance.presenter = dependencyProvider.get();
  }

  /**
   * Static factory equivalent to the constructor, returning the injector typed as
   * MembersInjector<FlightFillOrderActivity>.
   */
  public static MembersInjector<FlightFillOrderActivity> create(
      MembersInjector<BaseActivity> baseMembersInjector,
      Provider<FillOrderPresenter> dependencyProvider) {
    return new FlightFillOrderActivityMembersInjector(baseMembersInjector, dependencyProvider);
  }
}
