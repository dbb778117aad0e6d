/*
 * Collects a batch of download tasks and shared settings, then pushes those settings onto every
 * task and hands the batch to the Downloader singleton as either a serial or a parallel queue.
 * Settings are boxed fields where null means "not set", so dispatch applies only the ones a caller
 * chose and leaves the rest to each task. Setters return this for chaining, and a task setter must
 * run before start or dispatch, since both loop over the stored array directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class DownloadQueueSet {

    /**
     * Set to true by the serial setters and to false by the parallel ones, so whichever task
     * setter ran last decides.
     */
    private boolean sequential;
    private DownloadTask4[] tasks;
    private DownloadListener target;
    private List<DownloadTask4.Acceptor> listeners;

    /**
     * Boxed so that null can mean "not set"; dispatch skips every null field.
     */
    private Boolean autoStart;
    private Integer threadCount;
    private Integer queueIndex;
    private Integer priority;
    private String path;
    private Boolean wifiOnly;
    private Boolean overwrite;
    private Object tag;

    /**
     * @param target listener set on every task of this set
     */
    public DownloadQueueSet(DownloadListener target) {
        // A target is required because dispatch assigns it to every task and passes it to enqueue.
        if (target == null) {
            throw new IllegalArgumentException("create FileDownloadQueueSet must with valid target!");
        }
        this.target = target;
    }

    /**
     * add listener
     * @return DownloadQueueSet
     */
    public DownloadQueueSet addListener(DownloadTask4.Acceptor acceptor) {
        // The list is created on first use; a set with no acceptors keeps it null, and dispatch
        // then skips the acceptor loop. Duplicates are not filtered.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(acceptor);
        return this;
    }

    public DownloadQueueSet setTasks(DownloadTask4... tasks) {
        this.sequential = false;
        // The varargs array is stored as-is, so changes the caller later makes to a passed-in
        // array are seen at dispatch.
        this.tasks = tasks;
        return this;
    }

    public DownloadQueueSet setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    public DownloadQueueSet setSerialTaskList(List<DownloadTask4> tasks) {
        this.sequential = true;
        // Copies the list into a new array of the same size, so later edits to the list do not
        // affect this set; a null list throws NullPointerException.
        this.tasks = new DownloadTask4[tasks.size()];
        tasks.toArray(this.tasks);
        return this;
    }

    public DownloadQueueSet setQueueIndex(int index) {
        this.queueIndex = index;
        return this;
    }

    public DownloadQueueSet beginFromFirst() {
        return setQueueIndex(0);
    }

    public DownloadQueueSet setSerialTasks(DownloadTask4... tasks) {
        this.sequential = true;
        this.tasks = tasks;
        return this;
    }

    public DownloadQueueSet setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        return this;
    }

    public void start() {
        for (DownloadTask4 task : tasks) {
            // Resets every task before dispatch so that tasks that already ran can be queued
            // again.
            task.reset();
        }
        dispatch();
    }

    public void dispatch() {
        for (DownloadTask4 task : tasks) {
            task.setListener(target);

            if (priority != null) {
                task.setSequence(priority);
            }
            if (overwrite != null) {
                task.setForceReDownload(overwrite);
            }
            if (autoStart != null) {
                task.setResumable(autoStart);
            }
            if (queueIndex != null) {
                task.setProgressInterval(queueIndex);
            }
            if (threadCount != null) {
                task.setRetryTimes(threadCount);
            }
            if (tag != null) {
                task.setTagObject(tag);
            }

            if (listeners != null) {
                // Every registered acceptor is passed to setAcceptor on each task, in the order
                // they were added.
                for (DownloadTask4.Acceptor listener : listeners) {
                    task.setAcceptor(listener);
                }
            }
            if (path != null) {
                task.setPathAndDirectory(path, true);
            }
            if (wifiOnly != null) {
                task.setAutoRetry(wifiOnly);
            }

            // Each task is marked ready only after its settings are applied, and enqueue is called
            // once, after the loop has readied every task.
            task.getCountable().ready();
        }

        Downloader.getInstance().enqueue(target, sequential);
    }

    public DownloadQueueSet setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
        return this;
    }

    public DownloadQueueSet setPath(String path) {
        this.path = path;
        return this;
    }

    public DownloadQueueSet setThreadCount(int threadCount) {
        this.threadCount = threadCount;
        return this;
    }

    public DownloadQueueSet setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public DownloadQueueSet setTaskList(List<DownloadTask4> tasks) {
        this.sequential = false;
        this.tasks = new DownloadTask4[tasks.size()];
        tasks.toArray(this.tasks);
        return this;
    }

    public DownloadQueueSet unsetQueueIndex() {
        // Stores -1 rather than null, so dispatch still passes -1 to every task instead of leaving
        // their own value untouched.
        setQueueIndex(-1);
        return this;
    }

    public DownloadQueueSet setTag(Object tagObject) {
        this.tag = tagObject;
        return this;
    }

}
