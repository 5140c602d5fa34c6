/*
 * Nested object holding one string read from the key SourceTel.
 */
package com.veltatro.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SourceDto {
    @Expose
    @SerializedName("SourceTel")
    public String sourceTel;
}
