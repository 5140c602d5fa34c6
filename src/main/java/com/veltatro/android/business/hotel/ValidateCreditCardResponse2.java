/*
 * Response model that reads the Data object into a ValidateCreditCardModel from the hotel model
 * package; clearData is an empty override.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.hotel.model.ValidateCreditCardModel;
import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;

public class ValidateCreditCardResponse2 extends BaseResponse {
	
	@Expose
    @com.google.gson.annotations.SerializedName("Data")
	public ValidateCreditCardModel creditCardModel;

	@Override
	public void clearData() {
	}
}
