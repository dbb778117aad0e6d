/*
 * Wraps a KsAdSDK rewarded video ad in the BiddingAd base class. loadAd waits for runIfSdkReady
 * and then fetchRewardAd, which asks the SDK load manager for ads, keeps the first one in
 * rewardVideoAd and reports onAdLoaded or onLoadFailed. showAd attaches an interaction listener
 * that logs each SDK event and forwards it to adListener, then starts show tracking under adKey
 * and hands the ad to the SDK. The play-start and play-error callbacks consume that tracking under
 * the same adKey, so they depend on showAd having started it first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.KsExtraRewardType;
import com.kwad.sdk.core.response.model.AdInfo;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 快手联盟激励视频广告实现类
 *
 * 快手激励视频广告适配器，封装快手激励视频广告SDK的加载、展示和事件回调。
 */
public class RewardVideoAdProvider extends BiddingAd {

    /** 快手激励视频广告对象 */
    private KsRewardVideoAd rewardVideoAd;

    /**
     * Key made once per instance from the position type and this object's hashCode. It links
     * startShowTracking in showAd to consumeShowFlag in the playback callbacks.
     */
    private String adKey;
    /**
     * One-entry tag list that is passed with adKey each time show tracking starts.
     */
    private ArrayList<String> tagList;

    /**
     * 创建快手激励视频广告实例
     *
     * @param context 上下文
     * @param adConfigManager 广告配置管理器
     * @param positionConfigItem 广告位配置项
     * @param callback 广告回调监听器
     * @param adContainer 广告容器
     * @param sdkName SDK名称
     */
    public RewardVideoAdProvider(Context context, AdConfig3 adConfigManager, PositionConfigBean.PositionConfigItem positionConfigItem,
                                       AdListener3 callback, AdContainer adContainer, String sdkName) {
        // The base constructor runs first, so fields such as positionId and configItem are set
        // before the key is built.
        super(context, adConfigManager, positionConfigItem, callback, adContainer, sdkName);

        // For example, position type 3 and hashCode 12345 append "3" and then "12345" after the
        // decoded prefix.
        adKey = StringDecoder.decode("") + positionConfigItem.getAdPositionType() + hashCode();
        tagList = new ArrayList<>();
        tagList.add(StringDecoder.decode(""));
    }

    /**
     * 派发播放失败事件
     *
     * @param code 错误码
     * @param message 错误信息
     */
    public void dispatchPlayError(int code, String message) {
        // Reads adListener once so the null check and the dispatch use the same reference.
        AdListener3 listener = adListener;
        if (listener != null) {
            // Only an AdListener receives the code and message as an AdError2. A plain AdListener3
            // gets onAdShowFailed with no details.
            if (listener instanceof AdListener) {
                ((AdListener) listener).onAdShowError(new AdError2(code, message));
            } else {
                listener.onAdShowFailed();
            }
        }
    }

    /**
     * 检查广告是否为可用状态
     *
     * @return 始终为 true
     */
    @Override
    public boolean isAvailable() {
        // Always true whatever the load state; showAd makes its own check before showing.
        return true;
    }

    /**
     * 展示快手激励视频广告
     *
     * 设置交互回调、配置播放参数后展示广告。
     *
     * @param adActivity 展示广告的Activity
     */
    @Override
    public void showAd(Activity adActivity) {
        // If no ad is loaded, the SDK reports it disabled, or there is no activity, the method
        // returns without any callback.
        if (rewardVideoAd != null && rewardVideoAd.isAdEnable() && adActivity != null) {
            // Each call installs a new listener, replacing any listener set on an earlier show.
            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    AdLogger.logEvent(positionId, StringDecoder.decode(""));
                    if (adListener != null) {
                        // The tracking data is stored in the statistics before the click is
                        // forwarded, so the listener sees the updated session.
                        getStatistics().setSessionInfo(AdManager2.getInstance().getTrackingData());
                        adListener.onAdClicked();
                    }
                }

                /**
                 * 页面消失回调
                 * 通知广告被关闭并触发关闭相关回调
                 */
                @Override
                public void onPageDismiss() {
                    AdLogger.logEvent(positionId, StringDecoder.decode(""));
                    if (adListener != null) {
                        getStatistics().setSessionInfo(AdManager2.getInstance().getTrackingData());
                        // Both close callbacks fire, onAdClose first and then onAdClosed.
                        adListener.onAdClose();
                        adListener.onAdClosed();
                    }
                }

                /**
                 * 视频播放失败回调
                 * 上报播放失败并派发错误事件
                 */
                @Override
                public void onVideoPlayError(int i, int i1) {
                    // Consumes the tracking started in showAd so a failed play does not leave it
                    // pending; the result is ignored here.
                    AdManager2.getInstance().consumeShowFlag(adKey);
                    AdLogger.logEvent(positionId, StringDecoder.decode("") + i + StringDecoder.decode("") + i1);
                    // Joins both SDK values into one reason. For example, i=2 and i1=5 give "2",
                    // the separator, then "5". The dispatch then uses i as the error code.
                    reportShowFailure(null, i + StringDecoder.decode("") + i1);
                    dispatchPlayError(i, StringDecoder.decode("") + i1);
                }

                /**
                 * 视频播放开始回调
                 * 更新统计状态并触发视频开始回调
                 */
                @Override
                public void onVideoPlayStart() {
                    AdLogger.logEvent(positionId, StringDecoder.decode(""));
                    // The boolean returned when consuming this instance's tracking is stored as
                    // the verified flag.
                    boolean checkAd = AdManager2.getInstance().consumeShowFlag(adKey);
                    getStatistics().setVerified(checkAd);
                    // The strategy check is made against the statistics' host and stored as the
                    // enabled flag, before onVideoStart is raised.
                    boolean checkSlot = AdManager2.getInstance().isStrategyEnabled(StringDecoder.decode(""), getStatistics().getHost3());
                    getStatistics().setEnabled(checkSlot);
                    if (adListener != null) {
                        adListener.onVideoStart();
                    }
                }

                /**
                 * 视频播放完成回调
                 * 通知广告完成
                 */
                @Override
                public void onVideoPlayEnd() {
                    AdLogger.logEvent(positionId, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onVideoComplete();
                    }
                }

                /**
                 * 视频跳过到结束回调
                 * 通知跳过事件
                 */
                @Override
                public void onVideoSkipToEnd(long l) {
                    AdLogger.logEvent(positionId, StringDecoder.decode(""));
                    if (adListener != null) {
                        // The skip position l is not used; only the skip itself is reported.
                        adListener.onSkippedVideo();
                    }
                }

                /**
                 * 奖励验证回调
                 * 记录奖励验证信息
                 */
                @Override
                public void onRewardVerify(Map<String, Object> map) {
                    // Reads two entries from the SDK map. Through string concatenation, a missing
                    // entry appears as the text "null".
                    String info = StringDecoder.decode("") + map.get(StringDecoder.decode(""))
                            + StringDecoder.decode("") + map.get(StringDecoder.decode(""))
                            + StringDecoder.decode("");
                    AdLogger.logEvent(positionId, StringDecoder.decode("") + info);
                }

                /**
                 * 奖励验证完成回调
                 * 通知奖励发放
                 */
                @Override
                public void onRewardVerify() {
                    AdLogger.logEvent(positionId, StringDecoder.decode(""));
                    if (adListener != null) {
                        // Only this no-argument variant tells the listener the reward is done; the
                        // map variant above only logs.
                        adListener.onRewardFinish();
                    }
                }

                /**
                 * 奖励步骤验证回调，未使用
                 */
                @Override
                public void onRewardStepVerify(int currentStep, int totalSteps) {
                }

                /**
                 * 额外奖励验证回调
                 * 处理额外奖励发放逻辑
                 */
                @Override
                public void onExtraRewardVerify(@KsExtraRewardType int extraRewardType) {
                    AdLogger.logEvent(positionId,
                      StringDecoder.decode("") + extraRewardType);
                    // Only extra-reward type 1 grants a reward, and only to an AdListener. Any
                    // other type is only logged as a warning.
                    if (extraRewardType == 1) {
                        if (adListener != null) {
                            if (adListener instanceof AdListener) {
                                ((AdListener) adListener).onRewardGranted(new RewardGrantEvent());
                            }
                        }
                    } else {
                        AdLogger.logWarn(positionId, StringDecoder.decode("")
                          + extraRewardType  + StringDecoder.decode(""));
                    }
                }
            });

            AdLogger.logInfo(positionId, StringDecoder.decode("") + getIndex());

            // Playback is always portrait.
            KsVideoPlayConfig ksVideoPlayConfig = new KsVideoPlayConfig.Builder()
                    .showLandscape(false)
                    .build();

            // 0 keeps the SDK default, 1 mutes, any other value enables sound
            int soundSetting = configItem == null || configItem.getMuted() == null ? 0 : (configItem.getMuted() ? 1 : 2);
            // Traced: muted true gives 1 and sound off, muted false gives 2 and sound on, and a
            // null config or flag gives 0, leaving the SDK default.
            if (soundSetting != 0) {
                ksVideoPlayConfig.setVideoSoundEnable(soundSetting != 1);
            }
            // Tracking must start before the SDK shows the ad so the play callbacks can consume it
            // under adKey.
            AdManager2.getInstance().startShowTracking(adKey, tagList);
            rewardVideoAd.showRewardVideoAd(adActivity, ksVideoPlayConfig);
        }
    }

    /**
     * 通过反射读取广告的 AdInfo
     *
     * @return 广告信息
     * @throws Throwable 获取异常
     */
    @Override
    public Object getBiddingObject() throws Throwable {
        // Looks only at fields declared on the runtime class of rewardVideoAd. It throws if the
        // field is absent, and throws a NullPointerException if no ad has loaded yet.
        Field extraInfo = rewardVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        extraInfo.setAccessible(true);
        // The cast throws a ClassCastException if the field holds something other than an AdInfo.
        return (AdInfo) extraInfo.get(rewardVideoAd);
    }

    /**
     * 异步加载快手激励视频广告
     */
    @Override
    public void loadAd() {
        // The fetch is deferred until runIfSdkReady decides the SDK can be used.
        runIfSdkReady(() -> fetchRewardAd());
    }

    /**
     * 检查广告是否可缓存
     *
     * @return 始终为 true
     */
    public boolean isCacheable() {
        return true;
    }

    /**
     * 执行快手激励视频广告加载
     *
     * 构建广告场景并调用快手加载管理器。
     */
    private void fetchRewardAd() {
        // The scene comes from the base class builder, which holds the position settings.
        KsScene scene = createSceneBuilder()
                .build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {

            /**
             * 广告加载失败回调
             *
             * @param code 错误码
             * @param msg 错误信息
             */
            @Override
            public void onError(int code, String msg) {
                AdLogger.logLoad(positionId, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                // The loading state is cleared before the failure is reported.
                setLoading(false);
                onLoadFailed(code + StringDecoder.decode("") + msg);
            }

            /**
             * 激励视频广告加载成功回调
             *
             * @param adList 广告列表
             */
            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
                AdLogger.logLoad(positionId, StringDecoder.decode(""));
                // A null list, an empty list, or a null first entry all count as a failed load.
                if (adList == null || adList.size() <= 0 || adList.get(0) == null) {
                    setLoading(false);
                    onLoadFailed(StringDecoder.decode(""));
                    return;
                }
                // Only the first ad is kept; any further ads in the list are dropped.
                rewardVideoAd = adList.get(0);

                // The ad's media extra info is passed to the base class before load success is
                // reported.
                setExtraData(rewardVideoAd.getMediaExtraInfo());

                // 触发广告加载成功回调
                if (adListener != null) {
                    // Success is reported only through the listener; with no listener set, the ad
                    // is stored silently.
                    adListener.onAdLoaded();
                }
            }

            /**
             * 激励视频广告加载结果回调
             *
             * @param adList 广告列表
             */
            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> adList) {

            }
        });
    }
}
