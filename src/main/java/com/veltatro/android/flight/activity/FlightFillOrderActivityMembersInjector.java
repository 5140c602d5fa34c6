/*
 * Fills the injectable members of a FlightFillOrderActivity for Dagger. injectMembers refuses a
 * null instance, delegates the inherited BaseActivity members to superMembersInjector, and then
 * sets orderPresenter to whatever the FlightFillOrderPresenter provider returns. The static create
 * method gives the same result as calling the constructor.
 */
package com.veltatro.android.flight.activity;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.flight.presenter.FlightFillOrderPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightFillOrderActivityMembersInjector implements MembersInjector<FlightFillOrderActivity> {
  private final MembersInjector<BaseActivity> superMembersInjector;
  private final Provider<FlightFillOrderPresenter> presenterProvider;

  public FlightFillOrderActivityMembersInjector(
      MembersInjector<BaseActivity> superMembersInjector,
      Provider<FlightFillOrderPresenter> presenterProvider) {
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(FlightFillOrderActivity instance) {
    // A null instance fails fast here, before either injection step.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The order is superclass first, then orderPresenter, so BaseActivity state is set before the
    // subclass field.
    superMembersInjector.injectMembers(instance);
    instance.orderPresenter = presenterProvider.get();
  }

  public static MembersInjector<FlightFillOrderActivity> create(
      MembersInjector<BaseActivity> superMembersInjector,
      Provider<FlightFillOrderPresenter> presenterProvider) {
    return new FlightFillOrderActivityMembersInjector(superMembersInjector, presenterProvider);
  }
}
