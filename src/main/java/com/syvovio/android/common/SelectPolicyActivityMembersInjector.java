/*
 * Fills a SelectPolicyActivity's injected state: first the members its BaseActivity parent
 * declares, through the delegate injector, then flightCondition from the CityFilter provider.
 */
package com.syvovio.android.common;

import com.syvovio.android.BaseActivity;
import com.syvovio.android.flight.model.CityFilter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectPolicyActivityMembersInjector implements MembersInjector<SelectPolicyActivity> {
  private final MembersInjector<BaseActivity> membersInjector;
  private final Provider<CityFilter> policyProvider;

  public SelectPolicyActivityMembersInjector(
      MembersInjector<BaseActivity> membersInjector,
      Provider<CityFilter> policyProvider) {  
    // These asserts run only when JVM assertions are enabled; otherwise null arguments are stored
    // as given.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert policyProvider != null;
    this.policyProvider = policyProvider;
  }

  @Override
  public void injectMembers(SelectPolicyActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    membersInjector.injectMembers(instance);
    // The provider is asked once per injection, so each call assigns whatever instance it returns.
    instance.flightCondition = policyProvider.get();
  }

  public static MembersInjector<SelectPolicyActivity> create(
      MembersInjector<BaseActivity> membersInjector,
      Provider<CityFilter> policyProvider) {  
      return new SelectPolicyActivityMembersInjector(membersInjector, policyProvider);
  }
}
