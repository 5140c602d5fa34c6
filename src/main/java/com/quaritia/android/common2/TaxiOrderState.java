/*
 * Singleton holding a taxi order in progress: request type, start and end map points and the order
 * request, all public fields set and read directly by callers.
 */
package com.quaritia.android.common2;

import com.amap.api.services.core.PoiItem;
import com.quaritia.android.business.taxi.PlaceOrderMiutripRequest;

public class TaxiOrderState {
    private static final class InstanceHolder {
        public static final TaxiOrderState instance = new TaxiOrderState();
    }
    public static TaxiOrderState getInstance() {
        return TaxiOrderState.InstanceHolder.instance;
    }
    public void reset()
    {

    }
    public int requestType;
    public PoiItem startPoi;
    public PoiItem endPoi;
    public PlaceOrderMiutripRequest taxiRequest;
}
