package com.veltatro.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Cc提交项目
 */
public class CcItemModel {
    
    /**
     * 索引
     */
    @Expose
    @SerializedName("CcIndex")
    public int ccIndex ;
    /**
     * 项目ID
     */
    @Expose
    @SerializedName("CcID")
    public int ccId ;
    /**
     * 项目值
     */
    @Expose
    @SerializedName("CcValue")
    public String ccValue ;

}
