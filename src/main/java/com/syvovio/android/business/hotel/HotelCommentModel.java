/*
 * Holds one page of hotel comments. It pairs the paging figures page, pageSize, totalPage and
 * totalCount with the HotelCommentListModel entries that Gson reads from the "comments" array.
 */
package com.syvovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 酒店点评实体
 */
public class HotelCommentModel
{

    @Expose
    @SerializedName("page")
    public int page;

    @Expose
    @SerializedName("pageSize")
    public int pageSize;

    @Expose
    @SerializedName("totalPage")
    public int totalPage;

    @Expose
    @SerializedName("totalCount")
    public int totalCount;

    @Expose
    @SerializedName("comments")
    public ArrayList<HotelCommentListModel> comments;
}
