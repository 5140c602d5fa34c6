package com.syvovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 订单联系人
 *
 */
public class TrainOrderContactor {
	
	/**
	 * 通讯地址ID
	 */
	@SerializedName("ContactID")
	@Expose
	public int contactID;

	/**
	 * 联系人电话
	 */
	@SerializedName("Mobilephone")
	@Expose
	public String mobilephone;

	/**
	 * 联系人用户名
	 */
	@SerializedName("UserName")
	@Expose
	public String userName;
	/**
	 * 邮箱
	 */
	@SerializedName("Email")
	@Expose
	public String email  = "";
}
