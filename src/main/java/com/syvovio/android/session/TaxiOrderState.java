/*
 * Holds the context of a taxi order being placed: the order request, the order type, and the start
 * and end places, kept as public fields on one shared instance from getInstance.
 */
package com.syvovio.android.session;

import com.amap.api.services.core.PoiItem;
import com.syvovio.android.business.taxi.PlaceOrderMiutripRequest;

public class TaxiOrderState {

	private static final class TaxiOrderStateHolder {
		public static final TaxiOrderState INSTANCE = new TaxiOrderState();
	}
	
	public static TaxiOrderState getInstance() {
		return TaxiOrderStateHolder.INSTANCE;
	}
	
	// 用车下单时上下文信息
	public PlaceOrderMiutripRequest taxiOrderRequest;
	public int orderType;
	public PoiItem fromPoi;
	public PoiItem toPoi;
	
	public void clear() {
		
	}
	
}
