package unnamed;

/**
 * Told how the tasks of a {@link DownloadQueueSet} go: started, progress (in percent of the file's
 * size), completed, failed, paused, cancelled.
 */
public interface DownloadListener {

    void onStart(DownloadTask4 task);

    void onProgress(DownloadTask4 task, int percent, int fileSize);

    void onComplete(DownloadTask4 task);

    void onError(DownloadTask4 task, Throwable e);

    void onPause(DownloadTask4 task, int percentDone, int fileSize);

    void onCancel(DownloadTask4 task, int percentDone, int fileSize);
}
