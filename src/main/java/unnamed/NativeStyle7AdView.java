/*
 * Supplies the style-7 native ad layout and the views inside it to BaseAdView, each getter finding
 * its view by id in mainView on every call.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yao.guang.R;

public class NativeStyle7AdView extends BaseAdView {
    public NativeStyle7AdView(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return (ViewGroup) this.mainView.findViewById(R.id.fl_ad_img);
    }

    @Override
    @Nullable
    public ViewGroup getShakeContainer() {
        // Marked nullable, so callers must handle a layout without this id, for which findViewById
        // returns null.
        return (ViewGroup) this.mainView.findViewById(R.id.fl_shake_group);
    }

    @Override
    @NonNull
    public View getAdButton() {
        // Same id as getAdButtonView, which returns it typed as TextView; the cast there throws if
        // the layout's view is not a TextView.
        return this.mainView.findViewById(R.id.tv_ad_btn);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_7;
    }

    @Override
    public ImageView getTagImage() {
        return (ImageView) this.mainView.findViewById(R.id.iv_tag);
    }

    @Override
    public View getCloseButton() {
        return this.mainView.findViewById(R.id.close_btn);
    }

    @Override
    public TextView getTitleView() {
        return (TextView) this.mainView.findViewById(R.id.tv_ad_title);
    }

    @Override
    public TextView getIconNameView() {
        return (TextView) this.mainView.findViewById(R.id.tv_ad_icon_name);
    }

    @Override
    public ImageView getIconView() {
        return (ImageView) this.mainView.findViewById(R.id.iv_ad_icon);
    }

    @Override
    public void bindBannerContainer() {
        // The banner is drawn by a BannerImageRender built over the image container that
        // getBannerContainer finds.
        renderBanner(new BannerImageRender(getBannerContainer()));
    }

    @Override
    public TextView getAdButtonView() {
        return (TextView) this.mainView.findViewById(R.id.tv_ad_btn);
    }

    @Override
    public ImageView getExtraImage() {
        // This style has no extra image, so callers get null.
        return null;
    }
}
