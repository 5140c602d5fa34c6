/*
 * Shares one lazily created holder for a taxi order request, its start and destination POIs and an
 * order type, all public fields that callers read and write directly after getInstance.
 */
package com.veltatro.android.account;

import com.amap.api.services.core.PoiItem;
import com.veltatro.android.business.taxi.PlaceOrderMiutripRequest;

public class TaxiOrderState {

    public PlaceOrderMiutripRequest request;
    public PoiItem startPoi;
    public PoiItem destPoi;
    public int orderType;

    private static final class TaxiOrderStateHolder {
        public static final TaxiOrderState INSTANCE = new TaxiOrderState();
    }

    public static TaxiOrderState getInstance() {
        return TaxiOrderStateHolder.INSTANCE;
    }

    public void reset() {
    }
}
