/*
 * Callback with one no-argument method that signals an operation has completed.
 */
package com.veltatro.android.common;

public interface ResultCallback {
    void onComplete();
}
