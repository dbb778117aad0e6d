/*
 * Loads one native express ad through the ad SDK, keeps the returned view, and later places it in
 * the host container. requestAd builds a listener, picks a context and a width, and starts a load
 * of a single ad. onADLoaded stores the first view in adView, records its price and extras, sets
 * loaded and then notifies adListener. showAd, the bidding methods and destroyAdView all work on
 * that same adView, so each of them does nothing until a load has succeeded.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

import org.json.JSONObject;

public class NativeExpressAdLoader extends AbstractRewardVideoAd {

    /**
     * View from the latest successful load. It is null until onADLoaded first receives a non-empty
     * list, and a later empty or failed load leaves the previous value in place.
     */
    private NativeExpressADView adView;

    public NativeExpressAdLoader(Context context, AdConfig3 adConfig, PositionConfigBean.PositionConfigItem positionConfig, AdListener3 adListener, AdContainer adContainer, String advertiserId) {
        super(context, adConfig, positionConfig, adListener, adContainer, advertiserId);
    }

    /**
     * Passed to AdViewHelper2.attachAdView as a callback rather than called here. The null check
     * keeps it harmless when no ad has loaded.
     */
    private void destroyAdView() {
        long ms = System.currentTimeMillis();
        if (adView != null) {
            adView.destroy();
        }
        long elapsed = System.currentTimeMillis() - ms;
        if (elapsed > 1730700583799L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public boolean isAvailable() {
        long ms = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - ms;
        if (elapsed > 1730700583799L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        long ms = System.currentTimeMillis();
        // The parent check means a second call after the view is attached adds nothing, so the
        // view is never placed in two parents. All three conditions must hold, or the call
        // silently does nothing.
        if (adView != null && adView.getParent() == null && adContainer != null) {
            ViewGroup viewGroup = adContainer.getContainer();
            if (viewGroup != null) {
                // Rendering is started before the view is attached.
                adView.render();
                // The wrapper fills the container's width with wrap-content height, centred. The
                // ad view inside it is wrap-content in both directions, also centred.
                final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                FrameLayout tempViewGroup = new FrameLayout(activity);
                layoutParams.gravity = Gravity.CENTER;
                viewGroup.addView(tempViewGroup, layoutParams);
                // 装载广告
                FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                containerParams.gravity = Gravity.CENTER;
                tempViewGroup.addView(adView, containerParams);
                // Hands the wrapper and view to the helper with destroyAdView as the cleanup
                // callback for this attachment.
                AdViewHelper2.attachAdView(tempViewGroup, adView, this::destroyAdView);
            }
        }
        long elapsed = System.currentTimeMillis() - ms;
        if (elapsed > 1730700583799L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public Object getBiddingObject() throws Throwable {
        long ms = System.currentTimeMillis();
        // The bidding object is whatever getJsonObject builds from the current adView, and any
        // Throwable it raises propagates to the caller.
        Object result = getJsonObject();
        long elapsed = System.currentTimeMillis() - ms;
        if (elapsed > 1730700583799L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public void requestAd() {
        long ms = System.currentTimeMillis();

        // Click, close and exposure are forwarded to adListener when it is set. The
        // left-application and render callbacks only log.
        NativeExpressAD.NativeExpressADListener gdtAdListener = new NativeExpressAD.NativeExpressADListener() {
            //广告被点击
            @Override
            public void onADClicked(NativeExpressADView view) {
                long ms = System.currentTimeMillis();
                AdLogger.logInfo(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
                long elapsed = System.currentTimeMillis() - ms;
                if (elapsed > 1730700583799L) {
                    System.out.println(elapsed + "");
                }
            }

            //广告被关闭
            @Override
            public void onADClosed(NativeExpressADView view) {
                long ms = System.currentTimeMillis();
                AdLogger.logInfo(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
                long elapsed = System.currentTimeMillis() - ms;
                if (elapsed > 1730700583799L) {
                    System.out.println(elapsed + "");
                }
            }

            //曝光回调
            @Override
            public void onADExposure(NativeExpressADView view) {
                long ms = System.currentTimeMillis();
                AdLogger.logInfo(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdExposed();
                }
                long elapsed = System.currentTimeMillis() - ms;
                if (elapsed > 1730700583799L) {
                    System.out.println(elapsed + "");
                }
            }

            //点击离开应用回调
            @Override
            public void onADLeftApplication(NativeExpressADView view) {
                long ms = System.currentTimeMillis();
                AdLogger.logInfo(TAG, StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - ms;
                if (elapsed > 1730700583799L) {
                    System.out.println(elapsed + "");
                }
            }

            //广告加载回调
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                long ms = System.currentTimeMillis();
                AdLogger.logInfo(TAG, StringDecoder.decode(""));
                // Only the first view is kept, matching the single ad requested by loadAD(1). A
                // null or empty list is treated as a load failure.
                if (list != null && !list.isEmpty()) {
                    adView = list.get(0);
                    AdData adData = adView.getBoundData();
                    // The price is only updated when the SDK supplies bound data. Otherwise the
                    // previously recorded ECPM stays.
                    if (adData != null) {
                        // 设置价格
                        updateEcpm(adData.getECPM(), adData.getECPMLevel());
                    }
                    saveExtras(adView.getExtraInfo());
                    // Set before onAdLoaded so the listener already sees the loaded state.
                    loaded = true;
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    // 加载失败回调
                    onLoadFailed();
                }
                long elapsed = System.currentTimeMillis() - ms;
                if (elapsed > 1730700583799L) {
                    System.out.println(elapsed + "");
                }
            }

            //广告加载失败回调
            @Override
            public void onNoAD(AdError adError) {
                long ms = System.currentTimeMillis();
                AdLogger.logInfo(TAG, StringDecoder.decode(""));
                // Reports a bid result with an empty name, zero price and code 3 before marking
                // the load as failed.
                reportBidResult("", 0, 3);
                // 加载失败回调
                onLoadFailed();
                // The error code appears both in the combined message and as the first argument to
                // setState.
                String errorString = adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg();
                setState(adError.getErrorCode(), errorString);
                long elapsed = System.currentTimeMillis() - ms;
                if (elapsed > 1730700583799L) {
                    System.out.println(elapsed + "");
                }
            }

            //模板渲染失败回调
            @Override
            public void onRenderFail(NativeExpressADView view) {
                long ms = System.currentTimeMillis();
                AdLogger.logInfo(TAG, StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - ms;
                if (elapsed > 1730700583799L) {
                    System.out.println(elapsed + "");
                }
            }

            //模板渲染成功
            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                long ms = System.currentTimeMillis();
                AdLogger.logInfo(TAG, StringDecoder.decode(""));

                long elapsed = System.currentTimeMillis() - ms;
                if (elapsed > 1730700583799L) {
                    System.out.println(elapsed + "");
                }
            }
        };

        // Falls back to the application context when no activity is available. The cast holds
        // because an Application is a ContextWrapper.
        ContextWrapper applicationContext = getActivity();
        if (applicationContext == null) {
            //未传入activity，则使用appContext
            applicationContext = (ContextWrapper) context.getApplicationContext();
        }

        // 320 dp is used when there is no container or it has not been measured yet, since its
        // width is 0 before layout. For example, a 1080 px container with 24 px padding on each
        // side leaves 1032 px, which px2dp turns into 344 dp at density 3.
        int adWidth = 320;
        if (adContainer != null && adContainer.getContainer() != null) {
            ViewGroup viewGroup = adContainer.getContainer();
            int actualWidth = viewGroup.getWidth() - viewGroup.getPaddingLeft() - viewGroup.getPaddingRight();
            if (actualWidth > 0) {
                adWidth = SizeUtils.px2dp(actualWidth);
            }
        }

        NativeExpressAD nativeExpressAD;

        // An empty or null bidToken uses the plain constructor, while a non-empty token is passed
        // to the SDK with the request.
        if (TextUtils.isEmpty(bidToken)) {
            nativeExpressAD = new NativeExpressAD(applicationContext, new ADSize(adWidth, ADSize.AUTO_HEIGHT),
                    positionId, gdtAdListener);
        } else {
            nativeExpressAD = new NativeExpressAD(applicationContext, new ADSize(adWidth, ADSize.AUTO_HEIGHT),
                    positionId, gdtAdListener, bidToken);
        }

        // Video ads use auto-play policy 0 and start muted.
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                //视频广告自动播放下是否是没有声音的
                .setAutoPlayMuted(true)
                .build();
        nativeExpressAD.setVideoOption(option);
        // Requests exactly one ad; the result arrives asynchronously in onADLoaded or onNoAD.
        nativeExpressAD.loadAD(1);
        long elapsed = System.currentTimeMillis() - ms;
        if (elapsed > 1730700583799L) {
            System.out.println(elapsed + "");
        }
    }

    public JSONObject getJsonObject() throws Throwable {
        long ms = System.currentTimeMillis();
        // adView is passed as is, so before a successful load this parses a null view.
        JSONObject jsonObject = parseJsonResult(adView);
        long elapsed = System.currentTimeMillis() - ms;
        if (elapsed > 1730700583799L) {
            System.out.println(elapsed + "");
        }
        return jsonObject;
    }

    @Override
    public void onBidResult(String winnerName, int winnerPrice) {
        long ms = System.currentTimeMillis();
        // Sends a loss notification with the winner's price, reason 1 and name. Nothing is sent if
        // no ad has loaded.
        if (adView != null) {
            AdLogger.logDebug(TAG, StringDecoder.decode("") + getAdConfig().getPlatform() + StringDecoder.decode("") + this.positionId + StringDecoder.decode("") + winnerName + StringDecoder.decode("") + winnerPrice);
            adView.sendLossNotification(winnerPrice, 1, winnerName);
        }
        long elapsed = System.currentTimeMillis() - ms;
        if (elapsed > 1730700583799L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void loadAd() {
        long ms = System.currentTimeMillis();
        if (adView != null) {
            // Despite its name, this sends a win notification priced at the ECPM times 100,
            // rounded to the nearest whole number. For example, an ECPM of 12.345 gives 1234.5,
            // which rounds to 1235.
            adView.sendWinNotification((int) Math.round(getEcpm() * 100));
        }
        long elapsed = System.currentTimeMillis() - ms;
        if (elapsed > 1730700583799L) {
            System.out.println(elapsed + "");
        }
    }
}
