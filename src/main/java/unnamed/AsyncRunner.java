package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs short background jobs of the ad and payment code on a shared pool of worker threads.
 */
public final class AsyncRunner {

    private static final AsyncRunner INSTANCE = new AsyncRunner();
    private static final ExecutorService POOL = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "AsyncRunner");
        thread.setDaemon(true);
        return thread;
    });

    private AsyncRunner() {
    }

    public static AsyncRunner getInstance() {
        return INSTANCE;
    }

    /** Runs {@code task} on a worker thread. */
    public static void execute(Runnable task) {
        if (task != null) {
            POOL.execute(task);
        }
    }
}
