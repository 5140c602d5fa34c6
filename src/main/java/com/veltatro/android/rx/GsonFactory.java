/*
 * Lazily builds and caches one Gson instance whose output leaves HTML characters such as < and &
 * unescaped.
 */
package com.veltatro.android.rx;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonFactory {
    public static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().disableHtmlEscaping().create();
        }
        return gson;
    }
}
