/*
 * Asks the PartRefund endpoint to refund one passenger on an order. The passenger is named by card
 * number and name, next to the order id, and the call is uncached.
 */
package com.syvovio.android.business.train;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PartRefundRequest extends BaseRequest{

    /**
     * 订单号
     */
    @Expose
    @SerializedName("OrderID")
    public String orderID;

    /**
     * 乘客证件号
     */
    @Expose
    @SerializedName("PCardNo")
    public String pCardNo;

    /**
     * 乘客姓名
     */
    @Expose
    @SerializedName("Pname")
    public String pname;

    /**
     * PortionRefundRequest posts to a different path, PortionRefundTrain, and takes a list of
     * passengers rather than one.
     */
    @Override
    public String getInterfaceName() {
        return "_1_1/PartRefund";
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
