/*
 * Adapts an Android Handler to Executor: execute queues the Runnable on the handler's looper
 * thread and returns immediately.
 */
package com.mcxiaoke.bus.poster;

import android.os.Handler;

import java.util.concurrent.Executor;

public class HandlerExecutor implements Executor {

    private final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable r) {
        handler.post(r);
    }
}
