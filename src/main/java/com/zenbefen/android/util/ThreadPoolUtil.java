/*
 * Keeps one scheduled pool of four daemon threads. execute runs a task as soon as a thread is
 * free, and executeScheduledThread runs it after the given delay in milliseconds.
 */
package com.zenbefen.android.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * One shared pool of background (daemon) threads for network and other slow work.
 */
public class ThreadPoolUtil {
    private static final ScheduledExecutorService POOL = Executors.newScheduledThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            // Daemon threads do not keep the JVM from exiting once all other threads have ended.
            t.setDaemon(true);
            return t;
        }
    });

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }

    public static void executeScheduledThread(Runnable runnable, long delayMs) {
        POOL.schedule(runnable, delayMs, TimeUnit.MILLISECONDS);
    }
}
