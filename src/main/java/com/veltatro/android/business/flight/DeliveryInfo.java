/*
 * Delivery details as Gson maps them: int flags for need and delivery type, the recipient and
 * phones, and an address given by saved address id, province, city and canton ids, street and zip
 * code. Unlike ContactAddress it holds only ids for the regions, with no names.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryInfo {
    @SerializedName("IsNeed")
    @Expose
    public int isNeed;
    @SerializedName("DeliverType")
    @Expose
    public int deliverType;
    @SerializedName("RecipientName")
    @Expose
    public String recipientName;
    @SerializedName("Mobile")
    @Expose
    public String mobile;
    @SerializedName("Tel")
    @Expose
    public String tel;
    @SerializedName("AddID")
    @Expose
    public int addId;
    @SerializedName("Province")
    @Expose
    public int province;
    @SerializedName("City")
    @Expose
    public int city;
    @SerializedName("Canton")
    @Expose
    public int canton;
    @SerializedName("Address")
    @Expose
    public String address;
    @SerializedName("ZipCode")
    @Expose
    public String zipCode;
}
