/*
 * Dagger members injector for SelectPolicyActivity. It first lets the BaseActivity injector fill
 * the inherited members, then sets flightCondition from its provider. Each injectMembers call asks
 * the provider again, and a null instance fails at once with NullPointerException.
 */
package com.quaritia.android.common;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.flight.model.FlightSearchParams;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectPolicyActivity_MembersInjector implements MembersInjector<SelectPolicyActivity> {
  private final MembersInjector<BaseActivity> parentInjector;
  private final Provider<FlightSearchParams> modelProvider;

  public SelectPolicyActivity_MembersInjector(MembersInjector<BaseActivity> parentInjector,
      Provider<FlightSearchParams> modelProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null argument shows up
    // later, at injection time.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  @Override public void injectMembers(SelectPolicyActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent members are injected before this class's own field, so BaseActivity's dependencies
    // are in place first.
    parentInjector.injectMembers(instance);
    instance.flightCondition = modelProvider.get();
  }

  public static MembersInjector<SelectPolicyActivity> create(MembersInjector<BaseActivity> parentInjector,
      Provider<FlightSearchParams> modelProvider) {
    return new SelectPolicyActivity_MembersInjector(parentInjector, modelProvider);
  }
}
