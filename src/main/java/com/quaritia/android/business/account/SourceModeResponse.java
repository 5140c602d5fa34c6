/*
 * Maps a nested SourceContact and an app code URL. sourceDtoMode is null when its key is absent,
 * so reading sourceTel needs a null check first.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SourceModeResponse extends CacheItem {
    @Expose @SerializedName("SourceDTOMode") public SourceContact sourceDtoMode;
    @Expose @SerializedName("AppCodeUrl") public String appCodeUrl;
}
