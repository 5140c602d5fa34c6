/*
 * Holds one delivery record parsed from capitalized JSON keys: the order id, delivery type, time
 * and address fields, contact name, phone, mobile and email, and under "Flts" a list of
 * FlightSegmentModel entries.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DeliverInfoModel {
    @Expose
    @SerializedName("OrderID")
    public String orderId;
    @Expose
    @SerializedName("DeliverTypeName")
    public String deliverTypeName;
    @Expose
    @SerializedName("DeliverTime")
    public String deliverTime;
    @Expose
    @SerializedName("DeliverAddress")
    public String deliverAddress;
    @Expose
    @SerializedName("DeliverCity")
    public String deliverCity;
    @Expose
    @SerializedName("DeliverDistricts")
    public String deliverDistricts;
    @Expose
    @SerializedName("DeliverPostCode")
    public String deliverPostCode;
    @Expose
    @SerializedName("ContactName")
    public String contactName;
    @Expose
    @SerializedName("ContactPhone")
    public String contactPhone;
    @Expose
    @SerializedName("ContactMobile")
    public String contactMobile;
    @Expose
    @SerializedName("ContactEmail")
    public String contactEmail;
    /**
     * The no-argument constructor does not create this list, so when "Flts" is absent callers get
     * null rather than an empty list.
     */
    @Expose
    @SerializedName("Flts")
    public ArrayList<FlightSegmentModel> flightList;

    public DeliverInfoModel() {

    }
}
