package com.syvovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 成本中心模型
 */
public class TrainCostCenterItem {
	/**
	 * 成本中心ID
	 */
	@SerializedName("CcID")
	@Expose
	public int ccId;

	/**
	 * 成本中心值
	 */
	@SerializedName("CcValue")
	@Expose
	public String ccValue;

	/**
	 * 显示顺序
	 */
	@SerializedName("CcIndex")
	@Expose
	public int ccIndex ;
}
