/*
 * Callback with a single completion signal and no result value.
 */
package com.quaritia.android.common;

public interface ResultCallback {
  void onComplete();
}
