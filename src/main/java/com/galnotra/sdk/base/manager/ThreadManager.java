/*
 * Gives the SDK three places to run code: a cached pool that adds a thread per concurrent blocking
 * request, a single worker that runs short tasks one after another in the order given, and the
 * main thread.
 */
package com.galnotra.sdk.base.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's threads: a pool for requests, one thread for short tasks in order, and the UI thread.
 */
public class ThreadManager {
    private static final ThreadManager INSTANCE = new ThreadManager();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final ExecutorService shortTaskExecutor = Executors.newSingleThreadExecutor();

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public static Executor getExecutor() {
        return EXECUTOR;
    }

    public Executor getShortTaskExecutor() {
        return shortTaskExecutor;
    }

    public static Handler getUIHandler() {
        // A new Handler each call, but all of them feed the one main looper, so posts made through
        // different handlers still run in the order posted.
        return new Handler(Looper.getMainLooper());
    }
}
