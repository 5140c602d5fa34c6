/*
 * Serializable announcement with a title, content and last update time. All three are strings, so
 * the time arrives in whatever text form the server sends.
 */
package com.veltatro.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnnouncementContext implements Serializable {
    @Expose
    @SerializedName("Title")
    public String title; // 公告标题
    @Expose
    @SerializedName("Content")
    public String content; // 公告内容
    @Expose
    @SerializedName("LastUpdateTime")
    public String lastUpdateTime; // 最后更新时间


}
