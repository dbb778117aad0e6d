package unnamed;

/**
 * The listener types of the file downloader's running tasks ({@link DownloadTask5}).
 */
public final class TaskListeners {

    private TaskListeners() {
    }

    /** Is handed the messages (snapshots) of a running download. */
    public interface MessageListener {
    }
}
