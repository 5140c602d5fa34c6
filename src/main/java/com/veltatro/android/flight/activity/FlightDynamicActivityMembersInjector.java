/*
 * Fills the injectable members of a FlightDynamicActivity for Dagger. injectMembers rejects a null
 * instance, runs the BaseActivity injector on it, and then stores the object returned by the
 * DateLabelPresenter provider in dynamicPresenter. create is a static factory that builds the same
 * injector as the constructor.
 */
package com.veltatro.android.flight.activity;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.flight.presenter.DateLabelPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightDynamicActivityMembersInjector implements MembersInjector<FlightDynamicActivity> {
  private final MembersInjector<BaseActivity> superMembersInjector;
  private final Provider<DateLabelPresenter> presenterProvider;

  public FlightDynamicActivityMembersInjector(
      MembersInjector<BaseActivity> superMembersInjector,
      Provider<DateLabelPresenter> presenterProvider) {
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(FlightDynamicActivity instance) {
    // The null check runs before either injector touches the instance, so a null never reaches the
    // superclass injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // BaseActivity members are injected first, so they are already set when the subclass field is
    // assigned.
    superMembersInjector.injectMembers(instance);
    instance.dynamicPresenter = presenterProvider.get();
  }

  public static MembersInjector<FlightDynamicActivity> create(
      MembersInjector<BaseActivity> superMembersInjector,
      Provider<DateLabelPresenter> presenterProvider) {
    return new FlightDynamicActivityMembersInjector(superMembersInjector, presenterProvider);
  }
}
