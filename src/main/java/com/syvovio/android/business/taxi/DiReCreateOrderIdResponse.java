/*
 * Receives errno, errmsg and data. Because data is typed as Object, Gson fills it with generic
 * maps, lists or primitives rather than a model class.
 */
package com.syvovio.android.business.taxi;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DiReCreateOrderIdResponse extends CachedResponse implements
		Serializable {
	@Expose
	@SerializedName("data")
	public Object data;
	@Expose
	@SerializedName("errmsg")
	public String errmsg;
	@Expose
	@SerializedName("errno")
	public int errno;

	@Override
	public void clearData() {

	}
}
