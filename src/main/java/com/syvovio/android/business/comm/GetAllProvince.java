/*
 * One province with its id and names, plus its cities under the key Citys, where each city in turn
 * holds its own cantons.
 */
package com.syvovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetAllProvince {
	@SerializedName("ProvinceID")
	@Expose
	public int provinceID;
	@SerializedName("ProvinceName")
	@Expose
	public String provinceName;
	@SerializedName("ProvinceNameEn")
	@Expose
	public String provinceNameEn;
	@SerializedName("Citys")
	@Expose
	public ArrayList<GetAllProvinceCitys> citys;
}
