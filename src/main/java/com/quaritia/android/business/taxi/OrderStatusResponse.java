/*
 * Holds one int status read from the "status" key, which is 0 if the key is absent; clearData does
 * nothing.
 */
package com.quaritia.android.business.taxi;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderStatusResponse extends CacheItem {
    @Expose
    @SerializedName("status")
    public int status ;

    @Override
    public void clearData() {

    }

}
