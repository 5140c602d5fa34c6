/*
 * Adapts AppModule to Dagger's Factory interface for FlightApiClient. create() wraps a module, and
 * get() and provideInstance() both ask that module for a client on every call, with no caching of
 * their own.
 */
package com.veltatro.android.di;

import com.veltatro.android.api.FlightApiClient;

public final class AppDataFactory implements dagger.internal.Factory {

	private final AppModule module;
	@Override
	public Object get() {
		return provideInstance();
	}
	
	public  AppDataFactory(final AppModule module) {
		// Checked only when assertions are enabled; otherwise a null module surfaces later, when
		// provideInstance() dereferences it.
		assert module != null;

		this.module = module;
	}
	
	public FlightApiClient provideInstance() {
		final FlightApiClient instance = module.provideFlightApiClient();
		
		// A null from provideFlightApiClient() fails here instead of reaching an injected field later.
		if (instance == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return instance;
	}
	
	public static dagger.internal.Factory<FlightApiClient> create(final AppModule module){
		return new AppDataFactory(module);
	}

}
