/*
 * Pairs the server's orderCount with the orders themselves; the count is read as sent, not derived
 * from the list size.
 */
package com.quaritia.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FindOrderResult {

    @SerializedName("orderCount")
    @Expose
    public int orderCount;
    @SerializedName("orderCollection")
    @Expose
    public ArrayList<FindModel> orderCollection;
}
