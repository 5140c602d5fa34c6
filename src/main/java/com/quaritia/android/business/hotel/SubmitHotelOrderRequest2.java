/*
 * Order submission on the SUBMIT_ORDER path, sent as one Gson body holding the stay, guest,
 * contact, cost-center, payment, invoice and approval details, the travelers list and card data.
 * Caching is off.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.hotel.model.CreditCardInfoModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubmitHotelOrderRequest2 extends BaseRequest {

    @Expose
    public int approvalId;

    @Expose
    public String approvalPersonUid;

    @Expose
    public int hotelId;

    @Expose
    public int roomTypeId;

    @Expose
    public String hotelName;

    @Expose
    public String ratePlanCode;

    @Expose
    public int roomNumber;

    @Expose
    public int cityId;

    @Expose
    public int guestCount;

    @Expose
    public String comeDate;

    @Expose
    public String leaveDate;

    /**
     * Sent as given and not derived here from comeDate and leaveDate, so the caller keeps the
     * three consistent.
     */
    @Expose
    public int nightCount;

    @Expose
    public int priceType;

    @Expose
    public int costCenterId;

    @Expose
    public String costCenterName;

    @Expose
    public String projectCode;

    @Expose
    public String deptName;

    @Expose
    @SerializedName("TravelReason")
    public String travelReason;

    @Expose
    @SerializedName("TravelReasonRemark")
    public String travelReasonRemark;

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
    public String cancelPolicy;

    /**
     * An int, so only whole amounts fit here, while avaPayAmount below is a float.
     */
    @Expose
    public int totalAmount;

    @Expose
    public int payType;
    @Expose
    public boolean needInvoice;

    @Expose
    public String contactName;
    @Expose
    public String contactMobile;
    @Expose
    public String contactEmail;

    @Expose
    public String guestName;
    @Expose
    public String guestMobile;

@Expose
public String specialRequest;

    @Expose
    public float avaPayAmount;



    @Expose
    public String remark;

    @Expose
    public String otherTravelReason;

    /**
     * Capitalized field name, so without a naming policy the key is ApplicantNo, unlike its
     * camel-case neighbours.
     */
    @Expose
    public String ApplicantNo;


    @Expose
    public String invoiceTitle;

    @Expose
    public String invoiceContent;

    @Expose
    public String guaranteeInfo;

    /**
     * Each ApprovalSharerModel is nested as a JSON object under its own capitalized keys.
     */
    @Expose
    public ArrayList<ApprovalSharerModel> travelers;

    /**
     * Nested CreditCardInfoModel; if left null it is omitted under Gson's default null handling.
     */
    @Expose
    public CreditCardInfoModel creditCardInfo;

    @Expose
    public String breakfastType;

    @Expose
    public String bedType;

    @Expose
    public String invoiceNote;//备注

@Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    @Override
    public String getInterfaceName() {
        return HotelApiPaths.SUBMIT_ORDER;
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
