/*
 * Exposes ActivityModule2's PolicyModel through Dagger's Factory interface. get() and
 * provideInstance() return whatever PolicyModel.getInstance() gives the module, and they throw
 * NullPointerException when that is null.
 */
package com.veltatro.android.di.flight;

import com.veltatro.android.flight.model.PolicyModel;

public final class PolicyModelFactory implements dagger.internal.Factory {

	private final ActivityModule2 module;
	@Override
	public Object get() {
		return provideInstance();
	}
	
	public  PolicyModelFactory(final ActivityModule2 module) {
		assert module != null;

		this.module = module;
	}
	
	public PolicyModel provideInstance() {
		final PolicyModel instance = module.providePolicyModel();
		
		if (instance == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return instance;
	}
	
	public static dagger.internal.Factory<PolicyModel> create(final ActivityModule2 module){
		return new PolicyModelFactory(module);
	}

}
