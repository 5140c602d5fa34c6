/*
 * Serializable card and cardholder fields. Every field carries @Expose, so Gson includes all of
 * them when configured to honour that annotation, keyed by the Java field names.
 */
package com.quaritia.android.hotel.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CreditCardInfoModel implements Serializable {
    @Expose
    public String cardType;
    @Expose
    public String cardNumber;
    @Expose
    public String valiCode;
    @Expose
    public String periodDate;
    @Expose
    public String masterName;
    @Expose
    public String certificatesType;
    @Expose
    public String certificatesNumber;
    @Expose
    public String masterMobileNumber;
}
