/*
 * Lazily builds one shared Gson with HTML escaping turned off and returns it to every caller.
 */
package com.syvovio.android.rx;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider {
	
	public static Gson gson;
	
	public static Gson getGson() {
		if (gson == null) {
			GsonBuilder builder = new GsonBuilder();
			builder.disableHtmlEscaping();
			gson = builder.create();
		}
		return gson;
	}
}
