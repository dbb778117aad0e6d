package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.NativeResponse;

/**
 * The material of a Baidu feed video ad: its media view is the network's video view, which plays once the
 * ad is shown in an activity.
 */
public class VideoAdMaterial extends BaiduNativeAd {

    public VideoAdMaterial(Context context, NativeResponse response, AdListener3 adListener) {
        super(context, response, adListener);
    }

    /** Plays the video in {@code activity}: the video view is made (and rendered) for it. */
    public void play(Activity activity) {
        setContext(activity);
        getMediaView();
    }

    /** Shows the ad in {@code activity}: its video plays. */
    public void show(Activity activity) {
        play(activity);
    }
}
