/*
 * Receives the reject reasons as a list of plain strings from "ReasonList"; the list is null when
 * that key is missing.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetRejectReasonResponse2 extends CacheItem {
    @Expose
    @SerializedName("ReasonList")
    public ArrayList<String> reasonList;

    @Override
    public void clearData() {

    }
}
