package com.zenbefen.android.util;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One shared pool of background (daemon) threads for network and other slow work.
 */
public class ThreadPoolUtil {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ScheduledExecutorService POOL = new ScheduledThreadPoolExecutor(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "pool-" + COUNT.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    /** Runs runnable on a pool thread as soon as one is free. */
    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }

    /** Runs runnable on a pool thread after delayMs milliseconds. */
    public static void executeScheduledThread(Runnable runnable, long delayMs) {
        POOL.schedule(runnable, Math.max(0, delayMs), TimeUnit.MILLISECONDS);
    }
}
