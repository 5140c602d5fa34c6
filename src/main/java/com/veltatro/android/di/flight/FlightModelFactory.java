/*
 * Exposes ActivityModule2's FlightModel through Dagger's Factory interface. Each get() or
 * provideInstance() asks the module, which returns FlightModel.getInstance(), and a null result
 * throws NullPointerException instead of being injected.
 */
package com.veltatro.android.di.flight;

import com.veltatro.android.flight.model.FlightModel;

public final class FlightModelFactory implements dagger.internal.Factory {

	private final ActivityModule2 module;
	@Override
	public Object get() {
		return provideInstance();
	}
	
	public  FlightModelFactory(final ActivityModule2 module) {
		assert module != null;

		this.module = module;
	}
	
	public FlightModel provideInstance() {
		final FlightModel instance = module.provideFlightModel();
		
		if (instance == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return instance;
	}
	
	public static dagger.internal.Factory<FlightModel> create(final ActivityModule2 module){
		return new FlightModelFactory(module);
	}

}
