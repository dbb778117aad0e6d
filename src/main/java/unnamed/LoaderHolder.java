package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * What holds an ad chain's loaders for it (an ad chain hands none out of its own): the last loader
 * that has a result, and the one to load after it.
 */
public class LoaderHolder {
    /** The last loader that has a result. */
    public AdLoader loader;
    /** The loader to load next. */
    public AdLoader nextLoader;
}
