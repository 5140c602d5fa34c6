/*
 * Maps the success flag, result code and result message of a reply. The success flag is held as
 * text, not as a boolean.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommonResult extends CacheItem {
    @Expose @SerializedName("IsSuccess") public String success;
    @Expose @SerializedName("ResultCode") public String resultCode;
    @Expose @SerializedName("ResultMessage") public String resultMessage;
}
