/*
 * One hotel comment as parsed from JSON: an integer overall rating, the text, and the creation
 * date kept as an unparsed string.
 */
package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 评论项目
 */
public class HotelCommentModel {
    @Expose
    @SerializedName("overallRating")
    public int overallRating;

    @Expose
    @SerializedName("content")
    public String content;

    @Expose
    @SerializedName("createDate")
    public String createDate;
}
