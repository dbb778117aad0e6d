/*
 * Loads and shows a single feed ad from the Ks ad SDK as one bidding source. loadAd builds a scene
 * asking for one ad, sized to the container width when known, and runs the request through
 * runIfSdkReady. The load callback stores the first ad, copies its media extra info, mutes its
 * video and builds an interaction listener that forwards click, show and dislike events to
 * adListener; errors and empty results clear the loading flag and report through onLoadFailed.
 * showAd later attaches the stored ad view to the container. The static accessors let the
 * anonymous callbacks read and write the presenter's fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.util.List;

public class FeedAdPresenter extends BiddingAd {

    /**
     * Null until a load succeeds; showAd checks it, getBiddingObject does not.
     */
    private KsFeedAd feedAd;
    /**
     * Built in the load callback and attached again on every showAd call.
     */
    private KsFeedAd.AdInteractionListener interactionListener;

    public FeedAdPresenter(Context context, AdConfig3 bid, PositionConfigBean.PositionConfigItem slotItem, AdListener3 slotListener, AdContainer container, String posId) {
        super(context, bid, slotItem, slotListener, container, posId);
    }

    @Override
    public boolean isAvailable() {
        // Reports true whatever the load state, so callers cannot rely on it to know an ad is
        // ready.
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // The getParent() check keeps an already attached view from being added again, since
        // Android's addView throws when a child already has a parent.
        if (feedAd != null && activity != null && feedAd.getFeedView(activity).getParent() == null && this.adContainer != null && this.adContainer.getContainer() != null) {
            AdLogger.logView(this.positionId, StringDecoder.decode("") + this.getIndex());
            // The listener is attached again right before the view goes into the container.
            this.feedAd.setAdInteractionListener(this.interactionListener);
            this.adContainer.getContainer().addView(this.feedAd.getFeedView(activity));
        }
    }

    // Reads the ad info from a private field of the SDK's feed ad.
    @Override
    public Object getBiddingObject() throws Throwable {
        // Any reflection failure, such as a missing field or a value that is not an AdInfo,
        // propagates to the caller through the declared Throwable.
        Class<?> aClass = feedAd.getClass();
        Field declaredField = aClass.getDeclaredField(StringDecoder.decode(""));
        declaredField.setAccessible(true);
        AdInfo info = (AdInfo) declaredField.get(feedAd);
        return info;
    }

    @Override
    public void loadAd() {
        KsScene.Builder sceneBuilder = createSceneBuilder();
        // Only one ad is requested, and the load callback reads only element 0.
        sceneBuilder.adNum(1);
        if (this.adContainer != null && this.adContainer.getContainer() != null) {
            int width = this.adContainer.getContainer().getWidth();
            // A container that has not been laid out yet reports width 0, so the SDK default is
            // kept; a container laid out at 1080 px sends 1080.
            if (width != 0) {
                sceneBuilder.width(width);
            }
        }
        // The lambda captures the builder, so the width chosen above is used even if the request
        // runs later.
        runIfSdkReady(() -> requestFeedAd(sceneBuilder));
    }

    private void requestFeedAd(KsScene.Builder sceneBuilder) {
        KsAdSDK.getLoadManager().loadConfigFeedAd(sceneBuilder.build(), new KsLoadManager.FeedAdListener() {

            @Override
            public void onError(int i, String s) {
                // Logs the code and message, clears the loading flag, then reports them joined
                // into one string through onLoadFailed.
                AdLogger.logInfo(getPosIdD(FeedAdPresenter.this), StringDecoder.decode("") + i + StringDecoder.decode("") + s);
                close(FeedAdPresenter.this);
                reportFailure(FeedAdPresenter.this, i + StringDecoder.decode("") + s);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                AdLogger.logInfo(getLoadLogPosId(FeedAdPresenter.this), StringDecoder.decode(""));
                // A null list, an empty list and a null first item are all handled as a failed
                // load.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    closeOnEmptyResult(FeedAdPresenter.this);
                    failWith(FeedAdPresenter.this, StringDecoder.decode(""));
                    return;
                }
                // The ad must be stored first, because every call below reads it back through
                // getFeedAd.
                setFeedAd(FeedAdPresenter.this, list.get(0));
                FeedAdPresenter.this.setExtraData(getFeedAd(FeedAdPresenter.this).getMediaExtraInfo());
                // The feed video plays muted.
                getFeedAd(FeedAdPresenter.this).setVideoSoundEnable(false);
                // The listener is kept in a field so showAd can attach it again.
                setInteractionListener(FeedAdPresenter.this, new KsFeedAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked() {
                        AdLogger.logEvent(getPosIdE(FeedAdPresenter.this), StringDecoder.decode(""));
                        // Each callback logs its event and forwards it only when adListener is not
                        // null; the check and the call read the same field through different
                        // accessors.
                        if (FeedAdPresenter.getSlotRef(FeedAdPresenter.this) != null)
                            FeedAdPresenter.getSlotItem(FeedAdPresenter.this).onAdClicked();
                    }

                    @Override
                    public void onAdShow() {
                        AdLogger.logEvent(getPosIdA(FeedAdPresenter.this), StringDecoder.decode(""));
                        if (FeedAdPresenter.getSlotCache(FeedAdPresenter.this) != null)
                            getSlotTag(FeedAdPresenter.this).onAdShow();
                    }

                    @Override
                    public void onDislikeClicked() {
                        AdLogger.logEvent(getPosIdC(FeedAdPresenter.this), StringDecoder.decode(""));
                        if (getSlotView(FeedAdPresenter.this) != null)
                            getSlotConfig(FeedAdPresenter.this).onAdClosed();
                    }

                    // Download tips dialog events are ignored.
                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }
                });
                getFeedAd(FeedAdPresenter.this).setAdInteractionListener(getInteractionListener(FeedAdPresenter.this));
                // onAdLoaded comes last, after the ad is stored and its listener attached, so a
                // listener may call showAd straight away.
                if (getSlotState(FeedAdPresenter.this) != null)
                    getSlotHolder(FeedAdPresenter.this).onAdLoaded();

            }
        });
    }

    /**
     * reportFailure and failWith both forward their text to onLoadFailed unchanged.
     */
    public static void reportFailure(FeedAdPresenter feedAdPresenter, String message) {
        feedAdPresenter.onLoadFailed(message);
    }

    public static void failWith(FeedAdPresenter feedAdPresenter, String reason) {
        feedAdPresenter.onLoadFailed(reason);
    }

    /**
     * Returns the value it stores, like an assignment expression.
     */
    public static KsFeedAd.AdInteractionListener setInteractionListener(FeedAdPresenter feedAdPresenter, KsFeedAd.AdInteractionListener adInteractionListener) {
        feedAdPresenter.interactionListener = adInteractionListener;
        return adInteractionListener;
    }

    /**
     * The getPosId* accessors and getLoadLogPosId all return the same positionId field.
     */
    public static String getPosIdE(FeedAdPresenter feedAdPresenter) {
        return feedAdPresenter.positionId;
    }

    /**
     * All getSlot* accessors return the same adListener field, so a null check through one matches
     * a call through another.
     */
    public static AdListener3 getSlotItem(FeedAdPresenter feedAdPresenter) {
        return feedAdPresenter.adListener;
    }

    public static String getPosIdA(FeedAdPresenter feedAdPresenter) {
        return feedAdPresenter.positionId;
    }

    public static String getPosIdC(FeedAdPresenter feedAdPresenter) {
        return feedAdPresenter.positionId;
    }

    public static String getLoadLogPosId(FeedAdPresenter feedAdPresenter) {
        return feedAdPresenter.positionId;
    }

    public static KsFeedAd.AdInteractionListener getInteractionListener(FeedAdPresenter feedAdPresenter) {
        return feedAdPresenter.interactionListener;
    }

    public static AdListener3 getSlotConfig(FeedAdPresenter feedAdPresenter) {
        return feedAdPresenter.adListener;
    }

    public static AdListener3 getSlotCache(FeedAdPresenter feedAdPresenter) {
        return feedAdPresenter.adListener;
    }

    /**
     * close and closeOnEmptyResult both just clear the loading flag.
     */
    public static void close(FeedAdPresenter feedAdPresenter) {
        feedAdPresenter.setLoading(false);
    }

    public static void closeOnEmptyResult(FeedAdPresenter feedAdPresenter) {
        feedAdPresenter.setLoading(false);
    }

    public static AdListener3 getSlotRef(FeedAdPresenter feedAdPresenter) {
        return feedAdPresenter.adListener;
    }

    /**
     * Returns the stored ad so the call can be used as an expression.
     */
    public static KsFeedAd setFeedAd(FeedAdPresenter feedAdPresenter, KsFeedAd ksFeedAd) {
        feedAdPresenter.feedAd = ksFeedAd;
        return ksFeedAd;
    }

    public static AdListener3 getSlotHolder(FeedAdPresenter feedAdPresenter) {
        return feedAdPresenter.adListener;
    }

    public static String getPosIdD(FeedAdPresenter feedAdPresenter) {
        return feedAdPresenter.positionId;
    }

    public static KsFeedAd getFeedAd(FeedAdPresenter feedAdPresenter) {
        return feedAdPresenter.feedAd;
    }

    public static AdListener3 getSlotState(FeedAdPresenter feedAdPresenter) {
        return feedAdPresenter.adListener;
    }

    public static AdListener3 getSlotView(FeedAdPresenter feedAdPresenter) {
        return feedAdPresenter.adListener;
    }

    public static AdListener3 getSlotTag(FeedAdPresenter feedAdPresenter) {
        return feedAdPresenter.adListener;
    }
}
