/*
 * Response model for registering a session, reading a key string from strRijnKey and the
 * registration time from regTime, both as strings; clearData leaves them untouched.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 注册Session接口Response Model
 * 
 */
public class RegisterSessionResponse extends CacheItem {

	/**
	 * Rijn Key
	 */
	@Expose
	@SerializedName("strRijnKey")
	public String rijnKey;
	/**
	 * 注册时间
	 */
	@Expose
	@SerializedName("regTime")
	public String regTime;

	@Override
	public void clearData() {

	}
}
