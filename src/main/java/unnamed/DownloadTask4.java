/*
 * Declares the contract for a single download task and the helper types around it. Most setters
 * return a DownloadTask4, so configuration calls such as path, headers, retries and listeners can
 * be chained before enqueue() or start(). RunningTask ties a queued entry back to its original
 * task through getOrigin and exposes a lock object and an integer key. Acceptor and Countable are
 * small callback and counting hooks.
 */
package unnamed;

public interface DownloadTask4 {

    String SPEED_LIMIT_KEY = "SpeedLimit";
    /**
     * A plain int constant shared by implementations; the interface itself gives it no unit.
     */
    int DEFAULT_LIMIT = 10;
    DownloadTask4 addHeader(String name, String value);
    boolean cancel();
    boolean isAttached();
    Countable getCountable();
    String getPath();
    byte getStateCode();
    boolean isRunning();
    int getId();
    DownloadTask4 attachAcceptor(Acceptor acceptor);
    Throwable getException();
    String getUrl();
    boolean isWifiRequired();
    DownloadTask4 setRetryTimes(int attempts);
    boolean isCancelled();
    int getTransferMode();
    int getQueueIndex();
    int getErrorCode();
    boolean isNotifyEnabled();
    boolean isDeleted();
    DownloadTask4 setResumable(boolean resumable);
    int getBlockCount();
    long getElapsedTime();
    DownloadTask4 enqueue();
    DownloadTask4 setSequence(int sequence);
    DownloadTask4 setPriority(int level);
    String getFilename();
    String getEtag();
    boolean isDirectory();
    boolean isPaused();
    DownloadTask4 setTagForKey(int key, Object value);
    Object getTag();
    DownloadTask4 setAcceptor(Acceptor acceptor);
    DownloadTask4 setAutoRetry(boolean autoRetry);
    String getTargetFilePath();
    Object getTagByKey(int key);
    boolean canAccept(Acceptor acceptor);
    DownloadTask4 setFileName(String filename);
    boolean isLargeFile();
    boolean isReused();
    int getRetryTimes();
    boolean pause();
    long getStartTime();
    /**
     * Two overloads accept different listener types, while getListener returns only the
     * DownloadTarget form.
     */
    DownloadTask4 setListener(DownloadTarget listener);
    DownloadTask4 setListener(DownloadListener listener);
    boolean reset();
    int getSpeed();
    DownloadTask4 setPath(String path);
    int getStatus();
    int getSmallFileSoFarBytes();
    boolean isInterrupted();
    DownloadTask4 setForceReDownload(boolean force);
    int getDownloadId();
    int getSmallFileTotalBytes();
    boolean isStarted();
    DownloadTask4 setProgressInterval(int intervalMs);
    int start();
    DownloadTask4 setPathAndDirectory(String path, boolean directory);
    Throwable getErrorCause();
    int getTotalBytes();
    DownloadTarget getListener();
    DownloadTask4 setTagObject(Object tag);
    DownloadTask4 setDirectory(String directory);

    /**
     * Three no-argument hooks for a task's start, progress and end.
     */
    public interface LifecycleCallback {
        void onBegin();
        void onProgress();
        void onEnd();
    }

    /**
     * Gives access to the wrapped task, the per-task lock object, the messenger and listener
     * matching for a task that has been queued.
     */
    interface RunningTask {
        void free();

        boolean isOver();

        int getKey();

        void prepare();

        DownloadTask5.SnapshotListener getMessenger();

        boolean hasListener(DownloadTarget listener);

        boolean isReady();

        DownloadTask4 getOrigin();

        boolean isMarked();

        void markAdded();

        Object getLock();

        void setKey(int key);

        void startTask();

        void finish();

        boolean matches(int id);
    }

    /**
     * Single-method callback that receives a task.
     */
    interface Acceptor {
        void accept(DownloadTask4 task);
    }

    /**
     * Counting hook with two int-returning methods.
     */
    interface Countable {
        int getCount();
        int ready();
    }
}
