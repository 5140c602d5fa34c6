/*
 * A CacheItem for one aircraft-type record: id, name, scale and seats. All values are kept as
 * strings exactly as sent, including the seat count.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CraftTypeModel extends CacheItem {
    /**
     * 内部编号 *
     */
    @SerializedName("ID")
    @Expose
    public String id;
    /**
     * 机型名称 *
     */
    @SerializedName("Name")
    @Expose
    public String name;
    /**
     * 机型大小 *
     */
    @SerializedName("Scale")
    @Expose
    public String scale;
    /**
     * 座位数 *
     */
    @SerializedName("Seats")
    @Expose
    public String seats;

    /**
     * This override is empty, so calling it leaves every field as Gson filled it.
     */
    @Override
    public void clearData() {

    }
}
