/*
 * Dagger module that keeps the application object passed to its constructor. It hands out that
 * object and its Resources to the graph, so bindings can reach app-level context without a static
 * reference.
 */
package com.syvovio.android.di;

import android.content.res.Resources;

import com.syvovio.android.MiutripApplication;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppContextModule {

    private final MiutripApplication application;

    /**
     * Nothing here checks the application for null; a null one would fail on the first provider
     * call, either in getResources() or in the factory's null check.
     */
    public AppContextModule(MiutripApplication application) {
        this.application = application;
    }

    @Singleton
    @Provides
    protected Resources provideResources() {
        return application.getResources();
    }

    @Singleton
    @Provides
    protected MiutripApplication provideApplication() {
        return application;
    }
}
