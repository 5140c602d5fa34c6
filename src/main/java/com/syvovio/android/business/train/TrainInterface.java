/*
 * Gathers the train endpoint paths as string constants, each the _1_1/ prefix plus an operation
 * name. Request classes return one from getInterfaceName, as SearchCheciRequest does with
 * API_Train_SEARCH and SearchTrainRequest does with API_TRAIN_GET_TRAIN_LIST.
 */
package com.syvovio.android.business.train;

public class TrainInterface {
	
	/**
	 * 获取火车订单列表
	 */
	public static final String API_TRAIN_GET_ORDER_LIST = "_1_1/GetOrdersList";
	/**
	 * 获取火车出行人的未乘车订单
	 */
	public static final String API_TRAIN_NOTRAVELORDER = "_1_1/GetNotTravelOrders";
	/**
	 * 车次搜索
	 */
	public static final String API_Train_SEARCH = "_1_1/SearchCheci";
	
	/**
	 * 搜索剩余车票
	 */
	public static final String API_TRAIN_SEARCH_REMAINING_TICKETS = "_1_1/SearchRemainingTickets";
	
	/**
	 * 生成订单
	 */
	public static final String API_Train_ADDNEWORDER = "_1_1/AddNewOrder";
	
	public static final String API_TRAIN_GET_TRIP_ORDERS = "_1_1/GetTripOrders";
	
	/**
	 * PartRefund is a separate path from PortionRefundTrain and RefundAll further down; picking
	 * the wrong constant targets a different server operation.
	 */
	public static final String API_TRAIN_PARTREFUND = "_1_1/PartRefund";
	
	
	/**
	 * 一键退订车票
	 */
	public static final String API_TRAIN_CANCELORDER="_1_1/CancelOrder";
	
	/**
	 * 部分退单
	 */
	
	public static final String API_TRAIN_PORTIONREFUND = "_1_1/PortionRefundTrain";
	
	/**
	 * 全部退单
	 */
	public static final String API_TRAIN_REFUNDALL = "_1_1/RefundAll";
	
	/**
	 * 	火车票订单详情
	 */
	public static final String API_TRAIN_GETORDERS = "_1_1/GetOrders";
	
	public static final String API_TRAIN_GET_TRAIN_LIST = "_1_1/GetTrainList";
}
