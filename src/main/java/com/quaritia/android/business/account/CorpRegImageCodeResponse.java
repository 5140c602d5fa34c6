/*
 * Reply carrying the image code as one String under 'ImageCode'; null when that key is absent.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CorpRegImageCodeResponse extends CacheItem {
    @Expose
    @SerializedName("ImageCode")
    public String imageCode;// 图形验证码

}
