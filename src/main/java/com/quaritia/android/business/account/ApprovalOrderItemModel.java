/*
 * Holds one order inside an approval item as read by Gson: order id, business type, status,
 * checked amount, and the insurance, service and ticket-delivery fees. It also holds the order's
 * flights (FlightInfoModel) and customers (CustomerModel). ApprovalItemModel keeps a list of
 * these.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.business.flight.FlightInfoModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ApprovalOrderItemModel implements Serializable {
    @Expose
    @SerializedName("OrderID")
    public String orderID;

    @Expose
    @SerializedName("BusinessType")
    public int businessType;

    @Expose
    @SerializedName("Status")
    public int status;

    /**
     * checkAmount is an int while the three fees are floats, so only the fees keep fractions.
     */
    @Expose
    @SerializedName("CheckAmount")
    public int checkAmount;

    @Expose
    @SerializedName("InsuranceFee")
    public float insuranceFee;

    @Expose
    @SerializedName("ServerFee")
    public float serverFee;

    @Expose
    @SerializedName("SendTicketFee")
    public float sendTicketFee;

    /**
     * Both lists stay null when the JSON omits them.
     */
    @Expose
    @SerializedName("FlightList")
    public ArrayList<FlightInfoModel> flightList;

    @Expose
    @SerializedName("CustomerList")
    public ArrayList<CustomerModel> customerList;

}
