/*
 * Runs each posted Runnable on a cached thread pool owned by this poster, so post returns at once
 * and runnables may overlap.
 */
package com.mcxiaoke.bus.poster;

import com.mcxiaoke.bus.Bus;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

class ExecutorPoster implements Poster {
    private Bus bus;
    private Executor executor;

    public ExecutorPoster(Bus bus) {
        this.bus = bus;
        this.executor = Executors.newCachedThreadPool();
    }

    @Override
    public void post(Runnable runnable) {
        executor.execute(runnable);
    }
}
