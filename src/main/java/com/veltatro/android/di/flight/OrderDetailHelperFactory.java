/*
 * Adapts ActivityModule to Dagger's Factory interface for OrderDetailHelper. Each get() or
 * provideInstance() call yields a new helper from provideOrderDetailHelper(), and a null result
 * becomes a NullPointerException.
 */
package com.veltatro.android.di.flight;

import com.veltatro.android.user.change.OrderDetailHelper;

public final class OrderDetailHelperFactory implements dagger.internal.Factory {

    private final ActivityModule module;
    @Override
    public Object get() {
        return provideInstance();
    }

    public  OrderDetailHelperFactory(final ActivityModule module) {
        // Checked only with assertions enabled; a null module otherwise fails on the first
        // provideInstance() call.
        assert module != null;

        this.module = module;
    }

    public OrderDetailHelper provideInstance() {
        final OrderDetailHelper instance = module.provideOrderDetailHelper();

        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }

    public static dagger.internal.Factory<OrderDetailHelper> create(final ActivityModule module) {
        return new OrderDetailHelperFactory(module);
    }

}
