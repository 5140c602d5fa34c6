/*
 * Dagger members injector for DateLabelPresenter. It runs the base presenter's injector first,
 * which fills flightModel and dateModel, and then sets calendarModel from its own provider. create
 * is the factory used to build it. The constructor's assert checks only run when assertions are
 * enabled.
 */
package com.syvovio.android.flight.presenter;

import com.syvovio.android.flight.model.FlightQueryModel;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class DateLabelPresenter_MembersInjector implements MembersInjector<DateLabelPresenter> {
  private final MembersInjector<FlightBasePresenter> basePresenterInjector;

  private final Provider<FlightQueryModel> calendarModelProvider;

  public DateLabelPresenter_MembersInjector(
      MembersInjector<FlightBasePresenter> basePresenterInjector,
      Provider<FlightQueryModel> calendarModelProvider) {
    assert basePresenterInjector != null;
    this.basePresenterInjector = basePresenterInjector;
    assert calendarModelProvider != null;
    this.calendarModelProvider = calendarModelProvider;
  }

  @Override
  public void injectMembers(DateLabelPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base fields are set first. DateLabelPresenter's own injectDependencies later replaces
    // calendarModel with dateModel.
    basePresenterInjector.injectMembers(instance);
    instance.calendarModel = calendarModelProvider.get();
  }

  public static MembersInjector<DateLabelPresenter> create(
      MembersInjector<FlightBasePresenter> basePresenterInjector,
      Provider<FlightQueryModel> calendarModelProvider) {
    return new DateLabelPresenter_MembersInjector(basePresenterInjector, calendarModelProvider);
  }
}
