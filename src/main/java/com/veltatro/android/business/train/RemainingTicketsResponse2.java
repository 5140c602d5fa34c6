/*
 * Maps the remainTickets array of a reply to a list of RemainingTicket rows.
 */
package com.veltatro.android.business.train;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RemainingTicketsResponse2 extends BaseResponse {
	@Expose
	@SerializedName("remainTickets")
	public ArrayList<RemainingTicket> remainTickets;
	
	/**
	 * Has an empty body, so calling clearData leaves the list in place.
	 */
	@Override
    public void clearData() {

    }
}
