package unnamed;

/**
 * Told how a DownloadTask4 goes (the first-commit copy of the file downloader's task): started,
 * progress, paused, completed, failed, cancelled. Listeners name the events in two ways; the
 * first names hand on to the second.
 */
public abstract class DownloadTarget {

    public void onStarted(DownloadTask4 task, int soFarBytes, int totalBytes) {
    }

    public void onProgress(DownloadTask4 task, int soFarBytes, int totalBytes) {
        onDownloadProgress(task, soFarBytes, totalBytes);
    }

    public void onDownloadProgress(DownloadTask4 task, int soFarBytes, int totalBytes) {
    }

    public void onPaused(DownloadTask4 task, int soFarBytes, int totalBytes) {
        onDownloadPaused(task, soFarBytes, totalBytes);
    }

    public void onDownloadPaused(DownloadTask4 task, int soFarBytes, int totalBytes) {
    }

    public void onCompleted(DownloadTask4 task) {
        onDownloadComplete(task);
    }

    public void onDownloadComplete(DownloadTask4 task) {
    }

    public void onFailed(DownloadTask4 task, Throwable error) {
        onDownloadError(task, error);
    }

    public void onDownloadError(DownloadTask4 task, Throwable error) {
    }

    public void onCancelled(DownloadTask4 task) {
        onDownloadCancelled(task);
    }

    public void onDownloadCancelled(DownloadTask4 task) {
    }
}
