/*
 * Adapts the GDT SDK's unified interstitial ad to the bidding reward-video base class. load()
 * builds the network ad, using a bid token when one is set, and requests a full-screen ad. The
 * anonymous listener turns network callbacks into loaded, failed, exposed, clicked, closed and
 * video-finished events on adListener. After a load, loadAd() sends the win notice from the stored
 * ECPM, onBidResult() sends a loss notice and showAd() displays the ad; each does nothing while no
 * network ad exists. destroy() releases the base state first and then the network ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * 广点通插屏
 */
public class GdtInterstitialAdapter extends AbstractRewardVideoAd {

	private UnifiedInterstitialAD interstitialAD;
	/** 0: the network's default; 1: muted; 2: with sound (from the position's config). */
	private final int videoMuteMode;

	public GdtInterstitialAdapter(Context context, AdConfig3 adConfig, PositionConfigBean.PositionConfigItem positionConfig,
			AdListener3 adListener3, AdContainer adContainer, String extra) {
		super(context, adConfig, positionConfig, adListener3, adContainer, extra);
		Boolean muted = positionConfig != null ? positionConfig.getMuted() : null;
		// A missing positionConfig is treated like an unset muted flag, so both give mode 0.
		videoMuteMode = muted == null ? 0 : (muted ? 1 : 2);
	}

	/**
	 * 根据静音模式设置视频选项，模式为 0 时不设置
	 */
	private void applyVideoOption() {
		// Mode 1 mutes both autoplay and the detail page; mode 2 sets both explicitly unmuted. It
		// only takes effect once the ad object exists, so load() calls it after construction and
		// before the load request.
		if (interstitialAD != null && videoMuteMode != 0) {
			VideoOption videoOption = new VideoOption.Builder()
					.setAutoPlayMuted(videoMuteMode == 1)
					.setDetailPageMuted(videoMuteMode == 1)
					.build();
			interstitialAD.setVideoOption(videoOption);
		}
	}

	@Override
	public void load() {
		// Without an Activity the network ad cannot be constructed, so the load fails at once. The
		// loading flag is cleared before the failure is reported, and the toast appears only in
		// debug mode.
		if (getActivity() == null) {
			String message = StringDecoder.decode("");
			AdLogger.debug(TAG, message);
			setLoading(false);
			onLoadFailed(message);
			if (AppCore.getConfig().isDebugMode()) {
				Toast.makeText(context, StringDecoder.decode("") + getSourceName() + " " + message, Toast.LENGTH_SHORT).show();
			}
			return;
		}

		UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
			@Override
			public void onADClicked() {
				AdLogger.debug(null, StringDecoder.decode(""));
				if (adListener != null) {
					adListener.onAdClicked();
				}
			}

			@Override
			public void onADClosed() {
				AdLogger.debug(null, StringDecoder.decode(""));
				if (adListener != null) {
					adListener.onPageDismiss();
					adListener.onAdClosed();
				}
			}

			@Override
			public void onADExposure() {
				AdLogger.debug(null, StringDecoder.decode(""));
				if (adListener != null) {
					adListener.onAdExposed();
				}
			}

			@Override
			public void onADLeftApplication() {

			}

			@Override
			public void onADOpened() {
				AdLogger.debug(null, StringDecoder.decode(""));
			}

			@Override
			public void onADReceive() {
				AdLogger.debug(null, StringDecoder.decode(""));
				// 获取广告平台返回的ecpm、ecmpLevel
				updateEcpm(interstitialAD.getECPM(), interstitialAD.getECPMLevel());
				saveExtras(interstitialAD.getExtraInfo());

				loaded = true;
				if (adListener != null) {
					adListener.onAdLoaded();
				}
				// The media listener is attached only once an ad is received. Of its events, only
				// video completion reaches adListener; the rest are only logged.
				interstitialAD.setMediaListener(new UnifiedInterstitialMediaListener() {

					@Override
					public void onVideoComplete() {
						AdLogger.debug(null, StringDecoder.decode(""));
						if (adListener != null) {
							adListener.onVideoFinish();
						}
					}

					@Override
					public void onVideoError(AdError error) {
						AdLogger.debug(null, StringDecoder.decode("") + (error != null ? StringDecoder.decode("") + error.getErrorMsg() + StringDecoder.decode("") + error.getErrorCode() : ""));
					}

					@Override
					public void onVideoInit() {
						AdLogger.debug(null, StringDecoder.decode(""));
					}

					@Override
					public void onVideoLoading() {
						AdLogger.debug(null, StringDecoder.decode(""));
					}

					@Override
					public void onVideoPageClose() {
						AdLogger.debug(null, StringDecoder.decode(""));
					}

					@Override
					public void onVideoPageOpen() {
						AdLogger.debug(null, StringDecoder.decode(""));
					}

					@Override
					public void onVideoPause() {
						AdLogger.debug(null, StringDecoder.decode(""));
					}

					@Override
					public void onVideoReady(long duration) {
						AdLogger.debug(null, StringDecoder.decode("") + duration);
					}

					@Override
					public void onVideoStart() {
						AdLogger.debug(null, StringDecoder.decode(""));
					}

				});
			}

			@Override
			public void onNoAD(AdError error) {
				// A failed fill is reported as a bid result before the load itself is marked
				// failed.
				reportBidResult("", 0, 3);
				AdLogger.debug(null, StringDecoder.decode("") + error.getErrorMsg());
				setLoading(false);
				// The failure reason joins the network's error code with its message.
				onLoadFailed(error.getErrorCode() + StringDecoder.decode("") + error.getErrorMsg());
			}

			@Override
			public void onRenderFail() {

			}

			@Override
			public void onRenderSuccess() {

			}

			@Override
			public void onVideoCached() {
				AdLogger.debug(null, StringDecoder.decode(""));
			}
		};

		// 获取activity实例
		Activity mActivity = getActivity();
		// With a bid token the bidding constructor is used instead, with the token as its last
		// argument.
		if (TextUtils.isEmpty(bidToken)) {
			interstitialAD = new UnifiedInterstitialAD(mActivity, adId, listener);
		} else {
			interstitialAD = new UnifiedInterstitialAD(mActivity, adId, listener, null, bidToken);
		}

		applyVideoOption();
		// Loading starts only after the video option is applied, so the mute setting covers this
		// request.
		interstitialAD.loadFullScreenAD();
	}

	@Override
	public void onBidResult(String str, int cost) {
		// The loss notice needs a constructed ad; it forwards the winning cost and the given
		// string to the network.
		if (interstitialAD != null) {
			AdLogger.info(TAG, StringDecoder.decode("") + bidPrice + StringDecoder.decode("") + adId + StringDecoder.decode("") + str + StringDecoder.decode("") + cost);
			interstitialAD.sendLossNotification(cost, 1, str);
		}
	}

	@Override
	public void showAd(Activity activity) {
		if (interstitialAD != null) {
			interstitialAD.showFullScreenAD(activity);
		}
	}

	@Override
	public AdSourceType getAdSourceType() {
		return AdSourceType.REWARD_VIDEO;
	}

	@Override
	public void loadAd() {
		LiteAbstractAD ad = interstitialAD;
		if (ad != null) {
			// The stored ECPM is scaled by 100 and rounded, e.g. 12.345 becomes 1234.5 and then
			// 1235.
			ad.sendWinNotification((int) Math.round(getEcpm() * 100));
		}
	}

	@Override
	public void destroy() {
		// The base state is released before the network ad is destroyed.
		super.destroy();
		if (interstitialAD != null) {
			interstitialAD.destroy();
		}
	}

	@Override
	public boolean isBidding() {
		return true;
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public Object getBiddingObject() throws Throwable {
		// The bidding payload is the JSON that parseJsonResult builds from the current network ad,
		// and any error it raises propagates to the caller.
		return buildJsonObject();
	}

	public JSONObject buildJsonObject() throws Throwable {
		return parseJsonResult(interstitialAD);
	}

}
