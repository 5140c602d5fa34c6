/*
 * Serializable holder pairing a cached card's key, end code, bank and bank index with its card
 * details.
 */
package com.quaritia.android.hotel.model;

import java.io.Serializable;

public class CacheCreditCardInfoModel implements Serializable {
    public String key;
    public String endCode;
    public String cardBank;
    public int bankIndex;
    public CreditCardInfoModel cardModel;
}
