/*
 * Describes a passenger for an order: name, card, birth date, age type, nationality, company id,
 * mobile and SMS flag, plus cost center items and insurance items, all mapped by Gson keys. Unlike
 * the order passenger model, it implements neither Serializable nor Parcelable, so it cannot
 * travel by Java serialization or Parcel as it stands.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PassengerOrderModel {
    @Expose
    @SerializedName("Name")
    public String                      name;
    @Expose
    @SerializedName("CardType")
    public int                         cardType;
    @Expose
    @SerializedName("CardNumber")
    public String                      cardNumber;
    @Expose
    @SerializedName("PassengerID")
    public int                         passengerId;
    @Expose
    @SerializedName("BirthDate")
    public String                      birthDate;
    @Expose
    @SerializedName("AgeType")
    public int                         ageType;
    @Expose
    @SerializedName("NationalityCode")
    public String                      nationalityCode;
    @Expose
    @SerializedName("NationalityName")
    public String                      nationalityName;
    @Expose
    @SerializedName("CorpUID")
    public String                      corpUid;
    /**
     * An int flag, not a boolean, matching the int "IsSendSMS" field of FlightOrderPassengerModel.
     */
    @Expose
    @SerializedName("IsSendSMS")
    public int                         isSendSms;
    @Expose
    @SerializedName("Mobile")
    public String                      mobile;
    @Expose
    @SerializedName("CostCenterItems")
    public ArrayList<CostCenterInfo>   costCenterItems;
    /**
     * Each InsuranceItemModel carries a RouteIndex that ties its type, price and count to a route
     * by index.
     */
    @Expose
    @SerializedName("OrderInsurances")
    public ArrayList<InsuranceItemModel> orderInsurances;
}
