/*
 * Base for presenters that fill their fields from a dependency component. The constructor calls
 * the subclass's inject(), which uses getComponent(); that builds the component once per instance
 * and keeps it until resetComponent() clears it. Because inject() runs before subclass field
 * initializers, injected subclass fields need no initializers, or those would overwrite the
 * injected values.
 */
package com.quaritia.android.flight.presenter;

import com.quaritia.android.di.flight.ActivityComponent;
import com.quaritia.android.di.flight.ActivityModule2;
import com.quaritia.android.di.flight.ComponentBuilder;
import com.quaritia.android.flight.model.FlightPriceModel;
import com.quaritia.android.flight.model.FlightSearchParams;

import javax.inject.Inject;

public abstract class InjectablePresenter {

    private ActivityComponent component;

    @Inject
    public FlightSearchParams flightInfo;

    @Inject
    public FlightPriceModel dateModel;


    protected void resetComponent() {
        this.component = null;
    }

    protected ActivityComponent getComponent() {
        if (this.component == null) {
            this.component = ComponentBuilder.builder()
                    .activityModule(new ActivityModule2())
                    .build();
        }
        return this.component;
    }


    protected abstract void inject();

    public InjectablePresenter() {
        inject();
    }

}
