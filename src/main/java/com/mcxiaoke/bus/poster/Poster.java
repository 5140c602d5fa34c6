/*
 * Strategy for delivering a Runnable, deciding which thread runs it and when.
 */
package com.mcxiaoke.bus.poster;

public interface Poster {
    void post(Runnable runnable);
}
