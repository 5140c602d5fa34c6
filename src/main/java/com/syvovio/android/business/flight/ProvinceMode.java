/*
 * Holds one province read from JSON, with its id, names and a Citys list of CityMode entries. The
 * list is null if the key is absent.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProvinceMode {

	@Expose
	@SerializedName("ProvinceID")
	public int ProvinceID;
	@Expose
	@SerializedName("ProvinceName")
	public String ProvinceName;
	@Expose
	@SerializedName("ProvinceNameEn")
	public String ProvinceNameEn;
	@Expose
	@SerializedName("Citys")
	public List<CityMode> Citys;

}
