/*
 * Holds only the loader a loaded ad came from, fixed at construction.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 一条已加载广告的数据：出自哪个加载器。
 */
public class AdData {

    public final AdLoader loader;

    public AdData(AdLoader loader) {
        this.loader = loader;
    }
}
