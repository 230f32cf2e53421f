// Replacement of the host app's VExecutorManager: a shared background executor for I/O work.
package com.jalnelix.android.lib.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class VExecutorManager {
    public static final VExecutorManager INSTANCE = new VExecutorManager();

    private final ExecutorService io;

    private VExecutorManager() {
        final AtomicInteger count = new AtomicInteger();
        ThreadPoolExecutor pool = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread t = new Thread(r, "vexecutor-io-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        pool.allowCoreThreadTimeOut(true);
        io = pool;
    }

    public Executor io() {
        return io;
    }
}
