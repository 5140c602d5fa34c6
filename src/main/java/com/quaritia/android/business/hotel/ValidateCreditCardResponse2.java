/*
 * Maps the reply's Data object onto a ValidateCreditCardModel from the hotel model package;
 * clearData leaves it as is.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.CacheItem;
import com.quaritia.android.hotel.model.ValidateCreditCardModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidateCreditCardResponse2 extends CacheItem{
	@Expose
	@SerializedName("Data")
	public ValidateCreditCardModel data;

	@Override
	public void clearData() {

	}
}
