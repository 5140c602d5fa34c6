/*
 * Request for placing a taxi order. The overrides supply a fixed interface path and the taxi
 * business type, and they turn caching off with no cache, a zero period and a null key. The caller
 * sets the Gson-annotated public fields directly, and they are serialized under their
 * @SerializedName keys.
 */
package com.quaritia.android.business.taxi;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PlaceOrderMiutripRequest extends BaseRequest implements Serializable{

	@Override
	public String getInterfaceName() {
		return "_1_3/PlaceOrder";
	}
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_TAXI;
	}
	@Override
	public boolean isNeedCache() {
		return false;
	}
	@Override
	public long getCachePeriod() {
		return 0;
	}
	/**
	 * Returns null; with caching off, no lookup key is built from the order fields.
	 */
	@Override
	public String getRequestKey() {
		return null;
	}
	
	@Expose
	@SerializedName("current_loc")
	public String  currentLoc;
	@Expose
	@SerializedName("start_loc")
	public String  startLoc;
	@Expose
	@SerializedName("dest_loc")
	public String  destLoc;
	/**
	 * Ints left unset are sent as 0, because primitives cannot be null. Null strings are dropped
	 * only if the Gson in use does not serialize nulls.
	 */
	@Expose
	@SerializedName("dest_city_id")
	public int  destCityId;
	@Expose
	@SerializedName("order_provider")
	public int  orderProvider;
	/**
	 * This is a String, while TaxiProductModel.sProdId is an int, so copying it across needs a
	 * conversion.
	 */
	@Expose
	@SerializedName("s_prod_id")
	public String  sProdId;
	@Expose
	@SerializedName("city_id")
	public int  cityId;
	@Expose
	@SerializedName("city_name")
	public String  cityName;
	@Expose
	@SerializedName("actual_user_phone")
	public String  actualUserPhone;
	@Expose
	@SerializedName("actual_user_name")
	public String  actualUserName;
	@Expose
	@SerializedName("departure_time")
	public String  departureTime;
	@Expose
	@SerializedName("arrive_code")
	public String  arriveCode;
	@Expose
	@SerializedName("depart_code")
	public String  departCode;
	@Expose
	@SerializedName("flight_code")
	public String  flightCode;
	@Expose
	@SerializedName("expense_type")
	public int  expenseType;
	@Expose
	@SerializedName("order_type")
	public int  orderType;
	@Expose
	@SerializedName("pay_type")
	public int  payType;
	@Expose
	@SerializedName("require_level")
	public String  requireLevel;
	@Expose
	@SerializedName("cost_center_id")
	public String  costCenterId;
	@Expose
	@SerializedName("cost_center_name")
	public String  costCenterName;
	@Expose
	@SerializedName("content")
	public String  content;
	/**
	 * These keys are spelled NoteTooLTip..., but TaxiOrderModel reads NoteToolTip... keys. JSON
	 * keys are case-sensitive, so changing a letter changes what is sent.
	 */
	@Expose
	@SerializedName("NoteTooLTipOne")
	public String  noteTooLTipOne;
	@Expose
	@SerializedName("NoteTooLTipTwo")
	public String  noteTooLTipTwo;
	@Expose
	@SerializedName("NoteTooLTipThree")
	public String  noteTooLTipThree;
	@Expose
	@SerializedName("more_remark_one")
	public String  moreRemarkOne;
	@Expose
	@SerializedName("more_remark_two")
	public String  moreRemarkTwo;
	@Expose
	@SerializedName("more_remark_three")
	public String  moreRemarkThree;
	@Expose
	@SerializedName("receipt_phone")
	public String  receiptPhone;
	@Expose
	@SerializedName("receipt_name")
	public String  receiptName;
	@Expose
	@SerializedName("receipt_address")
	public String  receiptAddress;
	@Expose
	@SerializedName("invoice_title")
	public String  invoiceTitle;
	@Expose
	@SerializedName("type")
	public int  type;
	@Expose
	@SerializedName("sig")
	public String  sig;
	@Expose
	@SerializedName("post_code")
	public String  postCode;
	@Expose
	@SerializedName("rule")
	public int  rule;
	@Expose
	@SerializedName("nonce")
	public String  nonce;
	@Expose
	@SerializedName("tp_customer_phone")
	public String  tpCustomerPhone;
	@Expose
	@SerializedName("order_time")
	public String  orderTime;
	/**
	 * "Products" and "OrderSource" are capitalized among snake_case keys. The list holds the same
	 * TaxiProductModel type that ProductsListData parses.
	 */
	@Expose
	@SerializedName("Products")
	public ArrayList<TaxiProductModel> products;
	/**
	 * The initializer sets this to 1, so 1 is sent unless the caller overwrites it.
	 */
	@Expose
	@SerializedName("OrderSource")
	public int orderSource=1;
	/**
	 * Uses the same key and type as CityCarLevel.dynamicMD5, so a value read there can be copied
	 * here unchanged.
	 */
	@Expose
	@SerializedName("dynamic_md5")
	public String dynamicMD5;
}
