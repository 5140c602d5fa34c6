/*
 * Dagger module that exposes the application instance passed to its constructor, and that
 * application's Resources, both under @Singleton scope.
 */
package com.quaritia.android.di;

import android.content.res.Resources;

import com.quaritia.android.MiutripApplication;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ApplicationModule {


    private final MiutripApplication application;

    /**
     * No null check here: a null application makes provideResources throw, and the factory for
     * provideApplication rejects the null it returns.
     */
    public ApplicationModule(MiutripApplication application){
        this.application = application;
    }

    @Singleton
    @Provides
    protected Resources provideResources(){
        return application.getResources();
    }

    @Provides
    @Singleton
    protected MiutripApplication provideApplication(){
        return application;
    }

}
