package unnamed

/**
 * Told what happens to the ad an [AdController] loads and shows: loaded, failed, shown, show failed,
 * finished (a reward video played to its end) and closed. Each event also reaches the other names the
 * app's listeners override for it.
 */
abstract class AdCallback2 {

    open fun onLoaded(controller: AdController) {
        onAdLoaded(controller)
        onAdPrepared(controller)
        onTaskStarted(controller)
    }

    open fun onFailed(controller: AdController) {
        onAdFailed(controller)
        onAdLoadFailed(controller)
        onAdError(controller)
        onAdTimeout(controller)
        onFailure(controller)
        onTaskCompleted(controller)
    }

    open fun onShown(controller: AdController) {
        onAdShown(controller)
        onAdShowed(controller)
        onAdShow(controller)
        onAdExpose(controller)
        onAdExposed(controller)
        onStart(controller)
        onReport(controller)
    }

    open fun onShowFailed(controller: AdController) {
        onAdShowFailed(controller)
        onPlayError(controller)
    }

    open fun onFinished(controller: AdController) {
        onAdFinish(controller)
        onAdComplete(controller)
        onAdCompleted(controller)
        onVideoFinished(controller)
        onReward(controller)
        onRewarded(controller)
        onAdRewarded(controller)
        onRewardEarned(controller)
        onSuccess(controller)
    }

    open fun onClosed(controller: AdController) {
        onAdClosed(controller)
        onAdClose(controller)
        onAdDismissed(controller)
    }

    open fun onAdLoaded(controller: AdController) {}
    open fun onAdPrepared(controller: AdController) {}
    open fun onTaskStarted(controller: AdController) {}

    open fun onAdFailed(controller: AdController) {}
    open fun onAdLoadFailed(controller: AdController) {}
    open fun onAdError(controller: AdController) {}
    open fun onAdTimeout(controller: AdController) {}
    open fun onFailure(controller: AdController) {}
    open fun onTaskCompleted(controller: AdController) {}

    open fun onAdShown(controller: AdController) {}
    open fun onAdShowed(controller: AdController) {}
    open fun onAdShow(controller: AdController) {}
    open fun onAdExpose(controller: AdController) {}
    open fun onAdExposed(controller: AdController) {}
    open fun onStart(controller: AdController) {}
    open fun onReport(controller: AdController) {}

    open fun onAdShowFailed(controller: AdController) {}
    open fun onPlayError(controller: AdController) {}

    open fun onAdFinish(controller: AdController) {}
    open fun onAdComplete(controller: AdController) {}
    open fun onAdCompleted(controller: AdController) {}
    open fun onVideoFinished(controller: AdController) {}
    open fun onReward(controller: AdController) {}
    open fun onRewarded(controller: AdController) {}
    open fun onAdRewarded(controller: AdController) {}
    open fun onRewardEarned(controller: AdController) {}
    open fun onSuccess(controller: AdController) {}

    open fun onAdClosed(controller: AdController) {}
    open fun onAdClose(controller: AdController) {}
    open fun onAdDismissed(controller: AdController) {}

    /** The user clicked the ad. */
    open fun onAdClicked(controller: AdController) {}
    open fun onAdClick(controller: AdController) {}

    /** The user skipped the video. */
    open fun onAdSkipped(controller: AdController) {}
}
