/*
 * Declares a download task that receives messages as a TaskListeners.MessageListener and exposes
 * its id, byte status, progress counts, error cause, path and lifecycle calls such as pause, free,
 * release and reset. Two nested interfaces cover snapshot handling, where each handler returns a
 * boolean, and starting or attaching a download.
 */
package unnamed;

import com.liulishuo.filedownloader.message.MessageSnapshot;

public interface DownloadTask5 extends TaskListeners.MessageListener {

    public boolean pause();

    public byte getStatus();

    public int getId();

    public Throwable getErrorCause();

    /**
     * Downloaded and total sizes are long byte counts, so values above the int range are carried
     * exactly.
     */
    public long getDownloadedBytes();

    public long getTotalBytes();

    public boolean isRunning();

    public boolean isStarted();

    public boolean isAttached();

    public void free();

    public interface SnapshotListener {

        public boolean isSnapshotPending(MessageSnapshot snapshot);

        public boolean routeSnapshot(MessageSnapshot snapshot);

        public boolean onSnapshot(MessageSnapshot snapshot);

        public boolean handleSnapshot(MessageSnapshot snapshot);

        public MessageSnapshot createErrorSnapshot(Throwable throwable);

        public SnapshotHolder getStateHolder();
    }

    public interface DownloadStarter
    {
        void start();

        /**
         * Attaches this starter to the given DownloadTarget, reporting the outcome as a boolean.
         */
        boolean attach(DownloadTarget task);
    }

    public void release();

    public void reset();

    public String getPath();

}
