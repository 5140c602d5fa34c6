/*
 * Adapts ActivityModule to Dagger's Factory interface for DateLabelPresenter. get() and
 * provideInstance() both call provideDateLabelPresenter(), which builds a new presenter each time,
 * so caching is left to the ScopedProvider that ActivityComponentBuilder wraps around this
 * factory.
 */
package com.veltatro.android.di.flight;

import com.veltatro.android.flight.presenter.DateLabelPresenter;

public final class DateLabelPresenterFactory implements dagger.internal.Factory {

    private final ActivityModule module;
    @Override
    public Object get() {
        return provideInstance();
    }

    public  DateLabelPresenterFactory(final ActivityModule module) {
        assert module != null;

        this.module = module;
    }

    public DateLabelPresenter provideInstance() {
        final DateLabelPresenter instance = module.provideDateLabelPresenter();

        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }

    public static dagger.internal.Factory<DateLabelPresenter> create(final ActivityModule module) {
        return new DateLabelPresenterFactory(module);
    }

}
