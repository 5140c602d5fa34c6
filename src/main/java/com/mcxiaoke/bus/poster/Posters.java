/*
 * Static factories for three Poster kinds: synchronous on the caller's thread, queued on the main
 * looper through a new Handler, or run on a new cached thread pool per call.
 */
package com.mcxiaoke.bus.poster;

import android.os.Handler;
import android.os.Looper;

import com.mcxiaoke.bus.Bus;

public final class Posters {

    public static Poster createImmediatePoster(Bus bus) {
        return new ImmediatePoster(bus);
    }

    public static Poster createMainThreadPoster(Bus bus) {
        return new HandlerPoster(bus, new Handler(Looper.getMainLooper()));
    }

    public static Poster createBackgroundPoster(Bus bus) {
        return new ExecutorPoster(bus);
    }
}
