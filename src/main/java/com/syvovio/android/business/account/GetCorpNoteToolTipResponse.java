/*
 * Reply holding the "NoteToolTips" string array; with no initializer it stays null if the key is
 * absent.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCorpNoteToolTipResponse extends CachedResponse {

	@Expose
	@SerializedName("NoteToolTips")
	public String[] NoteToolTips;

}
