/*
 * Serializable push payload with alert text, an integer action, a url and an info id, each read
 * from a JSON key equal to its field name.
 */
package com.veltatro.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

//推送接口的返回
public class YunBarPushModel implements Serializable {

    @SerializedName("alert")
    @Expose
    public String alert;
    @SerializedName("action")
    @Expose
    public int action;
    @SerializedName("url")
    @Expose
    public String url;

    @SerializedName("infoId")
    @Expose
    public String infoId;
}
