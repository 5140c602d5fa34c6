/*
 * Asks the PortionRefundTrain endpoint to refund several passengers of one order at once. Each
 * PortionRefundTrain entry holds one passenger's name and card number.
 */
package com.syvovio.android.business.train;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Its key refundList starts in lower case, unlike OrderID; the server key must be matched exactly,
 * and a null list is left out of the JSON under Gson's defaults.
 */
public class PortionRefundRequest extends BaseRequest {
    /**
     * 要退票的订单号
     */
    @Expose
    @SerializedName("OrderID")
    public String orderID;

    /**
     * 依次为乘客姓名和证件号(若有多个，则每个元素中包含乘客姓名和证件号信息）
     */
    @Expose
    @SerializedName("refundList")
    public ArrayList<PortionRefundTrain> refundList;

    @Override
    public String getInterfaceName() {
        return "_1_1/PortionRefundTrain";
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
