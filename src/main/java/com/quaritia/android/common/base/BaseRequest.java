/*
 * Abstract base for request types that holds one private FlightComponent field, which nothing here
 * assigns.
 */
package com.quaritia.android.common.base;

import com.quaritia.android.di.flight.FlightComponent;

public abstract class BaseRequest {

    private FlightComponent ignored;
}
