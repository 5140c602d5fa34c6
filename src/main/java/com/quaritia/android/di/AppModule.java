/*
 * Dagger module that builds the account and flight API clients with their no-argument
 * constructors. Both bindings carry the @Singleton scope, so a component scopes each to one
 * instance.
 */
package com.quaritia.android.di;

import com.quaritia.android.api.AccountApi;
import com.quaritia.android.api.FlightApi;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {

    @Provides
    @Singleton
    protected AccountApi provideAccountApi() {
        return new AccountApi();
    }

    @Provides
    @Singleton
    protected FlightApi provideFlightApi() {
        return new FlightApi();
    }

}
