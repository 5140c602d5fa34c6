/*
 * Carries a new train booking to the server. Each annotated field becomes a JSON key, and some of
 * them are nested objects or arrays such as the passenger list, the contact and the route. The
 * overridden methods supply the endpoint path, the business type and the cache settings. Several
 * Java names differ from their keys: contactor maps to Contacts, route to FirstRoute, and the
 * noteTooLTip fields to the MoreRemark...Title keys. Renaming a field is harmless, but editing a
 * SerializedName changes what the server receives.
 */
package com.syvovio.android.business.train;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Booking type, fee type and date are all Strings, so a code such as 2 for prepaid is written as
 * text, not as a number.
 */
public class AddNewOrderRequest extends BaseRequest{
    /**
     * 预订
     */
    @Expose
    @SerializedName("BookingType")
    public String bookingType;

    /**
     * 运费支付(1:到付,2:预付)
     */
    @Expose
    @SerializedName("FeeType")
    public String feeType;

    /**
     * 出发日期yyyy-MM-dd
     */
    @Expose
    @SerializedName("DepartDate")
    public String departDate;

    /**
     * 出发城市(出发城市需有三个1.名称2.电报码3.名称简拼;)
     */
    @Expose
    @SerializedName("DepartCity")
    public String[] departCity;

    /**
     * 到达城市(到达城市需有三个1.名称2.电报码3.名称简拼;)
     */
    @Expose
    @SerializedName("ArriveCity")
    public String[] arriveCity;

    /**
     * 订票备注
     */
    @Expose
    @SerializedName("TravelRemark")
    public String travelRemark;

    /**
     * 车次号
     */
    @Expose
    @SerializedName("TravelCode")
    public String travelCode;

    /**
     * 乘车人列表
     */
    @Expose
    @SerializedName("Passengers")
    public ArrayList<TrainPassengerModel> passengers;

    /**
     * 联系人
     */
    @Expose
    @SerializedName("Contacts")
    public TrainOrderContactor contactor;

    /**
     * 訂單的路線
     */
    @Expose
    @SerializedName("FirstRoute")
    public TrainOrderRoute route;

    /**
     * 渠道编码
     */
    @Expose
    @SerializedName("RCCode1")
    public String rCCode1;

    /**
     * 跟团编号
     */
    @Expose
    @SerializedName("PolicyUID")
    public String policyUID;

    /**
     * 保险标识
     */
    @Expose
    @SerializedName("PolicyID")
    public String policyID;

    /**
     * 订票须知-部分
     */
    @Expose
    @SerializedName("MoreRemarkOne")
    public String moreRemarkOne;

    /**
     * 订票须知 -部分
     */
    @Expose
    @SerializedName("MoreRemarkOneTitle")
    public String noteTooLTipOne;

    /**
     * 订票须知 -部分
     */
    @Expose
    @SerializedName("MoreRemarkTwo")
    public String moreRemarkTwo;

    /**
     * 订票须知 -部分
     */
    @Expose
    @SerializedName("MoreRemarkTwoTitle")
    public String noteTooLTipTwo;

    /**
     * 订票须知 -部分
     */
    @Expose
    @SerializedName("MoreRemarkThree")
    public String moreRemarkThree;

    /**
     * 订票须知 -部分
     */
    @Expose
    @SerializedName("MoreRemarkThreeTitle")
    public String noteTooLTipThree;

    /**
     * Every request class in this package begins its path with the same _1_1 segment, so changing
     * that prefix means editing each of them.
     */
    @Override
    public String getInterfaceName() {
        return "_1_1/AddNewOrder";
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    /**
     * This booking call reports no caching; the zero period and the null key returned below go
     * with that choice.
     */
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
