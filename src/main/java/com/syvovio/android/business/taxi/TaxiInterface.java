/*
 * Endpoint path constants for the taxi API, each beginning with _1_3/. Request classes return one
 * of them from getInterfaceName, so editing a value changes the path that every such request
 * reports.
 */
package com.syvovio.android.business.taxi;

/**
 * Values are relative paths with no host or scheme.
 */
public class TaxiInterface {
    /**获取城市车型*/
    public static final String API_TAXI_CITY_CAR = "_1_3/GetCityCar";
    /**取消订单*/
    public static final String API_TAXI_CANCEL = "_1_3/CancelOrderTimely";

    /*** 获取滴滴预估价 */
    public static final String API_TAXI_DIESTIMATE_PRICE = "_1_3/DiEstimatePrice";

    /**获取滴滴订单详情*/
    public static final String API_TAXI_DIGETORDERDETAIL = "_1_3/DiGetOrderDetail";
    /**更新滴滴订单ID*/
    public static final String API_TAXI_RECREATEORDERID = "_1_3/DiReCreateOrderId";

    /**下单*/
    public static final String API_TAXI_PLACE_ORDER = "_1_3/PlaceOrder";

    /**获取订单列表*/
    public static final String API_TAXI_ORDER_LIST = "_1_3/OrderList";

    /*** 获取订单状态*/
    public static final String API_TAXI_ORDER_STATUS = "_1_3/GetStatusByOrderId";

    /*** 获取司机信息*/
    public static final String API_TAXI_DRIVER = "_1_3/GetDriverByOrderId";

}
