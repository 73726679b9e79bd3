/*
 * Holds one process-wide executor, created when the class loads, that runs submitted work on named
 * threads with slightly lowered priority.
 */
package www.com.library.util;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private final ThreadPoolExecutor executor;

    private ThreadPoolManager() {

        // Keeps three core threads and ends extra threads after 5 s idle. The queue is unbounded,
        // so submissions are not rejected while the pool runs.
        executor = new ThreadPoolExecutor(3, 20, 5L, TimeUnit.SECONDS,
                new LinkedBlockingDeque<>(), new NamedThreadFactory());
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * Unlike execute, an exception thrown by the task is held in the returned Future instead of
     * reaching the thread's uncaught handler.
     */
    public Future<?> submit(Runnable runnable) {
        return executor.submit(runnable);
    }

    public static class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            // The atomic counter gives unique names GWThreadPool-1, -2 and so on, even when
            // threads are created concurrently.
            Thread thread = new Thread(runnable, "GWThreadPool-" + counter.getAndIncrement());
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            //是否为守护线程，默认false 不是
            thread.setDaemon(false);
            return thread;
        }
    }

}
