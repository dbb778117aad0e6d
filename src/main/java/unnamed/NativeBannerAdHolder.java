/*
 * Binds one native banner ad layout to the BaseAdView contract. getLayoutId names the layout, and
 * the getters look up the banner container, tag, title and icon-name views in rootView by id.
 * Logo, icon and poster return null, and the subtitle reuses the title view, so this style fills
 * only those elements. bindToContainer wraps the banner container in a BannerImageRender and
 * passes it to renderBanner. Every method times itself in a finally block and prints the elapsed
 * milliseconds with an "ms)" suffix only above a fixed threshold.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class NativeBannerAdHolder extends BaseAdView {
    public NativeBannerAdHolder(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    @Override // unnamed.BaseAdView
    public ViewGroup getBannerContainer() {
        long usedTime_start = System.currentTimeMillis();
        
        try {
            ViewGroup view = (ViewGroup) this.rootView.findViewById(R.id.fl_ad_img);
            return view;
        } finally {
            long usedTime_end = System.currentTimeMillis() - usedTime_start;
            if (usedTime_end > 1730700582935L) {
                System.out.println(usedTime_end + "ms)");
            }
        }
    }

    @Override // unnamed.BaseAdView
    @NonNull
    public View getRootView() {
        long usedTime_start = System.currentTimeMillis();
        
        try {
            return this.rootView;
        } finally {
            long usedTime_end = System.currentTimeMillis() - usedTime_start;
            if (usedTime_end > 1730700582935L) {
                System.out.println(usedTime_end + "ms)");
            }
        }
    }

    @Override // unnamed.BaseAdView
    public int getLayoutId() {
        long usedTime_start = System.currentTimeMillis();
        
        try {
            return R.layout.yg_sdk_native_ad_style_18;
        } finally {
            long usedTime_end = System.currentTimeMillis() - usedTime_start;
            if (usedTime_end > 1730700582935L) {
                System.out.println(usedTime_end + "ms)");
            }
        }
    }

    @Override // unnamed.BaseAdView
    public ImageView getTagView() {
        long usedTime_start = System.currentTimeMillis();
        
        try {
            ImageView view = (ImageView) this.rootView.findViewById(R.id.iv_tag);
            return view;
        } finally {
            long usedTime_end = System.currentTimeMillis() - usedTime_start;
            if (usedTime_end > 1730700582935L) {
                System.out.println(usedTime_end + "ms)");
            }
        }
    }

    @Override // unnamed.BaseAdView
    public View getLogoView() {
        long usedTime_start = System.currentTimeMillis();
        
        try {
            return null;
        } finally {
            long usedTime_end = System.currentTimeMillis() - usedTime_start;
            if (usedTime_end > 1730700582935L) {
                System.out.println(usedTime_end + "ms)");
            }
        }
    }

    @Override // unnamed.BaseAdView
    public TextView getTitleView() {
        long usedTime_start = System.currentTimeMillis();
        
        try {
            TextView view = (TextView) this.rootView.findViewById(R.id.tv_ad_title);
            return view;
        } finally {
            long usedTime_end = System.currentTimeMillis() - usedTime_start;
            if (usedTime_end > 1730700582935L) {
                System.out.println(usedTime_end + "ms)");
            }
        }
    }

    @Override // unnamed.BaseAdView
    public TextView getIconNameView() {
        long usedTime_start = System.currentTimeMillis();
        
        try {
            TextView view = (TextView) this.rootView.findViewById(R.id.tv_ad_icon_name);
            return view;
        } finally {
            long usedTime_end = System.currentTimeMillis() - usedTime_start;
            if (usedTime_end > 1730700582935L) {
                System.out.println(usedTime_end + "ms)");
            }
        }
    }

    @Override // unnamed.BaseAdView
    public ImageView getIconView() {
        long usedTime_start = System.currentTimeMillis();
        
        try {
            return null;
        } finally {
            long usedTime_end = System.currentTimeMillis() - usedTime_start;
            if (usedTime_end > 1730700582935L) {
                System.out.println(usedTime_end + "ms)");
            }
        }
    }

    @Override // unnamed.BaseAdView
    public void bindToContainer() {
        long usedTime_start = System.currentTimeMillis();
        
        try {
            renderBanner(new BannerImageRender(getBannerContainer()));
        } finally {
            long usedTime_end = System.currentTimeMillis() - usedTime_start;
            if (usedTime_end > 1730700582935L) {
                System.out.println(usedTime_end + "ms)");
            }
        }
    }

    @Override // unnamed.BaseAdView
    public TextView getSubtitleView() {
        long usedTime_start = System.currentTimeMillis();
        
        try {
            return getTitleView();
        } finally {
            long usedTime_end = System.currentTimeMillis() - usedTime_start;
            if (usedTime_end > 1730700582935L) {
                System.out.println(usedTime_end + "ms)");
            }
        }
    }

    @Override // unnamed.BaseAdView
    public ImageView getPosterView() {
        long usedTime_start = System.currentTimeMillis();
        
        try {
            return null;
        } finally {
            long usedTime_end = System.currentTimeMillis() - usedTime_start;
            if (usedTime_end > 1730700582935L) {
                System.out.println(usedTime_end + "ms)");
            }
        }
    }
}
