/*
 * Result of an order cancellation: isSuc as an int flag, plus an error message and an error code.
 * clearData is left empty, so calling it resets none of these fields.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelOrderResponse3 extends CacheItem{
	
	@Expose
	@SerializedName("isSuc")
	public int isSuc;
	
	@Expose
	@SerializedName("cancelError")
	public String cancelError;
	
	@Expose
	@SerializedName("cancelErrorCode")
	public String  cancelErrorCode;
	
	@Override
	public void clearData()
	{
		
	} 

}
