/*
 * Reply listing AddressDetail entries under 'delivers'; the list starts empty, so a reply without
 * that key yields an empty list, not null.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;
import com.quaritia.android.business.flight.AddressDetail;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MemberDeliverListResponse extends CacheItem {

    @Expose
    @SerializedName("delivers")
    public ArrayList<AddressDetail> delivers = new ArrayList<AddressDetail>();

    public void clearData() {
    }
}
