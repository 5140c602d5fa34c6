/*
 * Reply holding one page of staff, a list that starts empty so a missing 'customers' key gives no
 * null, plus the record and page totals for the whole search.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CorpStaffResponse extends CacheItem {

    /**
     * 出差人列表
     */
    @Expose
    @SerializedName("customers")
    public ArrayList<PersonModel> customers = new ArrayList<PersonModel>();

    /**
     * 返回记录总数
     */
    @Expose
    @SerializedName("totalRecordCount")
    public int totalRecordCount;

    /**
     * 列表分页的总页数
     */
    @Expose
    @SerializedName("totalPages")
    public int totalPages;

    public void clearData() {
    }
}
