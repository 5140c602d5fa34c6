/*
 * Declares the root Dagger component, built from AppContextModule, that injects members into the
 * application object.
 */
package com.syvovio.android.di;

import com.syvovio.android.MiutripApplication;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppContextModule.class})
public interface AppComponent {

    void inject(MiutripApplication application);
}
