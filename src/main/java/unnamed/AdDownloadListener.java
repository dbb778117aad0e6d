package unnamed;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * Hears the app downloads that a Pangle ad of a loader starts.
 */
public class AdDownloadListener implements TTAppDownloadListener {

    private final AdLoader loader;

    public AdDownloadListener(AdLoader loader) {
        this.loader = loader;
    }

}
