/*
 * Base presenter that gives each subclass its own lazily built dependency component and has the
 * subclass inject itself during construction. The constructor calls inject(), which subclasses
 * implement by passing themselves to getComponent(). The component is built on first use and
 * cached until resetComponent() clears it.
 */
package com.veltatro.android.flight.presenter;

import com.veltatro.android.di.flight.ActivityModule2;
import com.veltatro.android.di.flight.AppComponent;
import com.veltatro.android.di.flight.DaggerAppComponentBuilder;
import com.veltatro.android.flight.model.FlightModel;
import com.veltatro.android.flight.model.PolicyModel;

import javax.inject.Inject;

abstract public class BaseFlightPresenter {

    private AppComponent component;

    @Inject public FlightModel flightModel;
    @Inject public PolicyModel searchModel;

    /**
     * inject() runs before subclass field initializers, so a subclass field that has an
     * initializer is set to that value only after inject() returns.
     */
    public BaseFlightPresenter() {
        // init component
        inject();
    }

    protected void resetComponent() {
        this.component = null;
    }

    protected AppComponent getComponent() {
        if (component == null) {
            component = DaggerAppComponentBuilder.builder()
                    .activityModule(new ActivityModule2())
                    .build();
        }
        return component;
    }

    abstract protected void inject();
}
