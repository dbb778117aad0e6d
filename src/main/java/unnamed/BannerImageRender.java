/*
 * Shows one ad material inside a host ViewGroup, either by attaching the material's own media view
 * or by loading the first image URL through the shared ImageLoader into a new ImageView. display()
 * chooses the path. For images, a successful load posts applyBitmap onto the container's message
 * queue, and a failed load goes through renderFor to renderGuarded, which may start loadImage
 * again with the same listener. applyBitmap and the two video fitters set the container height (or
 * the inner media view size) from the content's aspect ratio and the container's laid-out width,
 * and wait for layout callbacks when those sizes are not known yet. The constructors fix which
 * ImageView createImageView builds, and setStyle/setVideoMode pick the sizing rules.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yao.guang.pack.view.RoundImageView;
import com.yao.guang.pack.view.banner_render.ImageStyle;
import com.yao.guang.pack.view.banner_render.VideoMode;
import com.yao.guang.pack.view.media.MediaViewLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BannerImageRender extends BaseBannerRender {

    /**
     * Same value as the style default below; applyBitmap and fitHeightToContainer test style
     * against 1 to choose the default sizing rules.
     */
    public static final int DEFAULT_STYLE = 1;
    public static final String TAG = StringDecoder.decode("");

    public ViewGroup container;
    private String imageUrl;
    /**
     * With style 1, applyBitmap gives images with a width/height ratio of 0.8 or less a 16:9
     * height, and fitHeightToContainer keeps a landscape video's own ratio.
     */
    @ImageStyle
    private int style = 1;
    /**
     * display() reads this once: 0 resizes the container via fitHeightToContainer, 1 resizes the
     * inner media view via fitMediaLayout, and any other value adds the video without resizing.
     */
    @VideoMode
    private int videoMode = 0;
    private boolean autoCircle;
    /**
     * These are used only when useCustomCorners is true. createImageView passes them as top-left,
     * top-right, bottom-right, bottom-left, but the five-argument constructor takes them as
     * top-left, bottom-right, bottom-left, top-right.
     */
    private int cornerTopRight, cornerBottomRight, cornerBottomLeft, cornerTopLeft;
    /**
     * -1 means no uniform radius. Only values above zero give a rounded view.
     */
    private int cornerRadius;
    private boolean useCustomCorners;
    /**
     * Lets applyBitmap register at most one layout listener, even when it is called several times
     * before the container has a width.
     */
    private boolean layoutListenerAdded = false;
    /**
     * Gate for the deferred applyBitmap: getAndIncrement returns 0 only once, so only the first
     * layout callback that reaches the check re-enters applyBitmap.
     */
    private final AtomicInteger loadCounter = new AtomicInteger(0);
    /**
     * Counts calls to renderGuarded. It is raised before the check and never lowered in this
     * class.
     */
    private int renderDepth;

    /**
     * Plain rectangular ImageView, because autoCircle is false and the radius is -1.
     */
    public BannerImageRender(ViewGroup viewGroup) {
        this(viewGroup, false);
    }

    public BannerImageRender(ViewGroup viewGroup, boolean autoCircle) {
        // Passes -1 as the radius, so no uniform corner rounding is applied unless autoCircle is
        // set.
        this(viewGroup, autoCircle, -1);
    }

    public BannerImageRender(ViewGroup viewGroup, int cornerRadius) {
        this(viewGroup, false, cornerRadius);
    }

    /**
     * useCustomCorners stays false, so the four per-corner fields are ignored for renderers built
     * this way.
     */
    public BannerImageRender(ViewGroup viewGroup, boolean autoCircle, int cornerRadius) {
        this.container = viewGroup;
        this.autoCircle = autoCircle;
        this.cornerRadius = cornerRadius;
        this.renderDepth = 0;
    }

    /**
     * Sets cornerRadius to -1 so that createImageView skips the uniform-radius branch and reaches
     * the per-corner branch.
     */
    public BannerImageRender(ViewGroup viewGroup, int cornerTopLeft, int cornerBottomRight, int cornerBottomLeft, int cornerTopRight) {
        this.container = viewGroup;
        this.autoCircle = false;
        this.useCustomCorners = true;
        this.cornerRadius = -1;
        this.cornerTopLeft = cornerTopLeft;
        this.cornerTopRight = cornerTopRight;
        this.cornerBottomRight = cornerBottomRight;
        this.cornerBottomLeft = cornerBottomLeft;
        this.renderDepth = 0;
    }

    // Retries the image load once after a failure; later failures are only logged.
    private void renderGuarded(ImageLoadingListener listener) {
        long timestamp = System.currentTimeMillis();
        this.renderDepth += 1;
        AdLogger.debug(this.TAG, StringDecoder.decode("") + this.renderDepth);

        // Worked trace: the first failure raises renderDepth to 1 and reloads with the same
        // listener. A second failure raises it to 2 and only logs. Because the counter belongs to
        // the renderer, a second display() on the same instance also gets no retry once the first
        // retry has been used.
        if (this.renderDepth > 1) {
            AdLogger.warn(this.TAG, StringDecoder.decode(""));
        } else {
            AdLogger.debug(this.TAG, StringDecoder.decode(""));
            this.loadImage(listener);
        }
        long duration = System.currentTimeMillis() - timestamp;
        if (duration > 1730700582919L + 4) {
            System.out.println(duration + "");
        }
    }

    private void loadImage(ImageLoadingListener request) {
        long timestamp = System.currentTimeMillis();
        // A null or empty URL makes this a no-op, so the listener never fires and the ImageView
        // stays empty. Otherwise the result arrives later through the listener callbacks.
        if (!TextUtils.isEmpty(this.imageUrl)) {
            ImageLoader loader = ImageLoader.getInstance();
            loader.loadImage(this.imageUrl, request);
        }
        long duration = System.currentTimeMillis() - timestamp;
        if (duration > 1730700582919L + 4) {
            System.out.println(duration + "");
        }
    }

    @Override
    public void display(AdMaterial<?> material) {
        long timestamp = System.currentTimeMillis();
        // A null container or null material adds nothing to the view tree.
        if (this.container == null || material == null) {
            long duration = System.currentTimeMillis() - timestamp;
            if (duration > 1730700582919L + 4) {
                System.out.println(duration + "");
            }
            return;
        }
        View videoView = material.getMediaView();
        // Video takes priority: when the material supplies a media view, its image URLs are
        // ignored.
        if (videoView == null) {
            List<String> imageUrls = material.getImageUrls();
            // A missing or empty URL list also returns without adding a view.
            if (imageUrls == null || imageUrls.size() == 0) {
                long duration2 = System.currentTimeMillis() - timestamp;
                if (duration2 > 1730700582919L + 4) {
                    System.out.println(duration2 + "");
                }
                return;
            }
            // The view is created before the load starts so the anonymous listener can capture it
            // and fill it later, whichever attempt succeeds.
            ImageView sourceView = createImageView();
            // Only the first URL is used. It is kept in a field so that a retry through
            // renderGuarded loads the same address.
            this.imageUrl = imageUrls.get(0);
            AdLogger.debug(this.TAG, StringDecoder.decode("") + this.imageUrl);
            loadImage(new SimpleImageLoadingListener() {

                @Override
                public void onLoadingComplete(String url, View view, Bitmap bitmap) {
                    long startTime = System.currentTimeMillis();
                    AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                    // post() queues applyBitmap on the container's handler, so the sizing and
                    // setImageBitmap run as a separate step on the view's thread rather than
                    // inside the loader callback.
                    container.post(() -> postBitmap(bitmap, sourceView));
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1730700582919L + 3) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onLoadingFailed(String url, View view, FailReason failReason) {
                    long startTime = System.currentTimeMillis();
                    // Passes this same listener, so a retry that succeeds still ends in
                    // onLoadingComplete with the same sourceView.
                    renderFor(BannerImageRender.this, this);
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1730700582919L + 3) {
                        System.out.println(elapsed + "");
                    }
                }

                private void postBitmap(Bitmap bitmap, ImageView view) {
                    long startTime = System.currentTimeMillis();
                    applyBitmap(bitmap, view);
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1730700582919L + 3) {
                        System.out.println(elapsed + "");
                    }
                }
            });
            // The ImageView is attached as soon as the load starts, whether or not the load later
            // succeeds.
            container.addView(sourceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            // Detaches the media view from any earlier parent first, because ViewGroup.addView
            // throws if the child already has a parent.
            AdViewHelper.removeFromParent(videoView);
            container.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (videoMode == 0) {
                fitHeightToContainer(videoView);
            } else if (videoMode == 1) {
                fitMediaLayout(videoView);
            }
        }
        long finalElapsed = System.currentTimeMillis() - timestamp;
        if (finalElapsed > 1730700582919L + 4) {
            System.out.println(finalElapsed + "");
        }
    }

    public void applyBitmap(Bitmap image, ImageView view) {
        long timestamp = System.currentTimeMillis();
        AdLogger.debug(TAG, StringDecoder.decode(""));
        int imgWidth = image.getWidth();
        int imgHeight = image.getHeight();
        int containerWidth = container.getWidth();
        // A width of 0 means the container has not been laid out yet, so no height can be derived.
        // Sizing is deferred, but the bitmap is still set below so the image shows at once.
        if (containerWidth == 0) {
            if (!layoutListenerAdded) {
                AdLogger.debug(TAG, StringDecoder.decode(""));
                layoutListenerAdded = true;
                // The listener is added to the ImageView, not the container. On its first layout
                // change it removes itself and runs applyBitmap again with the same bitmap.
                view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        long startTime = System.currentTimeMillis();
                        AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + left + StringDecoder.decode("") + top + StringDecoder.decode("") + right + StringDecoder.decode("") + bottom);
                        view.removeOnLayoutChangeListener(this);
                        // Keeps the deferred path from running more than once, even if several
                        // layout callbacks fire before removal takes effect.
                        if (getLoadCounter(BannerImageRender.this).getAndIncrement() == 0) {
                            applyBitmap(image, view);
                        }
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1730700582919L + 3) {
                            System.out.println(elapsed + "");
                        }
                    }
                });
            }
        } else {
            // Example with a 1080 px container: the 16:9 height is (int)(1080/1.7777778) = 607. A
            // 1000x800 image (ratio 1.25) takes the first branch: height 1080/1.25 = 864, shown
            // FIT_XY. A 600x1000 image (ratio 0.6) with style 1 keeps 607 and stays CENTER_CROP,
            // so it is cropped.
            double aspectRatio = (double) imgWidth / imgHeight;
            int targetHeight = (int) (containerWidth / 1.7777778f);

            int adjustedHeight = targetHeight;
            // Any style other than 1 always uses the image's own ratio, however tall the image is.
            if (aspectRatio > 0.8 || style != 1) {
                targetHeight = (int) (containerWidth / aspectRatio);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                AdLogger.debug(TAG, StringDecoder.decode("") + targetHeight);
            } else {
                AdLogger.debug(TAG, StringDecoder.decode("") + adjustedHeight);
                targetHeight = adjustedHeight;
            }

            AdLogger.debug(TAG, StringDecoder.decode("") + imgWidth + StringDecoder.decode("") + imgHeight + StringDecoder.decode("") + containerWidth + StringDecoder.decode("") + targetHeight);
            // The height is written into the container's existing layout params, so the container
            // must already have LayoutParams at this point.
            container.getLayoutParams().height = targetHeight;
            // requestLayout is skipped when the chosen height equals the 16:9 height, as in the
            // tall default-style case (607 and 607).
            if (adjustedHeight != targetHeight) {
                AdLogger.debug(TAG, StringDecoder.decode("") + adjustedHeight + StringDecoder.decode("") + targetHeight);
                container.requestLayout();
            }
        }
        view.setImageBitmap(image);
        long finalElapsed = System.currentTimeMillis() - timestamp;
        if (finalElapsed > 1730700582919L + 4) {
            System.out.println(finalElapsed + "");
        }
    }

    /**
     * Only display() reads the mode, so it must be set before display() to take effect.
     */
    public void setVideoMode(@VideoMode int mode) {
        long timestamp = System.currentTimeMillis();
        this.videoMode = mode;
        long duration = System.currentTimeMillis() - timestamp;
        if (duration > 1730700582919L + 4) {
            System.out.println(duration + "");
        }
    }

    /**
     * The style is read when applyBitmap or the video layout callback runs, so a change made
     * before those run still applies.
     */
    public void setStyle(@ImageStyle int style) {
        long timestamp = System.currentTimeMillis();
        this.style = style;
        long duration = System.currentTimeMillis() - timestamp;
        if (duration > 1730700582919L + 4) {
            System.out.println(duration + "");
        }
    }

    public void fitMediaLayout(View videoView) {
        long timestamp = System.currentTimeMillis();
        // Global layout listener: it fires on every layout pass of the tree until it is removed
        // below.
        videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                long startTime = System.currentTimeMillis();
                View actualVideoView = videoView;
                // A MediaViewLayout wrapper is measured and resized through its inner view rather
                // than through itself.
                if (videoView instanceof MediaViewLayout) {
                    actualVideoView = ((MediaViewLayout) videoView).getMediaViewLayout();
                }
                int videoWidth = actualVideoView.getWidth();
                int videoHeight = actualVideoView.getHeight();
                // Zero sizes mean the view is not measured yet. The pass is skipped and the
                // listener waits for the next one.
                if (videoWidth != 0 && videoHeight != 0) {
                    double aspectRatio = (double) videoWidth / videoHeight;
                    double targetRatio = aspectRatio;
                    boolean needsBorder = false;
                    // Portrait or square video is boxed at 16:9. Example: 720x1280 (ratio 0.5625)
                    // in a 1080 px container gives height 607 and width (int)(607*0.5625) = 341, a
                    // 341x607 view with a background fill. A 1280x720 video gives 607 high and
                    // 1079 wide.
                    if (videoHeight >= videoWidth) {
                        targetRatio = 1.7777777910232544;
                        needsBorder = true;
                    }
                    int containerWidth = container.getWidth();
                    int containerHeight = container.getHeight();
                    int targetHeight = (int) (containerWidth / targetRatio);
                    int adjustedWidth = (int) (targetHeight * aspectRatio);
                    AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + videoWidth + StringDecoder.decode("") + videoHeight);
                    AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + containerWidth + StringDecoder.decode("") + containerHeight);
                    // The inner view's layout params are changed only when the computed size
                    // differs from the container's current height or width.
                    if (targetHeight != containerHeight || adjustedWidth != containerWidth) {
                        AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + containerHeight + StringDecoder.decode("") + targetHeight);
                        actualVideoView.getLayoutParams().height = targetHeight;
                        // A computed width of 0 leaves the width param untouched instead of
                        // collapsing the view.
                        if (adjustedWidth != 0) {
                            actualVideoView.getLayoutParams().width = adjustedWidth;
                        }
                        if (needsBorder) {
                            videoView.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
                        }
                        container.requestLayout();
                        // Removal happens only after a change is applied. When sizes already
                        // match, the listener stays registered and runs on later layout passes.
                        videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1730700582919L + 3) {
                        System.out.println(elapsed + "");
                    }
                } else {
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1730700582919L + 3) {
                        System.out.println(elapsed + "");
                    }
                }
            }
        });
        long duration = System.currentTimeMillis() - timestamp;
        if (duration > 1730700582919L + 4) {
            System.out.println(duration + "");
        }
    }

    public void fitHeightToContainer(View videoView) {
        long timestamp = System.currentTimeMillis();
        videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                long startTime = System.currentTimeMillis();
                // Removed on the first callback, so the container height is computed from the
                // first global layout pass only.
                videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int videoWidth = videoView.getWidth();
                int videoHeight = videoView.getHeight();
                double aspectRatio = (double) videoWidth / videoHeight;
                boolean isDefaultStyle = getStyle(BannerImageRender.this) == 1;

                // Four cases. A landscape video keeps its own ratio under style 1, but other
                // styles force 0.5625 (1080 px becomes 1920 high). A portrait or square video is
                // forced to 16:9 under style 1 (1080 px becomes 607) and keeps its own ratio
                // otherwise.
                if (videoHeight < videoWidth) {
                    if (!isDefaultStyle) {
                        aspectRatio = 0.5625;
                    }
                } else {
                    if (isDefaultStyle) {
                        aspectRatio = 1.7777777910232544;
                    }
                }

                int containerWidth = container.getWidth();
                int containerHeight = container.getHeight();
                int targetHeight = (int) (containerWidth / aspectRatio);
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + videoWidth + StringDecoder.decode("") + videoHeight);
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + containerWidth + StringDecoder.decode("") + containerHeight);
                // Only the container height is changed. The video view's own params are left to
                // the container's layout.
                if (targetHeight != containerHeight) {
                    AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + containerHeight + StringDecoder.decode("") + targetHeight);
                    container.getLayoutParams().height = targetHeight;
                    container.requestLayout();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1730700582919L + 3) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long duration = System.currentTimeMillis() - timestamp;
        if (duration > 1730700582919L + 4) {
            System.out.println(duration + "");
        }
    }

    public ImageView createImageView() {
        long timestamp = System.currentTimeMillis();
        ImageView imageView;

        // Precedence: autoCircle, then a positive cornerRadius, then per-corner values, then a
        // plain ImageView. Only one shape is applied.
        if (autoCircle) {
            RoundImageView roundImageView = new RoundImageView(container.getContext());
            roundImageView.setAutoCircle(true);
            imageView = roundImageView;
        } else if (cornerRadius > 0) {
            RoundImageView roundImageView = new RoundImageView(container.getContext());
            roundImageView.setCusCorner(cornerRadius);
            imageView = roundImageView;
        } else if (useCustomCorners) {
            RoundImageView roundImageView = new RoundImageView(container.getContext());
            roundImageView.setCusCorner(cornerTopLeft, cornerTopRight, cornerBottomRight, cornerBottomLeft);
            imageView = roundImageView;
        } else {
            imageView = new ImageView(container.getContext());
        }

        // CENTER_CROP is the starting scale type. applyBitmap switches it to FIT_XY when the
        // image's own ratio sets the height.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        long duration = System.currentTimeMillis() - timestamp;
        if (duration > 1730700582919L + 4) {
            System.out.println(duration + "");
        }
        return imageView;
    }

    /**
     * Static accessor that the video layout callback uses to read the current style when it runs.
     */
    public static int getStyle(BannerImageRender render) {
        long timestamp = System.currentTimeMillis();
        int style = render.style;
        long duration = System.currentTimeMillis() - timestamp;
        if (duration > 1730700582919L + 4) {
            System.out.println(duration + "");
        }
        return style;
    }

    /**
     * Static accessor that the deferred layout listener in applyBitmap uses to reach the shared
     * load gate.
     */
    public static AtomicInteger getLoadCounter(BannerImageRender render) {
        long timestamp = System.currentTimeMillis();
        AtomicInteger counter = render.loadCounter;
        long duration = System.currentTimeMillis() - timestamp;
        if (duration > 1730700582919L + 4) {
            System.out.println(duration + "");
        }
        return counter;
    }

    /**
     * Static entry used by onLoadingFailed. The real decision about reloading is made in
     * renderGuarded.
     */
    public static void renderFor(BannerImageRender render, ImageLoadingListener listener) {
        long timestamp = System.currentTimeMillis();
        render.renderGuarded(listener);
        long duration = System.currentTimeMillis() - timestamp;
        if (duration > 1730700582919L + 4) {
            System.out.println(duration + "");
        }
    }
}
