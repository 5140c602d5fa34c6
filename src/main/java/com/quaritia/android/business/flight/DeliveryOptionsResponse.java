/*
 * A CacheItem reply with three lists: delivery options, addresses under "ZqAddress", and corporate
 * addresses.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DeliveryOptionsResponse extends CacheItem {
    /**
     * Each list starts empty, so a missing key yields an empty list, not null. A JSON null sets
     * the field to null.
     */
    @SerializedName("Methods")
    @Expose
    public ArrayList<DeliveryOption> methods = new ArrayList<DeliveryOption>();
    @SerializedName("ZqAddress")
    @Expose
    public ArrayList<DeliveryAddress> zqAddresses = new ArrayList<DeliveryAddress>();
    @SerializedName("CorpAddressList")
    @Expose
    public ArrayList<CorpAddressModel> corpAddresses = new ArrayList<CorpAddressModel>();

    @Override
    public void clearData() {

    }
}
