/*
 * Single-image banner ad view with a fixed layout. Its banner container, ad tag and title are
 * looked up by id in rootView, and rootView is the ad container. bindContainer renders the banner
 * image into the container from getBannerContainer.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

/**
 * 横幅广告，单张图片
 */
public class NewsBannerAdView extends BaseAdView {

    public NewsBannerAdView(Context context, ViewGroup adOwnerView) {
        super(context, adOwnerView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_27;
    }

    @Override
    public ViewGroup getBannerContainer() {
        // The lookup runs on every call instead of being cached, so rootView must already hold the
        // inflated layout.
        return rootView.findViewById(R.id.news_single_img);
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.ad_tag);
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.news_title);
    }

    @Override
    public TextView getDescriptionView() {
        // This style has no description, call-to-action, icon or close view, so those getters
        // return null.
        return null;
    }

    @Override
    public TextView getCtaView() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @NonNull
    @Override
    public View getAdContainer() {
        return rootView;
    }

    @Override
    public View getCloseView() {
        return null;
    }

    @Override
    public void bindContainer() {
        renderBanner(new BannerImageRender(getBannerContainer()));
    }
}
