package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * Marks how a loader started outside the normal chain is to be reloaded.
 */
public final class LoaderScheduler {

    private LoaderScheduler() {
    }

    public static void schedule(AdLoader loader, int reloadType) {
        if (loader != null) {
            loader.setReloadType(reloadType);
        }
    }
}
