package unnamed;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/** Hears the progress of an app download that a CSJ ad starts, for the ad source that loaded the ad. */
public class AdDownloadListener implements TTAppDownloadListener {

    private final AbstractCsjBiddingSource source;

    public AdDownloadListener(AbstractCsjBiddingSource source) {
        this.source = source;
    }

}
