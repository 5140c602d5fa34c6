/*
 * Wraps the remainTickets JSON array as a list of RemainingTicketModel rows.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RemainingTicketsResponse2 extends CacheItem
{
    /**
     * 车次列表
     */
    @Expose
    @SerializedName("remainTickets")
    public ArrayList<RemainingTicketModel> remainTickets;

    /**
     * The empty body means remainTickets is kept when clearData is called.
     */
    @Override
    public void clearData()
    {
    }
}
