/*
 * Contact record, parsed by Gson and Serializable. The exposed fields map to the server's
 * capitalised keys; the three trailing fields carry no annotations.
 */
package com.syvovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactModel implements Serializable {

	/**
	 * 是否为server card，true-是；false-不是
	 */
	@Expose
	@SerializedName(value = "IsServerCard")
	public boolean isServerCard;

	/**
	 * The JSON key is "UniqueID" even though the field is called uId.
	 */
	@Expose
	@SerializedName(value = "UniqueID")
	public String uId;

	/**
	 * 部门ID
	 */
	@Expose
	@SerializedName(value = "DeptID")
	public int deptID;

	/**
	 * 部门名称
	 */
	@Expose
	@SerializedName(value = "DeptName")
	public String deptName;

	@Expose
	@SerializedName(value = "FirstName")
	public String firstName;

	@Expose
	@SerializedName(value = "LastName")
	public String lastName;

	@Expose
	@SerializedName(value = "Country")
	public String country;

	/**
	 * An int, while UniqueID, CorpUID and EmployeeID are strings; nothing here links these ids.
	 */
	@Expose
	@SerializedName(value = "PassengerID")
	public int passengerID;

	/**
	 * 是否为本公司员工，ture-是；false-否
	 */
	@Expose
	@SerializedName(value = "IsEmoloyee")
	public boolean isEmoloyee;

	/**
	 * Telephone and Mobilephone are separate keys, and both are kept.
	 */
	@Expose
	@SerializedName(value = "Telephone")
	public String telephone;

	/**
	 * 联系点确认类型
	 */
	@Expose
	@SerializedName(value = "ContactConfirmType")
	public String contactConfirmType;

	@Expose
	@SerializedName(value = "MiddleName")
	public String middleName;

	@Expose
	@SerializedName(value = "Email")
	public String email;

	/**
	 * 英文全名
	 */
	@Expose
	@SerializedName(value = "FullENName")
	public String fullENName;

	@Expose
	@SerializedName(value = "UserName")
	public String userName;

	@Expose
	@SerializedName(value = "CorpUID")
	public String corpUID;

	/**
	 * 雇员ID
	 */
	@Expose
	@SerializedName(value = "EmployeeID")
	public String employeeID;

	/**
	 * 手机号
	 */
	@Expose
	@SerializedName(value = "Mobilephone")
	public String mobilephone;

	/**
	 * 生日
	 */
	@Expose
	@SerializedName(value = "Birthday")
	public String birthday;

	/**
	 * 传真
	 */
	@Expose
	@SerializedName(value = "Fax")
	public String fax;

	/**
	 * 证件信息列表
	 */
	@Expose
	@SerializedName(value = "IDCardList")
	public ArrayList<GetContactResultsIDCardList> idCardList;

	public boolean isTitle;

	public String nameFirstLetter;

	public int index;

}
