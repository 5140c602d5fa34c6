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

/**
 * Flight activity component: each activity gets one presenter or helper instance, shared for the
 * life of this component.
 */
public final class ActivityComponentBuilder implements ActivityComponent {

    private dagger.b<FlightSearchActivity> flightSearchActivityInjector;
    private dagger.b<FlightListActivity> flightListActivityInjector;
    private dagger.b<FlightFillOrderActivity> flightFillOrderActivityInjector;
    private dagger.b<FlightOrderDetailActivity> flightOrderDetailActivityInjector;
    private dagger.b<FlightDynamicActivity> flightDynamicActivityInjector;
    private dagger.b<FlightDynamicListActivity> flightDynamicListActivityInjector;
    private Provider<FlightSearchPresenter> flightSearchPresenterProvider;
    private Provider<FlightListPresenter> flightListPresenterProvider;
    private Provider<FlightFillOrderPresenter> flightFillOrderPresenterProvider;
    private Provider<OrderDetailHelper> orderDetailHelperProvider;
    private Provider<DateLabelPresenter> dateLabelPresenterProvider;
    private Provider<FlightDynamicPresenter> flightDynamicPresenterProvider;

    @Override
    public void inject(FlightSearchActivity presenter) {
        // Each inject() needs initialize() to have run, which the private constructor guarantees.
        flightSearchActivityInjector.a(presenter);
    }

    @Override
    public void inject(FlightListActivity presenter) {
        flightListActivityInjector.a(presenter);
    }

    @Override
    public void inject(FlightFillOrderActivity presenter) {
        flightFillOrderActivityInjector.a(presenter);
    }

    @Override
    public void inject(FlightOrderDetailActivity presenter) {
        flightOrderDetailActivityInjector.a(presenter);
    }

    @Override
    public void inject(FlightDynamicActivity presenter) {
        flightDynamicActivityInjector.a(presenter);
    }

    @Override
    public void inject(FlightDynamicListActivity presenter) {
        flightDynamicListActivityInjector.a(presenter);
    }

    private ActivityComponentBuilder(final Builder builder) {
        assert builder != null;

        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds with a default ActivityModule, so callers need no setup.
     */
    public static ActivityComponent create(){
        return builder().build();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Wrapping in h.a keeps each presenter to one instance per component, as its @Singleton
        // binding requires; each provider must be set before the injector that uses it.
        this.flightSearchPresenterProvider = dagger.internal.h.a(FlightSearchPresenterFactory.create(builder.activityModule));
        // Activities have no injected superclass members, so a no-op injector stands in for the
        // parent.
        this.flightSearchActivityInjector = FlightSearchActivityMembersInjector.create(dagger.internal.g.a(), flightSearchPresenterProvider);
        this.flightListPresenterProvider = dagger.internal.h.a(FlightListPresenterFactory.create(builder.activityModule));
        this.flightListActivityInjector = FlightListActivityMembersInjector.create(dagger.internal.g.a(), flightListPresenterProvider);
        this.flightFillOrderPresenterProvider = dagger.internal.h.a(FlightFillOrderPresenterFactory.create(builder.activityModule));
        this.flightFillOrderActivityInjector = FlightFillOrderActivityMembersInjector.create(dagger.internal.g.a(), flightFillOrderPresenterProvider);
        this.orderDetailHelperProvider = dagger.internal.h.a(OrderDetailHelperFactory.create(builder.activityModule));
        // The order detail screen receives the helper, not a presenter.
        this.flightOrderDetailActivityInjector = FlightOrderDetailActivityMembersInjector.create(dagger.internal.g.a(), orderDetailHelperProvider);
        this.dateLabelPresenterProvider = dagger.internal.h.a(DateLabelPresenterFactory.create(builder.activityModule));
        // The dynamic activity receives the date label presenter; the dynamic presenter goes to
        // the list activity below.
        this.flightDynamicActivityInjector = FlightDynamicActivityMembersInjector.create(dagger.internal.g.a(), dateLabelPresenterProvider);
        this.flightDynamicPresenterProvider = dagger.internal.h.a(FlightDynamicPresenterFactory.create(builder.activityModule));
        this.flightDynamicListActivityInjector = FlightDynamicListActivityMembersInjector.create(dagger.internal.g.a(), flightDynamicPresenterProvider);
    }

    public static final class Builder {
        private ActivityModule activityModule;

        private Builder() {
        }

        /**
         * A missing module is filled with a new default; only an explicit null is rejected.
         */
        public ActivityComponent build() {
            if (activityModule == null) {
                this.activityModule = new ActivityModule();
            }
            return new ActivityComponentBuilder(this);
        }

        public Builder setActivityModule(final ActivityModule flightActivityModule) {
            if (flightActivityModule == null) {
                throw new NullPointerException("flightActivityModule");
            }
            this.activityModule = flightActivityModule;
            return this;
        }
    }
}
