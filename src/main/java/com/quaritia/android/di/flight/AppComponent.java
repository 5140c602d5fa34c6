/*
 * Implements FlightActivityComponent by turning an ActivityModule into presenter providers and
 * pairing each provider with a members injector for one activity class. initialize assigns every
 * provider before the injector that consumes it, and each inject call forwards the activity to its
 * stored injector. Every injector is created with a no-op injector as its first argument alongside
 * its presenter provider. FlightDynamicActivity is paired with the FlightDatePresenter provider,
 * and FlightDynamicListActivity with the FlightDynamicPresenter provider.
 */
package com.quaritia.android.di.flight;

import com.quaritia.android.flight.activity.FlightDynamicActivity;
import com.quaritia.android.flight.activity.FlightDynamicActivityMembersInjector;
import com.quaritia.android.flight.activity.FlightDynamicListActivity;
import com.quaritia.android.flight.activity.FlightDynamicListActivityMembersInjector;
import com.quaritia.android.flight.activity.FlightFillOrderActivity;
import com.quaritia.android.flight.activity.FlightFillOrderActivityMembersInjector;
import com.quaritia.android.flight.activity.FlightListActivity;
import com.quaritia.android.flight.activity.FlightListActivityMembersInjector;
import com.quaritia.android.flight.activity.FlightSearchActivity;
import com.quaritia.android.flight.activity.FlightSearchActivityMembersInjector;
import com.quaritia.android.flight.presenter.FlightDatePresenter;
import com.quaritia.android.flight.presenter.FlightDynamicPresenter;
import com.quaritia.android.flight.presenter.FlightFillOrderPresenter;
import com.quaritia.android.flight.presenter.FlightListPresenter;
import com.quaritia.android.flight.presenter.FlightSearchPresenter;
import com.quaritia.android.user.activity.FlightOrderDetailActivity;
import com.quaritia.android.user.activity.FlightOrderDetailMembersInjector;
import com.quaritia.android.user.booking.FlightOrderPresenter;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.h;

import javax.inject.Provider;

public final class AppComponent implements FlightActivityComponent {
  /**
   * There is one injector and provider field per activity type. All are assigned once in
   * initialize and only read afterwards, so calling inject before construction finishes is
   * impossible.
   */
  private MembersInjector<FlightSearchActivity> flightSearchActivityInjector;

  private Provider<FlightSearchPresenter> flightSearchPresenterProvider;

  private MembersInjector<FlightListActivity> flightListActivityInjector;

  private Provider<FlightListPresenter> flightListPresenterProvider;

  private MembersInjector<FlightFillOrderActivity> flightFillOrderActivityInjector;

  private Provider<FlightFillOrderPresenter> flightFillOrderPresenterProvider;

  private MembersInjector<FlightOrderDetailActivity> flightOrderDetailActivityInjector;

  private Provider<FlightOrderPresenter> flightOrderPresenterProvider;

  private MembersInjector<FlightDynamicActivity> flightDynamicActivityInjector;

  private Provider<FlightDatePresenter> flightDatePresenterProvider;

  private MembersInjector<FlightDynamicListActivity> flightDynamicListActivityInjector;

  private Provider<FlightDynamicPresenter> flightDynamicPresenterProvider;

  /**
   * Private, so instances come only from Builder.build, which guarantees activityModule is
   * non-null before initialize reads it.
   */
  private AppComponent(final Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shortcut for a component backed by a default ActivityModule, because build fills one in when
   * none was set.
   */
  public static FlightActivityComponent create() {
    return builder().build();
  }

  /**
   * Order matters within each pair: a provider field must be assigned before the injector line
   * that reads it, or that injector would capture null and fail on the first inject.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The factory calls ActivityModule.provideFlightSearchPresenter on each get. The factory is
    // passed through h.a, and that result is what the activity injector receives.
    this.flightSearchPresenterProvider =
        h.a(FlightSearchPresenterFactory.create(builder.activityModule));

    this.flightSearchActivityInjector =
        FlightSearchActivityMembersInjector.create(
            MembersInjectors.noOp(), this.flightSearchPresenterProvider);

    this.flightListPresenterProvider =
        h.a(FlightListPresenterFactory.create(builder.activityModule));

    this.flightListActivityInjector =
        FlightListActivityMembersInjector.create(
            MembersInjectors.noOp(), this.flightListPresenterProvider);

    this.flightFillOrderPresenterProvider =
        h.a(FlightFillOrderPresenterFactory.create(builder.activityModule));

    this.flightFillOrderActivityInjector =
        FlightFillOrderActivityMembersInjector.create(
            MembersInjectors.noOp(), this.flightFillOrderPresenterProvider);

    this.flightOrderPresenterProvider =
        h.a(FlightOrderPresenterFactory.create(builder.activityModule));

    this.flightOrderDetailActivityInjector =
        FlightOrderDetailMembersInjector.create(
            MembersInjectors.noOp(), this.flightOrderPresenterProvider);

    this.flightDatePresenterProvider =
        h.a(FlightDatePresenterFactory.create(builder.activityModule));

    // FlightDynamicActivity is wired to the FlightDatePresenter provider created just above, not
    // to a FlightDynamicPresenter provider.
    this.flightDynamicActivityInjector =
        FlightDynamicActivityMembersInjector.create(
            MembersInjectors.noOp(), this.flightDatePresenterProvider);

    this.flightDynamicPresenterProvider =
        h.a(FlightDynamicPresenterFactory.create(builder.activityModule));

    // FlightDynamicListActivity is the only activity here that receives the FlightDynamicPresenter
    // provider.
    this.flightDynamicListActivityInjector =
        FlightDynamicListActivityMembersInjector.create(
            MembersInjectors.noOp(), this.flightDynamicPresenterProvider);
  }

  /**
   * Each inject method forwards an existing activity to its prebuilt injector and creates nothing
   * itself. The activity must be non-null for the injector to set its members.
   */
  @Override
  public void inject(final FlightSearchActivity flightSearchActivity) {
    flightSearchActivityInjector.injectMembers(flightSearchActivity);
  }

  @Override
  public void inject(final FlightListActivity flightListActivity) {
    flightListActivityInjector.injectMembers(flightListActivity);
  }

  @Override
  public void inject(final FlightFillOrderActivity flightFillOrderActivity) {
    flightFillOrderActivityInjector.injectMembers(flightFillOrderActivity);
  }

  @Override
  public void inject(final FlightOrderDetailActivity flightOrderDetailActivity) {
    // FlightOrderDetailActivity comes from the user package and is matched with
    // FlightOrderPresenter, which ActivityModule provides.
    flightOrderDetailActivityInjector.injectMembers(flightOrderDetailActivity);
  }

  @Override
  public void inject(final FlightDynamicActivity flightDynamicActivity) {
    flightDynamicActivityInjector.injectMembers(flightDynamicActivity);
  }

  @Override
  public void inject(final FlightDynamicListActivity flightDynamicListActivity) {
    flightDynamicListActivityInjector.injectMembers(flightDynamicListActivity);
  }

  /**
   * Collects an optional ActivityModule. Unlike the application-level builder, build supplies a
   * default module instead of failing.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private Builder() {}

    public FlightActivityComponent build() {
      // This default keeps create() usable with no configuration, since initialize reads
      // builder.activityModule for every presenter factory.
      if (activityModule == null) {
        activityModule = new ActivityModule();
      }
      return new AppComponent(this);
    }

    public Builder activityModule(final ActivityModule flightActivityModule) {
      // An explicit null is rejected immediately, whereas not calling this method at all lets
      // build fall back to a new ActivityModule.
      if (flightActivityModule == null) {
        throw new NullPointerException("flightActivityModule");
      }
      this.activityModule = flightActivityModule;
      return this;
    }
  }
}
