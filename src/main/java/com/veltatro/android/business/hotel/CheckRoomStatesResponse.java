/*
 * Response model with an integer CheckRoomStates code and a float NewRoomPrice, each read from the
 * JSON key of the same name.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;

public class CheckRoomStatesResponse extends BaseResponse {
	
	@Expose
    @com.google.gson.annotations.SerializedName("CheckRoomStates")
    public int checkRoomStates;
    
    @Expose
    @com.google.gson.annotations.SerializedName("NewRoomPrice")
    public float newRoomPrice;
}
