/*
 * Fills an inflated banner layout with native ad material and hands its views back to that
 * material for click handling. The constructor inflates the layout from getLayoutId() and, when a
 * logo view exists, installs an ImageViewHolder as the callback. setNativeDate is the main entry
 * point: it sets title, subtitle, icon, description, button text and the large image, may add a
 * shake layer, then tags the container and registers the click views with the material. Several
 * hook getters here return null, so their steps run only when an override supplies a view, and
 * text gaps fall back to the values bindExtras stored, which therefore must be set before
 * setNativeDate.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.yao.guang.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class NativeAdBannerView implements AdInteractionCallback {

    public static final boolean ENABLED = true;
    public static final boolean DEBUG = false;
    /**
     * The application context is kept rather than the one passed in, so this object does not hold
     * on to an Activity; getContext returns this same value.
     */
    private Context appContext;
    /**
     * primaryText and secondaryText are written only by bindExtras and serve as fallback text when
     * the material lacks a title or button text; both stay null until bindExtras sees a non-empty
     * map.
     */
    private String primaryText;
    private String secondaryText;
    public ViewGroup bannerContainer;
    public boolean loaded;
    public boolean clickable;
    public boolean touchEnabled;
    public NativeAdCallback callback;
    /**
     * shakeEnabled and statusCode together pick the shake path in setNativeDate: a supplied shake
     * container wins, and the overlay on the banner's parent is used only when no container exists
     * and the code is 51.
     */
    private boolean shakeEnabled;
    private int statusCode;

    public NativeAdBannerView(Context context, ViewGroup group) {
        appContext = context.getApplicationContext();
        // The parent group only supplies layout parameters; with attachToRoot false the inflated
        // banner is not added to it, so the caller must attach bannerContainer itself. The cast
        // needs the layout's root to be a ViewGroup.
        bannerContainer = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), group, false);
        // This runs during construction, so an override of getAdLogoView (and of getLayoutId
        // above) executes before a subclass's own fields are initialised and must not depend on
        // them.
        setupImageCallback();
    }

    // Overlays the shake layer on top of the banner once the banner has been laid out
    private void addShakeLayer() {
        long startTime = System.currentTimeMillis();
        AdLogger.log(null, StringDecoder.decode(""));
        final ViewGroup container = getBannerContainer();
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                long startTime = System.currentTimeMillis();
                // Removing the listener at once makes the overlay be added a single time, even
                // though global layout events fire again on later layout passes.
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Requires the banner to be attached to a ViewGroup parent by the time it is laid
                // out; the layer is added as that parent's sibling of the banner.
                ViewGroup parent = (ViewGroup) container.getParent();
                View layer = LayoutInflater.from(container.getContext()).inflate(R.layout.yg_sdk_layout_shake_layer, parent, false);
                // Added as the parent's last child, the layer draws above the banner, and the
                // measured size makes it cover the banner exactly, e.g. a 720×200 banner gets a
                // 720×200 layer.
                parent.addView(layer, new ViewGroup.LayoutParams(container.getMeasuredWidth(), container.getMeasuredHeight()));
                // getX and getY include translation, so the layer follows the banner's on-screen
                // position within the parent rather than only its layout offset.
                layer.setX(container.getX());
                layer.setY(container.getY());
                long endTime = System.currentTimeMillis();
                long elapsedTime = endTime - startTime;
                if (elapsedTime > 1730700582925L) {
                    System.out.println(elapsedTime + "");
                }
            }
        });
        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1730700582925L) {
            System.out.println(elapsedTime + "");
        }
    }

    private String getTitleFallback() {
        long startTime = System.currentTimeMillis();
        // For example primaryText "" and secondaryText "Shop" gives "Shop"; if both are empty the
        // result is secondaryText, which can be null.
        String title = !TextUtils.isEmpty(primaryText) ? primaryText : secondaryText;
        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1730700582925L) {
            System.out.println(elapsedTime + "");
        }
        return title;
    }

    private String resolveTitle(AdMaterial<?> data) {
        long startTime = System.currentTimeMillis();
        // The material's own title wins; the extras fallback is used only when it is null or
        // empty.
        String title = data.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = getTitleFallback();
        }
        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1730700582925L) {
            System.out.println(elapsedTime + "");
        }
        return title;
    }

    private String resolveDesc(AdMaterial<?> data) {
        long startTime = System.currentTimeMillis();
        // The button label comes from the material's button text, and when that is empty it
        // borrows the same title fallback as resolveTitle, not a separate description value.
        String desc = data.getButtonText();
        if (TextUtils.isEmpty(desc)) {
            desc = getTitleFallback();
        }
        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1730700582925L) {
            System.out.println(elapsedTime + "");
        }
        return desc;
    }

    @Override
    public Context getContext() {
        long startTime = System.currentTimeMillis();
        Context context = appContext;
        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1730700582925L) {
            System.out.println(elapsedTime + "");
        }
        return context;
    }

    @Override
    public void setNativeDate(AdMaterial<?> data) {
        long startTime = System.currentTimeMillis();
        AdLogger.logEvent(null, StringDecoder.decode(""));
        // A null material leaves every view, tag and registration untouched.
        if (data == null) {
            long endTime = System.currentTimeMillis();
            long elapsedTime = endTime - startTime;
            if (elapsedTime > 1730700582925L) {
                System.out.println(elapsedTime + "");
            }
            return;
        }
        TextView titleView = getTitleView();
        if (titleView != null) {
            titleView.setText(resolveTitle(data));
        }
        TextView subtitleView = getSubtitleView();
        if (subtitleView != null) {
            String subtitle = data.getSubtitle();
            // An empty subtitle hides the view with GONE, so it takes no space and the layout
            // closes the gap.
            if (TextUtils.isEmpty(subtitle)) {
                subtitleView.setVisibility(View.GONE);
            } else {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(subtitle);
            }
        }
        // A non-zero resource id takes precedence over an icon URL; the URL path is used only when
        // the id is 0.
        if (data.getIconResId() != 0) {
            ImageView iconView = getIconView();
            if (iconView != null) {
                iconView.setImageResource(data.getIconResId());
            }
            AdViewHelper.showView(iconView);
        } else {
            if (!TextUtils.isEmpty(data.getIconUrl())) {
                ImageView iconView = getIconView();
                if (iconView != null) {
                    ImageLoader.getInstance().displayImage(data.getIconUrl(), iconView, ComponentInitializer.getImageOptions());
                }
                AdViewHelper.showView(iconView);
            } else {
                // With neither a resource id nor a URL the icon is hidden instead of keeping an
                // image from earlier material.
                AdViewHelper.hideView(getIconView());
            }
        }
        TextView descriptionView = getDescView();
        if (descriptionView != null) {
            descriptionView.setText(data.getDescription());
        }
        TextView actionLabelView = getButtonView();
        if (actionLabelView != null) {
            actionLabelView.setText(resolveDesc(data));
        }
        // The callback receives the material after the text and icon are set; it is the
        // ImageViewHolder from construction unless setCallback replaced it.
        if (callback != null) {
            callback.bind(data);
        }
        if (shakeEnabled) {
            ViewGroup shakeContainer = getShakeContainer();
            if (shakeContainer != null) {
                // attachToRoot true adds the shake layer directly inside the supplied container,
                // so no layout listener is needed on this path.
                LayoutInflater.from(shakeContainer.getContext()).inflate(R.layout.yg_sdk_layout_shake_layer, shakeContainer, true);
            } else if (statusCode == 51) {
                addShakeLayer();
            }
        }
        ImageView banner = getImageView();
        if (banner != null) {
            String imageUrl = data.getImageUrl();
            // When the single image URL is empty, the first entry of the image list is used; an
            // empty or null list leaves the URL as it was.
            if (TextUtils.isEmpty(imageUrl)) {
                List<String> images = data.getImageUrls();
                if (images != null && images.size() > 0) {
                    imageUrl = images.get(0);
                }
            }
            // The view is made INVISIBLE only when the URL is null, which keeps its space in the
            // layout.
            if (imageUrl != null) {
                banner.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(imageUrl, banner, ComponentInitializer.getImageOptions());
            } else {
                banner.setVisibility(View.INVISIBLE);
            }
        }
        ViewGroup adContainer = getBannerContainer();
        // The layout id and this renderer are stored as view tags so code holding only the
        // container view can read them back.
        adContainer.setTag(R.id.tag_layout_id, getLayoutId());
        adContainer.setTag(R.id.tag_native_render, this);
        // The click views are collected before binding, so the list reflects whatever the view
        // getters return at this moment.
        List<View> clickViews = getClickViews();
        ViewGroup container = getBannerContainer2();
        // The material gets this renderer, then the container pair, then the click views; both
        // container arguments are currently the same bannerContainer field, one typed through
        // getBannerContainer2.
        data.setNativeRender(this);
        data.bindContainer(adContainer, container);
        data.registerClickViews(adContainer, clickViews);
        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1730700582925L) {
            System.out.println(elapsedTime + "");
        }
    }

    @Nullable
    public ViewGroup getShakeContainer() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1730700582925L) {
            System.out.println(elapsedTime + "");
        }
        // Returning null makes setNativeDate fall through to the statusCode check; overrides
        // supply a container to host the shake layer inside the banner.
        return null;
    }

    public TextView getSubtitleView() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1730700582925L) {
            System.out.println(elapsedTime + "");
        }
        // Returning null skips the subtitle step in setNativeDate entirely; overrides opt in by
        // returning their view.
        return null;
    }

    @Override
    public void setTouchEnabled(boolean enabled) {
        long startTime = System.currentTimeMillis();
        touchEnabled = enabled;
        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1730700582925L) {
            System.out.println(elapsedTime + "");
        }
    }

    @Override
    public <T extends ViewGroup> T getBannerContainer2() {
        long startTime = System.currentTimeMillis();
        // The cast is unchecked; the caller chooses T, and a mismatch with the inflated root's
        // real type fails with ClassCastException where the result is used.
        T t = (T) bannerContainer;
        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1730700582925L) {
            System.out.println(elapsedTime + "");
        }
        return t;
    }

    public void setShakeEnabled(boolean enabled) {
        long startTime = System.currentTimeMillis();
        shakeEnabled = enabled;
        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1730700582925L) {
            System.out.println(elapsedTime + "");
        }
    }

    @Override
    public void setLoaded(boolean enabled) {
        long startTime = System.currentTimeMillis();
        this.loaded = enabled;
        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1730700582925L) {
            System.out.println(elapsedTime + "");
        }
    }

    public void bindExtras(Map<String, String> extras) {
        long startTime = System.currentTimeMillis();
        // A null or empty map keeps the previously stored texts instead of clearing them.
        if (extras != null && extras.size() > 0) {
            // Map.get returns null for a missing key, so an absent entry leaves that fallback text
            // null.
            primaryText = extras.get(StringDecoder.decode(""));
            secondaryText = extras.get(StringDecoder.decode(""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + primaryText + StringDecoder.decode("") + secondaryText);
        }
        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1730700582925L) {
            System.out.println(elapsedTime + "");
        }
    }

    public void addViewIfPresent(List<View> views, View view) {
        long startTime = System.currentTimeMillis();
        // Skipping nulls keeps the list free of null entries, so optional views can be passed
        // without checks; the list itself must not be null.
        if (view != null) {
            views.add(view);
        }
        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1730700582925L) {
            System.out.println(elapsedTime + "");
        }
    }

    public NativeAdCallback getCallback() {
        long startTime = System.currentTimeMillis();
        NativeAdCallback callback1 = callback;
        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1730700582925L) {
            System.out.println(elapsedTime + "");
        }
        return callback1;
    }

    public void setStatusCode(int statusCode) {
        long startTime = System.currentTimeMillis();
        this.statusCode = statusCode;
        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1730700582925L) {
            System.out.println(elapsedTime + "");
        }
    }

    @Override
    public ImageView getImageView() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1730700582925L) {
            System.out.println(elapsedTime + "");
        }
        // Returning null skips the large image step in setNativeDate and leaves it out of the
        // click views.
        return null;
    }

    public void setCallback(NativeAdCallback callback1) {
        long startTime = System.currentTimeMillis();
        callback = callback1;
        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1730700582925L) {
            System.out.println(elapsedTime + "");
        }
    }

    public void setupImageCallback() {
        long startTime = System.currentTimeMillis();
        ImageView adLogoView = getAdLogoView();
        // Without a logo view the callback is left as it is, which is null on a new instance, and
        // setNativeDate then skips bind.
        if (adLogoView != null) {
            setCallback(new ImageViewHolder(adLogoView));
        }
        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1730700582925L) {
            System.out.println(elapsedTime + "");
        }
    }

    public List<View> getClickViews() {
        long startTime = System.currentTimeMillis();
        // Each call builds a new list in a fixed order: description, container, image, title,
        // button and extra view, with any null getter result left out.
        List<View> views = new ArrayList<View>();
        addViewIfPresent(views, getDescView());
        addViewIfPresent(views, getBannerContainer());
        addViewIfPresent(views, getImageView());
        addViewIfPresent(views, getTitleView());
        addViewIfPresent(views, getButtonView());
        addViewIfPresent(views, getExtraClickView());
        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1730700582925L) {
            System.out.println(elapsedTime + "");
        }
        return views;
    }

    @Override
    public void setClickable(boolean clickable) {
        long startTime = System.currentTimeMillis();
        this.clickable = clickable;
        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1730700582925L) {
            System.out.println(elapsedTime + "");
        }
    }
}
