/*
 * Request body for placing a taxi order: the caller fills the public fields, Gson writes each
 * under the key named in its annotation, and the overrides report the API_TAXI_PLACE_ORDER path
 * and the taxi business type, with no cache key, caching off and a zero cache period. Because the
 * class is also Serializable, Java serialization of a filled request needs every element of
 * products to be serializable as well.
 */
package com.syvovio.android.business.taxi;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PlaceOrderMiutripRequest extends BaseRequest implements Serializable {
    @Expose
    @SerializedName("tp_customer_phone")
    public String tpCustomerPhone;
    /**
     * type, rule, order_provider, order_type and pay_type are plain ints with no starting value,
     * so any left unset go out as 0.
     */
    @Expose
    @SerializedName("type")
    public int type;
    @Expose
    @SerializedName("rule")
    public int rule;
    @Expose
    @SerializedName("order_provider")
    public int orderProvider;
    @Expose
    @SerializedName("order_type")
    public int orderType;
    @Expose
    @SerializedName("s_prod_id")
    public String sProdId;
    @Expose
    @SerializedName("order_time")
    public String orderTime;
    @Expose
    @SerializedName("pay_type")
    public int payType;
    @Expose
    @SerializedName("actual_user_name")
    public String actualUserName;
    @Expose
    @SerializedName("actual_user_phone")
    public String actualUserPhone;
    @Expose
    @SerializedName("cost_center_id")
    public String costCenterId;
    @Expose
    @SerializedName("cost_center_name")
    public String costCenterName;
    /**
     * start_loc and dest_loc are single strings, so the caller builds whatever location encoding
     * they hold before sending.
     */
    @Expose
    @SerializedName("start_loc")
    public String startLoc;
    @Expose
    @SerializedName("dest_loc")
    public String destLoc;
    @Expose
    @SerializedName("city_name")
    public String cityName;
    /**
     * city_id and dest_city_id are ints while city_name and the location fields are strings, so a
     * city id has to be numeric to be set here.
     */
    @Expose
    @SerializedName("city_id")
    public int cityId;
    @Expose
    @SerializedName("dest_city_id")
    public int destCityId;
    @Expose
    @SerializedName("require_level")
    public String requireLevel;
    @Expose
    @SerializedName("departure_time")
    public String departureTime;
    /**
     * dynamic_md5 is passed through as given; nothing in this class computes or checks it.
     */
    @Expose
    @SerializedName("dynamic_md5")
    public String dynamicMD5;
    @Expose
    @SerializedName("content")
    public String content;
    /**
     * These three keys are capitalised and spelled NoteTooLTip, unlike the NoteToolTip keys that
     * TaxiOrderModel reads, so a rename must keep each annotation value exactly as it is.
     */
    @Expose
    @SerializedName("NoteTooLTipOne")
    public String noteTooLTipOne;
    @Expose
    @SerializedName("NoteTooLTipTwo")
    public String noteTooLTipTwo;
    @Expose
    @SerializedName("NoteTooLTipThree")
    public String noteTooLTipThree;
    /**
     * expense_type is an int, while the invoice and receipt fields below are free strings sent as
     * given.
     */
    @Expose
    @SerializedName("expense_type")
    public int expenseType;
    @Expose
    @SerializedName("invoice_title")
    public String invoiceTitle;
    @Expose
    @SerializedName("receipt_name")
    public String receiptName;
    @Expose
    @SerializedName("receipt_phone")
    public String receiptPhone;
    @Expose
    @SerializedName("receipt_address")
    public String receiptAddress;
    @Expose
    @SerializedName("post_code")
    public String postCode;
    @Expose
    @SerializedName("arrive_code")
    public String arriveCode;
    @Expose
    @SerializedName("flight_code")
    public String flightCode;
    @Expose
    @SerializedName("depart_code")
    public String departCode;
    @Expose
    @SerializedName("current_loc")
    public String currentLoc;
    @Expose
    @SerializedName("more_remark_one")
    public String moreRemarkOne;
    @Expose
    @SerializedName("more_remark_two")
    public String moreRemarkTwo;
    @Expose
    @SerializedName("more_remark_three")
    public String moreRemarkThree;
    /** 产品 */
    @Expose
    @SerializedName("Products")
    public ArrayList<TaxiProductModel> products;

    /**
     * OrderSource is the only field here given a starting value, so it is sent as 1 unless the
     * caller changes it.
     */
    @Expose
    @SerializedName("OrderSource")
    public int orderSource = 1;

    /**
     * nonce and sig are left for the caller to set; no code here generates or checks them.
     */
    @Expose
    @SerializedName("nonce")
    public String nonce;
    @Expose
    @SerializedName("sig")
    public String sig;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TAXI;
    }

    @Override
    public String getInterfaceName() {
        return TaxiInterface.API_TAXI_PLACE_ORDER;
    }

    @Override
    public String getRequestKey() {
        return null;
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }
}
