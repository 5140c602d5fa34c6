/*
 * Injects a FlightOrderDetailActivity: the BaseActivity injector runs on the instance first, then
 * orderPresenter is filled from helperProvider. Both collaborators are fixed in the constructor,
 * and create only forwards to it.
 */
package com.syvovio.android.user.activity;

import com.syvovio.android.BaseActivity;
import com.syvovio.android.user.change.FlightOrderDetailHelper;

import dagger.b;

import javax.inject.Provider;

public final class FlightOrderDetailActivityMembersInjector implements b<FlightOrderDetailActivity> {
  private final b<BaseActivity> baseMembersInjector;

  private final Provider<FlightOrderDetailHelper> helperProvider;

  public FlightOrderDetailActivityMembersInjector(b<BaseActivity> baseMembersInjector,
      Provider<FlightOrderDetailHelper> helperProvider) {  
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;  
    assert helperProvider != null;
    this.helperProvider = helperProvider;  
  }

  @Override
  public void a(FlightOrderDetailActivity instance) {  
    // A null target fails fast here, before either injection step touches it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected first, so the subclass field is set last.
    baseMembersInjector.a(instance);
    instance.orderPresenter = helperProvider.b();
  }

  public static b<FlightOrderDetailActivity> create(
      b<BaseActivity> baseMembersInjector,
      Provider<FlightOrderDetailHelper> helperProvider) {  
    return new FlightOrderDetailActivityMembersInjector(baseMembersInjector, helperProvider);
  }

}
