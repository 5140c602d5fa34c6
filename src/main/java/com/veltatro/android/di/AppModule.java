/*
 * Dagger module whose two @Provides methods each build a new AccountApi or FlightApiClient per
 * call; @Singleton lets a component cache the first one.
 */
package com.veltatro.android.di;

import com.veltatro.android.api.AccountApi;
import com.veltatro.android.api.FlightApiClient;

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
    protected FlightApiClient provideFlightApiClient() {
        return new FlightApiClient();
    }

}
