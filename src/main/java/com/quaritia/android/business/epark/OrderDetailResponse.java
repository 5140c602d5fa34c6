/*
 * Wraps the order detail reply, whose result pairs the booking in OrderDetailModel with the
 * service data in OrderServiceModel; there is no errorMessage field.
 */
package com.quaritia.android.business.epark;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderDetailResponse extends CacheItem {

    @SerializedName("success")
    @Expose
    public boolean success;
    @SerializedName("code")
    @Expose
    public int code;
    @SerializedName("result")
    @Expose
    public ResultModel result;
}
