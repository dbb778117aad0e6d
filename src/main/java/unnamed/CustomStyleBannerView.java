/*
 * Maps the custom-style list ad layout onto BaseAdView. Each getter looks its view up by id in
 * rootView on every call. The extra image and extra text slots return null. bindBanner renders the
 * banner image into the banner container with style 2.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.thorough.ttbz.R;

public class CustomStyleBannerView extends BaseAdView {

    public CustomStyleBannerView(Context context, ViewGroup rootView) {
        super(context, rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_theme_list_ad_custom_style;
    }

    @Override
    public ImageView getBannerImageView() {
        return rootView.findViewById(R.id.imgAdBanner);
    }

    @Override
    public View getCloseView() {
        return rootView.findViewById(R.id.adClose);
    }

    @Override
    public ImageView getExtraImageView() {
        return null;
    }

    @Override
    public TextView getExtraTextView() {
        return null;
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.adTitle);
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.adDes);
    }

    @Override
    @NonNull
    public View getAdView() {
        // The whole root, not a child view, is the ad view handed back to callers.
        return rootView;
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.adTag);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.adContainer);
    }

    @Override
    public void bindBanner() {
        // Built on the container fetched right now, so the layout must already be in rootView when
        // bindBanner runs.
        BannerImageRender imageRender = new BannerImageRender(getBannerContainer());
        imageRender.setStyle(2);
        renderBanner(imageRender);
    }
}
