/*
 * Holds one corporate delivery address as Gson reads it. Region ids are ints, 0 when absent, and
 * sit beside their names, along with a single IsDefault flag.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CorpAddressModel implements Serializable {
    @SerializedName("Address")
    @Expose
    public String Address;
    @SerializedName("CantonId")
    @Expose
    public int CantonId;
    @SerializedName("CantonName")
    @Expose
    public String CantonName;
    @SerializedName("CityName")
    @Expose
    public String CityName;
    @SerializedName("CityId")
    @Expose
    public int CityId;
    @SerializedName("CorpId")
    @Expose
    public int CorpId;
    @SerializedName("CreateUser")
    @Expose
    public String CreateUser;
    @SerializedName("ID")
    @Expose
    public int ID;
    /**
     * A missing IsDefault key reads as false, the same as an explicit false.
     */
    @SerializedName("IsDefault")
    @Expose
    public boolean IsDefault;
    @SerializedName("Mobile")
    @Expose
    public String Mobile;
    @SerializedName("ProvinceId")
    @Expose
    public int ProvinceId;
    @SerializedName("ProvinceName")
    @Expose
    public String ProvinceName;
    @SerializedName("RecipientName")
    @Expose
    public String RecipientName;
    @SerializedName("Tel")
    @Expose
    public String Tel;
    @SerializedName("ZipCode")
    @Expose
    public String ZipCode;
    public String addressString;


}
