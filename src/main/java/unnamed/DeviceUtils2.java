/*
 * Detects the vendor system from a hidden system property, read through reflection, and from the
 * build's display string. It then pulls the leading version number out of either one. Each lookup
 * falls back to ROM_OTHER or 0 rather than throwing.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Which vendor system the device runs and its version, from the system properties. */
public final class DeviceUtils2 {

    public static final int ROM_MIUI = 1;
    public static final int ROM_FLYME = 2;
    public static final int ROM_OTHER = 3;

    private DeviceUtils2() {
    }

    /** {@link #ROM_MIUI}, {@link #ROM_FLYME} or {@link #ROM_OTHER}. */
    public static int getRomType() {
        // MIUI is checked first, so a device with the MIUI property set counts as MIUI even if its
        // display string mentions Flyme.
        if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
            return ROM_MIUI;
        }
        String display = Build.DISPLAY;
        if (display != null && display.toLowerCase().contains("flyme")) {
            return ROM_FLYME;
        }
        return ROM_OTHER;
    }

    /** The MIUI version ("V12" gives 12), or 0 on another system. */
    public static int getMiuiVersion() {
        return firstNumber(getSystemProperty("ro.miui.ui.version.name"));
    }

    /** The Flyme version ("Flyme 8.1.0" gives 8), or 0 on another system. */
    public static int getFlymeVersion() {
        String display = Build.DISPLAY;
        if (display == null || !display.toLowerCase().contains("flyme")) {
            return 0;
        }
        return firstNumber(display);
    }

    private static int firstNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        // Only the first run of digits is taken: "V12.5" gives 12.
        Matcher matcher = Pattern.compile("\\d+").matcher(text);
        if (!matcher.find()) {
            return 0;
        }
        // A run too long for an int, such as "99999999999", fails to parse and gives 0.
        try {
            return Integer.parseInt(matcher.group());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String getSystemProperty(String key) {
        try {
            // The properties class is not part of the public SDK, so it is reached by reflection.
            // Any failure returns null, which the callers treat as an absent property.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
