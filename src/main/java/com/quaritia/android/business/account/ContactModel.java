/*
 * Holds a contact as read by Gson: ids, name parts, employee and department data, phones, fax,
 * email, birthday, confirmation type, two flags and a list of ID cards. The last three fields are
 * not read from JSON. They let one list mix section headers with contacts: a header entry has
 * isTitle set and nameFirstLetter holds its letter, and index records the entry's place in the
 * list. ContactListAdapter shows userName, mobilephone and email for each row.
 */
package com.quaritia.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 联系人
 */

public class ContactModel implements Serializable {

    @Expose
    @SerializedName("PassengerID")
    public int passengerID;

    /**
     * The Java name uId maps to the JSON key "UniqueID".
     */
    @Expose
    @SerializedName("UniqueID")
    public String uId;

    @Expose
    @SerializedName("CorpUID")
    public String corpUID;

    @Expose
    @SerializedName("FirstName")
    public String firstName;

    @Expose
    @SerializedName("MiddleName")
    public String middleName;

    @Expose
    @SerializedName("LastName")
    public String lastName;

    @Expose
    @SerializedName("UserName")
    public String userName;

    @Expose
    @SerializedName("EmployeeID")
    public String employeeID;

    /**
     * Shown as the phone line in each contact row.
     */
    @Expose
    @SerializedName("Mobilephone")
    public String mobilephone;

    @Expose
    @SerializedName("DeptID")
    public int deptID;

    @Expose
    @SerializedName("DeptName")
    public String deptName;

    @Expose
    @SerializedName("Country")
    public String country;

    @Expose
    @SerializedName("Telephone")
    public String telephone;

    @Expose
    @SerializedName("Fax")
    public String fax;

    /**
     * An empty or null email hides the email line in the contact row.
     */
    @Expose
    @SerializedName("Email")
    public String email;

    @Expose
    @SerializedName("Birthday")
    public String birthday;

    @Expose
    @SerializedName("ContactConfirmType")
    public String contactConfirmType;

    @Expose
    @SerializedName("FullENName")
    public String fullENName;

    @Expose
    @SerializedName("IsEmoloyee")
    public boolean isEmoloyee;

    @Expose
    @SerializedName("IsServerCard")
    public boolean isServerCard;

    /**
     * Stays null when the JSON omits IDCardList.
     */
    @Expose
    @SerializedName("IDCardList")
    public ArrayList<GetContactResultsIDCardList> idCardList;

    // 列表头的index数据
    public boolean isTitle;            // true:标题其他：条目
    public String nameFirstLetter;  // 标题需要显示的字母

    public int index;                   // 在列表中的位置
}
