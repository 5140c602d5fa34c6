/*
 * Injects SelectPolicyActivity's dependencies: the BaseActivity injector runs first, then
 * flightCondition is set from the FlightModel provider.
 */
package com.veltatro.android.common;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.flight.model.FlightModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectPolicyActivity_MembersInjector implements MembersInjector<SelectPolicyActivity> {
  private final MembersInjector<BaseActivity> membersInjector;
  private final Provider<FlightModel> modelProvider;

  public SelectPolicyActivity_MembersInjector(
      MembersInjector<BaseActivity> membersInjector, Provider<FlightModel> modelProvider) {
    // These asserts run only when Java assertions are enabled; otherwise null arguments are stored
    // unchecked.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  @Override
  public void injectMembers(SelectPolicyActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    membersInjector.injectMembers(instance);
    // The provider is asked on every injection, so whether two activities share one FlightModel
    // depends on how the provider is scoped.
    instance.flightCondition = modelProvider.get();
  }

  public static MembersInjector<SelectPolicyActivity> create(
      MembersInjector<BaseActivity> membersInjector, Provider<FlightModel> modelProvider) {
    return new SelectPolicyActivity_MembersInjector(membersInjector, modelProvider);
  }
}
