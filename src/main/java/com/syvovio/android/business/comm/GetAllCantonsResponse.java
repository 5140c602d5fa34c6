/*
 * Parsed all-cantons reply, whose GetAllCantons list Gson reads from the JSON key cantons. It does
 * not override clearData.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 获取所有城市与区域
 **/
public class GetAllCantonsResponse extends CachedResponse {
	@SerializedName("cantons")
	@Expose
	public ArrayList<GetAllCantons> cantons;
}
