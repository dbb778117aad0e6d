/*
 * Loads and shows a KsAdSDK full-screen video ad within the BiddingAd lifecycle. requestAd goes
 * through runIfSdkReady to loadAd. On success, loadAd's callback stores the first returned ad,
 * records its ECPM as the bid price and tells adListener the ad loaded; on failure it calls
 * prepareLoad and then onLoadFailed. showAd needs a prior successful load: it attaches a listener
 * that forwards click, dismiss, skip, completion and start events to adListener, then plays the ad
 * in portrait. The static accessors give the anonymous listeners access to inherited adListener,
 * TAG and helper methods.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.util.List;

public class FullScreenVideoAdAdapter extends BiddingAd {

	/**
	 * Set only by a successful load callback or by setFullScreenVideoAd. It stays null until then;
	 * showAd checks for that, getBiddingObject does not.
	 */
	private KsFullScreenVideoAd     fullScreenVideoAd;
	private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

	public FullScreenVideoAdAdapter(Context context,
									AdConfig3 adConfig3,
									PositionConfigBean.PositionConfigItem positionConfigItem,
									AdListener3 listener,
									AdContainer adContainer, String str) {
		super(context, adConfig3, positionConfigItem, listener, adContainer, str);
	}


	@Override
	public boolean isAvailable() {
		return true;

	}

	@Override
	public void showAd(Activity activity) {
		// Does nothing unless an ad is loaded, the SDK still reports it enabled, and an activity
		// was given.
		if (fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable() && activity != null) {
			// The listener is attached on every show call before playback starts, so each event of
			// this showing reaches adListener.
			fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
				@Override
				public void onAdClicked() {
					// 展示页，广告被点击的回调
					AdLogger.logEvent(getAdTagC(FullScreenVideoAdAdapter.this), StringDecoder.decode("") );
					// Each of these static getters returns the same adListener field, so the null
					// check and the call use one object.
					if (getSourceHolderE(FullScreenVideoAdAdapter.this) != null) {
						getSourceHolderD(FullScreenVideoAdAdapter.this).onAdClicked();
					}
				}

				/**
				 * 视频播放关闭
				 */
				@Override
				public void onPageDismiss() {
					AdLogger.logEvent(getAdPositionTag(FullScreenVideoAdAdapter.this), StringDecoder.decode("") );
					// On dismissal the listener hears first that the page closed, then that the ad
					// closed.
					if(getSourceHolderK(FullScreenVideoAdAdapter.this)!=null)
					{
						getSourceHolderJ(FullScreenVideoAdAdapter.this).onPageDismissed();
						getSourceHolderI(FullScreenVideoAdAdapter.this).onAdClosed();
					}
				}

				@Override
				public void onSkippedVideo() {
					AdLogger.logEvent(getAdTagB(FullScreenVideoAdAdapter.this), StringDecoder.decode("") );
					if (getSourceHolderG(FullScreenVideoAdAdapter.this) != null) {
						getSourceHolderA(FullScreenVideoAdAdapter.this).onSkippedVideo();
					}
				}

				@Override
				public void onVideoPlayEnd() {
					AdLogger.logEvent(getAdTagD(FullScreenVideoAdAdapter.this), StringDecoder.decode("") );
					// 视频播放完成的回调
					if (getListenerHolderB(FullScreenVideoAdAdapter.this) != null) {
						getSourceHolderC(FullScreenVideoAdAdapter.this).onVideoFinish();
					}
				}

				@Override
				public void onVideoPlayError(int code, int extra) {
					// 视频播放失败的回调
					AdLogger.logEvent(getAdTagA(FullScreenVideoAdAdapter.this), StringDecoder.decode("") + code  + StringDecoder.decode("") + extra);
				}

				@Override
				public void onVideoPlayStart() {
					// 视频开始播放
					AdLogger.logEvent(getAdTagG(FullScreenVideoAdAdapter.this), StringDecoder.decode("") );
					if (getSourceHolderF(FullScreenVideoAdAdapter.this) != null) {
						getSourceHolderH(FullScreenVideoAdAdapter.this).onVideoStart();
					}
				}
			});
			// 设置广告播放页的竖屏场景
			KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
					.showLandscape(false)
					.build();

			// A sound mode of 0 leaves the SDK default. A mode of 1 passes false to
			// setVideoSoundEnable, so playback is muted. Any other nonzero value, such as 2, turns
			// sound on.
			if(getSoundMode()!=0)
			{
				config.setVideoSoundEnable(getSoundMode() != 1);//设置是否静音播放
			}

			AdLogger.logShow(TAG, StringDecoder.decode("")+ positionId);
			fullScreenVideoAd.showFullScreenVideoAd(activity, config);
		}
	}


	@Override
	public Object getBiddingObject() throws Throwable {
		// Reads a declared field of the loaded ad's runtime class by reflection and returns it as
		// AdInfo. Before any load, fullScreenVideoAd is null and this throws. An absent field
		// throws NoSuchFieldException. Both reach the caller through the throws Throwable clause.
		Field mAdInfo = fullScreenVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
		mAdInfo.setAccessible(true);
		AdInfo adInfo = (AdInfo) mAdInfo.get(fullScreenVideoAd);
		return adInfo;
	}

	@Override
	public void requestAd() {

		// Loading goes through runIfSdkReady rather than a direct loadAd call, so the request runs
		// under the base class's readiness gate.
		runIfSdkReady(()->{
			loadAd();
		});
	}


	public void loadAd() {
		// Builds the request from the base class's scene builder; the results arrive in the
		// listener below.
		KsAdSDK.getLoadManager().loadFullScreenVideoAd(createSceneBuilder().build(), new KsLoadManager.FullScreenVideoAdListener() {
			@Override
			public void onError(int code, String msg) {
				AdLogger.logLoad(getAdTagF(FullScreenVideoAdAdapter.this), StringDecoder.decode("") + code + StringDecoder.decode("") + msg );
				// The error path resets through prepareLoad first, then passes the code and
				// message, joined into one string, to onLoadFailed.
				releaseAd(FullScreenVideoAdAdapter.this);
				notifyShowError(FullScreenVideoAdAdapter.this, code+StringDecoder.decode("")+msg);
			}

			@Override
			public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
				AdLogger.logLoad(getAdTagE(FullScreenVideoAdAdapter.this), StringDecoder.decode("") );
				// Only the first ad in the list is kept. A null list, an empty list or a null
				// first element all take the failure path.
				if (list != null && list.size() > 0 && list.get(0) != null) {
					fullScreenVideoAd = list.get(0);
					setExtraData(fullScreenVideoAd.getMediaExtraInfo());
					// A nonpositive ECPM leaves the bid price unset. A positive one is divided by
					// 100, so an ECPM of 250 becomes a bid price of 2.5.
					if (fullScreenVideoAd.getECPM() > 0) {
						setEcpmValue(FullScreenVideoAdAdapter.this, fullScreenVideoAd.getECPM() / 100.0);
					}
					if (getListenerHolder(FullScreenVideoAdAdapter.this) != null) {
						getSourceHolderB(FullScreenVideoAdAdapter.this).onAdLoaded();
					}
				} else {

					// Same reset-then-fail order as onError: prepareLoad, then onLoadFailed.
					hideAdOnError(FullScreenVideoAdAdapter.this);
					notifyLoadError(FullScreenVideoAdAdapter.this, StringDecoder.decode("") );
				}
			}

			@Override
			public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

			}
		});

	}



	@Override
	public AdSourceType getAdSourceType() {
		return AdSourceType.REWARD_VIDEO;
	}


	/**
	 * These static accessors let the anonymous listeners reach inherited members. Every
	 * getSourceHolder and getListenerHolder variant returns adListener, and every getAdTag variant
	 * returns TAG.
	 */
	public static AdListener3 getSourceHolderA(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
		return fullScreenVideoAdAdapter.adListener;
	}

	public static AdListener3 getSourceHolderB(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
		return fullScreenVideoAdAdapter.adListener;
	}

	public static AdListener3 getSourceHolderC(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
		return fullScreenVideoAdAdapter.adListener;
	}

	/**
	 * hideAdOnError and releaseAd both only call prepareLoad, while notifyLoadError and
	 * notifyShowError both call onLoadFailed.
	 */
	public static void hideAdOnError(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
		fullScreenVideoAdAdapter.prepareLoad();
	}

	public static void notifyLoadError(FullScreenVideoAdAdapter fullScreenVideoAdAdapter, String str) {
		fullScreenVideoAdAdapter.onLoadFailed(str);
	}

	public static String getAdPositionTag(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
		return fullScreenVideoAdAdapter.TAG;
	}

	public static void releaseAd(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
		fullScreenVideoAdAdapter.prepareLoad();
	}

	/**
	 * Stores the scaled ECPM as the base class's bid price; the double computed in the load
	 * callback is boxed on the way in.
	 */
	public static void setEcpmValue(FullScreenVideoAdAdapter fullScreenVideoAdAdapter, Double d) {
		fullScreenVideoAdAdapter.setBidPrice(d);
	}

	public static AdListener3 getSourceHolderD(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
		return fullScreenVideoAdAdapter.adListener;
	}

	public static String getAdTagB(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
		return fullScreenVideoAdAdapter.TAG;
	}

	public static AdListener3 getSourceHolderE(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
		return fullScreenVideoAdAdapter.adListener;
	}

	public static String getAdTagA(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
		return fullScreenVideoAdAdapter.TAG;
	}

	public static void notifyShowError(FullScreenVideoAdAdapter fullScreenVideoAdAdapter, String str) {
		fullScreenVideoAdAdapter.onLoadFailed(str);
	}

	public static AdListener3 getSourceHolderF(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
		return fullScreenVideoAdAdapter.adListener;
	}

	public static String getAdTagC(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
		return fullScreenVideoAdAdapter.TAG;
	}

	public static String getAdTagD(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
		return fullScreenVideoAdAdapter.TAG;
	}

	public static AdListener3 getSourceHolderG(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
		return fullScreenVideoAdAdapter.adListener;
	}

	public static String getAdTagE(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
		return fullScreenVideoAdAdapter.TAG;
	}

	public static String getAdTagF(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
		return fullScreenVideoAdAdapter.TAG;
	}

	public static AdListener3 getSourceHolderH(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
		return fullScreenVideoAdAdapter.adListener;
	}

	public static AdListener3 getListenerHolder(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
		return fullScreenVideoAdAdapter.adListener;
	}

	public static AdListener3 getSourceHolderI(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
		return fullScreenVideoAdAdapter.adListener;
	}

	public static AdListener3 getSourceHolderJ(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
		return fullScreenVideoAdAdapter.adListener;
	}

	public static KsFullScreenVideoAd getFullScreenVideoAd(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
		return fullScreenVideoAdAdapter.fullScreenVideoAd;
	}

	public static AdListener3 getListenerHolderB(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
		return fullScreenVideoAdAdapter.adListener;
	}

	public static AdListener3 getSourceHolderK(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
		return fullScreenVideoAdAdapter.adListener;
	}

	public static String getAdTagG(FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
		return fullScreenVideoAdAdapter.TAG;
	}

	/**
	 * Replaces the stored ad and returns the same instance it was given, so the call can be used
	 * inline.
	 */
	public static KsFullScreenVideoAd setFullScreenVideoAd(FullScreenVideoAdAdapter fullScreenVideoAdAdapter, KsFullScreenVideoAd ksFullScreenVideoAd) {
		fullScreenVideoAdAdapter.fullScreenVideoAd = ksFullScreenVideoAd;
		return ksFullScreenVideoAd;
	}
}
