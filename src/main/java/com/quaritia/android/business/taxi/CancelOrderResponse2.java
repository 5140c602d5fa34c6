/*
 * Reply to a cancel call, carrying an int code, a message and a float cost read from the "code",
 * "msg" and "cost" keys.
 */
package com.quaritia.android.business.taxi;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelOrderResponse2 extends CacheItem {
    @Expose
    @SerializedName("code")
    public int code;
    @Expose
    @SerializedName("msg")
    public String message;
    @Expose
    @SerializedName("cost")
    public float cost;

    /**
     * Empty override, so no field is reset here.
     */
    @Override
    public void clearData() {

    }

    }
