/*
 * Wraps an ad loader as a queue entry that records when it was wrapped, and orders entries by the
 * loader's eCPM (highest first), then by earlier wrap time, then by identity hash. The static
 * helpers classify a bare loader as bid, priority, stale or usable, and they accept null. The
 * instance methods delegate to the wrapped loader.
 */
package unnamed;

import android.os.SystemClock;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 缓存队列里的一个加载器条目。队列按价格从高到低排序，同价时先入队的在前。
 */
public class AdPriorityEntry implements Comparable<AdPriorityEntry> {

    /**
     * The instance methods and compareTo call the loader without a null check, so wrap needs a
     * non-null loader.
     */
    public final AdLoader loader;

    /** 入队时刻（开机以来的毫秒） */
    private final long timestamp;

    private boolean marked;

    private AdPriorityEntry(AdLoader loader) {
        this.loader = loader;
        // A monotonic clock, so changing the wall clock does not reorder entries that are already
        // queued.
        this.timestamp = SystemClock.elapsedRealtime();
    }

    public static AdPriorityEntry wrap(AdLoader loader) {
        return new AdPriorityEntry(loader);
    }

    /** 竞价来源的加载器 */
    public static boolean isBid(AdLoader loader) {
        return loader != null && loader.isFromBidding();
    }

    /** 优先展示的加载器：竞价来源并已拿到广告 */
    public static boolean isPriority(AdLoader loader) {
        return isBid(loader) && loader.isLoaded();
    }

    /** 广告已过期或已被用掉 */
    public static boolean isStale(AdLoader loader) {
        // A null loader counts as stale here and as unusable in isUsable, so no null loader ever
        // passes as showable.
        return loader == null || loader.isExpired() || loader.isConsumed();
    }

    /** 还能拿来展示 */
    public static boolean isUsable(AdLoader loader) {
        return loader != null && loader.isReady();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isExpired() {
        return loader.isExpired();
    }

    public boolean isReady() {
        return isUsable(loader);
    }

    public AdConfig3 getSource() {
        return loader.getSource();
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    @Override
    public int compareTo(AdPriorityEntry other) {
        if (this == other) {
            return 0;
        }
        // The arguments are swapped to sort in descending order: with eCPM 5.0 here and 3.0 in
        // other, Double.compare(3.0, 5.0) is -1, so this entry comes first.
        int byPrice = Double.compare(other.loader.getEcpm(), loader.getEcpm());
        if (byPrice != 0) {
            return byPrice;
        }
        int byTime = Long.compare(timestamp, other.timestamp);
        if (byTime != 0) {
            return byTime;
        }
        // The last tiebreak gives distinct entries with equal price and time an order; the result
        // is 0 only when their identity hashes also match.
        return Integer.compare(System.identityHashCode(this), System.identityHashCode(other));
    }

    @Override
    public String toString() {
        return loader.getSourceName() + " " + loader.adId + " ecpm=" + loader.getEcpm();
    }
}
