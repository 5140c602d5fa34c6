/*
 * Runs each posted Runnable synchronously on the calling thread; any exception propagates to the
 * caller of post.
 */
package com.mcxiaoke.bus.poster;

import com.mcxiaoke.bus.Bus;

class ImmediatePoster implements Poster {

    private Bus bus;

    public ImmediatePoster(Bus bus) {
        this.bus = bus;
    }

    @Override
    public void post(Runnable runnable) {
        runnable.run();
    }
}
