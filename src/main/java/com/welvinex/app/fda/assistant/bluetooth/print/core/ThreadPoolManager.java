/*
 * Runs background tasks on one lazily created shared pool of 20 fixed threads named through
 * NamedThreadFactory, with a bounded queue of 20 slots. Callers get the pool with getInstance()
 * and hand work to execute(), which passes a task to the executor only while fewer than 20 threads
 * are active.
 */
package com.welvinex.app.fda.assistant.bluetooth.print.core;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    private BlockingQueue<Runnable> taskQueue;
    private ThreadFactory threadFactory;
    private ThreadPoolExecutor executor;
    private static ThreadPoolManager instance;

    private ThreadPoolManager() {
        int corePoolSize = 20;
        taskQueue = new ArrayBlockingQueue<>(corePoolSize);
        threadFactory = new NamedThreadFactory("ThreadPool");
        // Core and maximum sizes are equal, so the 200-second keep-alive never retires a thread.
        executor = new ThreadPoolExecutor(corePoolSize, corePoolSize, 200, TimeUnit.SECONDS, taskQueue, threadFactory);

    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    /**
     * 添加任务，线程全部繁忙时任务被丢弃
     */
    public void execute(Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException("addTask(Runnable runnable)传入参数为空");
        }
        if (executor != null)
        if (executor.getActiveCount() < executor.getCorePoolSize()) {
            executor.execute(runnable);
        }
    }
}
