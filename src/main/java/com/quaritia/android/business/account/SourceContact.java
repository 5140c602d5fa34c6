/*
 * Holds one "SourceTel" string, which SourceModeResponse nests under "SourceDTOMode".
 */
package com.quaritia.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SourceContact {
    @Expose @SerializedName("SourceTel") public String sourceTel;
}
