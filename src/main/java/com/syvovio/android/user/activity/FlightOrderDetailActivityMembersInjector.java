package com.syvovio.android.user.activity;

import com.syvovio.android.BaseActivity;
import com.syvovio.android.user.change.FlightOrderDetailHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightOrderDetailActivityMembersInjector implements MembersInjector<FlightOrderDetailActivity> {
  private final MembersInjector<BaseActivity> baseMembersInjector;

  private final Provider<FlightOrderDetailHelper> helperProvider;

  public FlightOrderDetailActivityMembersInjector(MembersInjector<BaseActivity> baseMembersInjector,
      Provider<FlightOrderDetailHelper> helperProvider) {  
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;  
    assert helperProvider != null;
    this.helperProvider = helperProvider;  
  }

  @Override
  public void injectMembers(FlightOrderDetailActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseMembersInjector.injectMembers(instance);
    instance.orderPresenter = helperProvider.get();
  }

  public static MembersInjector<FlightOrderDetailActivity> create(
      MembersInjector<BaseActivity> baseMembersInjector,
      Provider<FlightOrderDetailHelper> helperProvider) {  
    return new FlightOrderDetailActivityMembersInjector(baseMembersInjector, helperProvider);
  }

}
