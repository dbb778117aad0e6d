package unnamed;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up what the ad SDK's views need at start-up: the application context and the image loader that
 * shows the native ads' images.
 */
public final class ComponentInitializer {

    private static Context context;
    private static DisplayImageOptions imageOptions;

    private ComponentInitializer() {
    }

    public static synchronized void init(Application application) {
        context = application.getApplicationContext();
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    public static Context getContext() {
        return context;
    }

    /** How the native ads' images are shown: cached in memory and on disk. */
    public static synchronized DisplayImageOptions getImageOptions() {
        if (imageOptions == null) {
            imageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return imageOptions;
    }
}
