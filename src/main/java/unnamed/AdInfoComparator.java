/*
 * Delegates to AdLoaderComparator, treating a null item like an item with no loader, so both sort
 * after every priced loader.
 */
package unnamed;

import java.util.Comparator;

/**
 * 按加载器价格从高到低排列广告信息，没有加载器的排在最后。
 */
public class AdInfoComparator implements Comparator<AdInfoItem> {

    private final AdLoaderComparator loaderComparator = new AdLoaderComparator();

    @Override
    public int compare(AdInfoItem first, AdInfoItem second) {
        return loaderComparator.compare(first != null ? first.loader : null,
                second != null ? second.loader : null);
    }
}
