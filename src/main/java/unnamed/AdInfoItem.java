/*
 * Holds either a preload event or one cached loader; the event constructor takes its loader from
 * the ad data (null when the data is null), and the loader constructor leaves the data null and
 * both ints 0.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 一条广告信息：一次预加载事件（广告数据、事件类型、广告位类型），或缓存里的一个加载器。
 */
public class AdInfoItem {

    public final AdData adData;

    /** 事件类型，2 为加载完成 */
    public final int type;

    public final int adPositionType;

    public final AdLoader loader;

    public AdInfoItem(AdData adData, int type, int adPositionType) {
        this.adData = adData;
        this.type = type;
        this.adPositionType = adPositionType;
        this.loader = adData != null ? adData.loader : null;
    }

    public AdInfoItem(AdLoader loader) {
        this.loader = loader;
        this.adData = null;
        this.type = 0;
        this.adPositionType = 0;
    }
}
