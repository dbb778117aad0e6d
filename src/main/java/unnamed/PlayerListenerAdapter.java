/*
 * Implements every PlayerListener callback with an empty body, so listeners can extend it and
 * override only the events they handle; methods left alone simply ignore their arguments,
 * including errors passed to onPlayerError.
 */
package unnamed;

/**
 * Empty implementation of {@link PlayerListener}: use it to reduce the code with
 * redundant empty methods.
 */
public class PlayerListenerAdapter implements PlayerListener {

    @Override
    public void onPlayerCreated(DownloadTask4 media) {
    }

    @Override
    public void onPlayerStateChanged(DownloadTask4 player, int width, int height) {
    }

    @Override
    public void onPlayerPrepared(DownloadTask4 playerView) {

    }

    @Override
    public void onPlayerSizeChanged(DownloadTask4 playerView, int width, int height) {

    }

    @Override
    public void onPlayerStarted(DownloadTask4 playerView) {

    }

    @Override
    public void onPlayerError(DownloadTask4 player, Throwable err) {
    }

    @Override
    public void onPlayerSeeked(DownloadTask4 player, int iCurPos, int iDuration) {
    }
}
