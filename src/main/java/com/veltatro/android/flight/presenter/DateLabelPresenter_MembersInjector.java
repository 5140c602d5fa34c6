/*
 * Injects a DateLabelPresenter in two steps: it first runs the BaseFlightPresenter injector for
 * the inherited flightModel and searchModel, then fills searchModel2 from its own provider. The
 * constructor only stores both collaborators, checked by asserts when assertions are enabled. A
 * null instance throws NullPointerException.
 */
package com.veltatro.android.flight.presenter;

import com.veltatro.android.flight.model.PolicyModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DateLabelPresenter_MembersInjector
    implements MembersInjector<DateLabelPresenter> {
  private final MembersInjector<BaseFlightPresenter> baseInjector;
  private final Provider<PolicyModel> searchModelProvider;

  public DateLabelPresenter_MembersInjector(
      MembersInjector<BaseFlightPresenter> baseInjector,
      Provider<PolicyModel> searchModelProvider) {
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert searchModelProvider != null;
    this.searchModelProvider = searchModelProvider;
  }

  @Override
  public void injectMembers(DateLabelPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base fields go first, so the subclass field is written last. searchModel2 may be a
    // different object from searchModel if the two providers return separate instances.
    baseInjector.injectMembers(instance);
    instance.searchModel2 = searchModelProvider.get();
  }

  public static MembersInjector<DateLabelPresenter> create(
      MembersInjector<BaseFlightPresenter> baseInjector,
      Provider<PolicyModel> searchModelProvider) {
    return new DateLabelPresenter_MembersInjector(baseInjector, searchModelProvider);
  }
}
