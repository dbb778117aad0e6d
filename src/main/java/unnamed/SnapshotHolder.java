package unnamed;

/**
 * Holds the state of a running download that its {@link DownloadTask5.SnapshotListener} keeps.
 */
public interface SnapshotHolder {
}
