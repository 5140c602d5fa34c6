/*
 * Holds one comment entry as Gson reads it: the creation date string, the integer overall rating
 * and the text content.
 */
package com.syvovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// 评论实体
public class HotelCommentListModel
{

    @Expose
    @SerializedName("createDate")
    public String createDate;

    @Expose
    @SerializedName("overallRating")
    public int overallRating;

    @Expose
    @SerializedName("content")
    public String content;
}
