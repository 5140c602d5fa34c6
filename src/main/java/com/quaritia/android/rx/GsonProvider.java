/*
 * Lazily builds one shared Gson with HTML escaping turned off, then returns that cached instance.
 */
package com.quaritia.android.rx;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider {

    public static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().disableHtmlEscaping().create();
        }
        return gson;
    }

}
