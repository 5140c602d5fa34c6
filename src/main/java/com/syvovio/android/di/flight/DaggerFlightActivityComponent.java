/*
 * Builds the injectors for the six flight and order screens from one FlightActivityModule.
 * initialize wraps each presenter factory in ScopedProvider, so within one component every screen
 * of a given type gets the same presenter instance. Each inject method simply hands its activity
 * to the matching members injector. For example, injecting two FlightListActivity objects into one
 * component gives both the same FlightListPresenter. A second create() call makes a separate
 * component with separate presenters, so callers that want presenters shared across screens must
 * reuse one component.
 */
package com.syvovio.android.di.flight;

import com.syvovio.android.flight.activity.FlightDynamicActivity;
import com.syvovio.android.flight.activity.FlightDynamicActivity_MembersInjector;
import com.syvovio.android.flight.activity.FlightDynamicListActivity;
import com.syvovio.android.flight.activity.FlightDynamicListActivity_MembersInjector;
import com.syvovio.android.flight.activity.FlightFillOrderActivity;
import com.syvovio.android.flight.activity.FlightFillOrderActivity_MembersInjector;
import com.syvovio.android.flight.activity.FlightListActivity;
import com.syvovio.android.flight.activity.FlightListActivity_MembersInjector;
import com.syvovio.android.flight.activity.FlightSearchActivity;
import com.syvovio.android.flight.activity.FlightSearchActivity_MembersInjector;
import com.syvovio.android.flight.presenter.DateLabelPresenter;
import com.syvovio.android.flight.presenter.FillOrderPresenter;
import com.syvovio.android.flight.presenter.FlightDynamicPresenter;
import com.syvovio.android.flight.presenter.FlightListPresenter;
import com.syvovio.android.flight.presenter.FlightSearchPresenter;
import com.syvovio.android.user.activity.FlightOrderDetailActivity;
import com.syvovio.android.user.activity.FlightOrderDetailActivity_MembersInjector;
import com.syvovio.android.user.change.FlightOrderDetailHelper;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerFlightActivityComponent implements FlightActivityComponent {
    /**
     * Fields are assigned only in initialize and come in pairs: a scoped presenter provider, then
     * the members injector for the screen that reads it.
     */
    private Provider<FlightSearchPresenter> searchModelProvider;
    private MembersInjector<FlightSearchActivity> searchActivityMembers;
    private Provider<FlightListPresenter> listModelProvider;
    private MembersInjector<FlightListActivity> listActivityMembers;
    private Provider<FillOrderPresenter> fillOrderModelProvider;
    private MembersInjector<FlightFillOrderActivity> fillOrderActivityMembers;
    private Provider<FlightOrderDetailHelper> orderDetailModelProvider;
    private MembersInjector<FlightOrderDetailActivity> orderDetailActivityMembers;
    private Provider<DateLabelPresenter> dynamicModelProvider;
    private MembersInjector<FlightDynamicActivity> dynamicActivityMembers;
    private Provider<FlightDynamicPresenter> dynamicListModelProvider;
    private MembersInjector<FlightDynamicListActivity> dynamicListActivityMembers;

    private DaggerFlightActivityComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Shortcut for a component with a default FlightActivityModule, because build() creates one
     * when none is set.
     */
    public static FlightActivityComponent create() {
        return builder().build();
    }

    /**
     * Each injector is created after its provider, because create receives the current field
     * value; reversing a pair would pass null into the injector.
     */
    private void initialize(final Builder builder) {

        // ScopedProvider keeps the first presenter that FlightSearchFactory returns and hands it
        // out on every later get() of this component.
        this.searchModelProvider = ScopedProvider.create(FlightSearchFactory.create(builder.flightActivityModule));
        // noOp() is passed as the superclass injector, so no inherited fields are filled before
        // the activity's own presenter field.
        this.searchActivityMembers = FlightSearchActivity_MembersInjector.create(MembersInjectors.noOp(), searchModelProvider);

        this.listModelProvider = ScopedProvider.create(FlightListFactory.create(builder.flightActivityModule));
        this.listActivityMembers = FlightListActivity_MembersInjector.create(MembersInjectors.noOp(), listModelProvider);

        // Wired through FlightDynamicFactory, which calls provideDynamic and yields a
        // FillOrderPresenter for the fill-order screen.
        this.fillOrderModelProvider = ScopedProvider.create(
                FlightDynamicFactory.create(builder.flightActivityModule));
        this.fillOrderActivityMembers = FlightFillOrderActivity_MembersInjector.create(MembersInjectors.noOp(), fillOrderModelProvider);

        // UserDataFactory yields the FlightOrderDetailHelper held by the order detail screen; it
        // is scoped like the presenters.
        this.orderDetailModelProvider = ScopedProvider.create(
                UserDataFactory.create(builder.flightActivityModule));
        this.orderDetailActivityMembers
                = FlightOrderDetailActivity_MembersInjector.create(
                        MembersInjectors.noOp(), orderDetailModelProvider);

        // FlightQueryFactory calls provideQuery, so FlightDynamicActivity receives a
        // DateLabelPresenter.
        this.dynamicModelProvider = ScopedProvider.create(
                FlightQueryFactory.create(builder.flightActivityModule));
        this.dynamicActivityMembers
                = FlightDynamicActivity_MembersInjector.create(
                        MembersInjectors.noOp(),
                        dynamicModelProvider);

        // FlightDetailFactory calls provideFlightDetail, so FlightDynamicListActivity receives a
        // FlightDynamicPresenter.
        this.dynamicListModelProvider = ScopedProvider.create(
                FlightDetailFactory.create(builder.flightActivityModule));
        this.dynamicListActivityMembers
                = FlightDynamicListActivity_MembersInjector.create(
                        MembersInjectors.noOp(),
                        dynamicListModelProvider);
    }

    /**
     * Every inject override works the same way: it delegates to the injector built in initialize,
     * so calling one before construction finishes is impossible.
     */
    @Override
    public void inject(FlightSearchActivity flightSearchActivity) {
        searchActivityMembers.injectMembers(flightSearchActivity);
    }

    @Override
    public void inject(FlightListActivity flightListActivity) {
        listActivityMembers.injectMembers(flightListActivity);
    }

    @Override
    public void inject(FlightFillOrderActivity fillOrderActivity) {
        fillOrderActivityMembers.injectMembers(fillOrderActivity);
    }

    @Override
    public void inject(FlightOrderDetailActivity orderDetailActivity) {
        orderDetailActivityMembers.injectMembers(orderDetailActivity);
    }

    @Override
    public void inject(FlightDynamicActivity dynamicActivity) {
        dynamicActivityMembers.injectMembers(dynamicActivity);
    }

    @Override
    public void inject(FlightDynamicListActivity dynamicListActivity) {
        dynamicListActivityMembers.injectMembers(dynamicListActivity);
    }

    public static final class Builder {
        private FlightActivityModule flightActivityModule;
        private Builder() {
        }
        /**
         * A default module is created when none was set, so builder().build() and create() both
         * work without configuration.
         */
        public FlightActivityComponent build() {
            if (flightActivityModule == null) {
                this.flightActivityModule = new FlightActivityModule();
            }
            return new DaggerFlightActivityComponent(this);
        }

        /**
         * Rejects null immediately, so build() never has to tell "unset" apart from "set to null".
         */
        public Builder setFlightActivityModule(FlightActivityModule flightActivityModule) {
            if (flightActivityModule == null) {
                throw new NullPointerException("flightActivityModule");
            }
            this.flightActivityModule = flightActivityModule;
            return this;
        }
    }
}
