package com.veltatro.android.di;

import com.veltatro.android.api.AccountApi;

/**
 * Supplies the AccountApi from AppModule; get() is the provider entry point and returns the same
 * object as provideInstance().
 */
public final class AppServiceFactory implements dagger.internal.Factory {

	private final AppModule module;
	@Override
	public Object get() {
		return provideInstance();
	}
	
	public  AppServiceFactory(final AppModule module) {
		assert module != null;

		this.module = module;
	}
	
	public AccountApi provideInstance() {
		final AccountApi instance = module.provideAccountApi();
		
		// A provider method not marked nullable must never yield null, so a null fails fast here.
		if (instance == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return instance;
	}
	
	public static dagger.internal.Factory<AccountApi> create(final AppModule module){
		return new AppServiceFactory(module);
	}

}
