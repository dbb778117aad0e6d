package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the ad-source modules tell of themselves: their versions, the least version the SDK
 * needs of each, and the report entry of each ad position. A module adds its own entries
 * when it is present; a lookup for an absent module finds nothing.
 */
public final class ReportRegistry {

    private static final Map<String, ReportInfo> REPORT_INFOS = new ConcurrentHashMap<>();
    private static final Map<String, VersionInfo> INSTALLED = new ConcurrentHashMap<>();
    private static final Map<String, VersionInfo> MINIMUM = new ConcurrentHashMap<>();
    private static final Map<String, ReportEntry> ENTRIES = new ConcurrentHashMap<>();

    private ReportRegistry() {
    }

    public static ReportInfo getReportInfo(String name) {
        return name == null ? null : REPORT_INFOS.get(name);
    }

    public static VersionInfo getInstalledVersion(String adapterKey) {
        return adapterKey == null ? null : INSTALLED.get(adapterKey);
    }

    /** The least version the SDK needs of the module: version 0 when it names none. */
    public static VersionInfo getMinimumVersion(String adapterKey) {
        VersionInfo minimum = adapterKey == null ? null : MINIMUM.get(adapterKey);
        return minimum != null ? minimum : new VersionInfo(0, "");
    }

    public static ReportEntry lookup(String positionId) {
        return positionId == null ? null : ENTRIES.get(positionId);
    }

    /** A module's report settings: the version of its reports. */
    public static final class ReportInfo {
        public int versionCode;
    }

    /** A version of a module. */
    public static final class VersionInfo {
        private final int code;
        private final String name;

        public VersionInfo(int code, String name) {
            this.code = code;
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

    /** The report entry of an ad position: the position id its reports go under. */
    public static final class ReportEntry {
        private final String positionId;

        public ReportEntry(String positionId) {
            this.positionId = positionId;
        }

        public String getPositionId() {
            return positionId;
        }
    }
}
