/*
 * One page of hotel comments with paging totals; its JSON keys are lower camel case, unlike the
 * capitalized keys of models such as HotelOrderModel2.
 */
package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 评论列表对象
 */
public class HotelCommentPageModel {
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
    public ArrayList<HotelCommentModel> comments;
}
