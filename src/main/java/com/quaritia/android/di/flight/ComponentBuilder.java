/*
 * Implements SelectPolicyComponent, injecting fields into existing flight presenters and
 * SelectPolicyActivity rather than creating them. FlightSearchParams and FlightPriceModel
 * providers from ActivityModule2 feed a shared InjectablePresenter injector. Presenters with no
 * extra needs delegate to that injector, FlightListPresenter adds a FlightApi from AppModule, and
 * FlightDatePresenter adds the price model provider again. FlightOrderPresenter goes through a
 * no-op injector, and SelectPolicyActivity gets only the search-params provider. All wiring
 * happens once in initialize, in dependency order.
 */
package com.quaritia.android.di.flight;

import com.quaritia.android.api.FlightApi;
import com.quaritia.android.common.SelectPolicyActivity;
import com.quaritia.android.common.SelectPolicyActivity_MembersInjector;
import com.quaritia.android.di.AppModule;
import com.quaritia.android.di.AppModuleProvideFlightApiFactory;
import com.quaritia.android.flight.model.FlightPriceModel;
import com.quaritia.android.flight.model.FlightSearchParams;
import com.quaritia.android.flight.presenter.FlightDatePresenter;
import com.quaritia.android.flight.presenter.FlightDatePresenter_MembersInjector;
import com.quaritia.android.flight.presenter.FlightDynamicPresenter;
import com.quaritia.android.flight.presenter.FlightFillOrderPresenter;
import com.quaritia.android.flight.presenter.FlightListPresenter;
import com.quaritia.android.flight.presenter.FlightListPresenterMembersInjector;
import com.quaritia.android.flight.presenter.FlightSearchPresenter;
import com.quaritia.android.flight.presenter.InjectablePresenter;
import com.quaritia.android.flight.presenter.InjectablePresenter_MembersInjector;
import com.quaritia.android.user.booking.FlightOrderPresenter;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.h;

import javax.inject.Provider;

public final class ComponentBuilder implements SelectPolicyComponent {
  /**
   * Injector and provider fields, each assigned exactly once in initialize and read only by the
   * inject methods.
   */
  private MembersInjector<FlightSearchPresenter> flightSearchPresenterInjector;

  private MembersInjector<InjectablePresenter> injectablePresenterInjector;

  private Provider<FlightSearchParams> searchParamsProvider;

  private Provider<FlightPriceModel> priceModelProvider;

  private MembersInjector<FlightListPresenter> flightListPresenterInjector;

  private Provider<FlightApi> flightApiProvider;

  private MembersInjector<FlightFillOrderPresenter> flightFillOrderPresenterInjector;

  private MembersInjector<FlightDatePresenter> flightDatePresenterInjector;

  private MembersInjector<FlightDynamicPresenter> flightDynamicPresenterInjector;

  private MembersInjector<SelectPolicyActivity> selectPolicyActivityInjector;

  /**
   * Private, so only Builder.build constructs it, after both modules are guaranteed non-null.
   */
  private ComponentBuilder(final Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds with default AppModule and ActivityModule2 instances.
   */
  public static SelectPolicyComponent create() {
    return builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Both ActivityModule2 providers must exist before the InjectablePresenter injector below
    // captures them, and the later injectors reuse the same two providers.
    this.searchParamsProvider = h.a(FlightSearchParamsFactory.create(builder.activityModule2));
    this.priceModelProvider = h.a(FlightPriceModelFactory.create(builder.activityModule2));
    this.injectablePresenterInjector =
        InjectablePresenter_MembersInjector.create(
            this.searchParamsProvider, this.priceModelProvider);

    // FlightSearchPresenter gets exactly the InjectablePresenter fields, because delegatingTo
    // forwards to that injector and adds nothing.
    this.flightSearchPresenterInjector = MembersInjectors.delegatingTo(this.injectablePresenterInjector);

    // FlightApi comes from AppModule, so the builder must hold one; build creates a default if
    // none was set.
    this.flightApiProvider = h.a(AppModuleProvideFlightApiFactory.create(builder.appModule));

    // Combines the shared InjectablePresenter injector with the FlightApi provider; this is the
    // only presenter injector that uses AppModule.
    this.flightListPresenterInjector =
        FlightListPresenterMembersInjector.create(
            this.injectablePresenterInjector, this.flightApiProvider);

    // FlightFillOrderPresenter, like FlightSearchPresenter, receives only what the shared injector
    // sets.
    this.flightFillOrderPresenterInjector = MembersInjectors.delegatingTo(this.injectablePresenterInjector);

    // Combines the shared injector with the price-model provider, which is the same provider the
    // shared injector already holds.
    this.flightDatePresenterInjector =
        FlightDatePresenter_MembersInjector.create(
            this.injectablePresenterInjector, this.priceModelProvider);

    // FlightDynamicPresenter also delegates straight to the shared injector.
    this.flightDynamicPresenterInjector = MembersInjectors.delegatingTo(this.injectablePresenterInjector);

    // SelectPolicyActivity gets a no-op first argument rather than the InjectablePresenter
    // injector, and receives only the search-params provider.
    this.selectPolicyActivityInjector =
        SelectPolicyActivity_MembersInjector.create(MembersInjectors.noOp(), this.searchParamsProvider);
  }

  @Override
  public void inject(final FlightSearchPresenter flightSearchPresenter) {
    flightSearchPresenterInjector.injectMembers(flightSearchPresenter);
  }

  @Override
  public void inject(final FlightListPresenter flightListPresenter) {
    flightListPresenterInjector.injectMembers(flightListPresenter);
  }

  @Override
  public void inject(final FlightFillOrderPresenter flightFillOrderPresenter) {
    flightFillOrderPresenterInjector.injectMembers(flightFillOrderPresenter);
  }

  /**
   * FlightOrderPresenter is accepted, but the no-op injector leaves every field of it unchanged.
   */
  @Override
  public void inject(final FlightOrderPresenter flightOrderPresenter) {
    MembersInjectors.noOp().injectMembers(flightOrderPresenter);
  }

  @Override
  public void inject(final FlightDatePresenter flightDatePresenter) {
    flightDatePresenterInjector.injectMembers(flightDatePresenter);
  }

  @Override
  public void inject(final FlightDynamicPresenter flightDynamicPresenter) {
    flightDynamicPresenterInjector.injectMembers(flightDynamicPresenter);
  }

  @Override
  public void inject(final SelectPolicyActivity selectPolicyActivity) {
    selectPolicyActivityInjector.injectMembers(selectPolicyActivity);
  }

  /**
   * Both modules are optional: build creates a default instance for any module not set, so
   * create() works with no configuration.
   */
  public static final class Builder {
    private AppModule appModule;

    private ActivityModule2 activityModule2;

    private Builder() {}

    public SelectPolicyComponent build() {
      if (appModule == null) {
        appModule = new AppModule();
      }
      if (activityModule2 == null) {
        activityModule2 = new ActivityModule2();
      }
      return new ComponentBuilder(this);
    }

    /**
     * A null argument is rejected up front, so build's default cannot hide a caller passing null.
     */
    public Builder appModule(final AppModule aPIModule) {
      if (aPIModule == null) {
        throw new NullPointerException("aPIModule");
      }
      this.appModule = aPIModule;
      return this;
    }

    /**
     * Same rule as appModule: an explicit null throws, while omitting the call lets build create a
     * new ActivityModule2.
     */
    public Builder activityModule2(final ActivityModule2 flightViewModule) {
      if (flightViewModule == null) {
        throw new NullPointerException("flightViewModule");
      }
      this.activityModule2 = flightViewModule;
      return this;
    }
  }
}
