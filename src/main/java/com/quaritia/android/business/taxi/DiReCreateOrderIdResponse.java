/*
 * Response envelope with an error number, a message and an untyped payload, kept as a CacheItem.
 */
package com.quaritia.android.business.taxi;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DiReCreateOrderIdResponse extends CacheItem implements Serializable{

	@Expose
	@SerializedName("errno")
	public int errno;
	
	@Expose
	@SerializedName("errmsg")
	public String errmsg;
	
	/**
	 * Typed as Object, so Gson fills it with generic maps, lists, strings, doubles or booleans,
	 * which callers must cast.
	 */
	@Expose
	@SerializedName("data")
	public Object data;
	
	@Override
	public void clearData() {
		
	}
	
	
	
}
