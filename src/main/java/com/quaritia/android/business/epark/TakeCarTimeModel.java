/*
 * Holds the pick-up time as the server's text; no date parsing happens here.
 */
package com.quaritia.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TakeCarTimeModel {

    @SerializedName("takeCarTime")
    @Expose
    public String takeCarTime;
}
