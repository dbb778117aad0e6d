/*
 * Builds diagnostic log lines about ad positions, loaders, error codes and the runtime
 * environment, and writes them through AdLogger using text fragments from StringDecoder. Every
 * public method returns without logging unless AppCore.isTestEnvironment() is true, so outside
 * that mode a call costs only that check and the timing wrapper. Each method wraps its body in a
 * try/finally that measures elapsed wall-clock time, and the finally block also runs on the early
 * returns. The only state kept across calls is pendingKey, which reportOnceByKey uses to log each
 * position id once; reportEnvironment also schedules two delayed checks.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;

/**
 * 日志报告辅助类
 */
public class ReportHelper2 {
    /**
     * Position ids already reported by reportOnceByKey. It stays null until the first call in test
     * mode creates it, and nothing in this class removes entries, so a second call with the same
     * id stays silent.
     */
    public static HashSet<String> pendingKey;

    /**
     * Logs one line for a position: the position id, the strategy id when a PositionConfigBean
     * exists for it, the event text, and at most one suffix picked by what the event text
     * contains. The event text must be non-null, because the suffix checks call contains on it.
     */
    public static void reportPositionEvent(String str, String str2) {
        long startTime = System.currentTimeMillis();
        try {
            if (!AppCore.isTestEnvironment()) {
                return;
            }
            // The line is built step by step in str3 and then str4, so the strategy id, when
            // present, sits between the position id and the event text.
            String str3 = StringDecoder.decode("") + str + StringDecoder.decode("");
            PositionConfigBean positionConfig = AdConfigProvider.getPositionConfig(str);
            // A position with no config still logs; only the strategy id part is left out.
            if (positionConfig != null) {
                str3 = str3 + StringDecoder.decode("") + positionConfig.getStgId();
            }
            String str4 = str3 + StringDecoder.decode("") + str2;
            // The checks run in order and the first match wins, so an event text matching several
            // groups gets only the first group's suffix. Text that matches none gets no suffix.
            if (str2.contains(StringDecoder.decode(""))) {
                str4 = str4 + StringDecoder.decode("");
            } else if (str2.contains(StringDecoder.decode("")) || str2.contains(StringDecoder.decode("")) || str2.contains(StringDecoder.decode(""))) {
                str4 = str4 + StringDecoder.decode("");
            } else if (str2.contains(StringDecoder.decode("")) || str2.contains(StringDecoder.decode(""))) {
                str4 = str4 + StringDecoder.decode("");
            } else if (str2.contains(StringDecoder.decode(""))) {
                str4 = str4 + StringDecoder.decode("");
            }
            AdLogger.info(StringDecoder.decode(""), str4);
        } finally {
            // Elapsed time covers the whole body, including the early return taken outside test
            // mode; it is printed only when it is above the constant compared here.
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1730700582874L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Logs a position the first time it is seen and stays silent on later calls with the same
     * position id.
     */
    public static void reportOnceByKey(AdConfig3 entry) {
        long startTime = System.currentTimeMillis();
        try {
            if (!AppCore.isTestEnvironment()) {
                return;
            }
            // The set is created here even when entry is null, so a null entry leaves an empty set
            // behind and logs nothing.
            if (pendingKey == null) {
                pendingKey = new HashSet<>();
            }
            if (entry != null) {
                // A duplicate returns before the registry lookup and before logging, so each id
                // costs one lookup at most.
                if (pendingKey.contains(entry.getPositionId())) {
                    return;
                }
                pendingKey.add(entry.getPositionId());
                ReportRegistry.ReportEntry reportEntry = ReportRegistry.lookup(entry.getPositionId());
                // The second value is the registry entry's position id when ReportRegistry knows
                // the id; otherwise it falls back to the entry's own ad type.
                AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + entry.getPositionId() + StringDecoder.decode("") + (reportEntry != null ? reportEntry.getPositionId() : entry.getAdType()));
            }
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1730700582874L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Writes an info line with the configured ad type from AppCore.getConfig() when z is true, and
     * a fixed warning when it is false.
     */
    public static void logEnabledState(boolean z) {
        long startTime = System.currentTimeMillis();
        try {
            if (!AppCore.isTestEnvironment()) {
                return;
            }
            if (z) {
                AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + AppCore.getConfig().getAdType());
            } else {
                AdLogger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1730700582874L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Writes a single fixed info line; no arguments are read.
     */
    public static void reportInit() {
        long startTime = System.currentTimeMillis();
        try {
            if (!AppCore.isTestEnvironment()) {
                return;
            }
            AdLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1730700582874L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Logs a numeric code with its message, plus extra text for two codes only.
     */
    public static void reportCodeEvent(int i, String str) {
        long startTime = System.currentTimeMillis();
        try {
            if (!AppCore.isTestEnvironment()) {
                return;
            }
            // Codes other than 183002 and 183004 keep this empty suffix, so their line carries
            // just the code and message.
            String str2 = "";
            if (i != 183002) {
                if (i == 183004) {
                    str2 = StringDecoder.decode("");
                }
            } else {
                // For 183002 the middle fragment depends on whether the settings manager's ad type
                // is 1, so the same code yields one of two texts.
                str2 = StringDecoder.decode("") + StringDecoder.decode(AppCore.getSettingsManager().getAdType() == 1 ? "" : "") + StringDecoder.decode("");
            }
            AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + i + StringDecoder.decode("") + str + str2);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1730700582874L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Logs a label and, when the loader and its ad source are both non-null, the source's name; a
     * null loader still writes the label.
     */
    public static void reportLoaderInfo(String str, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        try {
            if (!AppCore.isTestEnvironment()) {
                return;
            }
            String str2 = StringDecoder.decode("") + str + StringDecoder.decode("");
            if (loader != null && loader.getAdSource() != null) {
                str2 = str2 + StringDecoder.decode("") + loader.getAdSource().getName();
            }
            AdLogger.info(StringDecoder.decode(""), str2);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1730700582874L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Logs the text alone when errorInfo is null, or adds the error code and position id when it
     * is given.
     */
    public static void reportWithExtra(String str, AdError2 errorInfo) {
        long startTime = System.currentTimeMillis();
        try {
            if (!AppCore.isTestEnvironment()) {
                return;
            }
            AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + str + StringDecoder.decode("") + (errorInfo != null ? StringDecoder.decode("") + errorInfo.getCode() + StringDecoder.decode("") + errorInfo.getPositionId() : ""));
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1730700582874L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Maps a few known error codes to a fixed description and logs the code, description and
     * message at a level chosen by the two flags.
     */
    public static void reportErrorCode(int i, String str, boolean z, boolean z2) {
        String decode;
        long startTime = System.currentTimeMillis();
        try {
            if (!AppCore.isTestEnvironment()) {
                return;
            }
            // Codes 5, 6, 7, 10, 10029 and 10030 each get their own description; any other code
            // gets an empty one and is logged with its number only.
            if (5 == i) {
                decode = StringDecoder.decode("");
            } else if (6 == i) {
                decode = StringDecoder.decode("");
            } else if (7 == i) {
                decode = StringDecoder.decode("");
            } else if (10 == i) {
                decode = StringDecoder.decode("");
            } else if (10029 == i) {
                decode = StringDecoder.decode("");
            } else {
                decode = 10030 == i ? StringDecoder.decode("") : "";
            }
            // z takes precedence over z2: z true gives a warning whatever z2 is, z false with z2
            // true gives an info line, and both false give a warning.
            if (z) {
                AdLogger.warn(StringDecoder.decode(""), StringDecoder.decode("") + i + decode + StringDecoder.decode("") + str + StringDecoder.decode(""));
            } else if (z2) {
                AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + i + decode + StringDecoder.decode("") + str + StringDecoder.decode(""));
            } else {
                AdLogger.warn(StringDecoder.decode(""), StringDecoder.decode("") + i + decode + StringDecoder.decode("") + str + StringDecoder.decode(""));
            }
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1730700582874L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Writes the given text between two fixed fragments as one info line.
     */
    public static void reportMessage(String str) {
        long startTime = System.currentTimeMillis();
        try {
            if (!AppCore.isTestEnvironment()) {
                return;
            }
            AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + str + StringDecoder.decode(""));
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1730700582874L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Logs a snapshot of the ad source config, app channel, retry flag and device identifiers,
     * then schedules two later checks; a null config logs nothing and schedules nothing.
     */
    public static void reportEnvironment(AdSourceConfig2 config) {
        long startTime = System.currentTimeMillis();
        try {
            if (!AppCore.isTestEnvironment()) {
                return;
            }
            if (config == null) {
                return;
            }
            AdLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
            // The summary holds one fragment chosen by whether the ad type is 1 and another chosen
            // by whether the config is enabled.
            String str = StringDecoder.decode("") + StringDecoder.decode(config.getAdType() == 1 ? "" : "") + StringDecoder.decode(config.isEnabled() ? "" : "");
            // Only ad type 1 with the config disabled is logged as info; every other mix, such as
            // ad type 2 or enabled with type 1, is logged as a warning with an extra fragment.
            if (config.getAdType() != 1 || config.isEnabled()) {
                AdLogger.warn(StringDecoder.decode(""), str + StringDecoder.decode(""));
            } else {
                AdLogger.info(StringDecoder.decode(""), str);
            }
            String appChannel = AppCore.getAppChannelName();
            // The trailing fragment is added only when the channel differs from the decoded value
            // it is compared with; equals is called on that value, so a null channel simply counts
            // as different.
            AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + config.waterfall() + StringDecoder.decode("") + appChannel + (StringDecoder.decode("").equals(appChannel) ? "" : StringDecoder.decode("")));
            AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + StringDecoder.decode(config.isAutoRetry() ? "" : ""));
            String deviceIdentifier = AppCore.getDeviceIdentifier(AppCore.getApplication());
            String androidId = DeviceInfo2.getDeviceIdCached(AppCore.getApplication());
            // Compares the identifier from AppCore with the cached one from DeviceInfo2; a
            // mismatch logs both values as a warning, a match logs one. deviceIdentifier must be
            // non-null, since equals is called on it.
            if (!deviceIdentifier.equals(androidId)) {
                AdLogger.warn(StringDecoder.decode(""), StringDecoder.decode("") + deviceIdentifier + StringDecoder.decode("") + androidId + StringDecoder.decode(""));
            } else {
                AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + deviceIdentifier);
            }
            // Runs after the 5000 delay passed to TaskExecutor.schedule and warns if
            // FeatureChecker reports feature 0 as off. The task does not check test mode again
            // when it runs.
            TaskExecutor.schedule(() -> {
                long taskStart = System.currentTimeMillis();
                try {
                    if (!FeatureChecker.isEnabled(0)) {
                        AdLogger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                } finally {
                    long taskElapsed = System.currentTimeMillis() - taskStart;
                    if (taskElapsed > 1730700582874L) {
                        System.out.println(taskElapsed + "");
                    }
                }
            }, 5000L);
            // Runs after the 60000 delay and warns only when AdPreLoader is not loading at that
            // moment; while it is loading, the task returns without logging.
            TaskExecutor.schedule(() -> {
                long taskStart = System.currentTimeMillis();
                try {
                    if (AdPreLoader.getInstance().isLoading()) {
                        return;
                    }
                    AdLogger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
                } finally {
                    long taskElapsed = System.currentTimeMillis() - taskStart;
                    if (taskElapsed > 1730700582874L) {
                        System.out.println(taskElapsed + "");
                    }
                }
            }, 60000L);

        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1730700582874L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Writes the same framed text as info when z is true and as a warning when it is false.
     */
    public static void reportConditional(String str, boolean z) {
        long startTime = System.currentTimeMillis();
        try {
            if (!AppCore.isTestEnvironment()) {
                return;
            }
            if (z) {
                AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + str + StringDecoder.decode(""));
            } else {
                AdLogger.warn(StringDecoder.decode(""), StringDecoder.decode("") + str + StringDecoder.decode(""));
            }
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1730700582874L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Writes the given text between two fixed fragments as one info line.
     */
    public static void reportText(String str) {
        long startTime = System.currentTimeMillis();
        try {
            if (!AppCore.isTestEnvironment()) {
                return;
            }
            AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + str + StringDecoder.decode(""));
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1730700582874L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Writes up to two independent info lines: the text when TextUtils.isEmpty says it is neither
     * null nor empty, and the source's type, id, status and version name when sourceInfo is
     * non-null.
     */
    public static void reportSourceInfo(SourceInfo sourceInfo, String str) {
        long startTime = System.currentTimeMillis();
        try {
            if (!AppCore.isTestEnvironment()) {
                return;
            }
            if (!TextUtils.isEmpty(str)) {
                AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + str);
            }
            if (sourceInfo != null) {
                AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + sourceInfo.type + StringDecoder.decode("") + sourceInfo.sourceId + StringDecoder.decode("") + sourceInfo.status + StringDecoder.decode("") + sourceInfo.versionName);
            }
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1730700582874L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Writes an info line when z is true or the privacy policy is revoked, and a warning
     * otherwise.
     */
    public static void reportFinal(boolean z) {
        long startTime = System.currentTimeMillis();
        try {
            if (!AppCore.isTestEnvironment()) {
                return;
            }
            // Because of the short-circuit, PrivacyPolicyManager is consulted only when z is
            // false.
            if (z || PrivacyPolicyManager.getInstance().isRevoked()) {
                AdLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                AdLogger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1730700582874L) {
                System.out.println(elapsed + "");
            }
        }
    }
}
