/*
 * Implements ActivityComponent by hand. The Builder picks an ActivityModule, the private
 * constructor runs initialize(), and initialize() wraps each ActivityModule factory in a
 * ScopedProvider and pairs it with the members injector of the matching activity. Each inject
 * overload then only forwards to its stored injector. The providers are scoped to this component
 * object, so every activity injected through one component receives the same presenter or helper
 * instance, while a second component builds its own.
 */
package com.veltatro.android.di.flight;

import com.veltatro.android.flight.activity.FlightDynamicActivity;
import com.veltatro.android.flight.activity.FlightDynamicActivityMembersInjector;
import com.veltatro.android.flight.activity.FlightDynamicListActivity;
import com.veltatro.android.flight.activity.FlightDynamicListActivityMembersInjector;
import com.veltatro.android.flight.activity.FlightFillOrderActivity;
import com.veltatro.android.flight.activity.FlightFillOrderActivityMembersInjector;
import com.veltatro.android.flight.activity.FlightListActivity;
import com.veltatro.android.flight.activity.FlightListActivityMembersInjector;
import com.veltatro.android.flight.activity.FlightSearchActivity;
import com.veltatro.android.flight.activity.FlightSearchActivityMembersInjector;
import com.veltatro.android.flight.presenter.DateLabelPresenter;
import com.veltatro.android.flight.presenter.FlightDynamicPresenter;
import com.veltatro.android.flight.presenter.FlightFillOrderPresenter;
import com.veltatro.android.flight.presenter.FlightListPresenter;
import com.veltatro.android.flight.presenter.FlightSearchPresenter;
import com.veltatro.android.user.activity.FlightOrderDetailActivity;
import com.veltatro.android.user.activity.FlightOrderDetailActivityMembersInjector;
import com.veltatro.android.user.change.OrderDetailHelper;

import javax.inject.Provider;

public final class ActivityComponentBuilder implements ActivityComponent {

    /**
     * These fields are assigned once in initialize(), which the constructor runs, so none is null
     * when an inject method is called.
     */
    private dagger.MembersInjector<FlightSearchActivity> flightSearchActivityInjector;
    private dagger.MembersInjector<FlightListActivity> flightListActivityInjector;
    private dagger.MembersInjector<FlightFillOrderActivity> flightFillOrderActivityInjector;
    private dagger.MembersInjector<FlightOrderDetailActivity> flightOrderDetailActivityInjector;
    private dagger.MembersInjector<FlightDynamicActivity> flightDynamicActivityInjector;
    private dagger.MembersInjector<FlightDynamicListActivity> flightDynamicListActivityInjector;
    /**
     * Each provider caches the first object its factory returns, so two FlightListActivity
     * injections through one component share one FlightListPresenter.
     */
    private Provider<FlightSearchPresenter> flightSearchPresenterProvider;
    private Provider<FlightListPresenter> flightListPresenterProvider;
    private Provider<FlightFillOrderPresenter> flightFillOrderPresenterProvider;
    private Provider<OrderDetailHelper> orderDetailHelperProvider;
    private Provider<DateLabelPresenter> dateLabelPresenterProvider;
    private Provider<FlightDynamicPresenter> flightDynamicPresenterProvider;

    @Override
    public void inject(FlightSearchActivity presenter) {
        flightSearchActivityInjector.injectMembers(presenter);
    }

    @Override
    public void inject(FlightListActivity presenter) {
        flightListActivityInjector.injectMembers(presenter);
    }

    @Override
    public void inject(FlightFillOrderActivity presenter) {
        flightFillOrderActivityInjector.injectMembers(presenter);
    }

    @Override
    public void inject(FlightOrderDetailActivity presenter) {
        flightOrderDetailActivityInjector.injectMembers(presenter);
    }

    @Override
    public void inject(FlightDynamicActivity presenter) {
        flightDynamicActivityInjector.injectMembers(presenter);
    }

    @Override
    public void inject(FlightDynamicListActivity presenter) {
        flightDynamicListActivityInjector.injectMembers(presenter);
    }

    /**
     * Private so that components come only from Builder.build(), which makes sure an
     * ActivityModule is set before initialize() reads it.
     */
    private ActivityComponentBuilder(final Builder builder) {
        assert builder != null;

        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Equivalent to builder().build(), so the component gets a fresh default ActivityModule.
     */
    public static ActivityComponent create(){
        return builder().build();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Without ScopedProvider the plain factory would call provideFlightSearchPresenter() and
        // build a new presenter on every get().
        this.flightSearchPresenterProvider = dagger.internal.ScopedProvider.create(FlightSearchPresenterFactory.create(builder.activityModule));
        this.flightSearchActivityInjector = FlightSearchActivityMembersInjector.create(dagger.internal.MembersInjectors.noOp(), flightSearchPresenterProvider);
        this.flightListPresenterProvider = dagger.internal.ScopedProvider.create(FlightListPresenterFactory.create(builder.activityModule));
        this.flightListActivityInjector = FlightListActivityMembersInjector.create(dagger.internal.MembersInjectors.noOp(), flightListPresenterProvider);
        this.flightFillOrderPresenterProvider = dagger.internal.ScopedProvider.create(FlightFillOrderPresenterFactory.create(builder.activityModule));
        this.flightFillOrderActivityInjector = FlightFillOrderActivityMembersInjector.create(dagger.internal.MembersInjectors.noOp(), flightFillOrderPresenterProvider);
        this.orderDetailHelperProvider = dagger.internal.ScopedProvider.create(OrderDetailHelperFactory.create(builder.activityModule));
        this.flightOrderDetailActivityInjector = FlightOrderDetailActivityMembersInjector.create(dagger.internal.MembersInjectors.noOp(), orderDetailHelperProvider);
        this.dateLabelPresenterProvider = dagger.internal.ScopedProvider.create(DateLabelPresenterFactory.create(builder.activityModule));
        this.flightDynamicActivityInjector = FlightDynamicActivityMembersInjector.create(dagger.internal.MembersInjectors.noOp(), dateLabelPresenterProvider);
        this.flightDynamicPresenterProvider = dagger.internal.ScopedProvider.create(FlightDynamicPresenterFactory.create(builder.activityModule));
        this.flightDynamicListActivityInjector = FlightDynamicListActivityMembersInjector.create(dagger.internal.MembersInjectors.noOp(), flightDynamicPresenterProvider);
    }

    /**
     * A Builder can be reused: calling build() twice gives two components that share one
     * ActivityModule but have separate scoped providers, so a FlightSearchActivity injected
     * through each gets a different presenter.
     */
    public static final class Builder {
        private ActivityModule activityModule;

        private Builder() {
        }

        public ActivityComponent build() {
            if (activityModule == null) {
                // ActivityModule has a no-argument constructor and no fields, so a default can be
                // created here.
                this.activityModule = new ActivityModule();
            }
            return new ActivityComponentBuilder(this);
        }

        public Builder activityModule(final ActivityModule flightActivityModule) {
            // Null is rejected at the call site rather than being quietly replaced by the default
            // in build().
            if (flightActivityModule == null) {
                throw new NullPointerException("flightActivityModule");
            }
            this.activityModule = flightActivityModule;
            return this;
        }
    }
}
