/*
 * CacheItem whose result is a CostCenterTagModel; clearData is overridden empty, so clearing keeps
 * result intact.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CostCenterTagResponse extends CacheItem {
    @Expose
    @SerializedName("result")
    public CostCenterTagModel result;

    @Override
    public void clearData() {

    }
}
