/*
 * Declares a Dagger component, built from AppModule and FlightViewModule, that injects flight
 * configuration, city filter and repository fields into presenters and the policy selection
 * screen. Callers construct the target object themselves and then pass it to the inject method
 * that matches its exact type, because overloads are chosen by static type.
 */
package com.syvovio.android.di.flight;

import com.syvovio.android.common.SelectPolicyActivity;
import com.syvovio.android.di.AppModule;
import com.syvovio.android.flight.presenter.DateLabelPresenter;
import com.syvovio.android.flight.presenter.FillOrderPresenter;
import com.syvovio.android.flight.presenter.FlightDynamicPresenter;
import com.syvovio.android.flight.presenter.FlightListPresenter;
import com.syvovio.android.flight.presenter.FlightSearchPresenter;
import com.syvovio.android.user.change.FlightOrderDetailHelper;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules={AppModule.class, FlightViewModule.class})
public interface FlightComponent {

    void inject(FlightSearchPresenter flightSearchState);
    void inject(FlightListPresenter flightList);
    void inject(FillOrderPresenter dynamic);
    void inject(FlightOrderDetailHelper userData);
    void inject(DateLabelPresenter queryState);
    void inject(FlightDynamicPresenter detailData);
    void inject(SelectPolicyActivity policyActivity);
}
