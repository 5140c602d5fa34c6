/*
 * Injects shared flight state into presenters and into the policy selection screen. It binds
 * CityFilter and FlightConfig from FlightViewModule and FlightRepository from AppModule, each
 * through a ScopedProvider, so one component hands out a single instance of each. Presenters that
 * only need the base fields reuse the FlightBasePresenter injector by delegation. List and
 * date-label presenters use injectors that first run that base injector, then add their own field.
 */
package com.syvovio.android.di.flight;

import com.syvovio.android.api.FlightRepository;
import com.syvovio.android.common.SelectPolicyActivity;
import com.syvovio.android.common.SelectPolicyActivity_MembersInjector;
import com.syvovio.android.di.AppModule;
import com.syvovio.android.di.DatabaseFactory;
import com.syvovio.android.flight.model.CityFilter;
import com.syvovio.android.flight.model.FlightConfig;
import com.syvovio.android.flight.presenter.DateLabelPresenter;
import com.syvovio.android.flight.presenter.DateLabelPresenter_MembersInjector;
import com.syvovio.android.flight.presenter.FillOrderPresenter;
import com.syvovio.android.flight.presenter.FlightBasePresenter;
import com.syvovio.android.flight.presenter.FlightBasePresenter_MembersInjector;
import com.syvovio.android.flight.presenter.FlightDynamicPresenter;
import com.syvovio.android.flight.presenter.FlightListPresenter;
import com.syvovio.android.flight.presenter.FlightListPresenter_MembersInjector;
import com.syvovio.android.flight.presenter.FlightSearchPresenter;
import com.syvovio.android.user.change.FlightOrderDetailHelper;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerFlightComponent implements FlightComponent {
    /**
     * Providers are shared between several injectors, so for example the same CityFilter reaches
     * both presenters and SelectPolicyActivity.
     */
    private Provider<CityFilter> flightInfoProvider;
    private MembersInjector<com.syvovio.android.flight.presenter.FlightSearchPresenter> searchModelMembers;
    private Provider<FlightConfig> flightConfigProvider;
    private Provider<FlightRepository> sharedDataProvider;
    private MembersInjector<com.syvovio.android.flight.presenter.FlightListPresenter> flightListMembers;
    private MembersInjector<FillOrderPresenter> dynamicMembers;
    private MembersInjector<FlightBasePresenter> flightViewModelMembers;
    private MembersInjector<DateLabelPresenter> queryMembers;
    private MembersInjector<FlightDynamicPresenter> detailMembers;
    private MembersInjector<SelectPolicyActivity> selectPolicyMembers;

    private DaggerFlightComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static FlightComponent create() {
        return builder().build();
    }

    /**
     * The two FlightViewModule providers must exist before the base injector that captures them,
     * and the base injector must exist before every injector that delegates to it or wraps it.
     */
    private void initialize(final Builder builder) {

        this.flightInfoProvider = ScopedProvider.create(
                FlightInfoFactory.create(builder.flightViewModule));
        this.flightConfigProvider = ScopedProvider.create(FlightConfigFactory.create(builder.flightViewModule));

        // Injects the fields declared on FlightBasePresenter; all presenter injectors below go
        // through it.
        this.flightViewModelMembers = FlightBasePresenter_MembersInjector.create(flightInfoProvider, flightConfigProvider);

        // Delegating means FlightSearchPresenter gets exactly the base fields and nothing of its
        // own.
        this.searchModelMembers = MembersInjectors.<com.syvovio.android.flight.presenter.FlightSearchPresenter>delegatingTo(flightViewModelMembers);

        // The repository comes from AppModule through DatabaseFactory, and scoping makes every
        // FlightListPresenter injected by this component share one FlightRepository.
        this.sharedDataProvider = ScopedProvider.create(DatabaseFactory.create(builder.apiModule));
        // Runs the base injector first, then sets the repository field from sharedDataProvider.
        this.flightListMembers = FlightListPresenter_MembersInjector.create(flightViewModelMembers, sharedDataProvider);
        // FillOrderPresenter and FlightDynamicPresenter, like the search presenter, receive only
        // the base fields.
        this.dynamicMembers = MembersInjectors.<FillOrderPresenter>delegatingTo(this.flightViewModelMembers);
        this.detailMembers = MembersInjectors.<FlightDynamicPresenter>delegatingTo(this.flightViewModelMembers);

        // DateLabelPresenter gets the base fields plus its own FlightConfig, taken from the same
        // scoped provider the base injector uses.
        this.queryMembers = DateLabelPresenter_MembersInjector.create(flightViewModelMembers, flightConfigProvider);

        // noOp() stands for the activity's superclass injector, so only its own CityFilter field
        // is set.
        this.selectPolicyMembers = SelectPolicyActivity_MembersInjector.create(MembersInjectors.noOp(), flightInfoProvider);
    }

    @Override
    public void inject(FlightSearchPresenter flightSearchState) {
        searchModelMembers.injectMembers(flightSearchState);
    }

    @Override
    public void inject(FlightListPresenter flightList) {
        flightListMembers.injectMembers(flightList);
    }

    @Override
    public void inject(FillOrderPresenter dynamic) {
        dynamicMembers.injectMembers(dynamic);
    }

    /**
     * FlightOrderDetailHelper has no injector here, so this call leaves the object unchanged.
     */
    @Override
    public void inject(FlightOrderDetailHelper userData) {
        MembersInjectors.noOp().injectMembers(userData);
    }

    @Override
    public void inject(DateLabelPresenter queryState) {
        queryMembers.injectMembers(queryState);
    }

    @Override
    public void inject(FlightDynamicPresenter detailData) {
        detailMembers.injectMembers(detailData);
    }

    @Override
    public void inject(SelectPolicyActivity policyActivity) {
        selectPolicyMembers.injectMembers(policyActivity);
    }

    public static final class Builder {
        private AppModule apiModule;
        private FlightViewModule flightViewModule;

        private Builder() {
        }

        /**
         * Missing modules are replaced with defaults, so create() needs no setup; set a module
         * first to supply a different one.
         */
        public FlightComponent build() {
            if (apiModule == null) {
                this.apiModule = new AppModule();
            }
            if (flightViewModule == null) {
                this.flightViewModule = new FlightViewModule();
            }
            return new DaggerFlightComponent(this);
        }

        /**
         * Null is rejected at once, so a default module is created only when none was set.
         */
        public Builder setApiModule(AppModule aPIModule) {
            if (aPIModule == null) {
                throw new NullPointerException("aPIModule");
            }
            this.apiModule = aPIModule;
            return this;
        }

        public Builder setFlightViewModule(FlightViewModule flightViewModule) {
            if (flightViewModule == null) {
                throw new NullPointerException("flightViewModule");
            }
            this.flightViewModule = flightViewModule;
            return this;
        }
    }
}
