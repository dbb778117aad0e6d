/*
 * Callbacks for playback start, stop, progress updates and errors.
 */
package unnamed;

public interface PlaybackListener {
    void onStart();

    void onStop();

    void onProgress(long progress);

    void onError();
}
