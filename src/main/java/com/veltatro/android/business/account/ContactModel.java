/*
 * Holds one contact as Gson reads it from the JSON keys in each @SerializedName, including a
 * nested list of ID cards. ContactAdapter displays its userName, mobilephone and email. It is
 * Serializable, so it can be handed between screens.
 */
package com.veltatro.android.business.account;

import com.syvovio.android.business.account.GetContactResultsIDCardList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactModel implements Serializable {

    public boolean isTitle = false;
    public String nameFirstLetter = null;

    @Expose
    @SerializedName("UniqueID")
    public String uId;

    @Expose
    @SerializedName("UserName")
    public String userName;

    @Expose
    @SerializedName("Mobilephone")
    public String mobilephone;

    @Expose
    @SerializedName("Email")
    public String email;

    @Expose
    @SerializedName("Telephone")
    public String telephone;

    @Expose
    @SerializedName("FirstName")
    public String firstName;

    @Expose
    @SerializedName("LastName")
    public String lastName;

    @Expose
    @SerializedName("MiddleName")
    public String middleName;

    @Expose
    @SerializedName("Fax")
    public String fax;

    @Expose
    @SerializedName("EmployeeID")
    public String employeeID;

    @Expose
    @SerializedName("DeptID")
    public int deptID;

    @Expose
    @SerializedName("DeptName")
    public String deptName;

    @Expose
    @SerializedName("FullENName")
    public String fullENName;

    @Expose
    @SerializedName("CorpUID")
    public String corpUID;

    @Expose
    @SerializedName("Birthday")
    public String birthday;

    @Expose
    @SerializedName("ContactConfirmType")
    public String contactConfirmType;

    /**
     * The key IsEmoloyee must keep the spelling used in the JSON; renaming only the field is
     * harmless.
     */
    @Expose
    @SerializedName("IsEmoloyee")
    public boolean isEmoloyee;

    @Expose
    @SerializedName("IsServerCard")
    public boolean isServerCard;

    @Expose
    @SerializedName("Country")
    public String country;

    @Expose
    @SerializedName("PassengerID")
    public int passengerID;

    @Expose
    @SerializedName("IDCardList")
    public ArrayList<GetContactResultsIDCardList> idCardList;

    public int index;

}
