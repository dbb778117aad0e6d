/*
 * Wraps a RewardVideoAD from the SDK as one reward-video source behind AbstractRewardVideoAd,
 * using the context, ad id, load options and listener inherited from the base class. requestAd
 * creates the SDK object with an anonymous RewardVideoADListener and starts the load, and that
 * listener maps SDK events onto the AdListener3 callbacks, the AdPositionConfig record and
 * AdManager2. showAd plays the loaded ad at most once per instance, while loadAd and onBidResult
 * report the bid outcome back to the SDK object. The many static one-line accessors give the
 * anonymous listener its path to the inherited and private fields, so several of them read the
 * same field under different names.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Tracks its own lifecycle with two flags: loaded is set by the first successful load callback,
 * and shown is set by the first accepted showAd call. Neither flag is ever reset, so one instance
 * serves one load and one show.
 */
public class RewardVideoProvider extends AbstractRewardVideoAd {
    /**
     * Null until requestAd runs. Each later requestAd call replaces it with a new SDK object.
     * Callers that touch it, other than toJsonPayload, check it for null first.
     */
    private RewardVideoAD adInstance;
    /**
     * Set only in onADLoad. It is read there to skip repeated load callbacks, and in onError to
     * tell a show failure from a load failure.
     */
    private boolean loaded = false;
    /**
     * Set in showAd just before the SDK show call. Once true, showAd refuses further calls and
     * isAdReady reports true.
     */
    private boolean shown = false;
    /**
     * Per-instance key passed to AdManager2 both when show tracking starts and when the show flag
     * is consumed, so both calls must use this same string.
     */
    private String logTag;
    /**
     * Four fixed strings, built once in the constructor and handed to AdManager2 each time a show
     * starts.
     */
    private ArrayList<String> trackingParams;

    public RewardVideoProvider(Context context, AdConfig3 adConfig,
                               PositionConfigBean.PositionConfigItem positionConfig,
                               AdListener3 
                               listener, AdContainer container, String extra) {
        // The base class must be set up first, because positionConfig and hashCode are read right
        // after it and the inherited fields feed the accessors below.
        super(context, adConfig, positionConfig, listener, container, extra);
        // Joins a fixed prefix, the position type and this object's identity hash. Two providers
        // for the same position type therefore get different tags unless their hash codes collide.
        this.logTag = StringDecoder.decode("") + positionConfig.getAdPositionType() + hashCode();
        // Four entries are added below in a fixed order, and the list is not changed again after
        // construction.
        this.trackingParams = new ArrayList<>();
        this.trackingParams.add(StringDecoder.decode(""));
        this.trackingParams.add(StringDecoder.decode(""));
        this.trackingParams.add(StringDecoder.decode(""));
        this.trackingParams.add(StringDecoder.decode(""));
    }

    /**
     * Reads the inherited adListener. The alias accessors getConfigItem, getConfigCopy,
     * getConfigHolder, getConfigSource, getConfigRef, getConfigWrapper, getAdItem,
     * getConfigSnapshot, getConfigRoot, getConfigBase, getConfigItemRef and getAdListener all
     * return this same field. A null check through one alias therefore guards a call through
     * another.
     */
    public static AdListener3 getAdConfig(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        AdListener3 result = rewardVideoProvider.adListener;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    /**
     * Returns the inherited adInfo. getReporterRef, getRequestHelper, getLoaderRef and
     * getReporterCopy return the same object, so session, show-flag and strategy updates made
     * through any of them land on one record.
     */
    public static AdPositionConfig getReporter(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        AdPositionConfig result = rewardVideoProvider.adInfo;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    /**
     * Returns the inherited tag, which serves as the log tag for every listener callback. The
     * other tag aliases below return the identical value.
     */
    public static String getPositionId(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        String result = rewardVideoProvider.tag;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    public static String getPositionName(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        String result = rewardVideoProvider.tag;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    public static String getPlacementTag(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        String result = rewardVideoProvider.tag;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    public static String getSlotId(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        String result = rewardVideoProvider.tag;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    /**
     * Asks the base class to move on to the next ad source. onError calls this after a load
     * failure has been reported.
     */
    public static void requestAdLoad(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        rewardVideoProvider.loadNextAd();
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }

    }

    public static AdListener3 getConfigItem(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        AdListener3 result = rewardVideoProvider.adListener;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    public static String getSlotKey(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        String result = rewardVideoProvider.tag;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    public static AdListener3 getConfigCopy(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        AdListener3 result = rewardVideoProvider.adListener;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    public static AdListener3 getConfigHolder(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        AdListener3 result = rewardVideoProvider.adListener;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    public static String getCodeId(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        String result = rewardVideoProvider.tag;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    public static AdListener3 getConfigSource(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        AdListener3 result = rewardVideoProvider.adListener;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    /**
     * Forwards the text to the base class's onLoadError. onError builds that text from the SDK
     * error code and message.
     */
    public static void setErrorMessage(RewardVideoProvider rewardVideoProvider, String errorMessage) {
        long startTimestamp = System.currentTimeMillis();
        rewardVideoProvider.onLoadError(errorMessage);
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }

    }

    public static AdListener3 getConfigRef(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        AdListener3 result = rewardVideoProvider.adListener;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    public static AdListener3 getConfigWrapper(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        AdListener3 result = rewardVideoProvider.adListener;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    public static String getRequestId(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        String result = rewardVideoProvider.tag;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    public static String getSessionId(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        String result = rewardVideoProvider.tag;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    /**
     * Unlike the tag aliases, this returns the per-instance logTag built in the constructor. It is
     * the key shared by showAd's startShowTracking and the consumeShowFlag calls.
     */
    public static String getTagKey(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        String result = rewardVideoProvider.logTag;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    public static AdPositionConfig getReporterRef(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        AdPositionConfig result = rewardVideoProvider.adInfo;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    /**
     * Lets the listener read the private loaded flag. Its result decides whether an SDK error is
     * treated as a show failure or a load failure.
     */
    public static boolean isLoaded(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        boolean result = rewardVideoProvider.loaded;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    public static AdListener3 getAdItem(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        AdListener3 result = rewardVideoProvider.adListener;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    /**
     * Returns the inherited sourceId. getSourceId, getPlacementName and getDisplayName return the
     * same value, which the callbacks log alongside the ad id.
     */
    public static String getPlacement(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        String result = rewardVideoProvider.sourceId;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    public static AdListener3 getConfigSnapshot(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        AdListener3 result = rewardVideoProvider.adListener;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    public static AdPositionConfig getRequestHelper(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        AdPositionConfig result = rewardVideoProvider.adInfo;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    /**
     * Returns the current SDK object, which may be null before requestAd. onADLoad reads it only
     * inside the load callback, after requestAd has assigned it.
     */
    public static RewardVideoAD getRewardVideoAd(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        RewardVideoAD result = rewardVideoProvider.adInstance;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    /**
     * Returns the inherited adId, the same id that requestAd passes to the SDK. getUnitKey,
     * getAdUnit and getUnitCode are identical aliases.
     */
    public static String getAdUnitId(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        String result = rewardVideoProvider.adId;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    public static String getSourceId(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        String result = rewardVideoProvider.sourceId;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    public static AdPositionConfig getLoaderRef(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        AdPositionConfig result = rewardVideoProvider.adInfo;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    public static String getUnitKey(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        String result = rewardVideoProvider.adId;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    public static String getSlotTag(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        String result = rewardVideoProvider.tag;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    public static String getPlacementCode(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        String result = rewardVideoProvider.tag;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    public static AdListener3 getConfigRoot(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        AdListener3 result = rewardVideoProvider.adListener;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    /**
     * Writes the inherited loadSucceeded flag and returns the value passed in. onADLoad calls it
     * with true after the eCPM and extras are saved.
     */
    public static boolean setPreloaded(RewardVideoProvider rewardVideoProvider, boolean preloaded) {
        long startTimestamp = System.currentTimeMillis();
        rewardVideoProvider.loadSucceeded = preloaded;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return preloaded;

    }

    /**
     * Reports a show failure to the base class with a null first argument and the given reason.
     * This is the path used for errors that arrive after the ad has loaded.
     */
    public static void setFailReason(RewardVideoProvider rewardVideoProvider, String reason) {
        long startTimestamp = System.currentTimeMillis();
        rewardVideoProvider.reportShowFailure(null, reason);
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }

    }

    public static AdListener3 getConfigBase(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        AdListener3 result = rewardVideoProvider.adListener;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    public static String getAdUnit(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        String result = rewardVideoProvider.adId;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    /**
     * Writes the private loaded flag and returns the value it was given. onADLoad sets it before
     * anything else in the success path.
     */
    public static boolean setLoaded(RewardVideoProvider rewardVideoProvider, boolean loaded) {
        long startTimestamp = System.currentTimeMillis();
        rewardVideoProvider.loaded = loaded;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return loaded;

    }

    public static AdPositionConfig getReporterCopy(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        AdPositionConfig result = rewardVideoProvider.adInfo;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    public static String getPlacementName(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        String result = rewardVideoProvider.sourceId;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    public static AdListener3 getConfigItemRef(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        AdListener3 result = rewardVideoProvider.adListener;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    public static String getUnitCode(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        String result = rewardVideoProvider.adId;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    public static AdListener3 getAdListener(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        AdListener3 result = rewardVideoProvider.adListener;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    public static String getDisplayName(RewardVideoProvider rewardVideoProvider) {
        long startTimestamp = System.currentTimeMillis();
        String result = rewardVideoProvider.sourceId;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    /**
     * Hands the current SDK object to the inherited parseJsonResult. Called before requestAd, it
     * passes null, because this method does no null check of its own.
     */
    public JSONObject toJsonPayload() throws Throwable {
        long startTimestamp = System.currentTimeMillis();
        JSONObject result = parseJsonResult(adInstance);
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    /**
     * Unconditionally true. The reported value does not depend on any state.
     */
    public boolean isSupported() {
        long startTimestamp = System.currentTimeMillis();
        boolean result = true;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;
    }

    @Override
    public void showAd(Activity activity) {
        long startTimestamp = System.currentTimeMillis();
        // This guard is checked before the SDK object. That way a repeat call is rejected even if
        // requestAd has since replaced adInstance with a fresh object that has not shown yet.
        if (shown) {
            AdLogger.logError(null, StringDecoder.decode(""));
            {
                long endTimestamp = System.currentTimeMillis();
                long consumedTimeMillis = endTimestamp - startTimestamp;
                if (consumedTimeMillis > 1730700583800L) {
                    System.out.println(consumedTimeMillis + "");
                }
                return;
            }
        }
        if (null != adInstance) {
            if (!adInstance.hasShown()) {
                // The flag is set before the show starts, so isAdReady and any nested showAd call
                // see it even while showAD is still running.
                shown = true;
                // Show tracking has to be registered under logTag before showAD. The onADShow and
                // onError callbacks that the show can trigger consume the flag by that same key.
                AdManager2.getInstance().startShowTracking(logTag, trackingParams);
                adInstance.showAD();
            } else {
                AdLogger.logError(null, StringDecoder.decode(""));
            }
        }
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }

    }

    @Override
    public Object getBiddingObject() throws Throwable {
        long startTimestamp = System.currentTimeMillis();
        Object result = toJsonPayload();
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;

    }

    @Override
    public void requestAd() {
        long startTimestamp = System.currentTimeMillis();
        // All callbacks reach outer fields through the static accessors and
        // RewardVideoProvider.this, so they always see the most recent adInstance and flags.
        RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {
            @Override
            public void onADClick() {
                long startTimestamp = System.currentTimeMillis();
                AdLogger.logInfo(RewardVideoProvider.getCodeId(RewardVideoProvider.this), StringDecoder.decode(""));
                if (null != RewardVideoProvider.getConfigSource(RewardVideoProvider.this)) {
                    RewardVideoProvider.getReporterCopy(RewardVideoProvider.this).setSessionInfo(AdManager2.getInstance().getTrackingData());
                        RewardVideoProvider.getConfigRoot(RewardVideoProvider.this).onAdClicked();
                }
                long endTimestamp = System.currentTimeMillis();
                long consumedTimeMillis = endTimestamp - startTimestamp;
                if (consumedTimeMillis > 1730700583800L) {
                    System.out.println(consumedTimeMillis + "");
                }
            }

            @Override
            public void onADClose() {
                long startTimestamp = System.currentTimeMillis();
                AdLogger.logInfo(RewardVideoProvider.getPositionName(RewardVideoProvider.this), RewardVideoProvider.this.toString() + StringDecoder.decode(""));
                if (null != RewardVideoProvider.getConfigItemRef(RewardVideoProvider.this)) {
                    RewardVideoProvider.getConfigRef(RewardVideoProvider.this).onVideoClosed();
                    RewardVideoProvider.getReporterRef(RewardVideoProvider.this).setSessionInfo(AdManager2.getInstance().getTrackingData());
                            RewardVideoProvider.getAdConfig(RewardVideoProvider.this).onAdClosed();
                }
                long endTimestamp = System.currentTimeMillis();
                long consumedTimeMillis = endTimestamp - startTimestamp;
                if (consumedTimeMillis > 1730700583800L) {
                    System.out.println(consumedTimeMillis + "");
                }
            }

            @Override
            public void onADExpose() {
                long startTimestamp = System.currentTimeMillis();
                AdLogger.logInfo(RewardVideoProvider.getSessionId(RewardVideoProvider.this), RewardVideoProvider.this.toString() + StringDecoder.decode("") + RewardVideoProvider.getSourceId(RewardVideoProvider.this) + StringDecoder.decode("") + RewardVideoProvider.getUnitCode(RewardVideoProvider.this));
                {
                    long endTimestamp = System.currentTimeMillis();
                    long consumedTimeMillis = endTimestamp - startTimestamp;
                    if (consumedTimeMillis > 1730700583800L) {
                        System.out.println(consumedTimeMillis + "");
                    }
                    return;
                }
            }

            @Override
            public void onADLoad() {
                long startTimestamp = System.currentTimeMillis();
                AdLogger.logInfo(RewardVideoProvider.getSlotKey(RewardVideoProvider.this), RewardVideoProvider.this.toString() + StringDecoder.decode("") + RewardVideoProvider.getPlacementName(RewardVideoProvider.this) + StringDecoder.decode("") + RewardVideoProvider.getAdUnit(RewardVideoProvider.this));
                // The early return keeps a repeated load callback from overwriting the saved eCPM
                // and extras and from firing onAdLoaded twice.
                if (RewardVideoProvider.isLoaded(RewardVideoProvider.this)) {
                    long endTimestamp = System.currentTimeMillis();
                    long consumedTimeMillis = endTimestamp - startTimestamp;
                    if (consumedTimeMillis > 1730700583800L) {
                        System.out.println(consumedTimeMillis + "");
                    }
                    return;
                }

                // Setting loaded first means any error that arrives from here on is classed by
                // onError as a show failure instead of a load failure.
                RewardVideoProvider.setLoaded(RewardVideoProvider.this,true);
                // Price data is copied from the SDK object before the listener is told about the
                // load, so the values are already stored when onAdLoaded fires.
                RewardVideoProvider.this.updateEcpm(RewardVideoProvider.getRewardVideoAd(RewardVideoProvider.this).getECPM(), RewardVideoProvider.getRewardVideoAd(RewardVideoProvider.this).getECPMLevel());
                        RewardVideoProvider.this.saveExtras(RewardVideoProvider.getRewardVideoAd(RewardVideoProvider.this).getExtraInfo());
                RewardVideoProvider.setPreloaded(RewardVideoProvider.this,true);

                if (null != RewardVideoProvider.getConfigCopy(RewardVideoProvider.this))
                {
                    RewardVideoProvider.getAdListener(RewardVideoProvider.this).onAdLoaded();
                }
                long endTimestamp = System.currentTimeMillis();
                long consumedTimeMillis = endTimestamp - startTimestamp;
                if (consumedTimeMillis > 1730700583800L) {
                    System.out.println(consumedTimeMillis + "");
                }

            }

            @Override
            public void onADShow() {
                long startTimestamp = System.currentTimeMillis();
                AdLogger.logInfo(RewardVideoProvider.getPositionId(RewardVideoProvider.this), RewardVideoProvider.this.toString() + StringDecoder.decode("") + RewardVideoProvider.getPlacement(RewardVideoProvider.this) + StringDecoder.decode("") + RewardVideoProvider.getUnitKey(RewardVideoProvider.this));
                // Consumes the flag registered under logTag when showAd started tracking, and
                // records the result on adInfo. A show that did not go through showAd's tracking
                // call would record whatever consumeShowFlag returns for an unregistered key.
                boolean hasPreloaded = AdManager2.getInstance().consumeShowFlag(RewardVideoProvider.getTagKey(RewardVideoProvider.this));
                RewardVideoProvider.getRequestHelper(RewardVideoProvider.this).setShowFlag(hasPreloaded);
                // AdManager2 decides whether a strategy is on for adInfo's strategy key, and the
                // answer is stored back on the same adInfo before the listener hears about the
                // show.
                boolean bStrategy = AdManager2.getInstance().isStrategyEnabled(StringDecoder.decode(""), RewardVideoProvider.getReporter(RewardVideoProvider.this).getStrategyKey());
                RewardVideoProvider.getLoaderRef(RewardVideoProvider.this).setStrategyEnabled(bStrategy);
                if (null != RewardVideoProvider.getConfigWrapper(RewardVideoProvider.this)) {
                    RewardVideoProvider.getAdItem(RewardVideoProvider.this).onAdShowed();
                }
                long endTimestamp = System.currentTimeMillis();
                long consumedTimeMillis = endTimestamp - startTimestamp;
                if (consumedTimeMillis > 1730700583800L) {
                    System.out.println(consumedTimeMillis + "");
                }
            }

            @Override
            public void onError(AdError error) {
                long startTimestamp = System.currentTimeMillis();
                int errorCode = 500;
                String message = "";
                if (null != error) {
                    errorCode = error.getErrorCode();
                    message = error.getErrorMsg();
                }
                AdLogger.logInfo(RewardVideoProvider.getPlacementTag(RewardVideoProvider.this), RewardVideoProvider.this.toString() + StringDecoder.decode("") + RewardVideoProvider.getDisplayName(RewardVideoProvider.this) + StringDecoder.decode("") + RewardVideoProvider.getAdUnitId(RewardVideoProvider.this) + StringDecoder.decode("") + ((null == error) ? "" : error.getErrorMsg()));
                if (null != error) {
                    // An error after loading is a show failure; before loading it is a load failure
                    if (RewardVideoProvider.isLoaded(RewardVideoProvider.this)) {
                            // The return value is discarded. The call clears the show flag that
                            // showAd registered, so it does not linger after a failed show.
                            AdManager2.getInstance().consumeShowFlag(RewardVideoProvider.getTagKey(RewardVideoProvider.this));
                        // The reason text is the error code, a fixed separator and the error
                        // message. For example, code 5004 with message m becomes "5004" +
                        // separator + "m".
                        RewardVideoProvider.setFailReason(RewardVideoProvider.this, error.getErrorCode() + StringDecoder.decode("") + error.getErrorMsg());
                                // The bid error gets the same code and message that were just
                                // reported as the show failure.
                                RewardVideoProvider.this.notifyBidError(errorCode, message);
                    } else {
                        // A load failure is first recorded as a bid result with an empty price, a
                        // price of 0 and state 3. The failure text then goes to onLoadError, and
                        // last the base class moves on to the next source.
                        RewardVideoProvider.this.reportBidResult("", 0, 3);
                                RewardVideoProvider.setErrorMessage(RewardVideoProvider.this, error.getErrorCode() + StringDecoder.decode("") + error.getErrorMsg());
                        RewardVideoProvider.requestAdLoad(RewardVideoProvider.this);
                    }
                }
                long endTimestamp = System.currentTimeMillis();
                long consumedTimeMillis = endTimestamp - startTimestamp;
                if (consumedTimeMillis > 1730700583800L) {
                    System.out.println(consumedTimeMillis + "");
                }
            }

            @Override
            public void onReward(Map<String, Object> map) {
                long startTimestamp = System.currentTimeMillis();
                AdLogger.logInfo(RewardVideoProvider.getRequestId(RewardVideoProvider.this), RewardVideoProvider.this.toString() + StringDecoder.decode(""));
                Object rewardParams = map.get(StringDecoder.decode(""));
                AdLogger.logInfo(RewardVideoProvider.getSlotTag(RewardVideoProvider.this), RewardVideoProvider.this.toString() + rewardParams);
                if (RewardVideoProvider.getConfigItem(RewardVideoProvider.this) != null) {
                    RewardVideoProvider.getConfigHolder(RewardVideoProvider.this).onRewardFinish();
                }
                long endTimestamp = System.currentTimeMillis();
                long consumedTimeMillis = endTimestamp - startTimestamp;
                if (consumedTimeMillis > 1730700583800L) {
                    System.out.println(consumedTimeMillis + "");
                }
            }

            @Override
            public void onVideoCached() {
                long startTimestamp = System.currentTimeMillis();
                AdLogger.logInfo(RewardVideoProvider.getSlotId(RewardVideoProvider.this), RewardVideoProvider.this.toString() + StringDecoder.decode(""));
                long endTimestamp = System.currentTimeMillis();
                long consumedTimeMillis = endTimestamp - startTimestamp;
                if (consumedTimeMillis > 1730700583800L) {
                    System.out.println(consumedTimeMillis + "");
                }
            }

            @Override
            public void onVideoComplete() {
                long startTimestamp = System.currentTimeMillis();
                AdLogger.logInfo(RewardVideoProvider.getPlacementCode(RewardVideoProvider.this), RewardVideoProvider.this.toString() + StringDecoder.decode(""));
                if (null != RewardVideoProvider.getConfigSnapshot(RewardVideoProvider.this))
                {
                    RewardVideoProvider.getConfigBase(RewardVideoProvider.this).onVideoFinish();
                }
                long endTimestamp = System.currentTimeMillis();
                long consumedTimeMillis = endTimestamp - startTimestamp;
                if (consumedTimeMillis > 1730700583800L) {
                    System.out.println(consumedTimeMillis + "");
                }
            }
        };

        // The new SDK object replaces any earlier one before loading starts, so the callbacks of
        // this load read this object through getRewardVideoAd.
        adInstance = createRewardVideoAd(context, adId, rewardVideoADListener, loadOption);
        adInstance.loadAD();
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
    }

    @Override
    public void onBidResult(String extraPrice, int state) {
        long startTimestamp = System.currentTimeMillis();
        if (adInstance != null){
            AdLogger.logInfo(tag, StringDecoder.decode("") + getSourceInfo().getSourceType() + StringDecoder.decode("") + adId+ StringDecoder.decode("") + extraPrice+ StringDecoder.decode("") + state);
            adInstance.sendLossNotification(state, 1, extraPrice);
        }
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
    }

    @Override
    public boolean hasActivity() {
        long startTimestamp = System.currentTimeMillis();
        boolean result = true;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;
    }

    @Override
    public void loadAd() {
        long startTimestamp = System.currentTimeMillis();
        if (null != adInstance){
            // The int cast truncates any fraction toward zero. For example, a bidPrice of 12.345
            // gives a product just under 1234.5, which is sent as 1234.
            adInstance.sendWinNotification((int) (bidPrice * 100));
        }
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
    }

    /**
     * Unconditionally true, so the cacheable answer never depends on load or show state.
     */
    public boolean isCacheable() {
        long startTimestamp = System.currentTimeMillis();
        boolean result = true;
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;
    }

    /**
     * True once this instance has started a show or the SDK object reports it has shown. Before
     * requestAd, when adInstance is null and shown is false, it returns false.
     */
    public boolean isAdReady() {
        long startTimestamp = System.currentTimeMillis();
        boolean result = shown || ((null != adInstance) && adInstance.hasShown());
        long endTimestamp = System.currentTimeMillis();
        long consumedTimeMillis = endTimestamp - startTimestamp;
        if (consumedTimeMillis > 1730700583800L) {
            System.out.println(consumedTimeMillis + "");
        }
        return result;
    }
}
