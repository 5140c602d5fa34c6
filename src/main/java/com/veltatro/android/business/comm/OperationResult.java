/*
 * Maps a generic outcome pair: a Message string and a Success flag.
 */
package com.veltatro.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OperationResult {
    @SerializedName("Message")
    @Expose
    public String message;
    @SerializedName("Success")
    @Expose
    public boolean success;
}
