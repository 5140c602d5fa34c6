/*
 * Wraps a single string read from the lowercase "result" key of a JSON response.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 字符串结果响应
 */
public class ResultStringResponse extends CacheItem {

	@Expose
	@SerializedName("result")
	public String result;
}
