/*
 * Checks identity first, then nulls, then compares second's ecpm with first's through
 * Double.compare, which reverses the order; e.g. first 5.0 and second 3.0 return -1, so 5.0 sorts
 * first.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Comparator;

/**
 * 按价格从高到低排列广告加载器，空的排在最后：排序后第一个即为最优加载器。
 */
public class AdLoaderComparator implements Comparator<AdLoader> {

    @Override
    public int compare(AdLoader first, AdLoader second) {
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return 1;
        }
        if (second == null) {
            return -1;
        }
        return Double.compare(second.getEcpm(), first.getEcpm());
    }
}
