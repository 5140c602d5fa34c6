/*
 * Response body holding a list of CantonDetail entries read from the JSON key cantons.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CantonListResponse extends CacheItem
{
	@Expose
	@SerializedName("cantons")
	public ArrayList<CantonDetail> cantons;
}
