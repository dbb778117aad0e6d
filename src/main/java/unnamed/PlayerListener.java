package unnamed;

/**
 * Told what a player goes through: created, state and size changes, prepared, started, seeked, failed.
 */
public interface PlayerListener {

    void onPlayerCreated(DownloadTask4 player);

    void onPlayerStateChanged(DownloadTask4 player, int width, int height);

    void onPlayerPrepared(DownloadTask4 player);

    void onPlayerSizeChanged(DownloadTask4 player, int width, int height);

    void onPlayerStarted(DownloadTask4 player);

    void onPlayerError(DownloadTask4 player, Throwable error);

    void onPlayerSeeked(DownloadTask4 player, int position, int duration);
}
