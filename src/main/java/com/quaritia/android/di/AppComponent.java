/*
 * Declares a singleton-scoped Dagger component, built from ApplicationModule, whose only method
 * injects members into the application object.
 */
package com.quaritia.android.di;

import com.quaritia.android.MiutripApplication;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = ApplicationModule.class)
public interface AppComponent {

    void inject(MiutripApplication application);

}
