/*
 * Holds the interface names that the taxi request classes return from getInterfaceName. Every name
 * is the "_1_3/" prefix followed by the operation's name.
 */
package com.veltatro.android.business.taxi;

/**
 * 出租车的接口常量对象
 */
public class TaxiInterfaces {
    public static final String PLACE_ORDER = "_1_3/PlaceOrder";
    public static final String CANCEL_ORDER_TIMELY = "_1_3/CancelOrderTimely";
    public static final String ORDER_LIST = "_1_3/OrderList";
    public static final String GET_STATUS_BY_ORDER_ID = "_1_3/GetStatusByOrderId";
    public static final String GET_DRIVER_BY_ORDER_ID = "_1_3/GetDriverByOrderId";
    public static final String GET_CITY_CAR = "_1_3/GetCityCar";

    /**
     * The three DI_ names are grouped apart, and the request classes that use them carry the
     * matching Di prefix.
     */
    public static final String DI_ESTIMATE_PRICE = "_1_3/DiEstimatePrice";
    public static final String DI_RE_CREATE_ORDER_ID = "_1_3/DiReCreateOrderId";
    public static final String DI_GET_ORDER_DETAIL = "_1_3/DiGetOrderDetail";
}
