/*
 * Paging block with page size, current page index and total count, nested in list replies such as
 * ApprovalListResponse2. Ints default to 0 when a key is absent.
 */
package com.quaritia.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PageInfo {
    /**
     * 每页行数
     */
    @Expose
    @SerializedName("PageSize")
    public int pageSize;
    /**
     * 当前页码
     */
    @Expose
    @SerializedName("PageIndex")
    public int pageIndex;
    /**
     * 总数
     */
    @Expose
    @SerializedName("Count")
    public int count;
}
