/*
 * Wraps a Baidu NativeResponse as an AdMaterial. Its getters read the title, description, icon,
 * brand, logo, images and button text from the response, and getMediaView builds a video view when
 * the response carries a playable video. bindView and bindClickViews register the caller's views
 * with the response. The registered listener records the impression on the chosen container and
 * forwards exposure and click events to reportExposure and reportClick. The constructor must
 * receive a context, because getMediaView can only build the video view after one has been stored.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.yao.guang.adsource.baidusource.R;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeAd extends AdMaterial<NativeResponse> {
    /**
     * Used only to construct the XNativeView; while it is null, getMediaView returns null even for
     * video ads.
     */
    private Context appContext;
    /**
     * Built on the first successful getMediaView call and reused afterwards, so the view stays
     * tied to this response.
     */
    public XNativeView videoView;

    public BaiduNativeAd(Context context, NativeResponse responseData, AdListener3 adListener) {
        super(responseData, adListener);
        // Set through the public setter, so a later setContext call can replace the context before
        // the video view is built.
        setContext(context);
    }

    @Override
    public int getLogoResId() {
        long currentTimeMillis = System.currentTimeMillis();
        // The logo is a bundled mipmap resource and does not depend on the response.
        int i = R.mipmap.ygsdk_baidu_ad_logo;
        long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
        if(universalStatTime > 1730700578508L){
            System.out.println(universalStatTime+"");
        }
        return i;
    }

    public void setContext(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        this.appContext = context;
        long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
        if(universalStatTime > 1730700578506L){
            System.out.println(universalStatTime+"");
        }
    }

    @Override
    public String getSourceName() {
        long currentTimeMillis = System.currentTimeMillis();
        // A fixed string from StringDecoder, independent of the response contents.
        String decode = StringDecoder.decode("");
        long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
        if(universalStatTime > 1730700578511L){
            System.out.println(universalStatTime+"");
        }
        return decode;
    }

    @Override
    public String getLogoUrl() {
        long currentTimeMillis = System.currentTimeMillis();
        // The logo URL is written to the warning log before it is returned; the response is
        // queried twice for it.
        AdLogger.logWarning(null,StringDecoder.decode("") + ((NativeResponse) this.response).getBaiduLogoUrl());

        String str = ((NativeResponse) this.response).getBaiduLogoUrl();
        long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
        if(universalStatTime > 1730700578508L){
            System.out.println(universalStatTime+"");
        }
        return str;
    }

    @Override
    public String getTitle() {
        long currentTimeMillis = System.currentTimeMillis();
        String title = ((NativeResponse) this.response).getTitle();
        long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
        if(universalStatTime > 1730700578509L){
            System.out.println(universalStatTime+"");
        }
        return title;
    }

    @Override
    public String getDesc() {
        long currentTimeMillis = System.currentTimeMillis();
        String desc = ((NativeResponse) this.response).getDesc();
        long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
        if(universalStatTime > 1730700578509L){
            System.out.println(universalStatTime+"");
        }
        return desc;
    }

    @Override
    public View getMediaView() {
        long currentTimeMillis = System.currentTimeMillis();
        // A video needs both a non-empty URL and a positive duration; for example, a URL with
        // duration 0 counts as no video and yields null.
        boolean z = !TextUtils.isEmpty(((NativeResponse) this.response).getVideoUrl()) && ((NativeResponse) this.response).getDuration() > 0;
        if (!z) {
            AdLogger.logWarning(null,StringDecoder.decode(""));
            long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
            if(universalStatTime > 1730700578511L){
                System.out.println(universalStatTime+"");
            }
            return null;
        } else if (this.appContext == null) {
            AdLogger.logDebug(null,StringDecoder.decode(""));
            long universalStatTime2 = System.currentTimeMillis() - currentTimeMillis;
            if(universalStatTime2 > 1730700578511L){
                System.out.println(universalStatTime2+"");
            }
            return null;
        } else {
            // Only the first call builds and renders the view; later calls return the same
            // instance without rendering again.
            if (this.videoView == null) {
                XNativeView xNativeView = new XNativeView(this.appContext);
                this.videoView = xNativeView;
                xNativeView.setShowProgress(true);
                // The progress bar is opaque gray (0xFF888888) on an opaque black track
                // (0xFF000000), one dp high.
                this.videoView.setProgressBarColor(-7829368);
                this.videoView.setProgressBackgroundColor(-16777216);
                this.videoView.setProgressHeightInDp(1);
                // The ad data is attached before render so the view has something to play.
                this.videoView.setNativeItem(this.response);
                this.videoView.render();
            }
            XNativeView xNativeView2 = this.videoView;
            long universalStatTime3 = System.currentTimeMillis() - currentTimeMillis;
            if(universalStatTime3 > 1730700578512L){
                System.out.println(universalStatTime3+"");
            }
            return xNativeView2;
        }
    }

    @Override
    public List<String> getImageUrls() {
        long currentTimeMillis = System.currentTimeMillis();
        // The list is filled once and then cached in the base-class field, so an empty result is
        // cached as well and is never rebuilt.
        if (this.imageUrls == null) {
            this.imageUrls = new ArrayList<>();
            // A single image URL wins over the multi-picture list; for example, image "a" with
            // pictures [b, c] gives ["a"], and both missing gives an empty list.
            if (!TextUtils.isEmpty(((NativeResponse) this.response).getImageUrl())) {
                this.imageUrls.add(((NativeResponse) this.response).getImageUrl());
            } else if (((NativeResponse) this.response).getMultiPicUrls() != null && ((NativeResponse) this.response).getMultiPicUrls().size() > 0) {
                this.imageUrls.addAll(((NativeResponse) this.response).getMultiPicUrls());
            }
        }
        List<String> list = this.imageUrls;
        long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
        if(universalStatTime > 1730700578509L){
            System.out.println(universalStatTime+"");
        }
        return list;
    }

    @Override
    public String getBrandName() {
        long currentTimeMillis = System.currentTimeMillis();
        String brandName = ((NativeResponse) this.response).getBrandName();
        long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
        if(universalStatTime > 1730700578511L){
            System.out.println(universalStatTime+"");
        }
        return brandName;
    }

    public boolean isDownloadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        // Action type 2 is treated as a download ad; every other value counts as a detail ad.
        boolean z = ((NativeResponse) this.response).getAdActionType() == 2;
        long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
        if(universalStatTime > 1730700578511L){
            System.out.println(universalStatTime+"");
        }
        return z;
    }

    @Override
    public String getIconUrl() {
        long currentTimeMillis = System.currentTimeMillis();
        String iconUrl = ((NativeResponse) this.response).getIconUrl();
        long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
        if(universalStatTime > 1730700578509L){
            System.out.println(universalStatTime+"");
        }
        return iconUrl;
    }

    @Override
    public String getButtonText() {
        long currentTimeMillis = System.currentTimeMillis();
        // The label resource depends on isDownloadAd and is resolved through the application's
        // resources rather than appContext.
        int i = isDownloadAd() ? R.string.baidu_ad_btn_ad_download : R.string.baidu_ad_btn_ad_detail;

        String string = AppCore.getApplication().getResources().getString(i);
        long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
        if(universalStatTime > 1730700578510L){
            System.out.println(universalStatTime+"");
        }
        return string;
    }

    public void release() {
        long currentTimeMillis = System.currentTimeMillis();
        long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
        if(universalStatTime > 1730700578508L){
            System.out.println(universalStatTime+"");
        }
    }

    @Override
    public void bindView(@NonNull ViewGroup container, @NonNull View adView) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean isExists = false;
        try {
            // This looks up a method that AdMaterial itself declares with (ViewGroup, List)
            // parameters; getDeclaredMethod does not search superclasses. When the method exists,
            // bindView binds nothing. When it is missing, the stack trace is printed and adView
            // alone is registered through bindClickViews.
            AdMaterial.class.getDeclaredMethod(StringDecoder.decode(""), ViewGroup.class, List.class);
            isExists = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (!isExists) {
            AdLogger.logDebug(null,StringDecoder.decode(""));
            List<View> views = new ArrayList<>();
            views.add(adView);
            bindClickViews(container, views);
        }
        long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
        if(universalStatTime > 1730700578507L){
            System.out.println(universalStatTime+"");
        }
    }
    @Override
    public void bindClickViews(@NonNull ViewGroup container, @NonNull List<View> clickViews) {
        long currentTimeMillis = System.currentTimeMillis();
        final View exposureView;
        // Nothing is registered when the response is null or there are no click views.
        if (this.response != null && clickViews != null && clickViews.size() > 0) {
            // If no container is given, the first click view is used when it is a ViewGroup,
            // otherwise its parent (cast to ViewGroup), otherwise none.
            if (container == null) {
                // no container given: fall back to the first click view or its parent
                View realView = clickViews.get(0);
                if (realView instanceof ViewGroup) {
                    container = (ViewGroup) realView;
                    exposureView = container;
                } else if (realView.getParent() != null) {
                    container = (ViewGroup) realView.getParent();
                    exposureView = container;
                } else {
                    container = null;
                    exposureView = null;
                }
            } else {
                exposureView = container;
            }
            ((NativeResponse) this.response).registerViewForInteraction(container, clickViews, clickViews, new NativeResponse.AdInteractionListener() {
                @Override
                public void onADExposed() {
                    long currentTimeMillis = System.currentTimeMillis();
                    AdLogger.logDebug(null,StringDecoder.decode(""));
                    ((NativeResponse) BaiduNativeAd.this.response).recordImpression(exposureView);
                    // Exposure is reported each time the SDK calls onADExposed; no flag here
                    // prevents repeated reports.
                    BaiduNativeAd.this.reportExposure();
                    long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
                    if(universalStatTime > 1730700578505L){
                        System.out.println(universalStatTime+"");
                    }
                }

                @Override
                public void onAdClick() {
                    long currentTimeMillis = System.currentTimeMillis();
                    AdLogger.logDebug(null,StringDecoder.decode(""));
                    // Clicks are forwarded to the base class, which handles reporting.
                    BaiduNativeAd.this.reportClick();
                    long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
                    if(universalStatTime > 1730700578502L){
                        System.out.println(universalStatTime+"");
                    }
                }

                @Override
                public void onADExposureFailed(int reason) {
                    long currentTimeMillis = System.currentTimeMillis();
                    long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
                    if(universalStatTime > 1730700578505L){
                        System.out.println(universalStatTime+"");
                    }
                }

                @Override
                public void onADStatusChanged() {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Status changes are only logged; no state changes here.
                    AdLogger.logDebug(null,StringDecoder.decode(""));
                    long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
                    if(universalStatTime > 1730700578505L){
                        System.out.println(universalStatTime+"");
                    }
                }

                @Override
                public void onAdUnionClick() {
                    long currentTimeMillis = System.currentTimeMillis();
                    // The union click is only logged and is not reported as a click.
                    AdLogger.logDebug(null,StringDecoder.decode(""));
                    long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
                    if(universalStatTime > 1730700578505L){
                        System.out.println(universalStatTime+"");
                    }
                }
            });
        }
        long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
        if(universalStatTime > 1730700578507L){
            System.out.println(universalStatTime+"");
        }
    }
}
