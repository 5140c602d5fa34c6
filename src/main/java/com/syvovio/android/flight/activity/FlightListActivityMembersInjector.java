/*
 * Injects a FlightListActivity by running BaseActivity's injector first and then assigning a
 * FlightListPresenter from the provider to the activity's presenter field.
 */
package com.syvovio.android.flight.activity;

import com.syvovio.android.BaseActivity;
import com.syvovio.android.flight.presenter.FlightListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightListActivityMembersInjector implements MembersInjector<FlightListActivity> {
  private final MembersInjector<BaseActivity> baseMembersInjector;
  private final Provider<FlightListPresenter> dependencyProvider;

  public FlightListActivityMembersInjector(
      MembersInjector<BaseActivity> baseMembersInjector,
      Provider<FlightListPresenter> dependencyProvider) {
    // Assertion-only checks; when assertions are disabled a null argument is accepted here and
    // only fails inside injectMembers.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert dependencyProvider != null;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public void injectMembers(FlightListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Order matters: inherited members are injected before the subclass field, and a null instance
    // is rejected above before either step.
    baseMembersInjector.injectMembers(instance);
    instance.presenter = dependencyProvider.get();
  }

  public static MembersInjector<FlightListActivity> create(
      MembersInjector<BaseActivity> baseMembersInjector,
      Provider<FlightListPresenter> dependencyProvider) {
    return new FlightListActivityMembersInjector(baseMembersInjector, dependencyProvider);
  }
}
