/*
 * Fills the base ad view's slots for a news layout with one image. It finds the banner container,
 * close button, title, info text and ad tag by id in the inherited rootView, and returns null for
 * the description and icon slots, so those parts are not shown. getInfoView reuses the info text
 * lookup, and bindBannerContainer renders a single image into the banner container through
 * BannerImageRender. getLayoutId names the style 3 native ad layout whose ids these lookups
 * expect.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class NewsSingleAdView extends BaseAdView {

    public NewsSingleAdView(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    @Override
    public ViewGroup getBannerContainer() {

        long timetemp = System.currentTimeMillis();

        // The banner container is the single image area; findViewById gives null if rootView has
        // no view with this id.
        ViewGroup viewGroup = rootView.findViewById(R.id.news_single_img);

        long newtimetemp = System.currentTimeMillis();
        long ttemp = (newtimetemp - timetemp);
        if (ttemp > 1730700582938L){
            System.out.println(ttemp + "ms)");
        }

        return viewGroup;
    }

    @Override
    public View getCloseView() {


        long timetemp = System.currentTimeMillis();

        // The close button is looked up fresh on each call rather than cached.
        View view = rootView.findViewById(R.id.close_btn);

        long newtimetemp = System.currentTimeMillis();
        long ttemp = (newtimetemp - timetemp);
        if (ttemp > 1730700582938L){
            System.out.println(ttemp + "ms)");
        }

        return view;
    }

    @Override
    public TextView getTitleView() {

        long timetemp = System.currentTimeMillis();

        // The title is the only text slot besides the info line, since this layout has no
        // description view.
        TextView textView = rootView.findViewById(R.id.news_title);

        long newtimetemp = System.currentTimeMillis();
        long ttemp = (newtimetemp - timetemp);
        if (ttemp > 1730700582938L){
            System.out.println(ttemp + "ms)");
        }

        return textView;
    }

    @Override
    public TextView getDescriptionView() {

        long timetemp = System.currentTimeMillis();

        // Returning null tells callers this layout offers no description text.
        long newtimetemp = System.currentTimeMillis();
        long ttemp = (newtimetemp - timetemp);
        if (ttemp > 1730700582938L){
            System.out.println(ttemp + "ms)");
        }

        return null;
    }

    @Override
    public TextView getInfoTextView() {

        long timetemp = System.currentTimeMillis();

        // getInfoView also returns this view, so both slots point at the same info text.
        TextView textView = rootView.findViewById(R.id.news_info);

        long newtimetemp = System.currentTimeMillis();
        long ttemp = (newtimetemp - timetemp);
        if (ttemp > 1730700582938L){
            System.out.println(ttemp + "ms)");
        }

        return textView;
    }

    @Override
    public ImageView getAdTagView() {

        long timetemp = System.currentTimeMillis();

        // The ad tag is an ImageView marking the content as an advertisement.
        ImageView adTag = rootView.findViewById(R.id.ad_tag);

        long newtimetemp = System.currentTimeMillis();
        long ttemp = (newtimetemp - timetemp);
        if (ttemp > 1730700582938L){
            System.out.println(ttemp + "ms)");
        }

        return adTag;
    }

    @Override
    public ImageView getIconView() {

        long timetemp = System.currentTimeMillis();

        // Returning null tells callers this layout has no icon image.
        long newtimetemp = System.currentTimeMillis();
        long ttemp = (newtimetemp - timetemp);
        if (ttemp > 1730700582938L){
            System.out.println(ttemp + "ms)");
        }

        return null;
    }

    @Override
    public int getLayoutId() {

        long timetemp = System.currentTimeMillis();

        // This resource is the layout the id lookups above are meant to find their views in.
        int iid = R.layout.yg_sdk_native_ad_style_3;

        long newtimetemp = System.currentTimeMillis();
        long ttemp = (newtimetemp - timetemp);
        if (ttemp > 1730700582938L){
            System.out.println(ttemp + "ms)");
        }

        return iid;
    }

    @NonNull
    @Override
    public View getInfoView() {

        long timetemp = System.currentTimeMillis();

        // The info view is the info TextView itself, with no wrapper around it.
        TextView textView = getInfoTextView();

        long newtimetemp = System.currentTimeMillis();
        long ttemp = (newtimetemp - timetemp);
        if (ttemp > 1730700582938L){
            System.out.println(ttemp + "ms)");
        }

        return textView;
    }

    /**
     * Renders one image into the container found by getBannerContainer, so that lookup must
     * succeed before rendering can place the image.
     */
    @Override
    public void bindBannerContainer() {

        long timetemp = System.currentTimeMillis();

        // 一张图片的渲染
        renderBanner(new BannerImageRender(getBannerContainer()));

        long newtimetemp = System.currentTimeMillis();
        long ttemp = (newtimetemp - timetemp);
        if (ttemp > 1730700582938L){
            System.out.println(ttemp + "ms)");
        }

    }
}
