/*
 * Small record of type, value, remark and name, written under the keys "b", "a", "c" and "d" in
 * that order.
 */
package com.quaritia.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PassengerDraft {
    @Expose @SerializedName("b") public int type;
    @Expose @SerializedName("a") public String value;
    @Expose @SerializedName("c") public String remark;
    @Expose @SerializedName("d") public String name;
}
