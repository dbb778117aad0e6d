package unnamed;

import com.baidu.mobads.sdk.api.NativeResponse;

/** The material of a Baidu feed image ad: title, description, images and icon of the network's response. */
public class ImageAdMaterial extends BaiduNativeAd {

    public ImageAdMaterial(NativeResponse response, AdListener3 adListener) {
        super(null, response, adListener);
    }
}
