/*
 * Paged list of hotel comments parsed by Gson. It extends nothing, so it inherits no base response
 * fields or hooks.
 */
package com.veltatro.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommentListResponse {

    @Expose
    @SerializedName("page")
    public int page;
    
    @Expose
    @SerializedName("pageSize")
    public int pageSize;
    
    @Expose
    @SerializedName("totalCount")
    public int totalCount;
    
    /**
     * totalPage is taken from the server as given, not computed from totalCount and pageSize.
     */
    @Expose
    @SerializedName("totalPage")
    public int totalPage;
    
    @Expose
    @SerializedName("comments")
    public ArrayList<HotelComment> comments;

}
