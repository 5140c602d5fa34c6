/*
 * Abstract base with a single private FlightComponent field and no methods.
 */
package com.syvovio.android.common.holder;

import com.syvovio.android.di.flight.FlightComponent;

public abstract class AbstractRequestHolder {

    private FlightComponent requestClient;

}
