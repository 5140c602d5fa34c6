/*
 * Holds the announcement reply, reading the corpAnns JSON array into AnnouncementContext items;
 * clearData is overridden to do nothing.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AnnouncementResponse extends BaseResponse {

    @SerializedName("corpAnns")
    @Expose
    public ArrayList<AnnouncementContext> announcements;

    @Override
    public void clearData() {

    }
}
