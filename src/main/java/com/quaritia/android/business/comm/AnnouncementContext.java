/*
 * Holds one announcement's title, content and last-update time as plain strings read from
 * capitalised JSON keys, and is Serializable for Java serialization.
 */
package com.quaritia.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnnouncementContext implements Serializable {

    @Expose
    @SerializedName("Title")
    public String title;

    @Expose
    @SerializedName("Content")
    public String content;

    @Expose
    @SerializedName("LastUpdateTime")
    public String lastUpdateTime;

}
