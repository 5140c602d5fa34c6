/*
 * Adapts FlightViewModule.provideFlightConfig to Dagger's Factory interface. Each get() asks the
 * module again and throws NullPointerException instead of returning null. DaggerFlightComponent
 * scopes it, so injectors see one FlightConfig per component.
 */
package com.syvovio.android.di.flight;

import com.syvovio.android.flight.model.FlightConfig;

import dagger.internal.Factory;

public final class FlightConfigFactory implements Factory<FlightConfig> {
    private final FlightViewModule module;

    public FlightConfigFactory(FlightViewModule module) {
        // Checked only with assertions enabled; otherwise a null module fails at the first get().
        assert module != null;
        this.module = module;
    }

    @Override
    public FlightConfig get() {
        FlightConfig provided = module.provideFlightConfig();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<FlightConfig> create(FlightViewModule module) {
        return new FlightConfigFactory(module);
    }
}
