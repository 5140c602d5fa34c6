/*
 * Injects a FlightOrderDetailActivity in two steps: it first hands the instance to the
 * BaseActivity injector, then sets its orderPresenter field from a provider that is asked for a
 * value on every injection.
 */
package com.veltatro.android.user.activity;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.user.change.OrderDetailHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightOrderDetailActivityMembersInjector
    implements MembersInjector<FlightOrderDetailActivity> {
  private final MembersInjector<BaseActivity> parentInjector;
  private final Provider<OrderDetailHelper> orderPresenterProvider;

  public FlightOrderDetailActivityMembersInjector(
      MembersInjector<BaseActivity> parentInjector,
      Provider<OrderDetailHelper> orderPresenterProvider) {
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert orderPresenterProvider != null;
    this.orderPresenterProvider = orderPresenterProvider;
  }

  @Override
  public void injectMembers(FlightOrderDetailActivity instance) {
    // A null target fails at once with a clear message, before either injector step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent injector runs first, so the base-class fields are already set before the subclass
    // field is assigned.
    parentInjector.injectMembers(instance);
    instance.orderPresenter = orderPresenterProvider.get();
  }

  public static MembersInjector<FlightOrderDetailActivity> create(
      MembersInjector<BaseActivity> parentInjector,
      Provider<OrderDetailHelper> orderPresenterProvider) {
    return new FlightOrderDetailActivityMembersInjector(parentInjector, orderPresenterProvider);
  }
}
