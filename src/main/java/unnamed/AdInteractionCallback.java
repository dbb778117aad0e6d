package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** The view of a native ad as the ad source drives it: its material, container and touch state. */
public interface AdInteractionCallback {

    Context getContext();

    /** Shows the ad's material. */
    void setNativeDate(AdMaterial<?> material);

    <T extends ViewGroup> T getBannerContainer2();

    ImageView getImageView();

    void setLoaded(boolean loaded);

    void setTouchEnabled(boolean enabled);

    void setClickable(boolean clickable);

    /** The layout of the ad's view. */
    int getLayoutId();

    ViewGroup getBannerContainer();

    TextView getTitleView();

    TextView getDescView();

    TextView getButtonView();

    ImageView getIconView();

    /** The view of the ad network's logo, or {@code null}. */
    ImageView getAdLogoView();

    /** One more view that opens the ad on a click, or {@code null}. */
    View getExtraClickView();
}
