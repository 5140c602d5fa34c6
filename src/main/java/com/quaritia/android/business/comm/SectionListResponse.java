/*
 * CacheItem holding SectionModel entries under the key sections, which comes from the field name.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class SectionListResponse extends CacheItem {
    @Expose
    public ArrayList<SectionModel> sections;
}
