package unnamed;

/**
 * Empty implementation of {@link DownloadListener}: use it to reduce the code with
 * redundant empty methods.
 */
public class PlayerListenerAdapter extends DownloadListener {

    @Override
    public void onPlayerCreated(DownloadTask2 media) {
    }

    @Override
    public void onPlayerStateChanged(DownloadTask2 player, int width, int height) {
    }

    @Override
    public void onPlayerPrepared(DownloadTask2 playerView) {

    }

    @Override
    public void onPlayerSizeChanged(DownloadTask2 playerView, int width, int height) {

    }

    @Override
    public void onPlayerStarted(DownloadTask2 playerView) {

    }

    @Override
    public void onPlayerError(DownloadTask2 player, Throwable err) {
    }

    @Override
    public void onPlayerSeeked(DownloadTask2 player, int iCurPos, int iDuration) {
    }
}
