package unnamed;

/**
 * A listener of one ad load controller: the events of {@link AdListener} and the end of a rewarded or
 * full-screen video. Events it does not override are ignored.
 */
public abstract class AdListener5 implements AdListener {

    /** The video played to its end. */
    public void onAdFinished() {
    }

    /** The ad could not be shown, with the error. */
    public void onAdShowFailed(AdError2 error) {
        onAdShowFailed();
    }
}
