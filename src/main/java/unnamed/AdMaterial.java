package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * The material of a loaded native ad: the ad network's own response object and what the app shows of it
 * (title, description, images, icon, call to action). A network's material overrides what its response has.
 */
public abstract class AdMaterial<T> {

    protected final T response;
    protected final AdListener3 adListener;

    public AdMaterial(T response, AdListener3 adListener) {
        this.response = response;
        this.adListener = adListener;
    }

    public T getResponse() {
        return response;
    }

    public String getTitle() {
        return null;
    }

    public String getDesc() {
        return null;
    }

    public String getDescription() {
        return getDesc();
    }

    public String getSubtitle() {
        return getDesc();
    }

    public String getButtonText() {
        return null;
    }

    public String getBrandName() {
        return null;
    }

    public String getSourceName() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public int getIconResId() {
        return 0;
    }

    public String getLogoUrl() {
        return null;
    }

    public int getLogoResId() {
        return 0;
    }

    public List<String> getImageUrls() {
        return Collections.emptyList();
    }

    /** The first image of the ad, or {@code null}. */
    public String getImageUrl() {
        List<String> urls = getImageUrls();
        return urls == null || urls.isEmpty() ? null : urls.get(0);
    }

    /** The network's video view, for a video ad. */
    public View getMediaView() {
        return null;
    }

    /** Hands the ad's view to the network, which tracks its exposure. */
    public void bindView(ViewGroup container, View adView) {
    }

    /** Hands the views that open the ad on a click to the network. */
    public void bindClickViews(ViewGroup container, List<View> clickViews) {
    }

    public void bindContainer(ViewGroup container, ViewGroup adView) {
        bindView(container, adView);
    }

    public void registerClickViews(ViewGroup container, List<View> clickViews) {
        bindClickViews(container, clickViews);
    }

    /** The view that renders this material. */
    protected AdInteractionCallback nativeRender;

    public void setNativeRender(AdInteractionCallback nativeRender) {
        this.nativeRender = nativeRender;
    }

    /** Told when the shown ad closes. */

    /** The image urls a material gathers from its response, once. */
    protected List<String> imageUrls;

    /** The ad was seen: the listener hears it. */
    public void reportExposure() {
        if (adListener != null) {
            adListener.onAdExposed();
        }
    }

    /** The ad was clicked: the listener hears it. */
    public void reportClick() {
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    /** What runs when the shown ad is closed. */
    protected AdCloseTask closeTask;

    public void setCloseTask(AdCloseTask closeTask) {
        this.closeTask = closeTask;
    }
}
