/*
 * Receives a card validation result: the object under the Data key is read into a
 * ValidateCreditCardModel, and clearData does nothing.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.CachedResponse;
import com.syvovio.android.hotel.model.ValidateCreditCardModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidateCreditCardResponse extends CachedResponse {
	@Expose
	@SerializedName("Data")
	public ValidateCreditCardModel data;

	@Override
	public void clearData() {

	}
}
