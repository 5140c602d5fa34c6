/*
 * Reply with the hint texts as a String array that starts null, so callers must check for null
 * when 'NoteToolTips' is absent.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CorpNoteToolTipResponse extends CacheItem {

    @Expose
    @SerializedName("NoteToolTips")
    public String[] noteToolTips = null;
}
