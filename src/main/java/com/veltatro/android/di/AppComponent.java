/*
 * Singleton-scoped Dagger component over ApplicationModule whose one entry point takes the
 * application object for injection.
 */
package com.veltatro.android.di;

import com.veltatro.android.MiutripApplication;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = ApplicationModule.class)
public interface AppComponent {

    void inject(MiutripApplication declare);

}
