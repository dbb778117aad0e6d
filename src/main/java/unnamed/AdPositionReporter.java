package unnamed;

import com.tencent.mmkv.MMKV;

/**
 * Remembers, across runs, which ad positions and position types have already been asked for, so that the
 * first config request of each one can say it is the first.
 */
public final class AdPositionReporter {

    private static final String STORE_ID = "ad_position_reporter";
    private static final String POSITION_PREFIX = "position_";
    private static final String TYPE_PREFIX = "type_";

    private AdPositionReporter() {
    }

    private static MMKV store() {
        return MMKV.mmkvWithID(STORE_ID);
    }

    public static boolean isPositionReported(String positionId) {
        return store().decodeBool(POSITION_PREFIX + positionId, false);
    }

    public static void reportPosition(String positionId) {
        store().encode(POSITION_PREFIX + positionId, true);
    }

    public static boolean isPositionTypeReported(int positionType) {
        return store().decodeBool(TYPE_PREFIX + positionType, false);
    }

    public static void reportPositionType(int positionType) {
        store().encode(TYPE_PREFIX + positionType, true);
    }

    /** Marks the position type as asked for once its config has been loaded. */
    public static void reportType(int positionType) {
        reportPositionType(positionType);
    }
}
