/*
 * A company's saved delivery address with recipient, region ids and names, contact numbers and a
 * default flag, filled from JSON by Gson.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CorpAddressModel implements Serializable {

    /**
     * The numeric ids and IsDefault are primitives, so an absent key leaves 0 or false rather than
     * null.
     */
    @SerializedName("ID")
    @Expose
    public int ID;
    @SerializedName("CorpId")
    @Expose
    public int CorpId;
    @SerializedName("RecipientName")
    @Expose
    public String RecipientName;
    @SerializedName("ProvinceId")
    @Expose
    public int ProvinceId;
    @SerializedName("ProvinceName")
    @Expose
    public String ProvinceName;
    @SerializedName("CityId")
    @Expose
    public int CityId;
    @SerializedName("CityName")
    @Expose
    public String CityName;
    @SerializedName("CantonId")
    @Expose
    public int CantonId;
    @SerializedName("CantonName")
    @Expose
    public String CantonName;
    @SerializedName("Address")
    @Expose
    public String Address;
    @SerializedName("ZipCode")
    @Expose
    public String ZipCode;
    @SerializedName("Mobile")
    @Expose
    public String Mobile;
    @SerializedName("Tel")
    @Expose
    public String Tel;
    @SerializedName("CreateUser")
    @Expose
    public String CreateUser;
    @SerializedName("IsDefault")
    @Expose
    public boolean IsDefault;


    public String  addressString;

}
