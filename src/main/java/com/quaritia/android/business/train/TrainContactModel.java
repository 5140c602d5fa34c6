/*
 * Contact person for a train order, with ID, name, mobile and email stored under the keys
 * ContactID, UserName, Mobilephone and Email.
 */
package com.quaritia.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * email starts as an empty string, so an object built in code, or read from JSON that has no Email
 * key, holds "" rather than null.
 */
public class TrainContactModel
{
    /**
     * 联系人ID
     */
    @Expose
    @SerializedName("ContactID")
    public int contactId;

    /**
     * 联系人名称
     */
    @Expose
    @SerializedName("UserName")
    public String userName;

    /**
     * 手机号码
     */
    @Expose
    @SerializedName("Mobilephone")
    public String mobilePhone;

    /**
     * 联系人邮箱
     */
    @Expose
    @SerializedName("Email")
    public String email = "";
}
