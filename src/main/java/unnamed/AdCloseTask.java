/*
 * Fans the events of one ad out to a main listener and to the other listeners of the same load.
 * Each event rebuilds the list of targets with the main listener first, so a delegate set later is
 * used from the next event on. Failure events reach only the targets that also implement
 * AdListener. The close and show entry points pass through to onAdClosed and onAdShowed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the events of one ad on to its listener and to the other listeners of the same load; closing
 * the ad ({@link #execute()}, {@link #onClose()}) tells them it closed.
 */
public abstract class AdCloseTask implements AdListener {

    private AdListener3 listener;
    public final List<AdListener3> listeners;

    public AdCloseTask(AdListener3 listener, List<AdListener3> listeners) {
        this.listener = listener;
        // A null list becomes an empty one, so targets() can loop without a null check.
        this.listeners = listeners != null ? listeners : new ArrayList<>();
    }

    @Override
    public void setDelegate(AdListener3 delegate) {
        // Events already being sent finish with the old listener. The next event is sent to the
        // new one.
        this.listener = delegate;
    }

    /**
     * Skips nulls and any copy of the main listener in the list, so no one is told twice. For
     * example, listener A with listeners [null, A, B] gives [A, B].
     */
    private List<AdListener3> targets() {
        List<AdListener3> targets = new ArrayList<>();
        if (listener != null) {
            targets.add(listener);
        }
        for (AdListener3 other : listeners) {
            if (other != null && other != listener) {
                targets.add(other);
            }
        }
        return targets;
    }

    /** Closes the ad. */
    public void execute() {
        onClose();
    }

    /** The ad was closed by the user. */
    public void onClose() {
        onAdClosed();
    }

    /** The ad was shown. */
    public void onAdShown() {
        onAdShowed();
    }

    @Override
    public void onAdLoaded() {
        for (AdListener3 l : targets()) {
            l.onAdLoaded();
        }
    }

    @Override
    public void onAdFailed(String message) {
        for (AdListener3 l : targets()) {
            // Targets that are not AdListener are skipped for failure events.
            if (l instanceof AdListener) {
                ((AdListener) l).onAdFailed(message);
            }
        }
    }

    @Override
    public void onAdError(AdError2 error) {
        for (AdListener3 l : targets()) {
            if (l instanceof AdListener) {
                ((AdListener) l).onAdError(error);
            }
        }
    }

    @Override
    public void onError(AdError2 error) {
        // A null error is still reported, as a failure with a null message.
        onAdFailed(error != null ? error.getMessage() : null);
    }

    @Override
    public void onAdShowError(AdError2 error) {
        for (AdListener3 l : targets()) {
            if (l instanceof AdListener) {
                ((AdListener) l).onAdShowError(error);
            }
        }
    }

    @Override
    public void onAdShowed() {
        for (AdListener3 l : targets()) {
            l.onAdShowed();
        }
    }

    @Override
    public void onAdShowFailed() {
        for (AdListener3 l : targets()) {
            l.onAdShowFailed();
        }
    }

    @Override
    public void onAdClicked() {
        for (AdListener3 l : targets()) {
            l.onAdClicked();
        }
    }

    @Override
    public void onAdClosed() {
        for (AdListener3 l : targets()) {
            l.onAdClosed();
        }
    }

    @Override
    public void onVideoFinish() {
        for (AdListener3 l : targets()) {
            l.onVideoFinish();
        }
    }

    @Override
    public void onSkippedVideo() {
        for (AdListener3 l : targets()) {
            l.onSkippedVideo();
        }
    }

    @Override
    public void onRewardFinish() {
        for (AdListener3 l : targets()) {
            l.onRewardFinish();
        }
    }
}
