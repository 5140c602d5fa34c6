/*
 * Implements the flight AppComponent by hand. Builder.build() supplies default AppModule and
 * ActivityModule2 objects when none were set, and the private constructor runs initialize().
 * initialize() builds scoped providers for FlightModel, PolicyModel and FlightApiClient and layers
 * members injectors on them: one base presenter injector feeds every presenter type, and the list
 * and date-label injectors add one more provider each. The inject overloads only forward to these
 * injectors; OrderDetailHelper's goes to a no-op injector, so injecting it sets nothing.
 */
package com.veltatro.android.di.flight;

import com.veltatro.android.api.FlightApiClient;
import com.veltatro.android.common.SelectPolicyActivity;
import com.veltatro.android.common.SelectPolicyActivity_MembersInjector;
import com.veltatro.android.di.AppDataFactory;
import com.veltatro.android.di.AppModule;
import com.veltatro.android.flight.model.FlightModel;
import com.veltatro.android.flight.model.PolicyModel;
import com.veltatro.android.flight.presenter.BaseFlightPresenter;
import com.veltatro.android.flight.presenter.BaseFlightPresenter_MembersInjector;
import com.veltatro.android.flight.presenter.DateLabelPresenter;
import com.veltatro.android.flight.presenter.DateLabelPresenter_MembersInjector;
import com.veltatro.android.flight.presenter.FlightDynamicPresenter;
import com.veltatro.android.flight.presenter.FlightFillOrderPresenter;
import com.veltatro.android.flight.presenter.FlightListPresenter;
import com.veltatro.android.flight.presenter.FlightListPresenterMembersInjector;
import com.veltatro.android.flight.presenter.FlightSearchPresenter;
import com.veltatro.android.user.change.OrderDetailHelper;

import javax.inject.Provider;

public final class DaggerAppComponentBuilder implements AppComponent {

    /**
     * Set once in initialize(), which the constructor calls, so each is non-null before any inject
     * overload runs.
     */
    private dagger.MembersInjector<FlightSearchPresenter> flightSearchPresenterInjector;
    private dagger.MembersInjector<FlightListPresenter> flightListPresenterInjector;
    private dagger.MembersInjector<FlightFillOrderPresenter> flightFillOrderPresenterInjector;
    private dagger.MembersInjector<DateLabelPresenter> dateLabelPresenterInjector;
    private dagger.MembersInjector<FlightDynamicPresenter> flightDynamicPresenterInjector;
    private dagger.MembersInjector<SelectPolicyActivity> selectPolicyActivityInjector;
    private dagger.MembersInjector<BaseFlightPresenter> baseFlightPresenterInjector;
    /**
     * The first get() asks the module and later calls return that same object, so every presenter
     * injected through one component sees one FlightModel and one PolicyModel.
     */
    private Provider<FlightModel> flightModelProvider;
    private Provider<PolicyModel> policyModelProvider;
    /**
     * Built from AppDataFactory; only the list presenter's injector receives it.
     */
    private Provider<FlightApiClient> flightApiClientProvider;


    @Override
    public void inject(FlightSearchPresenter presenter) {
        flightSearchPresenterInjector.injectMembers(presenter);
    }

    @Override
    public void inject(FlightListPresenter presenter) {
        flightListPresenterInjector.injectMembers(presenter);
    }

    @Override
    public void inject(FlightFillOrderPresenter presenter) {
        flightFillOrderPresenterInjector.injectMembers(presenter);
    }

    @Override
    public void inject(OrderDetailHelper presenter) {
        // No injector is built for OrderDetailHelper, so the shared no-op instance leaves the
        // helper unchanged.
        dagger.internal.MembersInjectors.noOp().injectMembers(presenter);
    }

    @Override
    public void inject(DateLabelPresenter presenter) {
        dateLabelPresenterInjector.injectMembers(presenter);
    }

    @Override
    public void inject(FlightDynamicPresenter presenter) {
        flightDynamicPresenterInjector.injectMembers(presenter);
    }

    @Override
    public void inject(SelectPolicyActivity presenter) {
        selectPolicyActivityInjector.injectMembers(presenter);
    }

    /**
     * Private so that instances come only from Builder.build(), after both modules have been set
     * or defaulted.
     */
    private DaggerAppComponentBuilder(final Builder builder) {
        assert builder != null;

        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static AppComponent create(){
        return builder().build();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.flightModelProvider = dagger.internal.ScopedProvider.create(FlightModelFactory.create(builder.activityModule2));
        this.policyModelProvider = dagger.internal.ScopedProvider.create(PolicyModelFactory.create(builder.activityModule2));
        this.baseFlightPresenterInjector = BaseFlightPresenter_MembersInjector.create(flightModelProvider, policyModelProvider);
        // Presenters without own fields reuse the base presenter's injector
        this.flightSearchPresenterInjector = dagger.internal.MembersInjectors.delegatingTo(baseFlightPresenterInjector);
        this.flightApiClientProvider = dagger.internal.ScopedProvider.create(AppDataFactory.create(builder.appModule));
        this.flightListPresenterInjector = FlightListPresenterMembersInjector.create(baseFlightPresenterInjector, flightApiClientProvider);
        this.flightFillOrderPresenterInjector = dagger.internal.MembersInjectors.delegatingTo(baseFlightPresenterInjector);
        // Reuses policyModelProvider, so whatever this injector adds draws the same cached
        // PolicyModel that the base injector uses.
        this.dateLabelPresenterInjector = DateLabelPresenter_MembersInjector.create(baseFlightPresenterInjector, policyModelProvider);
        this.flightDynamicPresenterInjector = dagger.internal.MembersInjectors.delegatingTo(baseFlightPresenterInjector);
        // Built without the base presenter injector: it gets a no-op injector plus only the
        // FlightModel provider that the presenters share.
        this.selectPolicyActivityInjector = SelectPolicyActivity_MembersInjector.create(dagger.internal.MembersInjectors.noOp(), flightModelProvider);
    }

    /**
     * Both modules have no-argument constructors, so build() can default either one; the setters
     * reject null instead of falling back to a default.
     */
    public static final class Builder {
        private AppModule appModule;
        private ActivityModule2 activityModule2;

        private Builder() {
        }

        public AppComponent build() {
            if (appModule == null) {
                this.appModule = new AppModule();
            }
            if (activityModule2 == null) {
                this.activityModule2 = new ActivityModule2();
            }
            return new DaggerAppComponentBuilder(this);
        }

        public Builder setAppModule(final AppModule aPIModule) {
            if (aPIModule == null) {
                throw new NullPointerException("aPIModule");
            }
            this.appModule = aPIModule;
            return this;
        }

        public Builder activityModule(final ActivityModule2 flightViewModule) {
            if (flightViewModule == null) {
                throw new NullPointerException("flightViewModule");
            }
            this.activityModule2 = flightViewModule;
            return this;
        }
    }
}
