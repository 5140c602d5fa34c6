/*
 * Queues each posted Runnable on the given Handler, so it runs later on that handler's looper
 * thread in posting order.
 */
package com.mcxiaoke.bus.poster;

import android.os.Handler;

import com.mcxiaoke.bus.Bus;

class HandlerPoster implements Poster {
    private Bus bus;
    private Handler handler;

    public HandlerPoster(Bus bus, Handler handler) {
        this.bus = bus;
        this.handler = handler;
    }

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
