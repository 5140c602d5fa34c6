/*
 * Tooltip reply: NoteToolTips becomes a String array, left null when the key is missing.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CorpNoteToolTipResponse extends BaseResponse {
    @Expose
    @SerializedName("NoteToolTips")
    public String noteToolTips[];
}
