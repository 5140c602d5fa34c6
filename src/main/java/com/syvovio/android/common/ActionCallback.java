/*
 * Single no-argument, no-result callback for running an action on demand.
 */
package com.syvovio.android.common;

public interface ActionCallback {
    void execute();
}
