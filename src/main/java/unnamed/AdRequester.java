/*
 * Bridges an ad-configuration callback to an AdListenerAdapter, always answering on TaskExecutor
 * rather than on the calling thread. A non-empty config hands the first entry's ad id to
 * onAdIdReady. An error or empty config is logged and routed through loadAd, which falls back to
 * the adId set earlier via setAdId, or else forwards the error. logTag and adId are read inside
 * these callbacks, so setLogTag and setAdId should run before the config result arrives.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

public final class AdRequester implements AdErrorCallback {

    private final String pageKey;
    private final AdListenerAdapter listener;
    private String logTag;
    private String adId;

    public AdRequester(String pageKey, AdListenerAdapter listener) {
        this.pageKey = pageKey;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String message) {
        AdLogger.logError(logTag, pageKey + message);
        EventReporter.getInstance(AppCore.getApplication()).reportAdStatus(3,
                pageKey, "", "", message);
        // Logging and reporting happen before delegating, so they run even when a preset adId
        // later hides the error from the listener.
        loadAd(code, message);
    }

    /**
     * adId is read when the task runs, not when it is queued. Example: after setAdId("x") the
     * listener gets onAdIdReady("x"); with null or "" it gets onError(code, message) unchanged.
     */
    private void loadAd(int code, String message) {
        if (listener != null) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(adId)) {
                        listener.onError(code, message);
                    } else {
                        listener.onAdIdReady(adId);
                    }
                }
            });
        }
    }

    @Override
    public void onConfigLoaded(PositionConfigBean bean) {
        //广告参数配置成功
        if (bean != null
                && bean.getAdConfig() != null
                && !bean.getAdConfig().isEmpty()) {
            AdLogger.logInfo(logTag, pageKey + StringDecoder.decode(""));

            // Only the first config entry is used; any later entries are ignored.
            String firstAdId = bean.getAdConfig().get(0).getAdId();
            if (listener != null) {
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdIdReady(firstAdId);
                    }
                });
            }
        } else {
            AdLogger.logError(logTag, pageKey + StringDecoder.decode(""));
            // The empty-config path reuses loadAd with code -1, so a preset adId still takes
            // priority over reporting failure.
            loadAd(-1, StringDecoder.decode(""));
        }
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setLogTag(String tag) {
        this.logTag = tag;
    }

    /**
     * Subclasses implement only onAdIdReady; onError defaults to a no-op.
     */
    public abstract static class AdListenerAdapter implements AdErrorCallback {
        @Override
        public void onError(int code, String message) {

        }

        public abstract void onAdIdReady(String adId);

        @Deprecated
        @Override
        public final void onConfigLoaded(PositionConfigBean bean) {
        }
    }
}
