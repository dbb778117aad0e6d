/*
 * Wraps the file downloader library's tasks in DownloadTask4 objects that pass each library event
 * to both a DownloadTarget and a DownloadListener. A task's enqueue() only parks it in the
 * singleton's ready list. Downloader.enqueue(listener, sequential) later pulls every parked task
 * with that same listener object and starts them together or chained, with each next task started
 * from the previous one's finish acceptor. The ready list is the only state shared across tasks
 * and is guarded by its own lock; each task keeps its cancel flag, start time and acceptors
 * itself.
 */
package unnamed;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Creates {@link DownloadTask4}s (each runs on the file downloader library) and starts the tasks a
 * {@link DownloadQueueSet} has readied for one listener, all at once or one after another.
 */
public final class Downloader {

    /**
     * The single shared instance; tasks call back into it from their countable to park themselves.
     */
    private static final Downloader INSTANCE = new Downloader();

    /** Tasks readied by {@link DownloadTask4.Countable#ready()}, waiting for {@link #enqueue}. */
    private final List<Task> readyTasks = new ArrayList<>();

    private Downloader() {
    }

    public static Downloader getInstance() {
        return INSTANCE;
    }

    public DownloadTask4 create(String url) {
        return new Task(FileDownloader.getImpl().create(url));
    }

    /**
     * Starts the readied tasks that tell {@code listener}: one after another when
     * {@code sequential}, else all at once. False when no task waits for it.
     */
    public boolean enqueue(DownloadListener listener, boolean sequential) {
        // Matching tasks are moved out under the lock and started after it is released, so
        // starting them does not hold the lock.
        List<Task> tasks = new ArrayList<>();
        synchronized (readyTasks) {
            Iterator<Task> it = readyTasks.iterator();
            while (it.hasNext()) {
                Task task = it.next();
                // Listeners are matched by identity, not equals(): a task set up with a different
                // but equal listener object stays parked.
                if (task.downloadListener == listener) {
                    tasks.add(task);
                    it.remove();
                }
            }
        }
        // Tasks taken out are no longer parked, so a second call with the same listener returns
        // false unless tasks were readied again.
        if (tasks.isEmpty()) {
            return false;
        }
        if (sequential) {
            // Starts only the first task; each following one is started from its predecessor's
            // finish acceptor.
            startInTurn(tasks, 0);
        } else {
            for (Task task : tasks) {
                task.start();
            }
        }
        return true;
    }

    /**
     * Chains the tasks. For A, B, C: index 0 starts A, A's finish starts B at index 1, B's finish
     * starts C, and index 3 ends the chain. A task that never reports finishing stops the chain
     * there.
     */
    private void startInTurn(final List<Task> tasks, final int index) {
        if (index >= tasks.size()) {
            return;
        }
        final Task task = tasks.get(index);
        task.attachAcceptor(new DownloadTask4.Acceptor() {
            @Override
            public void accept(DownloadTask4 done) {
                // The acceptor detaches itself, so the next task is started only once even if this
                // task finishes again later.
                task.acceptors.remove(this);
                startInTurn(tasks, index + 1);
            }
        });
        task.start();
    }

    /**
     * A task readied twice is parked once, though its ready count still rises each time.
     */
    private void ready(Task task) {
        synchronized (readyTasks) {
            if (!readyTasks.contains(task)) {
                readyTasks.add(task);
            }
        }
    }

    /** A download task on the library's task; its events reach its target and its listener. */
    static final class Task implements DownloadTask4 {

        /**
         * The library's task that does the actual work; most methods read or set it directly.
         */
        private final BaseDownloadTask inner;
        /**
         * Run when the library reports this task finished, in the order they were attached.
         */
        private final List<Acceptor> acceptors = new ArrayList<>();
        private DownloadTarget target;
        private DownloadListener downloadListener;
        /**
         * Set by cancel() and cleared by start() and reset(); the paused callback reads it to tell
         * a cancel from a pause.
         */
        private boolean cancelled;
        /**
         * Zero until start(); getElapsedTime() reports 0 while it is zero.
         */
        private long startTime;
        /**
         * How many times the task was readied, whether or not it was already parked.
         */
        private int readyCount;

        private final Countable countable = new Countable() {
            @Override
            public int getCount() {
                return readyCount;
            }

            @Override
            public int ready() {
                // The count rises before parking; the value returned is the library's task id.
                readyCount++;
                INSTANCE.ready(Task.this);
                return getId();
            }
        };

        Task(BaseDownloadTask inner) {
            this.inner = inner;
            // Registered once, in the constructor. Looping over a copy lets an acceptor remove
            // itself during the loop without breaking the iteration.
            inner.addFinishListener(new BaseDownloadTask.FinishListener() {
                @Override
                public void over(BaseDownloadTask task) {
                    for (Acceptor acceptor : new ArrayList<>(acceptors)) {
                        acceptor.accept(Task.this);
                    }
                }
            });
        }

        /**
         * Uses long arithmetic so large files do not overflow: 50,000,000 of 100,000,000 bytes
         * gives 5,000,000,000 / 100,000,000 = 50. An unknown or zero total gives 0.
         */
        private static int percent(int soFar, int total) {
            return total <= 0 ? 0 : (int) (soFar * 100L / total);
        }

        /** Hands the library's events on with this task. */
        private final FileDownloadListener bridge = new FileDownloadListener() {
            // Pending and warn events are dropped; neither receiver hears of them.
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void started(BaseDownloadTask task) {
                // The target gets raw byte counts. The listener gets the task alone at start, and
                // a percent plus the total size on progress, pause and cancel.
                if (target != null) {
                    target.onStarted(Task.this, task.getSmallFileSoFarBytes(), task.getSmallFileTotalBytes());
                }
                if (downloadListener != null) {
                    downloadListener.onStart(Task.this);
                }
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (target != null) {
                    target.onProgress(Task.this, soFarBytes, totalBytes);
                }
                if (downloadListener != null) {
                    // Example: 3,000 of 12,000 bytes reaches the listener as 25, with a file size
                    // of 12,000.
                    downloadListener.onProgress(Task.this, percent(soFarBytes, totalBytes), totalBytes);
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                if (target != null) {
                    target.onCompleted(Task.this);
                }
                if (downloadListener != null) {
                    downloadListener.onComplete(Task.this);
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // A stop after cancel() is reported here as a cancel; any other stop is reported
                // as a pause.
                if (cancelled) {
                    if (target != null) {
                        target.onCancelled(Task.this);
                    }
                    if (downloadListener != null) {
                        downloadListener.onCancel(Task.this, percent(soFarBytes, totalBytes), totalBytes);
                    }
                } else {
                    if (target != null) {
                        target.onPaused(Task.this, soFarBytes, totalBytes);
                    }
                    if (downloadListener != null) {
                        downloadListener.onPause(Task.this, percent(soFarBytes, totalBytes), totalBytes);
                    }
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                if (target != null) {
                    target.onFailed(Task.this, e);
                }
                if (downloadListener != null) {
                    downloadListener.onError(Task.this, e);
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        };

        @Override
        public DownloadTask4 addHeader(String name, String value) {
            inner.addHeader(name, value);
            return this;
        }

        @Override
        public boolean cancel() {
            // The flag is set before the library call, so a stop reported afterwards is taken as a
            // cancel.
            cancelled = true;
            return inner.cancel();
        }

        @Override
        public boolean isAttached() {
            return inner.isAttached();
        }

        @Override
        public Countable getCountable() {
            return countable;
        }

        @Override
        public String getPath() {
            return inner.getPath();
        }

        @Override
        public byte getStateCode() {
            return inner.getStatus();
        }

        @Override
        public boolean isRunning() {
            return inner.isRunning();
        }

        @Override
        public int getId() {
            return inner.getId();
        }

        @Override
        public DownloadTask4 attachAcceptor(Acceptor acceptor) {
            // Duplicates are allowed; an acceptor attached twice runs twice per finish.
            acceptors.add(acceptor);
            return this;
        }

        @Override
        public Throwable getException() {
            return inner.getEx();
        }

        @Override
        public String getUrl() {
            return inner.getUrl();
        }

        @Override
        public boolean isWifiRequired() {
            return inner.isWifiRequired();
        }

        @Override
        public DownloadTask4 setRetryTimes(int attempts) {
            inner.setAutoRetryTimes(attempts);
            return this;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public int getTransferMode() {
            return inner.isSyncCallback() ? 1 : 0;
        }

        @Override
        public int getQueueIndex() {
            return inner.getCallbackProgressMinInterval();
        }

        @Override
        public int getErrorCode() {
            // Returns the library's error status code itself when the task failed, else 0.
            return inner.getStatus() == FileDownloadStatus.error ? FileDownloadStatus.error : 0;
        }

        @Override
        public boolean isNotifyEnabled() {
            return inner.getCallbackProgressTimes() > 0;
        }

        @Override
        public boolean isDeleted() {
            // True only for a completed task whose target file no longer exists on disk.
            String file = inner.getTargetFilePath();
            return inner.getStatus() == FileDownloadStatus.completed && file != null && !new File(file).exists();
        }

        @Override
        public DownloadTask4 setResumable(boolean resumable) {
            inner.setSyncCallback(resumable);
            return this;
        }

        @Override
        public int getBlockCount() {
            return 1;
        }

        @Override
        public long getElapsedTime() {
            // Measured from the wall clock at start(), so it keeps growing after the task has
            // finished.
            return startTime == 0 ? 0 : System.currentTimeMillis() - startTime;
        }

        @Override
        public DownloadTask4 enqueue() {
            // Starts nothing: it parks the task until Downloader.enqueue is called with this
            // task's listener.
            countable.ready();
            return this;
        }

        @Override
        public DownloadTask4 setSequence(int sequence) {
            inner.setCallbackProgressTimes(sequence);
            return this;
        }

        @Override
        public DownloadTask4 setPriority(int level) {
            inner.setMinIntervalUpdateSpeed(level);
            return this;
        }

        @Override
        public String getFilename() {
            return inner.getFilename();
        }

        @Override
        public String getEtag() {
            return inner.getEtag();
        }

        @Override
        public boolean isDirectory() {
            return inner.isPathAsDirectory();
        }

        @Override
        public boolean isPaused() {
            // A cancelled task is not reported as paused, whatever the library's status says.
            return !cancelled && inner.getStatus() == FileDownloadStatus.paused;
        }

        @Override
        public DownloadTask4 setTagForKey(int key, Object value) {
            inner.setTag(key, value);
            return this;
        }

        @Override
        public Object getTag() {
            return inner.getTag();
        }

        @Override
        public DownloadTask4 setAcceptor(Acceptor acceptor) {
            return attachAcceptor(acceptor);
        }

        @Override
        public DownloadTask4 setAutoRetry(boolean autoRetry) {
            inner.setWifiRequired(autoRetry);
            return this;
        }

        @Override
        public String getTargetFilePath() {
            return inner.getTargetFilePath();
        }

        @Override
        public Object getTagByKey(int key) {
            return inner.getTag(key);
        }

        @Override
        public boolean canAccept(Acceptor acceptor) {
            return acceptors.contains(acceptor);
        }

        @Override
        public DownloadTask4 setFileName(String filename) {
            // Keeps the current folder and swaps only the name: "/data/a/old.jpg" with "new.jpg"
            // becomes "/data/a/new.jpg". A directory path serves as the folder itself, and with no
            // path the name alone is set.
            String path = inner.getPath();
            File dir = path == null ? null : inner.isPathAsDirectory() ? new File(path) : new File(path).getParentFile();
            inner.setPath(dir == null ? filename : new File(dir, filename).getAbsolutePath());
            return this;
        }

        @Override
        public boolean isLargeFile() {
            return inner.isLargeFile();
        }

        @Override
        public boolean isReused() {
            return inner.isReusedOldFile();
        }

        @Override
        public int getRetryTimes() {
            return inner.getAutoRetryTimes();
        }

        @Override
        public boolean pause() {
            return inner.pause();
        }

        @Override
        public long getStartTime() {
            return startTime;
        }

        @Override
        public DownloadTask4 setListener(DownloadTarget listener) {
            // Only one target and one listener are kept; setting another replaces the earlier one.
            this.target = listener;
            return this;
        }

        @Override
        public DownloadTask4 setListener(DownloadListener listener) {
            // Downloader.enqueue matches on this listener, so set it before calling that method.
            this.downloadListener = listener;
            return this;
        }

        @Override
        public boolean reset() {
            // Clears the cancel flag, so the reused task's next stop counts as a pause unless
            // cancel() is called again.
            cancelled = false;
            return inner.reuse();
        }

        @Override
        public int getSpeed() {
            return inner.getSpeed();
        }

        @Override
        public DownloadTask4 setPath(String path) {
            inner.setPath(path);
            return this;
        }

        @Override
        public int getStatus() {
            return inner.getStatus();
        }

        @Override
        public int getSmallFileSoFarBytes() {
            return inner.getSmallFileSoFarBytes();
        }

        @Override
        public boolean isInterrupted() {
            byte status = inner.getStatus();
            // Error and paused statuses both count, whether or not the task was cancelled.
            return status == FileDownloadStatus.error || status == FileDownloadStatus.paused;
        }

        @Override
        public DownloadTask4 setForceReDownload(boolean force) {
            inner.setForceReDownload(force);
            return this;
        }

        @Override
        public int getDownloadId() {
            return inner.getDownloadId();
        }

        @Override
        public int getSmallFileTotalBytes() {
            return inner.getSmallFileTotalBytes();
        }

        @Override
        public boolean isStarted() {
            return inner.isUsing();
        }

        @Override
        public DownloadTask4 setProgressInterval(int intervalMs) {
            inner.setCallbackProgressMinInterval(intervalMs);
            return this;
        }

        @Override
        public int start() {
            // Each start clears the cancel flag, stamps the start time and installs the bridge
            // just before handing the task to the library, so this run's events reach the target
            // and the listener.
            cancelled = false;
            startTime = System.currentTimeMillis();
            inner.setListener(bridge);
            return inner.start();
        }

        @Override
        public DownloadTask4 setPathAndDirectory(String path, boolean directory) {
            inner.setPath(path, directory);
            return this;
        }

        @Override
        public Throwable getErrorCause() {
            return inner.getErrorCause();
        }

        @Override
        public int getTotalBytes() {
            return inner.getTotalBytes();
        }

        @Override
        public DownloadTarget getListener() {
            return target;
        }

        @Override
        public DownloadTask4 setTagObject(Object tag) {
            inner.setTag(tag);
            return this;
        }

        @Override
        public DownloadTask4 setDirectory(String directory) {
            // Same as setPathAndDirectory(directory, true): the path is marked as a folder rather
            // than a file.
            inner.setPath(directory, true);
            return this;
        }
    }
}
