/*
 * Wraps a single PName value of a refund item. It is Serializable so RefundModel's refundItems
 * list can be serialized with the refund.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RefundItem implements Serializable {
	@Expose
    @SerializedName("PName")
	public String PName;
}
