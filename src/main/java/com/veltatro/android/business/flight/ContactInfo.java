/*
 * Contact person as Gson maps it: a numeric ContactID, with the user's name, mobile phone and
 * email as strings.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContactInfo {
    @SerializedName("ContactID")
    @Expose
    public int contactId;

    @SerializedName("UserName")
    @Expose
    public String userName;

    @SerializedName("Mobilephone")
    @Expose
    public String mobilePhone;

    @SerializedName("Email")
    @Expose
    public String email;
}
