/*
 * Serializable push payload holding a url, an info id, an int action and alert text, each read
 * from a lower-case JSON key of the same name.
 */
package com.quaritia.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YunBarPushModel implements Serializable {
    @Expose
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("infoId")
    public String infoId;
    @Expose
    @SerializedName("action")
    public int action;
    @Expose
    @SerializedName("alert")
    public String alert;
}
