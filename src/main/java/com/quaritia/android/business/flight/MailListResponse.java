/*
 * A CacheItem reply mapping "mList" to MailItemModel entries.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MailListResponse extends CacheItem {
    /**
     * This field has no initializer, so it is null when "mList" is absent.
     */
    @SerializedName("mList")
    @Expose
    public ArrayList<MailItemModel> mailList;

    @Override
    public void clearData() {

    }
}
