/*
 * Holds one process-wide cached thread pool, created lazily on first request.
 */
package com.ralvonia.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局线程池
 */
public class ThreadManager {

    private static ThreadManager instance;
    private ExecutorService cachedThreadPool;

    private ThreadManager() {
    }

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    /**
     * 按需创建线程、空闲线程复用的线程池
     */
    public synchronized ExecutorService getNewCachedThreadPool() {
        // Because the method is synchronized, concurrent first calls share one pool; after any
        // caller shuts it down, the next call creates a fresh pool.
        if (cachedThreadPool == null || cachedThreadPool.isShutdown()) {
            cachedThreadPool = Executors.newCachedThreadPool();
        }
        return cachedThreadPool;
    }
}
