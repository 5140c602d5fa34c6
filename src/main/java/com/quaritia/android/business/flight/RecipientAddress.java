/*
 * Holds one stored recipient address with an IsDefault flag. Its JSON keys differ from
 * AddressDetail's (ID, ProvinceId and CantonName instead of AddID, Province and Canton_Name), so
 * JSON shaped for one class leaves those fields at their defaults in the other.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 收件人地址
 */
public class RecipientAddress {
    /**
     * The explicit 0 is also Java's default for int, so an address read without an ID key and a
     * newly built one both carry 0.
     */
    @SerializedName("ID")
    @Expose
    public int addressId = 0;

    @SerializedName("UID")
    @Expose
    public String uid;

    @SerializedName("ProvinceId")
    @Expose
    public int provinceId;

    @SerializedName("ProvinceName")
    @Expose
    public String provinceName;

    @SerializedName("CityId")
    @Expose
    public int cityId;

    @SerializedName("CityName")
    @Expose
    public String cityName;

    @SerializedName("CantonId")
    @Expose
    public int cantonId;

    @SerializedName("CantonName")
    @Expose
    public String cantonName;

    @SerializedName("RecipientName")
    @Expose
    public String recipientName;

    @SerializedName("Address")
    @Expose
    public String address;

    @SerializedName("ZipCode")
    @Expose
    public String zipCode;

    @SerializedName("Tel")
    @Expose
    public String tel;

    @SerializedName("Mobile")
    @Expose
    public String mobile;

    @SerializedName("IsDefault")
    @Expose
    public boolean isDefault;

    public String extra;
}
