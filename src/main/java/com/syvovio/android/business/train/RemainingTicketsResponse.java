/*
 * Holds the result list of a remaining-ticket search, which stays null if the JSON has no
 * remainTickets key.
 */
package com.syvovio.android.business.train;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RemainingTicketsResponse extends CachedResponse {

    @Expose
    @SerializedName("remainTickets")
    public ArrayList<RemainTicketItem> remainTickets;

    /**
     * clearData is empty, so a clear keeps the parsed list.
     */
    @Override
    public void clearData() {

    }
}
