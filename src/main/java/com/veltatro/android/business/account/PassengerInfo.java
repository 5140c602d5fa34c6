/*
 * Passenger record exposed to Gson without SerializedName. Under the default naming policy each
 * JSON key equals its Java field name, such as firstName or idCards.
 */
package com.veltatro.android.business.account;

import com.syvovio.android.business.account.IDCardModel;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class PassengerInfo {

    @Expose
    public int status;

    @Expose
    public String passengerId;

    @Expose
    public int passengerType;

    @Expose
    public String firstName;

    @Expose
    public String lastName;

    @Expose
    public String birthday;

    @Expose
    public String email;

    @Expose
    public String mobile;

    @Expose
    public String department;

    @Expose
    public String gender;

    @Expose
    public String nationality;

    /**
     * Null, not empty, when the JSON omits it.
     */
    @Expose
    public ArrayList<IDCardModel> idCards;

    @Expose
    public String remark;

    @Expose
    public String costCenter;

    /**
     * Booleans default to false when absent, so a missing isChild or isDomestic reads as false.
     */
    @Expose
    public boolean isChild;

    @Expose
    public boolean isDomestic;

    @Expose
    public String name;

}
