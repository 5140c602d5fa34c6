/*
 * A CacheItem holding two aircraft-type identifiers as strings, baseId and id. The empty clearData
 * override leaves both fields as Gson set them.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CraftTypeBaseModel extends CacheItem {
    /**
     * 大机型 *
     */
    @SerializedName("BaseID")
    @Expose
    public String baseId;
    /**
     * 机型ID *
     */
    @SerializedName("ID")
    @Expose
    public String id;

    @Override
    public void clearData() {

    }
}
