/*
 * A Serializable holder pairing a card's details with a key, bank name, bank index and end code.
 */
package com.veltatro.android.hotel.model;

import java.io.Serializable;

public class CacheCreditCardInfoModel implements Serializable{
	public CreditCardInfoModel cardModel;
	public String key;
	public String cardBank;
	public int bankIndex;
	public String endCode;
}
