package com.quaritia.android.business.taxi;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.SerializedName;

public class OrderStatusResponse extends CacheItem {
    @SerializedName("status")
    public int status ;

    @Override
    public void clearData() {

    }

}
