/*
 * Maps one page of person records along with the total page count and total record count, reading
 * the records from the "result" key.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PagedPersonResponse extends CacheItem {
    /**
     * 总页数
     */
    @Expose @SerializedName("TotalPage") public int totalPage;
    /**
     * 总记录数
     */
    @Expose @SerializedName("TotalRecord") public int totalRecord;
    /**
     * 记录列表
     */
    @Expose @SerializedName("result") public ArrayList<PersonModel> persons;

    /**
     * Clearing does nothing, so the list and the totals stay in place; persons is null when
     * "result" is absent.
     */
    @Override
    public void clearData() {

    }
}
