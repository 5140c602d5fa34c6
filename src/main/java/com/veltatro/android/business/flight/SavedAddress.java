/*
 * Saved postal address as Gson maps it: province, city and canton each given as an id and a name,
 * plus the recipient, street, zip code, phones and a default flag. id starts at 0 until the ID key
 * sets it, and extra has no @Expose.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SavedAddress {
    @Expose
    @SerializedName("ID")
    public int id = 0;
    @Expose
    @SerializedName("UID")
    public String uid;
    /**
     * The key is "ProvinceId" here but "Province" in ContactAddress, so JSON written for one class
     * does not fill these fields of the other.
     */
    @Expose
    @SerializedName("ProvinceId")
    public int provinceId;
    @Expose
    @SerializedName("ProvinceName")
    public String provinceName;
    @Expose
    @SerializedName("CityId")
    public int cityId;
    @Expose
    @SerializedName("CityName")
    public String cityName;
    @Expose
    @SerializedName("CantonId")
    public int cantonId;
    @Expose
    @SerializedName("CantonName")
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
    @Expose
    @SerializedName("IsDefault")
    public boolean isDefault;

    public String extra;
}
