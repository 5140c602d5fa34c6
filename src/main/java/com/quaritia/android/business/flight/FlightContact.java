/*
 * Maps one contact on a flight order, with phone, fax, email, confirm type and mail code, plus the
 * refund details nested under "OrderDetailRefund".
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlightContact {
    @Expose
    @SerializedName("ContactID")
    public String contactId;
    @Expose
    @SerializedName("UserName")
    public String userName;
    @Expose
    @SerializedName("MobilePhone")
    public String mobilePhone;
    @Expose
    @SerializedName("Fax")
    public String fax;
    @Expose
    @SerializedName("Email")
    public String email;
    @Expose
    @SerializedName("ConfirmType")
    public String confirmType;
    @Expose
    @SerializedName("MailCode")
    public String mailCode;
    /**
     * Each element is a FlightRefundDetail; the list stays null when the key is absent.
     */
    @Expose
    @SerializedName("OrderDetailRefund")
    public ArrayList<FlightRefundDetail> refundDetails;


}
