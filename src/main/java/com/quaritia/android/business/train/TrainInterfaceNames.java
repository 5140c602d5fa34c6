/*
 * Table of relative endpoint paths, each prefixed with _1_1/, that the train request classes
 * return from getInterfaceName. Changing a value here changes the path for every request that
 * references it.
 */
package com.quaritia.android.business.train;

/**
 * For example, CancelOrderRequest2 returns cancelOrderInterface and SearchCheciRequest2 returns
 * searchCheciInterface. PartRefund serves PartRefundRequest2 for one passenger, while
 * PortionRefundTrain serves PortionRefundRequest2 for a list of passengers.
 */
public class TrainInterfaceNames
{
    /**
     * 车次搜索
     */
    public static final String searchCheciInterface = "_1_1/SearchCheci";

    /**
     * 提交火车票订单
     */
    public static final String addNewOrderInterface = "_1_1/AddNewOrder";

    /**
     * 取消订单接口
     */
    public static final String cancelOrderInterface = "_1_1/CancelOrder";

    /**
     * 查询未出行的火车票订单
     */
    public static final String getNotTravelOrdersInterface = "_1_1/GetNotTravelOrders";

    /**
     * 查询火车票出行信息
     */
    public static final String getOrdersInterface = "_1_1/GetOrders";

    /**
     * 部分退票
     */
    public static final String portionRefundTrainInterface = "_1_1/PortionRefundTrain";

    /**
     * 退单接口
     */
    public static final String partRefundInterface = "_1_1/PartRefund";

    /**
     * 全部退票接口
     */
    public static final String refundAllInterface = "_1_1/RefundAll";

    /**
     * 查询余票
     */
    public static final String searchRemainingTicketsInterface = "_1_1/SearchRemainingTickets";

    /**
     * 获取站站余票
     */
    public static final String getTrainListInterface = "_1_1/GetTrainList";

    /**
     * 火车票订单列表接口
     */
    public static final String getOrdersListInterface = "_1_1/GetOrdersList";

    /**
     * 火车票行程列表接口
     */
    public static final String getTripOrdersInterface = "_1_1/GetTripOrders";

}
