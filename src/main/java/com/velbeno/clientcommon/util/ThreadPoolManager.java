package com.velbeno.clientcommon.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按名字管理的线程池，同一名字共用一个线程池
 */
public class ThreadPoolManager {
    private static final Map<String, ThreadPoolManager> pools = new HashMap<String, ThreadPoolManager>();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance(String key) {
        synchronized (pools) {
            ThreadPoolManager pool = pools.get(key);
            if (pool == null) {
                pool = new ThreadPoolManager();
                pools.put(key, pool);
            }
            return pool;
        }
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
