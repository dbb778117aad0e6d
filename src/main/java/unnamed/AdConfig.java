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

    /** The kind of position the strategy loads for; a strategy that names none is of no kind. */
    default boolean isFeedType() {
        return false;
    }

    default boolean isInterstitialType() {
        return false;
    }

    default boolean isRewardType() {
        return false;
    }

    default boolean isNativeType() {
        return false;
    }

    /** The highest price an interstitial ad may have to be dropped; none by default. */
    default Double getPriceThreshold() {
        return null;
    }

    /** The price under which a native ad is dropped; none by default. */
    default Double getFallbackPrice() {
        return null;
    }
}
