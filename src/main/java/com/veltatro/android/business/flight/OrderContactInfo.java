/*
 * Contact details attached to an order, together with its refund lines held as a RefundDetail
 * list.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderContactInfo {
    @SerializedName("MobilePhone")
    @Expose
    public String mobilePhone;
    @SerializedName("Fax")
    @Expose
    public String fax;
    @SerializedName("Email")
    @Expose
    public String email;
    @SerializedName("ConfirmType")
    @Expose
    public String confirmType;
    @SerializedName("MailCode")
    @Expose
    public String mailCode;
    /**
     * UserName is read into name and ContactID into passengerId, so these Java names differ from
     * their JSON keys.
     */
    @SerializedName("UserName")
    @Expose
    public String name;
    @SerializedName("ContactID")
    @Expose
    public String passengerId;
    /**
     * Null when OrderDetailRefund is absent.
     */
    @SerializedName("OrderDetailRefund")
    @Expose
    public ArrayList<RefundDetail> orderDetailRefund;
}
