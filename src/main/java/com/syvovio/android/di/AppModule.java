/*
 * Dagger module for the account API client and the flight repository. Each provider builds a fresh
 * instance with new, so any reuse depends on how a component wraps the matching factory.
 */
package com.syvovio.android.di;

import com.syvovio.android.api.AccountApi;
import com.syvovio.android.api.FlightRepository;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {

    @Provides
    @Singleton
    protected AccountApi provideService() {
        return new AccountApi();
    }

    @Provides
    @Singleton
    protected FlightRepository provideDatabase() {
        return new FlightRepository();
    }
}
