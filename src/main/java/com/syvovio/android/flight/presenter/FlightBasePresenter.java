/*
 * Abstract base for the flight presenters: it builds a Dagger flight component and has each
 * subclass inject itself during construction. Because the constructor calls injectDependencies,
 * subclass field initializers have not yet run when injection happens.
 */
package com.syvovio.android.flight.presenter;

import com.syvovio.android.di.flight.DaggerFlightComponent;
import com.syvovio.android.di.flight.FlightComponent;
import com.syvovio.android.di.flight.FlightViewModule;
import com.syvovio.android.flight.model.CityFilter;
import com.syvovio.android.flight.model.FlightQueryModel;

import javax.inject.Inject;

public abstract class FlightBasePresenter {
    private FlightComponent component;
    @Inject
    public CityFilter flightModel;
    @Inject
    public FlightQueryModel dateModel;

    public FlightBasePresenter() {
        injectDependencies();
    }

    protected abstract void injectDependencies();

    protected void clearComponent() {
        this.component = null;
    }

    /**
     * Built lazily on the first call and reused afterwards; after clearComponent, the next call
     * builds a fresh component.
     */
    protected FlightComponent getComponent() {
        if (this.component == null) {
            this.component = DaggerFlightComponent.builder()
                                                  .flightViewModule(new FlightViewModule())
                                                  .build();
        }
        return this.component;
    }
}
