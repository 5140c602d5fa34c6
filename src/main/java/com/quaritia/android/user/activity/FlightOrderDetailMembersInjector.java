/*
 * Injects a FlightOrderDetailActivity for Dagger: the wrapped injector fills the members that
 * BaseActivity declares first, then the presenter field is set from the provider.
 */
package com.quaritia.android.user.activity;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.user.booking.FlightOrderPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightOrderDetailMembersInjector implements MembersInjector<FlightOrderDetailActivity> {
  private final MembersInjector<BaseActivity> baseMembersInjector;

  private final Provider<FlightOrderPresenter> userProvider;

  public FlightOrderDetailMembersInjector(
      MembersInjector<BaseActivity> baseMembersInjector, Provider<FlightOrderPresenter> userProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null argument surfaces
    // later, when injectMembers uses it.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert userProvider != null;
    this.userProvider = userProvider;
  }

  @Override
  public void injectMembers(FlightOrderDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members are filled first, so the inherited fields are set before the subclass field;
    // each call asks the provider again for a presenter.
    baseMembersInjector.injectMembers(instance);
    instance.presenter = userProvider.get();
  }

  public static MembersInjector<FlightOrderDetailActivity> create(
      MembersInjector<BaseActivity> baseMembersInjector, Provider<FlightOrderPresenter> userProvider) {
    return new FlightOrderDetailMembersInjector(baseMembersInjector, userProvider);
  }
}
