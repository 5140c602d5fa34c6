package com.syvovio.android.business.account;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * 类描述：乘客信息
 */
public class SavePassengerList {
	/**
	 * Only fields marked with Expose are written to JSON; mSelectedCard-style extras would need
	 * the annotation to be sent.
	 */
	@Expose
	public String UID;// 乘机人唯一标识
	@Expose
	public int PassengerID;// PassengerID 必填否ID
	/**
	 * Field names without SerializedName go to JSON exactly as spelled, so renaming one changes
	 * the wire key.
	 */
	@Expose
	public int Type;
	@Expose
	public boolean IsServer;// 是否可用（软删除
	@Expose
	public boolean IsEmoloyee;// 是否员工
	@Expose
	public String Name;// 乘机人姓名
	@Expose
	public String FirstName;// FirstName 必填否姓
	@Expose
	public String LastName;// LastName 必填否名
	@Expose
	public String MiddleName;// MiddleName 必填否MiddleName
	/**
	 * ContactConfirmType (string, optional): 通讯录确认方式,N不确认(默认),M短信确认,E邮箱确认
	 */
	@Expose
	public String ContactConfirmType;
	@Expose
	public String MobilePhone;// MobilePhone 必填否手机号码
	@Expose
	public String Email;// Email 必填否电子邮箱
	/**
	 * 国籍/地区
	 */
	@Expose
	public String Country;
	/**
	 * 出生年月日
	 */
	@Expose
	public String Birthday;
	/**
	 *企业UID
	 */
	@Expose
	public String CorpUID;

	@Expose
	public String Telephone;
	@Expose
	public String Fax;

	@Expose
	public ArrayList<IDCardModel> IDCardList;// 所需要的证件信息
}
