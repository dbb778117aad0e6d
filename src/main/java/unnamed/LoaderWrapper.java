/*
 * Wraps an AdLoader for ordered sets. Equality, hash and ordering all rest on the wrapped loader's
 * identity, so two wrappers of one loader count as one element.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 参与比价的加载器。按 ECPM 从高到低排序；同价的两个不同加载器按身份区分，都能留在有序集合里。
 */
public class LoaderWrapper implements Comparable<LoaderWrapper> {

    public final AdLoader loader;

    public LoaderWrapper(AdLoader loader) {
        this.loader = loader;
    }

    @Override
    public int compareTo(LoaderWrapper other) {
        // The same loader compares as 0 before any price is read, which keeps compareTo in line
        // with equals.
        if (loader == other.loader) {
            return 0;
        }
        // Putting other first reverses the order, so an eCPM of 3.0 sorts ahead of 1.5.
        int byPrice = Double.compare(other.loader.getEcpm(), loader.getEcpm());
        if (byPrice != 0) {
            return byPrice;
        }
        return Integer.compare(System.identityHashCode(loader), System.identityHashCode(other.loader));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LoaderWrapper && ((LoaderWrapper) o).loader == loader;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(loader);
    }
}
