/*
 * Lazily created, process-wide thread pool reached through static helpers. execute, getExecutor
 * and shutdown all act on the one shared instance, so once shutdown is called, later tasks are
 * rejected.
 */
package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    public static TaskExecutor instance;

    public final ExecutorService executor;

    public TaskExecutor() {
        final int countNum = Runtime.getRuntime().availableProcessors();
        int threadNumber = countNum * 2;
        // Core threads equal the processor count and the maximum is eight times that, e.g. 4 cores
        // give 4 and 32. Tasks that arrive while the core threads are busy wait in the unbounded
        // queue.
        executor = new ThreadPoolExecutor(countNum, threadNumber * 4, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
    }

    public static void execute(Runnable runnable) {
        getInstance().executor.execute(runnable);
    }

    public static ExecutorService getExecutor() {
        return getInstance().executor;
    }

    public static void shutdown() {
        getInstance().executor.shutdown();
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

}
