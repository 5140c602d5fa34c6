/*
 * A CacheItem reply carrying a list of delivery methods and a list of corporate addresses.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DeliveryMethodResponse extends CacheItem {
    /**
     * Both lists start empty, so a reply without the key leaves an empty list rather than null. An
     * explicit JSON null still replaces the list with null.
     */
    @SerializedName("Methods")
    @Expose
    public ArrayList<DeliveryModel> deliveryMethods = new ArrayList<DeliveryModel>();
    @SerializedName("CorpAddressList")
    @Expose
    public ArrayList<CorpAddressModel> corpAddresses = new ArrayList<CorpAddressModel>();

    @Override
    public void clearData() {

    }
}
