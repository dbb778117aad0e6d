package unnamed;

/**
 * How an ad load goes through its ad sources (a waterfall, a video-first or a fallback strategy): it starts
 * fetching, moves on to the next source, tells whether it may go on and when it is complete.
 */
public interface AdConfig {

    /** Starts fetching from the first source. */
    void startFetch();

    /** Moves on to the next source. */
    void loadNextSource();

    /** Whether the load may go on to another source. */
    boolean canProceed();

    /** The load is complete. */
    void onComplete();

    /** Records that a source now has an ad. */
    void updateHasAd();

    /** What starts the load (posted by the load queue). */
    Runnable getStarter();

    default Runnable getRunnable() {
        return getStarter();
    }

    /** Whether the load is running. */
    default boolean isActive() {
        return canProceed();
    }

    /** Starts the load again. */
    default void reload() {
        startFetch();
    }

    /** Stops the load. */
    default void stop() {
    }

    default void stopLoading() {
        stop();
    }
}
