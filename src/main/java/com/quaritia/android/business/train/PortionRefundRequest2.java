/*
 * Refund request for several passengers of one order. orderId goes out as OrderID, and refundList
 * goes out as a JSON array of PortionRefundItem objects, each carrying PCardNo and PName. It
 * targets the PortionRefundTrain path and is not cached. The array key refundList starts in
 * lowercase, unlike the other keys.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PortionRefundRequest2 extends BaseRequest
{
    /**
     * 订单编号
     */
    @Expose
    @SerializedName("OrderID")
    public String orderId;

    /**
     * 退票乘客列表
     */
    @Expose
    @SerializedName("refundList")
    public ArrayList<PortionRefundItem> refundList;

    @Override
    public BusinessEnum getBusinessType()
    {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    @Override
    public String getInterfaceName()
    {
        return TrainInterfaceNames.portionRefundTrainInterface;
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
