package com.veltatro.android.business.train;

/**
 *
 * TrainApiPaths 接口路径
 *
 */
public class TrainApiPaths {
    
	/**
	 * 查询火车车次
	 */
	public final static String searchCheciPath = "_1_1/SearchCheci";
	

	/**
     * 下新单
     */
    public final static String addNewOrderPath = "_1_1/AddNewOrder";
    
    /**
     * 取消
     */
    public final static String cancelOrderPath = "_1_1/CancelOrder";
    
    /**
     * 待出行订单列表
     */
    public final static String getNotTravelOrdersPath = "_1_1/GetNotTravelOrders";
    
    /**
     * 获取订单
     */
    public final static String getOrdersPath = "_1_1/GetOrders";
	
	/**
	 * 部分退票
	 */
	public final static String portionRefundTrainPath = "_1_1/PortionRefundTrain";
    
    /**
     * 部分退订
     */
    public final static String partRefundPath = "_1_1/PartRefund";

    /**
     * 全部退订
     */
    public final static String refundAllPath = "_1_1/RefundAll";
    
    /**
     * 余票查询
     */
    public final static String searchRemainingTicketsPath = "_1_1/SearchRemainingTickets";
    
    /**
     * 获取车次列表
     */
    public final static String getTrainListPath = "_1_1/GetTrainList";
    
    /**
     * 获取订单列表
     */
    public final static String getOrdersListPath = "_1_1/GetOrdersList";

	/**
     * 我的行程
     */
    public final static String getTripOrdersPath = "_1_1/GetTripOrders";
	
}
