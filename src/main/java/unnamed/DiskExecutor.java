package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread for disk work (caches, records), so that writes run in the order they are posted. */
public final class DiskExecutor {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, StringDecoder.decode(""));
        thread.setDaemon(true);
        return thread;
    });

    private DiskExecutor() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static void post(Runnable task) {
        execute(task);
    }
}
