package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Work that waits for the SDK's start: queued by its modules, run once the start is done.
 */
public final class StartupTasks {

    private static final StartupTasks INSTANCE = new StartupTasks();

    private final List<Runnable> pending = new ArrayList<>();
    private boolean started;

    private StartupTasks() {
    }

    public static StartupTasks getInstance() {
        return INSTANCE;
    }

    /** Runs the task once the start is done: at once when it already is. */
    public void add(Runnable task) {
        synchronized (pending) {
            if (!started) {
                pending.add(task);
                return;
            }
        }
        TaskExecutor.execute(task);
    }

    public void run() {
        List<Runnable> tasks;
        synchronized (pending) {
            started = true;
            tasks = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable task : tasks) {
            TaskExecutor.execute(task);
        }
    }
}
