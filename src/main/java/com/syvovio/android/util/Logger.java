/*
 * Provides logging entry points whose bodies are empty, so every call does nothing.
 */
package com.syvovio.android.util;

public class Logger {
	public static void logInfo(String tag, String info) {
	}

	public static void logWarn(String tag, String info) {
	}

	public static void logError(String tag, String info) {
	}
}
