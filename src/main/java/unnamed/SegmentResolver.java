/*
 * Looks up a strategy item in the cached ad config, either by type when predefinedType is 5 or
 * else by config key. It then takes the first detail whose keys hold the bid floor, or failing
 * that the fallback key, and whose range contains rangeStart, and wraps that detail in a Segment.
 * findSegmentAt shifts each value range of a segment's detail by the segment's offset and returns
 * the first range that holds the current floor. A non-null strategy with no details is logged and
 * reported through one shared StrategyCallback that is created on first use. All state is static.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;

public class SegmentResolver {
    /**
     * Created on first use by getInstance and then shared by every caller.
     */
    private static  StrategyCallback m_invoker;
    private static final String FALLBACK_KEY =StringDecoder.decode("");
    /**
     * normalizeType returns this for types outside its allowed set, and findEntry then compares
     * item types against it.
     */
    private static final int INVALID_TYPE = -1;

    /**
     * Holds the matched detail as parent and the offset that findSegmentAt adds to that detail's
     * value ranges.
     */
    public static final class Segment{
        public AdEcpm.StrategyDetail parent;
        public String alias;
        public String name;
        public double offset;
        public String label;
        public double end;
        public String code;
        public double start;

        /**
         * Sets code, label and alias all to bidFloor and offset to start, but leaves parent null,
         * so findSegmentAt returns null for such a segment.
         */
        public static Segment create(String name, double start, double end, String bidFloor){
            Segment bounds = new Segment();
            bounds.name = name;
            bounds.start = start;
            bounds.end = end;
            bounds.code = bidFloor;
            bounds.label = bidFloor;
            bounds.alias = bidFloor;
            bounds.offset = start;
            return bounds;
        }

        // Text summary of the offset and the parent's range
        public String describe() {
            return StringDecoder.decode("") + this.offset + StringDecoder.decode("") + (this.parent != null ? this.parent.getStart() : null) + StringDecoder.decode("") + (this.parent != null ? this.parent.getEnd() : null) + StringDecoder.decode("") + this.parent;
        }
    }

    /**
     * Fires only for a non-null strategy whose details are null or empty; for non-null input it is
     * the exact opposite of hasItems.
     */
    private static void handleEmptyResult(AdEcpm.StrategyItem strategy) {
        boolean isEmpty = strategy != null && (strategy.getDetails() == null || strategy.getDetails().size() == 0);
        if (isEmpty) {
            AdLogger.logError(StringDecoder.decode(""), StringDecoder.decode("") + strategy.getKey() + StringDecoder.decode(""));
            getInstance().reportMissing(strategy.getKey(), strategy.getCategory());
        }
    }

    /**
     * For example, 4 is returned unchanged, while 7 is not in the list and becomes INVALID_TYPE.
     */
    private static int normalizeType(int desiredType) {
        int[] allowed = {1, 2, 3, 4, 5, 6, 8};
        for (int item : allowed) {
            if (desiredType == item) {
                return desiredType;
            }
        }
        return INVALID_TYPE;
    }

    /**
     * Half-open range with the bounds in either order: (5, 10, 0) gives lower 0 and upper 10, so
     * true; (10, 0, 10) is false; equal bounds never match.
     */
    private static boolean inRange(double x, double a, double b){
        double lower = Math.min(a, b);
        double upper = Math.max(a, b);
        return (x >= lower && x < upper);
    }

    private static boolean hasItems(AdEcpm.StrategyItem strategy) {
        boolean result = strategy != null && strategy.getDetails() != null && strategy.getDetails().size() > 0;
        return result;
    }

    /**
     * Never returns null: when nothing resolves, it builds a segment named by configKey with alias
     * bidFloor, a null parent and offset rangeStart.
     */
    @NonNull
    public static Segment obtainSegment(int predefinedType, @Nullable String configKey, int desiredType, double rangeStart, String bidFloor) {
        Segment located = resolveSegment(
                predefinedType,
                configKey,
                desiredType,
                rangeStart,
                bidFloor
        );
        if (located == null) {
            return createSegment(
                    configKey,
                    bidFloor,
                    null,
                    rangeStart
            );
        }
        return located;
    }
    /**
     * Returns null when no item matches, when the item has no details, or when no listed detail's
     * range holds rangeStart.
     */
    @Nullable
    public static Segment resolveSegment(int predefinedType, @Nullable String configKey, int desiredType, double rangeStart, String bidFloor) {
        AdEcpm.StrategyItem matched = findEntry(predefinedType,
                AdConfigCache.getAdConfig(),
                configKey,
                desiredType
        );
        if(matched!=null){
            handleEmptyResult(matched);
        }
        Segment segment = null;
        // When bidFloor equals the decoded string, the lookup key becomes FALLBACK_KEY, but the
        // segment's alias is still built from bidFloor.
        String mapped = StringDecoder.decode("").equals(bidFloor) ? FALLBACK_KEY : bidFloor;
        if (hasItems(matched)) {
            // Set as soon as any detail lists the key, even if its range misses; that skips the
            // fallback pass, so the result stays null.
            boolean found = false;
            Iterator<AdEcpm.StrategyDetail> detailIterator = matched.getDetails().iterator();
            while (detailIterator.hasNext()) {
                AdEcpm.StrategyDetail candidate = detailIterator.next();
                // Details are scanned in list order and the first one whose keys and range both
                // match wins.
                if (candidate.getKeys() != null && candidate.getKeys().size() > 0 && candidate.getKeys().contains(mapped)) {
                    found = true;
                    if (inRange(rangeStart, candidate.getStart(), candidate.getEnd())) {
                        segment = createSegment(
                                matched.getKey(),
                                bidFloor,
                                candidate,
                                rangeStart
                        );
                        break;
                    }
                }
            }
            // No detail lists the requested key: fall back to the default key
            if (!found) {
                // The first pass consumed or left the old iterator, so a new one restarts from the
                // first detail.
                detailIterator = matched.getDetails().iterator();
                while (detailIterator.hasNext()) {
                    AdEcpm.StrategyDetail candidate = detailIterator.next();
                    if (candidate.getKeys() != null && candidate.getKeys().size() > 0 && candidate.getKeys().contains(FALLBACK_KEY)) {
                        if (inRange(rangeStart, candidate.getStart(), candidate.getEnd())) {
                            segment = createSegment(
                                    matched.getKey(),
                                    bidFloor,
                                    candidate,
                                    rangeStart
                            );
                            break;
                        }
                    }
                }
            }
        }
        return segment;

    }

    /**
     * Synchronized so that concurrent first calls create only one callback.
     */
    private static synchronized StrategyCallback getInstance() {
        if (m_invoker == null) {
            m_invoker = StrategyCallback.create();
        }
        return m_invoker;
    }

    /**
     * Uses the same lookup as resolveSegment, and so also logs and reports a matched strategy with
     * no details.
     */
    public static boolean hasEntries(int predefinedType, String configKey, int desiredType) {
        AdEcpm.StrategyItem matched = findEntry(predefinedType,
                AdConfigCache.getAdConfig(),
                configKey,
                desiredType
        );
        if(matched!=null){
            handleEmptyResult(matched);
        }
        return hasItems(matched);
    }

    @Nullable
    public static AdEcpm.AdEcpmValue findSegmentAt(double currentFloor, Segment stratify) {
        boolean isError = stratify == null || stratify.parent == null || stratify.parent == null || stratify.parent.getValues() == null || currentFloor < 0;
        if (isError) {
            return null;
        }
        double offset = stratify.offset;
        Iterator<AdEcpm.AdEcpmValue> iterator = stratify.parent.getValues().iterator();
        while (iterator.hasNext()) {
            AdEcpm.AdEcpmValue candidate = iterator.next();
            double boundStart = offset + candidate.getStart();
            double boundEnd = offset + candidate.getEnd();
            if (inRange(currentFloor, boundStart, boundEnd)) {
                return candidate;
            }
        }
        return null;
    }

    @Nullable
    private static AdEcpm.StrategyItem findEntry(int predefinedType, AdEcpm adEcpm,  @Nullable String configKey, int desiredType) {
        AdEcpm.StrategyItem result = null;
        int normalized = normalizeType(desiredType);
        // Type 5 ignores configKey and matches on the normalized type; any other type needs a
        // non-empty key that equals the item's key.
        if (predefinedType == 5) {
            if (adEcpm != null && adEcpm.getItems() != null && adEcpm.getItems().size() > 0) {
                AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                Iterator<AdEcpm.StrategyItem> iterator = adEcpm.getItems().iterator();
                while (iterator.hasNext()) {
                    AdEcpm.StrategyItem candidate = iterator.next();
                    if (normalized == candidate.getType()) {
                        result = candidate;
                        break;
                    }
                }
            }
        } else if (!TextUtils.isEmpty(configKey) && adEcpm != null && adEcpm.getItems() != null) {
            Iterator<AdEcpm.StrategyItem> iterator = adEcpm.getItems().iterator();
            while (iterator.hasNext()) {
                AdEcpm.StrategyItem candidate = iterator.next();
                if (configKey.equals(candidate.getKey())) {
                    result = candidate;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Sets only name, alias, parent and offset; code, label, start and end stay null or 0.0.
     */
    private static Segment createSegment(String name, String code, AdEcpm.StrategyDetail detail, double baseline) {
        Segment overlay = new Segment();
        overlay.name = name;
        overlay.alias = StringDecoder.decode("").equals(code) ? StringDecoder.decode("") : code;
        overlay.parent = detail;
        overlay.offset = baseline;
        return overlay;
    }
}
