/*
 * Carries the data for placing a train-ticket order: cities, date, fee and booking types, policy,
 * contact, the chosen seat of the first route, passengers, and optional remark and travel-code
 * fields. Each field is bound by @SerializedName to its JSON key. The overrides tie the request to
 * the train business and to the add-new-order path from TrainApiPaths, and mark it as not cached.
 */
package com.veltatro.android.business.train;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * AddOrderRequest 下单请求Message
 */
public class AddOrderRequest extends BaseRequest {

    /**
     * Cities go out as arrays under the singular keys DepartCity and ArriveCity. Under Gson's
     * default settings, which skip nulls, a null array is left out of the JSON.
     */
    @Expose
    @SerializedName("DepartCity")
	public String[] departCities;
	
	@Expose
	@SerializedName("ArriveCity")
	public String[] arriveCities;
	
	@Expose
	@SerializedName("DepartDate")
	public String departDate;
	
	@Expose
	@SerializedName("FeeType")
	public String feeType;
	
	@Expose
	@SerializedName("BookingType")
	public String bookingType;
	
	@Expose
	@SerializedName("PolicyID")
	public String policyId;
	
	@Expose
	@SerializedName("PolicyUID")
	public String policyUid;
	
	@Expose
	@SerializedName("Contacts")
	public ContactInfo contacts;
	
	@Expose
	@SerializedName("FirstRoute")
	public TrainSeatDetail firstRoute;
	
	@Expose
    @SerializedName("Passengers")
    public ArrayList<PassengerInfo> passengers;
	
	/**
	 * 可选成员，更多备注1
	 */
	@Expose
	@SerializedName("MoreRemarkOne")
	public String moreRemarkOne;
	
	/**
	 * 可选成员，更多备注2
	 */
	@Expose
	@SerializedName("MoreRemarkTwo")
	public String moreRemarkTwo;
	
	/**
	 * 可选成员，更多备注3
	 */
	@Expose
	@SerializedName("MoreRemarkThree")
	public String moreRemarkThree;
	
	/**
	 * 可选成员，RC代码
	 */
	@Expose
	@SerializedName("RCCode1")
	public String rcCode1;
	
	/**
	 * 可选成员，更多备注1Title
	 */
	@Expose
	@SerializedName("MoreRemarkOneTitle")
	public String moreRemarkOneTitle;
	
	/**
	 * 可选成员,更多备注2Title
	 */
	@Expose
	@SerializedName("MoreRemarkTwoTitle")
	public String moreRemarkTwoTitle;
	
	/**
	 * 可选成员,更多备注3Title
	 */
	@Expose
	@SerializedName("MoreRemarkThreeTitle")
	public String moreRemarkThreeTitle;
	
	/**
	 * 可选成员,行程代码
	 */
	@Expose
	@SerializedName("TravelCode")
	public String travelCode;
	
	/**
	 * 可选成员,行程备注
	 */
	@Expose
	@SerializedName("TravelRemark")
	public String travelRemark;
	
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_TRAIN;
	}

	@Override
	public String getInterfaceName() {
		return TrainApiPaths.addNewOrderPath;
	}

	/**
	 * Returns false, and the next two methods give a zero period and a null request key, so this
	 * request declares no cache entry of its own.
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
