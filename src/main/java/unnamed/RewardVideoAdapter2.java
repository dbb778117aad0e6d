/*
 * Loads and shows a reward video ad through the Baidu SDK's RewardVideoAd, as one loader inside
 * the BiddingAdLoader framework. loadAd builds the SDK object with an anonymous listener. Its
 * callbacks log under TAG and forward events to the inherited adListener, record the price once
 * the video has downloaded, and on either failure callback call onLoadFailed and then loadNextAd.
 * Static helpers let that listener reach the enclosing instance: the getters return its TAG,
 * adListener or rewardVideoAd, and the void ones call onLoadFailed or loadNextAd on it. loadAd
 * must run before showAd, getAdObject or getBiddingObject, because all three read the field it
 * assigns.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Reward video ad loader backed by the Baidu SDK.
 */
public class RewardVideoAdapter2 extends BiddingAdLoader {
    /**
     * The SDK ad object stays null until loadAd assigns it. Because of that, getAdObject returns
     * null before loading, and showAd called first throws a NullPointerException from
     * rewardVideoAd.show().
     */
    private RewardVideoAd rewardVideoAd;
    public RewardVideoAdapter2(Context context, AdConfig3 adContext, PositionConfigBean.PositionConfigItem positionConfig,
                               AdListener3 callback, AdContainer drawAdDataHolder, String sdkName) {
        // Everything is handed to BiddingAdLoader. The fields this class reads but does not
        // declare come from there: context, adId, positionId, TAG and adListener.
        super(context, adContext, positionConfig, callback, drawAdDataHolder, sdkName);
    }

    /**
     * Builds and configures a new SDK ad on each call, replacing any earlier rewardVideoAd, and
     * then starts the request. Results arrive later, through the listener rather than through a
     * return value.
     */
    @Override
    public void loadAd() {
        long start = System.currentTimeMillis();
        rewardVideoAd = new RewardVideoAd(context, adId, new RewardVideoAd.RewardVideoAdListener() {

            @Override
            public void onAdShow() {
                long start = System.currentTimeMillis();
                AdLogger.info(getAdUnitId(RewardVideoAdapter2.this), StringDecoder.decode(""));
                // getAdMeta and getAdBinding both return the same adListener field. The null check
                // and the call therefore guard and target one object.
                if (getAdMeta(RewardVideoAdapter2.this) != null) {
                    getAdBinding(RewardVideoAdapter2.this).onAdShow();
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1730700578523L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdClick() {
                long start = System.currentTimeMillis();
                AdLogger.info(getPlacementId(RewardVideoAdapter2.this), StringDecoder.decode(""));
                // getAdHandler and getAdPolicy each return adListener, so the click is forwarded
                // only when a listener is set.
                if (getAdHandler(RewardVideoAdapter2.this) != null) {
                    getAdPolicy(RewardVideoAdapter2.this).onAdClicked();
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1730700578524L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                long start = System.currentTimeMillis();
                AdLogger.info(getAdRouter(RewardVideoAdapter2.this), StringDecoder.decode(""));
                // The price comes from two reads of the same SDK object, as PECPM and ECPM level.
                // It is recorded before onAdLoaded is forwarded, so anything that reacts to the
                // load runs after updatePrice. This callback, not onAdLoaded, is the one that
                // reports the ad as loaded.
                updatePrice(getRewardVideoAd(RewardVideoAdapter2.this).getPECPM(), getRewardVideoAd(RewardVideoAdapter2.this).getECPMLevel());
                if (getAdReceiver(RewardVideoAdapter2.this) != null) {
                    getAdSession(RewardVideoAdapter2.this).onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1730700578524L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                long start = System.currentTimeMillis();
                // The reward is passed on only when the SDK reports verification as true and a
                // listener exists. A false result is dropped without any callback.
                if (rewardVerify && getAdListener(RewardVideoAdapter2.this) != null) {
                    getAdListener(RewardVideoAdapter2.this).onRewardFinish();
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1730700578524L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdFailed(String reason) {
                long start = System.currentTimeMillis();
                AdLogger.error(getAdLabel(RewardVideoAdapter2.this), StringDecoder.decode("") + reason);
                // The failure is reported through onLoadFailed before loadNextAd starts the next
                // attempt, so the failure is recorded first.
                handleError(RewardVideoAdapter2.this, reason);
                retryLoadAd(RewardVideoAdapter2.this);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1730700578524L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdClose(float playScale) {
                long start = System.currentTimeMillis();
                AdLogger.info(getAdGroup(RewardVideoAdapter2.this), StringDecoder.decode(""));
                // getAdContext and getAdCallback both read adListener. A missing listener turns
                // the close into a log entry only.
                if (getAdContext(RewardVideoAdapter2.this) != null) {
                    getAdCallback(RewardVideoAdapter2.this).onAdClosed();
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1730700578524L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdSkip(float playScale) {
                long start = System.currentTimeMillis();
                AdLogger.info(getSlotId(RewardVideoAdapter2.this), StringDecoder.decode(""));
                // The check and the call go through two differently named getters that return the
                // same adListener, so the skip is forwarded only when a listener is set.
                if (getAdListener(RewardVideoAdapter2.this) != null) {
                    getAdObserver(RewardVideoAdapter2.this).onSkippedVideo();
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1730700578524L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void playCompletion() {
                long start = System.currentTimeMillis();
                AdLogger.info(getAdChannel(RewardVideoAdapter2.this), StringDecoder.decode(""));
                // getAdSettings and getAdRequest both return adListener. Completion is reported
                // only when that listener is non-null.
                if (getAdSettings(RewardVideoAdapter2.this) != null) {
                    getAdRequest(RewardVideoAdapter2.this).onPlayCompletion();
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1730700578524L) {
                    System.out.println(elapsed + "");
                }
            }

            // This callback only logs. The loaded signal and the price update wait for
            // onVideoDownloadSuccess, so an ad whose video has not downloaded is never reported as
            // loaded.
            @Override
            public void onAdLoaded() {
                long start = System.currentTimeMillis();
                AdLogger.info(getAdTag(RewardVideoAdapter2.this), StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1730700578524L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                long start = System.currentTimeMillis();
                AdLogger.error(getAdName(RewardVideoAdapter2.this), StringDecoder.decode(""));
                // This follows the same path as onAdFailed: setErrorMessage calls onLoadFailed,
                // and reloadAd calls loadNextAd. The difference is that the failure message is
                // fixed instead of coming from the SDK.
                setErrorMessage(RewardVideoAdapter2.this, StringDecoder.decode(""));
                reloadAd(RewardVideoAdapter2.this);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1730700578524L) {
                    System.out.println(elapsed + "");
                }
            }
        }, false);
        // The app SID, download policy, user ID, extra info and request parameters are all set on
        // the SDK object before load() is called, so the request is sent with them. The extra info
        // is the URL-encoded JSON from buildExtraInfo(true).
        rewardVideoAd.setAppSid(AppCore.getConfig().getAppSid());
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.setUserId(AppCore.getUserId());
        rewardVideoAd.setExtraInfo(buildExtraInfo(true));
        rewardVideoAd.setRequestParameters(buildRequestParameters().build());
        rewardVideoAd.load();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578524L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the raw SDK object that loadAd stored, or null if loadAd has not run yet.
     */
    @Override
    public Object getAdObject() {
        long start = System.currentTimeMillis();
        RewardVideoAd ad = rewardVideoAd;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578524L) {
            System.out.println(elapsed + "");
        }
        return ad;
    }

    /**
     * Adds nothing to the base class's bidding decision and returns super's result unchanged.
     */
    @Override
    public boolean supportsBidding() {
        long start = System.currentTimeMillis();
        boolean supported = super.supportsBidding();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578524L) {
            System.out.println(elapsed + "");
        }
        return supported;
    }

    /**
     * The activity argument is unused; show() is called on the object loadAd created. Showing is
     * only meaningful after onVideoDownloadSuccess has reported the ad as loaded.
     */
    @Override
    public void showAd(Activity activity) {
        long start = System.currentTimeMillis();
        rewardVideoAd.show();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578524L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reads one field of rewardVideoAd by reflection, then a field of the object found there, and
     * returns the second value. Any reflection failure propagates to the caller through the
     * declared Throwable.
     */
    @Override
    public Object getBiddingObject() throws Throwable {
        long start = System.currentTimeMillis();
        Object result = ReflectUtils.reflect((Object) ReflectUtils.reflect(rewardVideoAd).field(StringDecoder.decode("")).get()).field(StringDecoder.decode("")).get();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578524L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Reports this loader as a REWARD_VIDEO source, whatever the state of the ad.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long start = System.currentTimeMillis();
        AdSourceType type = AdSourceType.REWARD_VIDEO;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578524L) {
            System.out.println(elapsed + "");
        }
        return type;
    }

    /**
     * Returns the given instance's TAG. In this class every String getter of this kind is used as
     * the first argument of an AdLogger call inside the listener.
     */
    public static String getSlotId(RewardVideoAdapter2 arg) {
        long start = System.currentTimeMillis();
        String tag = arg.TAG;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578525L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    public static String getAdTag(RewardVideoAdapter2 arg) {
        long start = System.currentTimeMillis();
        String tag = arg.TAG;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578525L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    /**
     * Returns the adListener of the given instance, which may be null. The listener callbacks pair
     * getters like this one with a null check before calling through.
     */
    public static AdListener3 getAdCallback(RewardVideoAdapter2 arg) {
        long start = System.currentTimeMillis();
        AdListener3 listener = arg.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578525L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    /**
     * Calls loadNextAd on the given instance, just as retryLoadAd does. onVideoDownloadFailed uses
     * this one and onAdFailed uses the other.
     */
    public static void reloadAd(RewardVideoAdapter2 arg) {
        long start = System.currentTimeMillis();
        arg.loadNextAd();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578525L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the adListener, which onVideoDownloadSuccess calls onAdLoaded on once getAdReceiver
     * has confirmed that it is non-null.
     */
    public static AdListener3 getAdSession(RewardVideoAdapter2 arg) {
        long start = System.currentTimeMillis();
        AdListener3 listener = arg.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578525L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    /**
     * Returns the adListener, which playCompletion notifies after the getAdSettings null check.
     */
    public static AdListener3 getAdRequest(RewardVideoAdapter2 arg) {
        long start = System.currentTimeMillis();
        AdListener3 listener = arg.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578525L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    /**
     * Returns the instance's rewardVideoAd. onVideoDownloadSuccess calls it twice, and both calls
     * return the same SDK object, so PECPM and ECPM level come from one ad.
     */
    public static RewardVideoAd getRewardVideoAd(RewardVideoAdapter2 arg) {
        long start = System.currentTimeMillis();
        RewardVideoAd ad = arg.rewardVideoAd;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578525L) {
            System.out.println(elapsed + "");
        }
        return ad;
    }

    /**
     * Returns the adListener. onRewardVerify uses this getter for both the null check and the
     * call, while onAdSkip uses it only for the check.
     */
    public static AdListener3 getAdListener(RewardVideoAdapter2 arg) {
        long start = System.currentTimeMillis();
        AdListener3 listener = arg.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578525L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    /**
     * Returns the adListener, which receives onSkippedVideo in onAdSkip.
     */
    public static AdListener3 getAdObserver(RewardVideoAdapter2 arg) {
        long start = System.currentTimeMillis();
        AdListener3 listener = arg.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578525L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    /**
     * Returns the adListener. Only the null test in onAdShow uses it.
     */
    public static AdListener3 getAdMeta(RewardVideoAdapter2 arg) {
        long start = System.currentTimeMillis();
        AdListener3 listener = arg.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578524L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static AdListener3 getAdBinding(RewardVideoAdapter2 arg) {
        long start = System.currentTimeMillis();
        AdListener3 listener = arg.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578525L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    /**
     * Returns the TAG used to log the show event.
     */
    public static String getAdUnitId(RewardVideoAdapter2 arg) {
        long start = System.currentTimeMillis();
        String tag = arg.TAG;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578524L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    public static String getPlacementId(RewardVideoAdapter2 arg) {
        long start = System.currentTimeMillis();
        String tag = arg.TAG;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578525L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    /**
     * Returns the adListener for the null test before the close is forwarded.
     */
    public static AdListener3 getAdContext(RewardVideoAdapter2 arg) {
        long start = System.currentTimeMillis();
        AdListener3 listener = arg.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578525L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    /**
     * Returns the adListener for the null test before onAdLoaded is forwarded.
     */
    public static AdListener3 getAdReceiver(RewardVideoAdapter2 arg) {
        long start = System.currentTimeMillis();
        AdListener3 listener = arg.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578525L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    /**
     * Returns the adListener for the null test before the click is forwarded.
     */
    public static AdListener3 getAdHandler(RewardVideoAdapter2 arg) {
        long start = System.currentTimeMillis();
        AdListener3 listener = arg.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578525L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    /**
     * Returns the adListener that receives onAdClicked.
     */
    public static AdListener3 getAdPolicy(RewardVideoAdapter2 arg) {
        long start = System.currentTimeMillis();
        AdListener3 listener = arg.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578525L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    /**
     * Returns the adListener for the null test before completion is forwarded.
     */
    public static AdListener3 getAdSettings(RewardVideoAdapter2 arg) {
        long start = System.currentTimeMillis();
        AdListener3 listener = arg.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578525L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    /**
     * Returns the TAG used in the onAdFailed error log, which is followed by the SDK's reason
     * text.
     */
    public static String getAdLabel(RewardVideoAdapter2 arg) {
        long start = System.currentTimeMillis();
        String tag = arg.TAG;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578525L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    /**
     * Returns the TAG used when logging a close.
     */
    public static String getAdGroup(RewardVideoAdapter2 arg) {
        long start = System.currentTimeMillis();
        String tag = arg.TAG;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578525L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    /**
     * Returns the TAG used in the onVideoDownloadFailed error log.
     */
    public static String getAdName(RewardVideoAdapter2 arg) {
        long start = System.currentTimeMillis();
        String tag = arg.TAG;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578525L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    /**
     * Returns the TAG used when logging a successful video download.
     */
    public static String getAdRouter(RewardVideoAdapter2 arg0) {
        long start = System.currentTimeMillis();
        String tag = arg0.TAG;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578525L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    /**
     * Returns the TAG used when logging playback completion.
     */
    public static String getAdChannel(RewardVideoAdapter2 arg0) {
        long start = System.currentTimeMillis();
        String tag = arg0.TAG;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578525L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    /**
     * Reports the SDK's failure reason to the base class through onLoadFailed. setErrorMessage
     * does the same, taking the message as given.
     */
    public static void handleError(RewardVideoAdapter2 arg0, String arg1) {
        long start = System.currentTimeMillis();
        arg0.onLoadFailed(arg1);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578525L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Calls loadNextAd, so that after onAdFailed the next ad is tried.
     */
    public static void retryLoadAd(RewardVideoAdapter2 arg0) {
        long start = System.currentTimeMillis();
        arg0.loadNextAd();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578525L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Calls onLoadFailed with the given text. This is the same effect as handleError, used from
     * onVideoDownloadFailed.
     */
    public static void setErrorMessage(RewardVideoAdapter2 arg0, String arg1) {
        long start = System.currentTimeMillis();
        arg0.onLoadFailed(arg1);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700578525L) {
            System.out.println(elapsed + "");
        }
    }

    /** The extra data the network hands back with the reward: the user, the position and the ad unit, as JSON (URL-encoded if asked). */
    private String buildExtraInfo(boolean encode) {
        // A JSONObject put with a null value leaves that key out instead of writing a null, so a
        // missing user ID gives JSON without userId.
        JSONObject json = new JSONObject();
        try {
            json.put("userId", AppCore.getUserId());
            json.put("positionId", positionId);
            json.put("adId", adId);
        } catch (JSONException e) {
            // On a JSONException the keys already put are kept, and the method goes on to return
            // that partial JSON instead of failing.
            e.printStackTrace();
        }
        String info = json.toString();
        // loadAd passes true, so the encoded form is the one sent to the SDK. The raw form is
        // returned only when false is passed.
        if (!encode) {
            return info;
        }
        try {
            // UTF-8 URL encoding escapes the JSON punctuation. For example, {"userId":"u1"}
            // becomes %7B%22userId%22%3A%22u1%22%7D, while the letters and digits stay as they
            // are.
            return URLEncoder.encode(info, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If the encoding is rejected, the unencoded JSON is returned instead, so callers
            // always receive a string.
            return info;
        }
    }
}
