package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The view of a native ad in one of the app's ad styles: the layout {@link #getLayoutId()} inflated for the
 * parent it will be shown in, and the views of that layout a native ad fills (title, description, icon,
 * images, tag, call to action, close button). A style returns the views its layout has; the others stay
 * {@code null}.
 */
public abstract class BaseAdView {

    protected final Context context;
    /** The parent the ad view is shown in. */
    protected final ViewGroup container;
    /** The inflated layout of this style. */
    protected final View rootView;
    /** The same inflated layout (the name some styles use). */
    protected final View mainView;

    public BaseAdView(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        this.rootView = LayoutInflater.from(context).inflate(getLayoutId(), container, false);
        this.mainView = rootView;
    }

    public abstract int getLayoutId();

    public Context getContext() {
        return context;
    }

    /** The parent the ad view is shown in. */
    public ViewGroup getParentView() {
        return container;
    }

    /** Adds the inflated layout to the parent, once. */
    public void attach() {
        if (container != null && rootView.getParent() == null) {
            container.addView(rootView);
        }
    }

    /** The inflated layout of this style. */
    public View getRootView() {
        return rootView;
    }

    /** The view that holds the ad's images or video. */
    public ViewGroup getBannerContainer() {
        return null;
    }

    public View getAdView() {
        return rootView;
    }

    public View getAdContainer() {
        return rootView;
    }

    public TextView getTitleView() {
        return null;
    }

    public TextView getDescView() {
        return null;
    }

    public TextView getDescriptionView() {
        return null;
    }

    public TextView getSubtitleView() {
        return null;
    }

    public ImageView getIconView() {
        return null;
    }

    public TextView getIconNameView() {
        return null;
    }

    public View getLogoView() {
        return null;
    }

    public ImageView getAdTagView() {
        return null;
    }

    public ImageView getTagView() {
        return null;
    }

    public ImageView getTagImage() {
        return null;
    }

    public View getCloseView() {
        return null;
    }

    public View getCloseButton() {
        return null;
    }

    public TextView getCtaView() {
        return null;
    }

    public View getAdButton() {
        return null;
    }

    public TextView getAdButtonView() {
        return null;
    }

    public ImageView getBannerImageView() {
        return null;
    }

    public ImageView getPosterView() {
        return null;
    }

    public ImageView getExtraImageView() {
        return null;
    }

    public ImageView getExtraImage() {
        return null;
    }

    public TextView getExtraTextView() {
        return null;
    }

    public View getInfoView() {
        return null;
    }

    public TextView getInfoTextView() {
        return null;
    }

    public ViewGroup getShakeContainer() {
        return null;
    }

    /** Sets up the banner area of this style; each style names this hook in its own way. */
    public void bindBanner() {
    }

    public void bindBannerContainer() {
    }

    public void bindContainer() {
    }

    public void bindToContainer() {
    }

    /** The render that draws the banner material of this style; null until a style sets one. */
    protected BaseBannerRender bannerRender;

    public void renderBanner(BaseBannerRender render) {
        this.bannerRender = render;
    }
}
