package unnamed;

/**
 * The events of one ad from its network: loaded, shown, clicked, closed, and for video ads their play
 * events. Each has an empty default, so a listener takes only the events it needs.
 */
public interface AdListener3 {

    default void onAdLoaded() {
    }

    default void onAdShow() {
    }

    default void onAdShowed() {
    }

    default void onAdExposed() {
    }

    default void onAdShowFailed() {
    }

    default void onAdClicked() {
    }

    default void onAdClose() {
    }

    default void onAdClosed() {
    }

    default void onPageDismiss() {
    }

    default void onPageDismissed() {
    }

    default void onVideoStart() {
    }

    default void onVideoComplete() {
    }

    default void onVideoFinish() {
    }

    default void onVideoClosed() {
    }

    default void onPlayCompletion() {
    }

    default void onSkippedVideo() {
    }

    default void onRewardFinish() {
    }

    /** The ad ran to its end (a splash's countdown, a video's last frame). */
    default void onAdFinished() {
    }
}
