/*
 * Serializable Gson model for one insurance entry, with ids, a validity period, counts and int
 * amounts under capitalized keys.
 */
package com.syvovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetInsuranceModel implements Serializable {

    public int buyInsuranceNumber;
    @Expose
    @SerializedName("CorpId")
    public int corpId;
    @Expose
    @SerializedName("Id")
    public int id;
    @Expose
    @SerializedName("ComboId")
    public int comboId;
    @Expose
    @SerializedName("ValidPeriod")
    public int validPeriod;
    @Expose
    @SerializedName("InsuranceNumber")
    public int insuranceNumber;
    @Expose
    @SerializedName("InsurancePId")
    public String insurancePId;
    @Expose
    @SerializedName("InsOnePrice")
    public int insOnePrice;
    @Expose
    @SerializedName("InsuredAmount")
    public int insuredAmount;

}
