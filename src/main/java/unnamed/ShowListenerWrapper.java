package unnamed;

/**
 * The show callback an ad source puts between its ad and the app's callback: it hands each event on to the
 * app's callback, if there is one.
 */
public class ShowListenerWrapper implements AdShowCallback {

    private final AdShowCallback delegate;

    public ShowListenerWrapper(AdShowCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAdLoaded() {
        if (delegate != null) {
            delegate.onAdLoaded();
        }
    }

    @Override
    public void onAdShow() {
        if (delegate != null) {
            delegate.onAdShow();
        }
    }

    @Override
    public void onAdShowed() {
        if (delegate != null) {
            delegate.onAdShowed();
        }
    }

    @Override
    public void onAdExposed() {
        if (delegate != null) {
            delegate.onAdExposed();
        }
    }

    @Override
    public void onAdShowFailed() {
        if (delegate != null) {
            delegate.onAdShowFailed();
        }
    }

    @Override
    public void onAdClicked() {
        if (delegate != null) {
            delegate.onAdClicked();
        }
    }

    @Override
    public void onAdClose() {
        if (delegate != null) {
            delegate.onAdClose();
        }
    }

    @Override
    public void onAdClosed() {
        if (delegate != null) {
            delegate.onAdClosed();
        }
    }

    @Override
    public void onPageDismiss() {
        if (delegate != null) {
            delegate.onPageDismiss();
        }
    }

    @Override
    public void onPageDismissed() {
        if (delegate != null) {
            delegate.onPageDismissed();
        }
    }

    @Override
    public void onVideoStart() {
        if (delegate != null) {
            delegate.onVideoStart();
        }
    }

    @Override
    public void onVideoComplete() {
        if (delegate != null) {
            delegate.onVideoComplete();
        }
    }

    @Override
    public void onVideoFinish() {
        if (delegate != null) {
            delegate.onVideoFinish();
        }
    }

    @Override
    public void onVideoClosed() {
        if (delegate != null) {
            delegate.onVideoClosed();
        }
    }

    @Override
    public void onPlayCompletion() {
        if (delegate != null) {
            delegate.onPlayCompletion();
        }
    }

    @Override
    public void onSkippedVideo() {
        if (delegate != null) {
            delegate.onSkippedVideo();
        }
    }

    @Override
    public void onRewardFinish() {
        if (delegate != null) {
            delegate.onRewardFinish();
        }
    }
}
