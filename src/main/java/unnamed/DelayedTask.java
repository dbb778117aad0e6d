/*
 * Runnable wrapper that carries a delay value for a scheduler to read. It runs its task at most
 * once when that task completes, and it swallows anything the task throws.
 */
package unnamed;

public class DelayedTask implements Runnable {
    public long delay;
    private Runnable task; // 延迟执行的任务

    public DelayedTask(Runnable task, long delay) {
        this.task = task;
        this.delay = delay;
    }

    @Override
    public void run() {
        try {
            if (task != null) {
                task.run();
                // The field is cleared only after the task returns normally. If task.run() throws,
                // a later run() call tries the task again.
                task = null;
            }
        } catch (Throwable e) {
            // NoClassDefFoundError is dropped silently, while any other Throwable is printed and
            // then dropped.
            if (!(e instanceof NoClassDefFoundError)) {
                e.printStackTrace();
            }
        }
    }

}
