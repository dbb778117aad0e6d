package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/**
 * Told how a request for an ad position's config ended: the config, or an error code and message. A
 * receiver may take the config under {@link #onSuccess}, {@link #loadAd} or {@link #onConfigLoaded}.
 */
public interface AdErrorCallback {

    void onError(int code, String message);

    default void onSuccess(PositionConfigBean config) {
        loadAd(config);
    }

    default void loadAd(PositionConfigBean config) {
        onConfigLoaded(config);
    }

    default void onConfigLoaded(PositionConfigBean config) {
    }

    /** The statistics session of the request, if the receiver keeps one. */
    default String getSessionId() {
        return null;
    }

    /** The scene the ad is requested for, if the receiver knows it. */
    default String getSceneName() {
        return null;
    }
}
