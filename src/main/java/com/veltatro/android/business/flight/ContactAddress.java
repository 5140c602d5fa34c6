/*
 * Postal address record that Gson maps from keys such as AddID, Province and Canton_Name. It holds
 * numeric ids and names for the province, city and canton, plus the recipient, street, zip code
 * and phones. The last three fields carry no @Expose, so a Gson built to require @Expose neither
 * reads nor writes them.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContactAddress {
    @Expose
    @SerializedName("AddID")
    public int addId;
    @Expose
    @SerializedName("UID")
    public String uid;
    @Expose
    @SerializedName("Province")
    public int provinceId;
    @Expose
    @SerializedName("ProvinceName")
    public String provinceName;
    @Expose
    @SerializedName("City")
    public int cityId;
    @Expose
    @SerializedName("CityName")
    public String cityName;
    @Expose
    @SerializedName("Canton")
    public int cantonId;
    /**
     * This key uses an underscore, "Canton_Name", unlike the other keys here.
     */
    @Expose
    @SerializedName("Canton_Name")
    public String cantonName;
    @Expose
    @SerializedName("RecipientName")
    public String recipientName;
    @Expose
    @SerializedName("Address")
    public String address;
    @Expose
    @SerializedName("ZipCode")
    public String zipCode;
    @Expose
    @SerializedName("Tel")
    public String tel;
    @Expose
    @SerializedName("Mobile")
    public String mobile;
    public String label;
    public boolean selected;
    public String displayAddress;
}
