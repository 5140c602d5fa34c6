/*
 * Refund request for a single passenger on an order, identified by order ID, card number and name,
 * and posted to the PartRefund path as an uncached train call. The name key is Pname with a
 * lowercase n. Gson matches keys by exact case, so Pname does not match the PName key used by
 * PortionRefundItem.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 退单请求
 *
 */
public class PartRefundRequest2 extends BaseRequest
{
    /**
     * 订单编号
     */
    @Expose
    @SerializedName("OrderID")
    public String orderId;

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
    public String pName;

    @Override
    public BusinessEnum getBusinessType()
    {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    @Override
    public String getInterfaceName()
    {
        return TrainInterfaceNames.partRefundInterface;
    }

    @Override
    public boolean isNeedCache()
    {
        return false;
    }

    @Override
    public long getCachePeriod()
    {
        return 0;
    }

    @Override
    public String getRequestKey()
    {
        return null;
    }
}
