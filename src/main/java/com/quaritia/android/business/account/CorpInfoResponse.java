/*
 * Reply with a company's name, a hotel pay-display flag and its mailing addresses, decoded by Gson
 * from the keys named on each field.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;
import com.quaritia.android.business.flight.RecipientAddress;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CorpInfoResponse extends CacheItem {

    /**
     * False when the reply omits 'HtlDisplayPay', since boolean fields default to false.
     */
    @Expose
    @SerializedName("HtlDisplayPay")
    public boolean htlDisplayPay;

    @Expose
    @SerializedName("CorpName")
    public String corpName;

    /**
     * 公司寄送地址
     */
    @Expose
    @SerializedName("Corp_AddressList")
    public ArrayList<RecipientAddress> corpAddressList = new ArrayList<RecipientAddress>();

    public void clearData() {

    }
}
