/*
 * Carries the fields of a new train order that Gson writes under the @SerializedName keys: route,
 * date, booking and fee types, policy ids, contact, passengers, remarks and travel reason. The
 * overrides give BaseRequest its answers: the train business type, the interface path
 * _1_1/AddNewOrder and no caching.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 新增订单
 */
public class TrainAddOrderRequest extends BaseRequest {

    /**
     * 出发点
     */
    @Expose
    @SerializedName("DepartCity")
    public String[] departCities;

    /**
     * 到达点
     */
    @Expose
    @SerializedName("ArriveCity")
    public String[] arriveCities;



    @Expose
    @SerializedName("FirstRoute")
    public TrainSeatDetailModel firstRoute;


    @Expose
    @SerializedName("DepartDate")
    public String departDate;


    @Expose
    @SerializedName("BookingType")
    public String bookingType;


    @Expose
    @SerializedName("FeeType")
    public String feeType;

    @Expose
    @SerializedName("PolicyID")
    public String policyId;

    @Expose
    @SerializedName("PolicyUID")
    public String policyUid;


    @Expose
    @SerializedName("Contacts")
    public TrainContactModel contacts;

    @Expose
    @SerializedName("Passengers")
    public ArrayList<TrainPassengerModel2> passengers;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/AddNewOrder";
    }

    /**
     * Caching is off for this request: isNeedCache is false, the period is 0 and getRequestKey
     * returns null.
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

    @Expose
    @SerializedName("MoreRemarkOne")
    public String moreRemarkOne;
    @Expose
    @SerializedName("MoreRemarkTwo")
    public String moreRemarkTwo;
    @Expose
    @SerializedName("MoreRemarkThree")
    public String moreRemarkThree;

    /**
     * This field is sent under the key RCCode1, not under the RCCode key that
     * TrainOrderTicketModel reads.
     */
    @Expose
    @SerializedName("RCCode1")
    public String rcCode;



    /**
     * 自定义标签
     */

    @Expose
    @SerializedName("MoreRemarkOneTitle")
    public String moreRemarkOneTitle;
    @Expose
    @SerializedName("MoreRemarkTwoTitle")
    public String moreRemarkTwoTitle;
    @Expose
    @SerializedName("MoreRemarkThreeTitle")
    public String moreRemarkThreeTitle;

    @Expose
    @SerializedName("TravelCode")
    public String travelCode;

    @Expose
    @SerializedName("TravelRemark")
    public String travelRemark;
}
