/*
 * Wraps a single phone string mapped to the JSON key "SourceTel".
 */
package com.syvovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 类描述：通讯录信息
 */
public class SourceDTOModel {

	@Expose
	@SerializedName("SourceTel")
	public String sourceTel;

}
