package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Shows a native ad's network logo in an image view: its resource, or else its address; else hides the view. */
public class ImageViewHolder implements NativeAdCallback {

    private final ImageView imageView;

    public ImageViewHolder(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void bind(AdMaterial<?> material) {
        if (imageView == null) {
            return;
        }
        if (material != null && material.getLogoResId() != 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(material.getLogoResId());
        } else if (material != null && !TextUtils.isEmpty(material.getLogoUrl())) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(imageView).load(material.getLogoUrl()).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
