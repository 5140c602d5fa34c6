/*
 * Counting result with an error code string, an integer count and a boolean result flag, each
 * mapped from a capitalised JSON key.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountResultResponse extends CacheItem
{
	@Expose
	@SerializedName("ErrorCode")
	public String errorCode;

	@Expose
	@SerializedName("Count")
	public int count;

	@Expose
	@SerializedName("Result")
	public boolean result;
}
