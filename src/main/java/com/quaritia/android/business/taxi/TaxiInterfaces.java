/*
 * Interface path constants that the taxi requests return from getInterfaceName. All nine share the
 * "_1_3/" prefix and none starts with a slash, unlike the paths passed to buildGeneralApiUrl in
 * the airport and city list requests.
 */
package com.quaritia.android.business.taxi;

public class TaxiInterfaces {

    public static final String GET_CITY_CAR_PATH = "_1_3/GetCityCar";

    public static final String ESTIMATE_PRICE_PATH = "_1_3/DiEstimatePrice";

    public static final String RECREATE_ORDER_ID_PATH = "_1_3/DiReCreateOrderId";

    public static final String GET_ORDER_DETAIL_PATH = "_1_3/DiGetOrderDetail";


    public static final String PLACE_ORDER_PATH = "_1_3/PlaceOrder";

    public static final String GET_STATUS_BY_ORDER_ID_PATH = "_1_3/GetStatusByOrderId";

    public static final String GET_DRIVER_BY_ORDER_ID_PATH = "_1_3/GetDriverByOrderId";

    public static final String CANCEL_ORDER_TIMELY_PATH = "_1_3/CancelOrderTimely";

    public static final String ORDER_LIST_PATH = "_1_3/OrderList";


}
