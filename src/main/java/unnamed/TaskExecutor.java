package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the SDK's work: a shared background pool and the main thread's handler.
 */
public final class TaskExecutor {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "task-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private TaskExecutor() {
    }

    public static ExecutorService getExecutor() {
        return POOL;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs the task on the background pool. */
    public static void execute(Runnable task) {
        execute(task, false);
    }

    /** Runs the task on the main thread when {@code onMain}, else on the background pool. */
    public static void execute(Runnable task, boolean onMain) {
        if (onMain) {
            runOnMainThread(task);
        } else {
            POOL.execute(task);
        }
    }

    public static void submit(Runnable task, boolean onMain) {
        execute(task, onMain);
    }

    public static void runAsync(Runnable task) {
        POOL.execute(task);
    }

    public static void runInBackground(Runnable task) {
        if (isMainThread()) {
            POOL.execute(task);
        } else {
            task.run();
        }
    }

    public static void runTask(Runnable task) {
        POOL.execute(task);
    }

    public static void scheduleTask(Runnable task) {
        POOL.execute(task);
    }

    /** Runs the task on the main thread: at once when already there. */
    public static void runOnMainThread(Runnable task) {
        if (isMainThread()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void runWhenReady(Runnable task) {
        MAIN.post(task);
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    /** Posts the task to the main thread, at the front of its queue when {@code atFront}. */
    public static void post(Runnable task, boolean atFront) {
        if (atFront) {
            MAIN.postAtFrontOfQueue(task);
        } else {
            MAIN.post(task);
        }
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    /** Runs the task on the background pool after the delay. */
    public static void schedule(Runnable task, long delayMillis) {
        MAIN.postDelayed(() -> POOL.execute(task), delayMillis);
    }
}
