/*
 * Reads two device settings through the content resolver; with no context, either check answers
 * false.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

/** Device facts the ad reports carry: whether USB debugging and mock locations are on. */
public final class DeviceChecker {

    private DeviceChecker() {
    }

    public static boolean isAdbEnabled(Context context) {
        if (context == null) {
            return false;
        }
        // A missing setting falls back to 0, so it reads as off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0;
    }

    @SuppressWarnings("deprecation")
    public static boolean isMockLocationEnabled(Context context) {
        if (context == null) {
            return false;
        }
        String value = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
        // Unset (null) or "0" reads as off; any other value, such as "1", reads as on.
        return value != null && !"0".equals(value);
    }
}
