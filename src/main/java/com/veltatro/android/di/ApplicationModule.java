/*
 * Dagger module that keeps the application handed to its constructor and provides it and its
 * Resources. The constructor stores null as given, so provideResources() would then throw
 * NullPointerException.
 */
package com.veltatro.android.di;

import android.content.res.Resources;

import com.veltatro.android.MiutripApplication;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ApplicationModule {

  private final MiutripApplication application;

  public ApplicationModule(MiutripApplication application) {
    this.application = application;
  }

  @Provides
  @Singleton
  protected Resources provideResources(){
    return application.getResources();
  }

  @Provides
  @Singleton
  protected MiutripApplication provideApplication() {
    return this.application;
  }
}
